/*
 * An eagerly created single instance that reads and writes the pending update record through
 * UpdateInfoDBUtil. getPendingUpdate queries the database on every call instead of returning the
 * remembered value.
 */
package com.lenovo.vcs.weaverth.upgrade;

import android.content.Context;

import com.lenovo.vcs.weaverth.contacts.db.UpdateInfoDBUtil;
import com.lenovo.vctl.weaverth.model.UpdateInfo;

public class UpdateInfoService {
    private UpdateInfo uinfo;
    private static UpdateInfoService inst = new UpdateInfoService();

    public static UpdateInfoService getInstance() {
        return inst;
    }

    public UpdateInfo getPendingUpdate(Context ctx) {
        // The field is overwritten on each read, so it holds whatever the database returned last,
        // including null.
        uinfo = UpdateInfoDBUtil.getUpdateInfo(ctx);
        return uinfo;
    }

    public void storeUpdate(Context ctx,UpdateInfo uinfo) {
        UpdateInfoDBUtil.saveORupdate(ctx, uinfo);
        this.uinfo = uinfo;
    }
}
