/*
 * Contract for reading the contacts upload status for a context.
 */
package com.lenovo.vcs.weaverth.contacts.preference;

import android.content.Context;

public interface ContactsUploadStatus {
    Integer getUploadStatus(Context context);
}
