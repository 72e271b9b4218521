/*
 * Click handler that uploads a fixed test picture, a.jpg at the root of external storage, through
 * BabyshowControl.uploadPic. The upload carries the file size, a height_width ratio and the
 * message test, and BabyshowTestActivity$9$1 reports the outcome.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;

import java.io.File;

class BabyshowTestActivity$9
    implements android.view.View.OnClickListener
{

    final BabyshowTestActivity activity;
    final TextView        resultView;

    BabyshowTestActivity$9(BabyshowTestActivity babyshowtestactivity, TextView textview)
    {
        this.activity = babyshowtestactivity;
        resultView = textview;
    }

    @Override
    public void onClick(View v)
    {

        String filePath = null;
        String sdStatus = Environment.getExternalStorageState();
        // The directory is set only when external storage is mounted; otherwise filePath stays
        // null and the concatenation below puts the text null in its place.
        if(sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        String fileName = filePath + File.separator + "a.jpg";
        
        // File.length returns 0 when the file does not exist.
        long size = new File(fileName).length();
        
        Bitmap bitmap = BitmapFactory.decodeFile (fileName);
        // A missing or undecodable file ends the click here, before any upload or result text.
        if (bitmap == null) {
            return;
        }
        // Height comes first, so a picture 480 high and 640 wide gives 480_640.
        String ratio = bitmap.getHeight() + "_" + bitmap.getWidth();
        PicFileInfo file = new PicFileInfo(fileName, size, null);
        file.setRatio(ratio);
        file.setMessage("test");
        Logger.debug("tester", "pic info = " + file);
        
        BabyshowControl.getInstance().uploadPic(1, activity, file,
                new BabyshowTestActivity$9$1(this));
    }
}
