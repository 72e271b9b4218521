/*
 * Shows a QR code image under a title and a back row; a long press on the image saves the QR code.
 * Saving decodes the bundled wxhelp_qr drawable and writes it as a JPEG to qrcode.jpg in the
 * directory from StorageUtil.getWeaverDirPath(). It then inserts a row for that path into the
 * external MediaStore images table so gallery apps can list it. A toast reports success, or
 * failure when the file cannot be opened.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.content.ContentValues;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.util.StorageUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class AboutWeaverWxHelpActivity extends MyBaseAbstractContactActivity {
    
    private ImageView qrCodeImage = null;
    private RelativeLayout backLayout = null;
    private TextView titleView = null;
    
    /**
     * Every call overwrites the same qrcode.jpg and inserts one more MediaStore row for it.
     * Quality 100 is the highest JPEG quality setting.
     */
    final void saveQrCode() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1031", "E1178", "");
        String sourcePath = StorageUtil.getWeaverDirPath() + "/qrcode.jpg";
        Resources res = getResources();
        BitmapFactory factory = new BitmapFactory();
        Bitmap bitmap = factory.decodeResource(res, R.drawable.wxhelp_qr);
        try {
            FileOutputStream outStream = new FileOutputStream(sourcePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            
            // The 7 passed to ContentValues only sets its initial capacity, not how many values
            // may be put.
            ContentValues values = new ContentValues(7);
            values.put(Images.Media.TITLE, "qinyouyue_qrcode");
            values.put(Images.Media.DISPLAY_NAME, "qinyouyue_qrcode");
            // DATE_TAKEN is the current time in milliseconds, so the saved image sorts as if it
            // had just been taken.
            values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(Images.Media.MIME_TYPE, "image/jpg");
            values.put(Images.Media.ORIENTATION, 0);
            // DATA holds the absolute file path, which ties the new row to the JPEG written above.
            values.put(MediaStore.Images.Media.DATA, sourcePath);
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            ToastUtil.showToast(AboutWeaverWxHelpActivity.this,
                    getString(R.string.wxhelp_saveqr));
        } catch (FileNotFoundException e) {
            // Reached when the path cannot be opened for writing, for example when the directory
            // does not exist; no MediaStore row is inserted in that case.
            e.printStackTrace();
            ToastUtil.showToast(AboutWeaverWxHelpActivity.this,
                    getString(R.string.wxhelp_saveqr_error));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxhelp);
        
        titleView = (TextView)findViewById(R.id.edit_title);
        qrCodeImage = (ImageView)findViewById(R.id.iv_qrcode);
        backLayout = (RelativeLayout)findViewById(R.id.rl_back);
        titleView.setText(R.string.wxhelp_title);
        
        // The back row only finishes this activity and sets no result.
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AboutWeaverWxHelpActivity.this.finish();
            }
        });
        
        qrCodeImage.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                saveQrCode();
                // Returning true consumes the long press, so no click event follows it.
                return true;
            }
        });
    }
}
