/*
 * Fills the table and column name fields of the ContactsTable$ classes by reflection. For each
 * table it records the name of its primary key column in primarykeytables, which ContactsCp.insert
 * reads to build its returned uri. manuallyInit runs this for all four classes and has to come
 * before any SQL that uses those names.
 */
package com.lenovo.vcs.weaverth.contacts.db;

import com.lenovo.vctl.weaverth.common.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class ContactsTable {
    public static final String TAG = "initialization";
    
    /**
     * Maps a table name to its key column, for example ContactsPreference to AccountID; it also
     * keeps one entry per class under the class name, used to pair the two.
     */
    public static final HashMap<String, String> primarykeytables = new HashMap<String, String>();

    // Sets each public static String field to its own name, without the PrimaryKey_/TABLE_ prefix.
    public static void initialize(Class clz) {
    	
        Field[] fs = clz.getDeclaredFields();
        for (int i = 0; i < fs.length; i++) {
            Field f = fs[i];
            int m = f.getModifiers();
            try {
                if (Modifier.isPublic(m) && Modifier.isStatic(m)
                        && f.getType().equals(String.class)) {
                    // A final field whose value differs from its name is left as it is and only
                    // logged.
                    if (!Modifier.isFinal(m) || f.get(null).equals(f.getName())) {
                        if (f.getName().startsWith("PrimaryKey_")) {
                        	String ns = f.getName().replace("PrimaryKey_", "");
                        	linkTablePk(null,ns, clz);
							f.set(null, ns);
                        }else if(f.getName().startsWith("TABLE_")){
                        	String nst = f.getName().replace("TABLE_", "");
                        	linkTablePk(nst,null, clz);
							f.set(null, nst);
                        } else
                            f.set(null, f.getName());
                    } else {
                        Logger.debug(TAG, f.getName() + "=\"" + f.get(null) + "\"");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private static void linkTablePk(String tableName, String pkName,Class clz) {
    	if(tableName != null && pkName != null){
    		primarykeytables.put(tableName,pkName);
    	}else if(tableName != null){//no pk
    		// The class name is a temporary key so table and key pair up in either field order.
    		// With TABLE_ first, the class name maps to ContactsPreference; PrimaryKey_AccountID
    		// then finds it and stores ContactsPreference to AccountID. The reverse order ends the
    		// same way.
    		String tp = primarykeytables.get(clz.getName());
    		if(tp != null){
    			primarykeytables.put(tableName,tp);
    		}else{
    			primarykeytables.put(clz.getName(),tableName);
    		}
    	}else if(pkName != null){//no table
    		String tn = primarykeytables.get(clz.getName());
    		if(tn != null){
    			primarykeytables.put(tn,pkName);
    		}else{//no table
    			primarykeytables.put(clz.getName(),pkName);
    		}
    	}
    }

    public static void manuallyInit() {
        initialize(ContactsTable$ContactsPreference.class);
        initialize(ContactsTable$RecommendUserCache.class);
        initialize(ContactsTable$UserPraiseCache.class);
        initialize(ContactsTable$UpdateInfoTable.class);
    }
}
