/*
 * Defines two fixed pseudo-contacts through parallel arrays, where index 0 is the official entry
 * and index 1 the discover entry. Each factory builds a confirmed ContactCloud carrying the id and
 * localized name at its index.
 */
package com.lenovo.vcs.weaverth.relation.ui.helper;

import android.content.Context;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.model.ContactCloud;

public class SpecialContacts {

    private static final String TAG = SpecialContacts.class.getSimpleName();

    /**
     * Keep the three arrays the same length and order, since each index links an id, a name and an
     * icon.
     */
    public static final String ACCOUNT_IDS[] = new String[]{"-1000", "-1001"};

    public static final int NAME_RES_IDS[] = new int[]{
            R.string.relation_official, R.string.relation_discover
    };

    public static final int ICON_RES_IDS[] = new int[]{
            R.drawable.relation_official, R.drawable.relation_add
    };

    public static ContactCloud createOfficialContact(Context context) {
        ContactCloud contactCloud = new ContactCloud();
        contactCloud.setAccountId(ACCOUNT_IDS[0]);
        contactCloud.setUserName(context.getResources().getString(NAME_RES_IDS[0]));
        // Only id, name and confirm are set here, and the icon from ICON_RES_IDS is not attached
        // to the contact.
        contactCloud.setConfirm(true);

        return contactCloud;
    }

    public static String getOfficialAccountId() {
        return ACCOUNT_IDS[0];
    }

    public static ContactCloud createDiscoverContact(Context context) {
        ContactCloud contactCloud = new ContactCloud();
        contactCloud.setAccountId(ACCOUNT_IDS[1]);
        contactCloud.setUserName(context.getResources().getString(NAME_RES_IDS[1]));
        contactCloud.setConfirm(true);

        return contactCloud;
    }

}
