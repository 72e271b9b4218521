/*
 * Reads and writes one preferences row per account through a content provider. The row is
 * addressed by a URI made of the table URI, the account-id key column name and the account id.
 * queryPref maps three integer columns into a ContactsPref, or returns null. savePref is an
 * upsert: it queries first, inserts a new row with the account id if none exists, and otherwise
 * updates by the same account URI.
 */
package com.lenovo.vcs.weaverth.contacts.preference;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vcs.weaverth.contacts.db.ContactsTable$ContactsPreference;
import com.lenovo.vctl.weaverth.model.ContactsPref;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class ContactsPrefUtil {

    private static final String CONTENT_URI = "content://com.lenovo.vctl.weaverth.content.contacts/"
            + ContactsTable$ContactsPreference.TABLE_ContactsPreference;

    public static ContactsPref queryPref(ContentResolver cr, 
            String accoundId) {
        Cursor c = null;
        try {
            c = cr.query(
                    Uri.parse(CONTENT_URI + "/"
                            + ContactsTable$ContactsPreference.PrimaryKey_AccountID + "/"
                            + accoundId), null, null, null, null);
            // Only the first row is read; a cursor with no rows gives null.
            if (c != null && c.moveToFirst()) {
                ContactsPref result = new ContactsPref();
                result.accoundId = accoundId;
                result.uploadstatus = c.getInt(c
                        .getColumnIndex(ContactsTable$ContactsPreference.UploadContacts));
                result.introduction = c.getInt(c
                        .getColumnIndex(ContactsTable$ContactsPreference.ShowIntro));
                result.gotoUserSetting = c.getInt(c
                        .getColumnIndex(ContactsTable$ContactsPreference.GotoSetting));
                return result;
            }

        } catch (Exception e) {
            Logger.e("ContactsPreferenceUtil",e.getMessage() );
        } finally {
            // The finally block closes the cursor on every path, including the early return with a
            // result.
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * The account id is not filled here; only the insert path adds it, because the update
     * addresses the row through its URI.
     */
    private static void fillValues(ContentValues v, ContactsPref pref) {
        v.put(ContactsTable$ContactsPreference.UploadContacts, pref.uploadstatus);
        v.put(ContactsTable$ContactsPreference.ShowIntro, pref.introduction);
        v.put(ContactsTable$ContactsPreference.GotoSetting, pref.gotoUserSetting);
    }
    
    public static boolean savePref(ContentResolver cr, ContactsPref pref) {
        // The existence check costs an extra provider query, and a failed query counts as absent,
        // which leads to an insert.
        ContactsPref current = queryPref(cr, pref.accoundId);
        if (current == null) {
            // insert
            ContentValues v = new ContentValues();
            v.put(ContactsTable$ContactsPreference.PrimaryKey_AccountID, pref.accoundId);
            fillValues(v, pref);
            cr.insert(Uri.parse(CONTENT_URI),v);   
            
        } else {
            ContentValues v = new ContentValues();
            fillValues(v, pref);
            cr.update(Uri.parse(CONTENT_URI+ "/" + ContactsTable$ContactsPreference.PrimaryKey_AccountID
                    + "/" + pref.accoundId),
                    v, null, null);
        }
        // true is returned whatever the insert or update did.
        return true;
    }
    
    

}
