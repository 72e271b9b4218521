package com.lenovo.vcs.weaverth.contacts.phonebook;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.lenovo.vctl.weaverth.model.ContactCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Job 4, the phone book read that the import, invite and address-list screens start from: numbers
 * are normalised, a number listed twice keeps its first name, a nameless number is named by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhonebookReaderTest {

    /** The phone book: the contacts provider's phone rows. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {"Mum", "+86 137-0013-7101"});
            c.addRow(new Object[] {"Mother", "13700137101"});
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

    @Test
    public void readsEachNumberOnce() {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        List<ContactCloud> contacts = PhonebookReader.loadAllContacts(RuntimeEnvironment.getApplication());
        assertEquals(2, contacts.size());
        assertEquals("13700137101", contacts.get(0).getPhoneNum());
        assertEquals("Mum", contacts.get(0).getAlias());
        assertEquals("13700137102", contacts.get(1).getAlias());
    }
}
