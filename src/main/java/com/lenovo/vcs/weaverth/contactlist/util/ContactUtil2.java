/*
 * Static helpers for the contact list: they group and order contacts, build the name used for
 * ordering, match a search query, and update the cached relation of a new-friend record. getIndex
 * derives a group label ("$", "A" to "Z" or "#") from the phone number and pinyin abbreviations.
 * sortContactList orders contacts by their stored group label, then by getCmpStr within a group.
 * contains filters on pinyin, names and account id, and checkNewFriendUpdate rewrites one cache
 * entry through CacheShell.
 */
package com.lenovo.vcs.weaverth.contactlist.util;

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
	
	//group order: "$", new friends, letters ascending, "#"; within a group by display name
    public static void sortContactList(List<ContactCloud> list){
        // The string is resolved once per sort so the comparator can recognise the localized
        // new-friends group by exact equality.
        final String newFriends = YouyueApplication.getYouyueAppContext().getResources().getString(R.string.newfriends);
        Collections.sort(list,new Comparator<ContactCloud>(){
            @Override
            public int compare(ContactCloud o1, ContactCloud o2) {
                // The default -1 puts o1 first when its group is "$" and o2's is not, since no
                // branch below handles that case.
                int ret = -1;
                if(o1.getGroup().equals(o2.getGroup())){
                    // Within a group, display names are compared with String.compareTo, which is
                    // case-sensitive and ordered by UTF-16 code units, not by pinyin.
                    ret = getCmpStr(o1).compareTo(getCmpStr(o2));
                }else{
                    
                    // Precedence between groups is "$", then new friends, then other labels in
                    // String order, then "#". For example, groups "B", "#", "A" sort to "A", "B",
                    // "#".
                    if(!o1.getGroup().equals("$")){
                        if(o2.getGroup().equals("$")){
                            ret = 1;
                        }else{
                            if(o1.getGroup().equals(newFriends)){
                                ret = -1;
                            }else if(o2.getGroup().equals(newFriends)){
                                ret = 1;
                            }else{
                                if(o1.getGroup().equals("#")){
                                    ret = 1;
                                }else if(o2.getGroup().equals("#")){
                                    ret = -1;
                                }else{
                                    ret = o1.getGroup().compareTo(o2.getGroup());
                                }
                                
                            }
                        }
                    }
                    
                }
                return ret;
            }
            
        });
        
    }
    
    
	public static String getIndex(ContactCloud c) {
    	String id = c.getPhoneNum();
    	// A contact with no phone number goes into the "$" group, alongside the default user.
    	if(id == null){
    		return "$";
    	}
    	//default user.
    	String dataUser = Config.defaultUsers.get(0);
    	// Config.defaultUsers must already hold an entry, because index 0 is read unconditionally
    	// above. If that entry is empty, the default-user match is skipped.
    	if (!TextUtils.isEmpty(dataUser)) {
    	    if(id.equals(dataUser)){
                return "$";
            }
        }
        
        // c_char stays 0 when both abbreviations are empty; 0 fails the letter test, so the result
        // is "#".
        char c_char = 0;
        String s = "#";
        // The alias abbreviation takes priority over the name one. For example, alias abbr "zs"
        // gives "Z", while an abbreviation starting with "3" gives "#".
        String str = c.getAliasPinyinAbbr();
        if (!TextUtils.isEmpty(str)) {
            s = str.substring(0, 1);
            c_char = s.charAt(0);
        } else {
            str = c.getNamePinyinAbbr();
            if (!TextUtils.isEmpty(str)) {
                s = str.substring(0, 1);
                c_char = s.charAt(0);
            }
        }
        if((c_char>='A'&&c_char<='Z')||(c_char>='a'&&c_char<='z')){
        	return s.toUpperCase();
        }
        return "#";
    }
    
    public static String getCmpStr(ContactCloud c){
        String result = "";
        
        // The fallback chain is: non-empty alias, else user name, else the localized default
        // prefix plus account id, else an empty string.
        if (c.getAlias() != null && !c.getAlias().equals("")) {
            result = c.getAlias();
        } else if (c.getUserName() != null && !c.getUserName().equals("")) {
            result = c.getUserName();
        } else if (c.getAccountId() != null && !c.getAccountId().equals("")) {
            result = YouyueApplication.getYouyueAppContext().getResources().getString(R.string.user_default_pre) + c.getAccountId();
        }
        return result!=null ? result : "";
    }
    
    public static boolean contains(ContactCloud c,String temp){

        boolean result = false;
        
        // Only the query is lowercased; contact fields are compared as stored, so matching against
        // them is case-sensitive. temp must be non-empty, because substring(0, 1) is taken below.
        temp = temp.toLowerCase();
        
        boolean mAliasAcr = c.getAliasPinyinAbbr() != null &&c.getAliasPinyinAbbr().startsWith(temp.substring(0, 1));
        boolean mNameAcr = c.getNamePinyinAbbr() != null && c.getNamePinyinAbbr().startsWith(temp.substring(0, 1));
        
        // Fast path: an abbreviation starts with the query's first character and any of six fields
        // contains the whole query. For example, query "ZS" becomes "zs" and matches a name
        // abbreviation "zs".
        if((mAliasAcr || mNameAcr)&&((c.getAliasPinyinAbbr() != null && c.getAliasPinyinAbbr().contains(temp)) || (c.getNamePinyinAbbr() != null && c.getNamePinyinAbbr().contains(temp)) || (c.getAliasPinyin() != null && c.getAliasPinyin().contains(temp)) ||(c.getUserNamePinyin() != null && c.getUserNamePinyin().contains(temp))||(c.getUserName() != null && c.getUserName().contains(temp))||(c.getAlias() != null && c.getAlias().contains(temp)))){
            result  = true;
        }else{
            Pattern pattern = Pattern.compile("[a-zA-Z]");
            Matcher matcher = pattern.matcher(temp.substring(0, 1));
            
            // Queries that start with a letter are checked against pinyin: the name pair first,
            // then the alias pair. Each needs its abbreviation to contain the first letter
            // anywhere, not only at the start.
            if(matcher.matches()){
                if((c.getNamePinyinAbbr() != null) && c.getNamePinyinAbbr().contains(temp.substring(0, 1))&&(c.getNamePinyinAbbr().contains(temp) || (c.getUserNamePinyin() != null && c.getUserNamePinyin().contains(temp)))){
                    result = true;
                }else if((c.getAliasPinyinAbbr() != null) && c.getAliasPinyinAbbr().contains(temp.substring(0, 1))&&(c.getAliasPinyinAbbr().contains(temp) || (c.getAliasPinyin() != null && c.getAliasPinyin().contains(temp)))){
                    result = true;
                }
            }else{
                // Queries that start with anything other than a Latin letter are matched only
                // against the raw user name and alias.
                if((c.getUserName() != null && c.getUserName().contains(temp))||(c.getAlias() != null && c.getAlias().contains(temp))){
                    result = true;
                }
            }
            
            // Outside the fast path, an account id that contains the query always counts as a
            // match, whichever branch ran above.
            if(c.getAccountId() != null && c.getAccountId().contains(temp)){
                result = true;
            }
            
            
        }
        return result;
        
    }
    
    public static void checkNewFriendUpdate(Context ctx ,String token,boolean isFriends,String num){
        CacheShell cacheShell = new CacheShell(ctx);
        NewContactCacheService newContactservice = cacheShell.getNewContactCache();
        // Only the first returned entry is updated; nothing changes when the query returns null or
        // an empty list.
        List <NewFriendCacheEntity> list = newContactservice.query(4, num,token);
        
        if (list != null && !list.isEmpty()) {
            NewFriendCacheEntity cacheinfo = list.get(0);
            // isFriends true stores relation 2 and false stores 1, and the entry is then written
            // back through the same service.
            if(isFriends){
                 cacheinfo.setRelation(2);
             }
             else{
                 cacheinfo.setRelation(1);
             }
             newContactservice.update(cacheinfo);
        }
        
    }

}
