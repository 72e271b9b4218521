/*
 * Reads phone numbers and display names from the device contacts provider and, when the SIM is
 * ready, from the SIM contacts URI. Each number is normalised and invalid ones are dropped, giving
 * a number-to-name map. visitAddressBook does the cursor walk for both sources; where there is no
 * distinct name, the number itself is stored as the name. getPhoneContactCloud merges both maps,
 * so SIM names override phone names for the same number. It then removes numbers equal to cached
 * relation account ids and converts the rest into ContactCloud objects.
 */
package com.lenovo.vcs.weaverth.contacts.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ReadSimContactsUtil {
    
    private static final String tag = "ReadSimContactsUtil";
    
    /**
     * Column order must match the two index constants below: name at 0, number at 1.
     */
    private static final String[] PHONES_PROJECTION = new String[] {
            Phone.DISPLAY_NAME, Phone.NUMBER
           };
    
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    
    /**
     * Returns an empty map when the query yields no cursor; otherwise the cursor is closed after
     * the walk.
     */
    public static Map<String, String> getPhoneContacts(Context ctx, int maxread) {
        Map<String, String> map = new HashMap<String, String>();
        ContentResolver resolver = ctx.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null,
                null);
        
        if(phoneCursor != null){
            map = visitAddressBook(phoneCursor, maxread);
            phoneCursor.close();
        }
        return map;
    }
    
    /**
     * Reads only when the SIM state is SIM_STATE_READY. In any other state, or when the walk
     * throws, it returns an empty map. The finally block closes the cursor even on the early
     * return.
     */
    public static Map<String, String> getIccSIMContacts(Context ctx, int maxread) {
        Map<String, String> map = new HashMap<String, String>();

        TelephonyManager tm = null;
        tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        if (simState == TelephonyManager.SIM_STATE_READY) {
            Uri uri = Uri.parse("content://icc/adn");
            ContentResolver resolver = ctx.getContentResolver();
            // 获取SIM卡联系人
            Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
            try {
                if (phoneCursor != null) {
                    map = visitAddressBook(phoneCursor, maxread);
                    return map;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(tag, "getIccSIMContacts error " + e);
            } finally {
                if (phoneCursor != null) {
                    phoneCursor.close();
                }
            }
        }

        return map;
    }
    
    /**
     * maxread counts accepted entries, not rows, so skipped rows do not use it up. For example,
     * with maxread 2 and rows A, A, B, C, the result holds A and B. A maxread of 0 or less gives
     * an empty map.
     */
    private static HashMap<String, String> visitAddressBook(Cursor phoneCursor, int maxread) {
        HashMap<String, String> map = new HashMap<String, String>();
        while (phoneCursor.moveToNext()) {
            if(maxread <= 0){
                break;
            }
            
            // 得到手机号码
            String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
            // 当手机号码为空时 跳过当前循环
            if (phoneNumber == null) {
                continue;
            }
            
            // The number is normalised before the validity and duplicate checks, so spellings that
            // getValidTel maps to the same string share one key.
            phoneNumber = CommonUtil.getValidTel(phoneNumber);
            
            if(invalidNum(phoneNumber)){
                continue;
            }


            // 得到联系人名称
            String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
            
            // The first name seen for a number is kept; later rows with that number are skipped.
            if(map.get(phoneNumber) != null){
                continue;
            }

            // Storing the number as its own value is how convert2Contacts later tells that a
            // contact has no alias.
            if (contactName != null && !contactName.equals(phoneNumber)) {
                map.put(phoneNumber, contactName);
            } else {
                map.put(phoneNumber, phoneNumber);
            }
            
            maxread--;
        }
        return map;
    }
    
    /**
     * A number is invalid when its regulateTel form fails checkTel or starts with "0".
     */
    private static boolean invalidNum(String phoneNumber){
        boolean ret = false;
        
        String num = CommonUtil.regulateTel(phoneNumber);
        if(!CommonUtil.checkTel(num)){
            ret = true;
        }else if(num.startsWith("0")){
            ret = true;
        }
        
        return ret;
        
    }
    
    /**
     * Keys become phone numbers and also the map keys of the result. An entry whose value equals
     * its key gets no alias; other values are cut to 16 characters.
     */
    public static HashMap<String, ContactCloud> convert2Contacts(Map<String, String> map){
        HashMap<String, ContactCloud> contactsClouds = new HashMap<String, ContactCloud>();
        
        Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            ContactCloud cc = new ContactCloud();
            Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if(key.equals(value)){
                cc.setPhoneNum(entry.getKey());
            }else{
                cc.setPhoneNum(entry.getKey());
                cc.setAlias(trimAlias(entry.getValue()));
            }
            contactsClouds.put(key, cc);
        }
        
        return contactsClouds;
    }
    
    /**
     * Null and strings of 16 chars or fewer are returned unchanged.
     */
    private static String trimAlias(String str){
        if(str != null && str.length() > 16){
            str = str.substring(0, 16);
        }
        return str;
    }
    
    public static List<ContactCloud> getPhoneContactCloud(Context ctx) {
        List<ContactCloud> list = new ArrayList<ContactCloud>();
        Map<String, String> allContacts = new HashMap<String, String>();

        // Integer.MAX_VALUE leaves the read effectively unbounded.
        Map<String, String> phoneContacts = getPhoneContacts(ctx, Integer.MAX_VALUE);
        if (phoneContacts != null) {
            allContacts.putAll(phoneContacts);
        }

        // Added after the phone entries, so for the same number the SIM name replaces the phone
        // name.
        Map<String, String> iccContacts = getIccSIMContacts(ctx, Integer.MAX_VALUE);
        if (iccContacts != null) {
            allContacts.putAll(iccContacts);
        }

        List<ContactCloud> existing = RelationControl.getInstance().getMyCacheRelation();
        if (existing != null) {
            for (ContactCloud cc : existing) {
                // Removes only numbers that equal an existing relation's account id exactly.
                allContacts.remove(cc.getAccountId());
            }
        }

        // The list follows HashMap iteration order, not any sort.
        if (allContacts.size() > 0) {
            HashMap<String, ContactCloud> contacts = convert2Contacts(allContacts);
            list.addAll(contacts.values());
        }

        return list;
    }
}
