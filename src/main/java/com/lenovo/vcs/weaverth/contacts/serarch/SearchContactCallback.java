/*
 * Passes a contact search result to its SearchContactActivity: onResult casts the payload to
 * ContactCloud, and handleSearchResult updates the activity's foundContact field and calls
 * showSearchResult with a status code chosen from the result flag and code.
 */
package com.lenovo.vcs.weaverth.contacts.serarch;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;

class SearchContactCallback implements ResultCallback {
    final SearchContactActivity activity;

    SearchContactCallback(SearchContactActivity activity) {
        this.activity = activity;
    }

    /**
     * Only codes 4 and 6 replace activity.foundContact. Any other success code, and every failure,
     * shows the contact already stored, with 5 or -4.
     */
    public void handleSearchResult(boolean result, int code, ContactCloud foundContact) {
        if (result) {
            if (code == 4) {
                activity.foundContact = foundContact;
                activity.showSearchResult(activity.foundContact, 4);
            } else if (code == 6) {
                activity.foundContact = foundContact;
                activity.showSearchResult(activity.foundContact, 6);
            } else {
                activity.showSearchResult(activity.foundContact, 5);
            }
        } else {
            activity.showToast(activity.getString(R.string.network_disabled));
            activity.showSearchResult(activity.foundContact, -4);
            Logger.e("SearchContactActivity", "data is null");
        }
    }

    @Override
    public void onResult(boolean result, int code, Object foundContact) {
        // A payload of any other type throws ClassCastException here.
        handleSearchResult(result, code, (ContactCloud) foundContact);
    }
}
