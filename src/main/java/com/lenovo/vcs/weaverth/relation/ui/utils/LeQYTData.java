/*
 * Builds the two fixed entries, official and discover, as ContactCloud objects with negative
 * string ids, from three parallel arrays.
 */
package com.lenovo.vcs.weaverth.relation.ui.utils;

import android.content.Context;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.model.ContactCloud;

public class LeQYTData {
    private static final String TAG = LeQYTData.class.getSimpleName();
    
    /**
     * Index 0 of each array belongs to the official entry and index 1 to the discover entry. The
     * getters below rely on this order.
     */
    public static final String[] idArray = {"-1000", "-1001"};
    public static final int[] picIdArray = {R.drawable.relation_official,R.drawable.relation_add};
    public static final int[] nameIdArray = {R.string.relation_official,R.string.relation_discover};
    
    /**
     * The built entry is marked confirmed, so filters that drop unconfirmed contacts keep it.
     */
    public static ContactCloud getOfficialData(Context context) {
        ContactCloud data = new ContactCloud();
        data.setAccountId(idArray[0]);
        data.setUserName(context.getResources().getString(nameIdArray[0]));
        data.setConfirm(true);
        return data;
    }
    public static ContactCloud getDiscoverData(Context context) {
        ContactCloud data = new ContactCloud();
        data.setAccountId(idArray[1]);
        data.setUserName(context.getResources().getString(nameIdArray[1]));
        data.setConfirm(true);
        return data;
    }
    public static String getQYT_Id() {
        return idArray[0];
    }
    
    public static String getFX_Id() {
        return idArray[1];
    }
    
}
