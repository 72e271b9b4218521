package com.lenovo.vcs.weaverth.contacts.phonebook;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The phone book that the contact screens' test reads: the contacts provider's phone rows, a
 * number listed twice under two names and a nameless number.
 */
public class PhoneBook extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The cursor takes the caller's projection, and each row below holds two values, name then
        // number. A projection that doesn't name exactly two columns makes addRow throw.
        MatrixCursor c = new MatrixCursor(projection);
        // The same number appears twice, once formatted and once bare, each time under a different
        // name.
        c.addRow(new Object[] {"Mum", "+86 137-0013-7101"});
        c.addRow(new Object[] {"Mother", "13700137101"});
        // A number with no name: the name column is null.
        c.addRow(new Object[] {null, "13700137102"});
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
