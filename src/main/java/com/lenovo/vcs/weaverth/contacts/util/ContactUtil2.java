/*
 * Groups, orders and searches ContactCloud entries for a contact list. getIndex gives a contact a
 * section key: "$" for a null phone number or a number equal to the first default user, an
 * upper-cased leading letter from the alias or name abbreviation, and "#" otherwise.
 * sortContactList orders a list by each entry's group string and, inside a group, by the display
 * string from getCmpStr. contains runs a substring search of one keyword over abbreviations, full
 * forms, names and the account id. checkNewFriendUpdate rewrites the relation of the first cached
 * new-friend record found for a number.
 */
package com.lenovo.vcs.weaverth.contacts.util;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.NewContactCacheService;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactUtil2 {

    /**
     * Sorts in place: the "$" group first, then the group equal to the newfriends string, then
     * other groups in String order, with "#" last; for example groups "B", "#", "$", "A" end up as
     * "$", "A", "B", "#". Every entry needs a non-null group, since equals is called on it.
     */
    public static void sortContactList(List<ContactCloud> list) {
        // Resolved once before sorting, so every comparison uses the same string.
        final String newFriends = YouyueApplication.getYouyueAppContext().getResources().getString(R.string.newfriends);
        Collections.sort(list, new Comparator<ContactCloud>() {
            public int compare(ContactCloud o1,
                    ContactCloud o2) {
                // Equal groups are tested first, so two "$" entries are ordered by display string
                // instead of both claiming to come first.
                boolean eq = o1.getGroup().equals(o2.getGroup());
                if (eq) {
                    return ContactUtil2.getCmpStr(o1).compareTo(ContactUtil2.getCmpStr(o2));
                } else if (o1.getGroup().equals("$")) {
                    return -1;
                } else if (o2.getGroup().equals("$")) {
                    return 1;
                } else if (o1.getGroup().equals(newFriends)) {
                    return -1;
                } else if (o2.getGroup().equals(newFriends)) {
                    return 1;
                } else if (o1.getGroup().equals("#")) {
                    return 1;
                } else if (o2.getGroup().equals("#")) {
                    return -1;
                } else {
                    // Plain compareTo is case-sensitive and compares UTF-16 code units.
                    return o1.getGroup().compareTo(o2.getGroup());
                } 
            }

        });
    }
    
    public static String getIndex(ContactCloud c) {
        
        String indexStr = "#";
        char headChar = '#';
        
        // A null number returns "$" before the default user list is read.
        if(c.getPhoneNum() == null){
            return "$";
        }
        String servicePhone = Config.defaultUsers.get(0);
        if(!TextUtils.isEmpty(servicePhone)){
            if(c.getPhoneNum().equals(servicePhone)){
                return "$";  
            }
        }
        
        String pyu = null;
        // The alias abbreviation takes precedence over the name abbreviation; when both are null
        // or empty the key is "#".
        if(c.getAliasPinyinAbbr() != null && !"".equals(c.getAliasPinyinAbbr())){
            pyu = c.getAliasPinyinAbbr();
            headChar = pyu.substring(0, 1).charAt(0);
            indexStr = pyu.substring(0, 1);
        }else if(c.getNamePinyinAbbr() != null && !"".equals(c.getNamePinyinAbbr())){
            pyu = c.getNamePinyinAbbr();
            headChar = pyu.substring(0, 1).charAt(0);
            indexStr = pyu.substring(0, 1);
        }else{
            return "#";
        }
        
        // Only ASCII letters give a letter key: abbreviation "zs" gives "Z", while "3x" gives "#".
        if((headChar >= 'A' && headChar <= 'Z') || (headChar >= 'a' && headChar <= 'z')){
            indexStr = indexStr.toUpperCase();
        } else {
            indexStr = "#";
        }
        
        return indexStr;
    }

    /**
     * Returns the alias, else the user name, else the user_default_pre string followed by the
     * account id, else an empty string.
     */
    public static String getCmpStr(ContactCloud item) {
        String s1 = "";
        if (item.getAlias() != null && !item.getAlias().equals("")) {
            s1 = item.getAlias();
        }
        else if (item.getUserName() != null && !item.getUserName().equals("")) {
            s1 = item.getUserName();
        }
        else if (item.getAccountId() != null && !item.getAccountId().equals("")) {
            s1 = YouyueApplication.getYouyueAppContext().getResources().getString(R.string.user_default_pre) + item.getAccountId();
        }
        if (s1 == null)
            s1 = "";

        return s1;
    }

    /**
     * The keyword must be non-null and non-empty, because substring(0, 1) is taken from it. Only
     * the keyword is lower-cased; stored fields are compared as they are.
     */
    public static boolean contains(ContactCloud item, String keyword) {
        keyword = keyword.toLowerCase();
        boolean bFirstAlias = false;
        boolean bFirstName = false;
        boolean bAlias10 = false;
        boolean bAlias = false;
        boolean bName = false;
        boolean bAliasEn = false;
        boolean bNameEn = false;
        boolean bAliasCn = false;
        boolean bNameCn = false;
        boolean bUserName = false;
        boolean bAlias16 = false;

        // These two flags only gate the block below. That block runs only when an abbreviation
        // starts with the keyword's first character, and the flags themselves are not part of the
        // result.
        if ((item.getAliasPinyinAbbr() != null) && item.getAliasPinyinAbbr().startsWith(keyword.substring(0, 1)))
        {
            bFirstAlias = true;
        }
        if ((item.getNamePinyinAbbr() != null) && item.getNamePinyinAbbr().startsWith(keyword.substring(0, 1)))
        {
            bFirstName = true;
        }
        if (bFirstAlias || bFirstName)
        {
            if (((item.getAliasPinyinAbbr() != null)) && (item.getAliasPinyinAbbr().contains(keyword)))
            {
                bAlias = true;
            }
            if (((item.getNamePinyinAbbr() != null)) && (item.getNamePinyinAbbr().contains(keyword)))
            {
                bName = true;
            }
            if (((item.getAliasPinyin() != null)) && (item.getAliasPinyin().contains(keyword)))
            {
                bAliasEn = true;
            }
            if (((item.getUserNamePinyin() != null)) && (item.getUserNamePinyin().contains(keyword)))
            {
                bNameEn = true;
            }
            if (((item.getUserName() != null)) && item.getUserName().contains(keyword))
            {
                bUserName = true;
            }
            if (((item.getAlias() != null)) && item.getAlias().contains(keyword))
            {
                bAlias16 = true;
            }

        }
        String regexA = "[a-zA-Z]";
        Pattern p = Pattern.compile(regexA);
        // An ASCII-letter first character searches the abbreviations and full forms, provided the
        // abbreviation contains that character. Any other first character, such as the digit in
        // "13", searches the raw user name and alias instead.
        Matcher m = p.matcher(keyword.substring(0, 1));
        // 匹配英文
        if (m.matches())
        {
            if (((item.getNamePinyinAbbr() != null)) && (item.getNamePinyinAbbr().contains(keyword.substring(0, 1))))
            {
                if (item.getNamePinyinAbbr().contains(keyword))
                {
                    bNameCn = true;
                }
                if (((item.getUserNamePinyin() != null)) && item.getUserNamePinyin().contains(keyword))
                {
                    bNameCn = true;
                }
            }
            if (((item.getAliasPinyinAbbr() != null)) && item.getAliasPinyinAbbr().contains(keyword.substring(0, 1)))
            {
                if (item.getAliasPinyinAbbr().contains(keyword))
                {
                    bAliasCn = true;
                }
                if (((item.getAliasPinyin() != null)) && item.getAliasPinyin().contains(keyword))
                {
                    bAliasCn = true;
                }
            }

        }
        else
        {
            if (((item.getUserName() != null)) && item.getUserName().contains(keyword))
            {
                bUserName = true;
            }
            if (((item.getAlias() != null)) && item.getAlias().contains(keyword))
            {
                bAlias16 = true;
            }
        }
        // The account id is checked for every keyword, so "138" matches any id that contains it.
        if ((item.getAccountId() != null) && item.getAccountId().contains(keyword))
        {
            bAlias10 = true;
        }

        return bAlias || bName || bAliasEn || bNameEn || bAliasCn || bNameCn || bUserName || bAlias16
                || bAlias10;
    }
    
    /**
     * When the query returns nothing, no change is made. Otherwise only the first record is
     * changed: its relation becomes 2 when isContact is true and 1 when it is false, and it is
     * then written back with update.
     */
    public static void checkNewFriendUpdate(Context context, String token, boolean isContact, String num) {
        CacheShell cacheShell = new CacheShell(context);
        NewContactCacheService newcomeService = cacheShell.getNewContactCache();
        List<NewFriendCacheEntity> listNew = newcomeService.query(4, num, token);
        if(null == listNew || listNew.isEmpty()) return;
        NewFriendCacheEntity entityNew = listNew.get(0);
        if(isContact) {
            entityNew.setRelation(2);
        }else{
            entityNew.setRelation(1);
        }
        newcomeService.update(entityNew);
    }
}
