package com.lenovo.vcs.weaverth.location;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.task.UploadLocationTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads every stored location row and sends them all in one upload task, using the current
 * account's token.
 */
public class UploadLocationOp extends AbstractCtxOp<Context> {
    private IOperation.OperationClass mOperationClass;
    public UploadLocationOp(Context activity, IOperation.OperationClass opClass) {
        super(activity);
        mOperationClass = opClass;
    }

    @Override
    protected void exec() throws Exception {
        ContentResolver contentResolver = activity.getContentResolver();
        // No projection, selection or sort order is given, so every row and column of the location
        // table is read.
        Cursor cursor = contentResolver.query(FlashContent.LocationInfo.CONTENT_URI, null, null, null, null);
        // These five lists run in parallel: index i in each holds a value from the same row. They
        // must always be appended together and in the same order, or the values shift between
        // rows.
        ArrayList<String> altitudes = new ArrayList<String>();
        ArrayList<String> latitudes = new ArrayList<String>();
        ArrayList<String> clientTime = new ArrayList<String>();
        ArrayList<String> city = new ArrayList<String>();
        ArrayList<String> province = new ArrayList<String>();
        // A null cursor skips the whole method, so no upload task is built.
        if (cursor != null) {
            try {
                // With an empty table the method returns at once. The return sits inside the try,
                // so the finally block still closes the cursor.
                if (cursor.moveToFirst()) {
                    do {
                        altitudes.add(cursor.getString(cursor.getColumnIndex("altitude")));
                        latitudes.add(cursor.getString(cursor.getColumnIndex("latitude")));
                        clientTime.add(cursor.getString(cursor.getColumnIndex("time")));
                        city.add(cursor.getString(cursor.getColumnIndex("city")));
                        province.add(cursor.getString(cursor.getColumnIndex("province")));
                    } while (cursor.moveToNext());
                } else {
                    // nothing stored, nothing to upload
                    return;
                }
            } finally {
                cursor.close();
            }
            
            Log.d("locupload", "upload altitudes = " + altitudes + " latitudes = " + latitudes 
                    + " clientTime = " + clientTime);
            AccountServiceImpl accountService = new AccountServiceImpl(activity);
            AccountDetailInfo accountInfo = accountService.getCurrentAccount();
            String token = accountInfo.getToken();
            UploadLocationTask tastk = new UploadLocationTask(activity, token
                                                              , ApiAction.UPLOAD_LOCATION
                                                              , altitudes, latitudes, clientTime, city, province);
            List<Integer> result = CommonUtil.runTask(tastk);
            // Only a non-empty result whose first element is 200 counts as success. A null or
            // empty result is treated as not successful.
            if (result != null && !result.isEmpty() && result.get(0).intValue() == 200) {
                Log.d("locupload", "upload success and delete data ");
                
            }
        }
        
    }

    /**
     * Intentionally empty; all the work for this operation is done in exec().
     */
    @Override
    protected void op() throws Exception {
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return mOperationClass;
    }


}
