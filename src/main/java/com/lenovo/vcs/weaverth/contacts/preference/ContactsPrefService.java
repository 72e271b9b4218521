/*
 * Process-wide holder of the current account's contacts preferences, read through
 * ContactsUploadStatus. On first need it loads the account's row through ContactsPrefUtil. If no
 * row exists it builds one with all flags set to 0 and saves it. The loaded preferences stay
 * cached until clearCache drops them. getUploadStatus returns -1 when there is no current account.
 */
package com.lenovo.vcs.weaverth.contacts.preference;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.contacts.pref.IOnceUserSettingService;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactsPref;

import java.util.ArrayList;

public class ContactsPrefService implements ContactsUploadStatus {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ContactsPrefService instance = new ContactsPrefService();

    private ArrayList<IOnceUserSettingService.OnceUserSettingListener> listeners = new ArrayList<IOnceUserSettingService.OnceUserSettingListener>();

    private ContactsPref prefs = null;

    public static ContactsUploadStatus getInstance() {
        return instance;
    }

    public static void clearCache() {
        // The next getUploadStatus reloads from the provider, for example after the account
        // changes.
        instance.prefs = null;
    }

    private void loadPrefs(Context ctx) {
        if (prefs == null) {
            AccountTokenHelper help = new AccountTokenHelper(ctx);
            AccountDetailInfo acc = help.getCurrentAccount();
            // queryPref returns null both when no row exists and when the query throws; either way
            // a default row is created and written.
            prefs = ContactsPrefUtil.queryPref(ctx.getContentResolver(),
                    acc.getUserId());
            if (prefs == null) {
                prefs = new ContactsPref();
                prefs.accoundId = acc.getUserId();
                prefs.introduction = 0;
                prefs.uploadstatus = 0;
                prefs.gotoUserSetting = 0;

                ContactsPrefUtil.savePref(ctx.getContentResolver(), prefs);

            }
        }

    }

    @Override
    public Integer getUploadStatus(Context ctx) {

        AccountTokenHelper help = new AccountTokenHelper(ctx);
        AccountDetailInfo acc = help.getCurrentAccount();
        // -1 means no signed-in account; no preferences are loaded in that case.
        if (acc == null) {
            return -1;
        }
        if (prefs == null || prefs.uploadstatus == -1) {
            loadPrefs(ctx);
            Log.d("ContactsPrefService", "isContactsUploaded:"
                    + prefs.uploadstatus);
            return prefs.uploadstatus;
        } else {
            Log.d("ContactsPrefService", "isContactsUploaded:"
                    + prefs.uploadstatus);

            return prefs.uploadstatus;

        }

    }

}
