/*
 * Compresses the picture at AccountPicCloud's source path, uploads the bytes to the user's picture
 * wall and reports the outcome to NewPersonalSetActivity. exec() builds the bytes through
 * getUploadImage() and keeps the service's Result in a field. op() then calls the activity's
 * success or failure callback and removes its loading indicator. The duration of each stage is
 * logged.
 */
package com.lenovo.vcs.weaverth.profile.persion.op;

import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.NewPersonalSetActivity;
import com.lenovo.vcs.weaverth.util.ImageManager;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class UploadPicWallOp extends AbstractOp<NewPersonalSetActivity> {
    private static final String TAG = "UploadPicWallOp";

    private IAccountService mAccountService;

    /**
     * Set in exec() and read in op(); it stays null if exec() throws before addPicToWall returns.
     */
    Result<AccountPicCloud> result;

    public UploadPicWallOp(NewPersonalSetActivity context) {
        super(context);
        mAccountService = new AccountServiceImpl(context);
        Log.d("TMP", "UploadPicWallOp===========");
    }
    
    @Override
    protected void exec() throws Exception {
    	// The token comes from a fresh AccountServiceImpl lookup of the current account each time
    	// the op runs.
    	AccountInfo account = getAccount();
        byte[] ret = getUploadImage();
        long time1 = System.currentTimeMillis();
        result = mAccountService.addPicToWall(account.getToken(), ret);
        long time2 = System.currentTimeMillis();
        com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "upload pic to wall takes:" + (time2 - time1));
    }

    private byte[] getUploadImage() {
        long time1 = System.currentTimeMillis();
        // Compression works from file to file; the bytes to upload are read back from the
        // destination path below.
        ImageManager.compress(AccountPicCloud.getSrcFilePath(), AccountPicCloud.getDestFilePath(), AccountPicCloud.MAX_WIDTH, AccountPicCloud.MAX_HEIGHT, 
                AccountPicCloud.MAX_OUTPUT_SIZE, AccountPicCloud.COMPRESS_FORMAT, 75);
        long time2 = System.currentTimeMillis();
        com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "compress src image to file takes:" + (time2 - time1));
        
        byte[] ret = ImageManager.imageFileToByte(AccountPicCloud.getDestFilePath());
        long time3 = System.currentTimeMillis();
        com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "get compressed image from file takes:" + (time3 - time2));
        // If the compressed file cannot be read, the original source file is uploaded
        // uncompressed; if that also fails, null is returned and passed on to addPicToWall.
        if(null==ret){
            com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "get compressed image fail.");
            ret = ImageManager.imageFileToByte(AccountPicCloud.getSrcFilePath());
            long time4 = System.currentTimeMillis();
            com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "get src image from file takes:" + (time4 - time3));
            if(null==ret){
                com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "even get src image fail.");
            }
        }
        return ret;
    }
    
    @Override
    protected void op() throws Exception {
        // Success is judged only by a non-null value, which is handed to the activity; a null
        // result and a null value both lead to the failure message.
        if(result != null && result.value != null){
            activity.uploadPicWallSuccess(result.value);
            Log.d("TMP", "UploadPicWallOp===========success");
        } else {
            activity.uploadPicWallFail(activity.getResources().getString(R.string.persion_upload_picwall_fail));
            Log.d("TMP", "UploadPicWallOp===========fail");
        }
        // Runs on both branches, so the loading indicator is cleared after success and after
        // failure.
        activity.removeLoading();
    }

    private AccountInfo getAccount() {
    	AccountServiceImpl mAccountService = new AccountServiceImpl(activity);
        return mAccountService.getCurrentAccount();
    }
    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }
}
