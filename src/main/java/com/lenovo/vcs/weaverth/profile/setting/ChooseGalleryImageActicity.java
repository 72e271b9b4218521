/*
 * Forwards an image pick to another activity and relays its result to this activity's caller. The
 * "operate_type" extra selects the target file: 1 uses AccountPicCloud.getSrcFilePath(), 2 uses
 * getUserLogoSrcFilePath(). buildPickIntent makes sure that file exists and builds the pick intent
 * for it with ImageIntentUtils. On RESULT_OK the returned data is passed back; on a cancel the
 * activity just finishes.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.ImageIntentUtils;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;

import java.io.File;
import java.io.IOException;

public class ChooseGalleryImageActicity extends YouyueAbstratActivity {
    
    private Uri imageUri;
    private File imageFile;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_local_image);
        Intent intent = getIntent();
        if(intent != null) {
            int type = intent.getIntExtra("operate_type", -1);
            // Any other value, including -1 when the extra is absent, is only logged; no pick
            // starts and this activity stays open on its own layout.
            if(type != 1 && type != 2) {
                Logger.error("ChooseGalleryImageActivity", "unrecognized operate type");
            }else {
                Intent gIntent = buildPickIntent(type);
                try{
                    startActivityForResult(gIntent, 2);
                }catch(Exception e) {
                    // If the pick cannot be started, the result code 20131231 tells the caller
                    // apart from RESULT_OK or a cancel, and this activity closes.
                    setResult(20131231);
                    finish();
                }
                
            }
        }
    }

    public Intent buildPickIntent(int picType) {

        if(picType ==1) {
            imageFile = new File(AccountPicCloud.getSrcFilePath());
        }else if(picType == 2) {
            imageFile = new File(AccountPicCloud.getUserLogoSrcFilePath());
        }else {
            Logger.warn("ChooseGalleryImageActivity", "unknow type");
        }
        // A missing file is created empty so that the Uri points at an existing file; an
        // IOException is only logged and the Uri is still built.
        if (!imageFile.exists()) {
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                Logger.info("ChooseGalleryImageActivity", "ioexception", e);
            }
        }
        imageUri = Uri.fromFile(imageFile);
        // Type 2 builds the pick intent with mode 2; every other type builds it with mode 1.
        return picType==2 ? ImageIntentUtils.createPickImageIntent(2, imageUri) : ImageIntentUtils.createPickImageIntent(1, imageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result code other than OK or CANCELED leaves this activity open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
