/*
 * Holds a caller-supplied map of contacts for one master phone, keyed by friend phone number.
 * Adding and updating only touch contacts whose master matches. setMasterAndCache stores the map
 * reference itself, so changes made here show up in the caller's map.
 */
package com.lenovo.vctl.weaverth.broadcast;

import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.Map;

public class ContactCache {
    private String masterPhone;
    private Map<String, ContactCloud> cloudsByPhone; //监测的master联系人云mao
    public ContactCache(){}
    public ContactCache(String masterPhone, Map<String, ContactCloud> clouds) {
        setMasterAndCache(masterPhone,clouds);
    }

    /**
     * A cloud qualifies only if the map exists, its phone and master phone are non-empty, and its
     * master equals the cached master. For example, with master "100" a cloud whose master is
     * "200" is rejected.
     */
    private boolean isMasterContact(ContactCloud cloud) {
        if (cloudsByPhone == null || cloud == null
                || cloud.getPhoneNum() == null || cloud.getPhoneNum().isEmpty()
                || cloud.getMasterPhone() == null || cloud.getMasterPhone().isEmpty()
                || !cloud.getMasterPhone().equals(masterPhone)) {
            return false;
        }
        return true;
    }
    public void addContact(ContactCloud cloud) {
        if(isMasterContact(cloud)) {
            // Stores the result of cloneForMem rather than the passed object, replacing any entry
            // with the same phone.
            cloudsByPhone.put(cloud.getPhoneNum(), cloud.cloneForMem());
        }
    }
    public void removeContact(String masterPhone, String friendPhone) {
        if(masterPhone != null && friendPhone != null
                && masterPhone.equals(this.masterPhone)) {
            cloudsByPhone.remove(friendPhone);
        }
    }

    public void setMasterAndCache(String masterPhone, Map<String, ContactCloud> clouds) {
        // A null or empty master leaves both the master and the map unchanged, so the earlier
        // cache stays active.
        if(masterPhone != null && !masterPhone.isEmpty()) {
            this.masterPhone = masterPhone;
            cloudsByPhone = clouds;
        }
    }

    public void putAllContacts(Map<String, ContactCloud> clouds) {
        if(cloudsByPhone != null) {
            cloudsByPhone.putAll(clouds);
        }

    }

    public void updateContact(ContactCloud cloud) {
        ContactCloud cacheCloud = null;
        if(isMasterContact(cloud)) {
            cacheCloud = cloudsByPhone.get(cloud.getPhoneNum());
        }
        if(cacheCloud != null) {
            // Only the alias fields change, and a null incoming value keeps the cached value.
            // Contacts that are not already cached are ignored.
            cacheCloud.setAlias(cloud.getAlias()!=null ? cloud.getAlias() : cacheCloud.getAlias());
            cacheCloud.setAliasPinyin(cloud.getAliasPinyin()!=null ? cloud.getAliasPinyin() : cacheCloud.getAliasPinyin());
            cacheCloud.setAliasPinyinAbbr(cloud.getAliasPinyinAbbr()!=null ? cloud.getAliasPinyinAbbr() : cacheCloud.getAliasPinyinAbbr());
        }
    }
}
