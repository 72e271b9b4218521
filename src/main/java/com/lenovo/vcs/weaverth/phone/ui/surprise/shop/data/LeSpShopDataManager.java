/*
 * Holds download state for shop groups in four static maps keyed by group code: in progress,
 * failed, succeeded, and last known percent. getInstance lazily creates the singleton and clears
 * every map on that first creation only; the getters return the live maps, which the adapter and
 * progress handler mutate and lock directly. Insertion order is kept, which the handler relies on
 * when pairing key and value arrays.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.shop.data;

import com.lenovo.vctl.weaverth.model.SurpriseGroup;

import java.util.LinkedHashMap;
import java.util.Map;

public class LeSpShopDataManager {
    private static final String TAG = LeSpShopDataManager.class.getSimpleName();
    private static LeSpShopDataManager instance = null;

    private static LinkedHashMap<String, SurpriseGroup> downLoadingMap = new LinkedHashMap<String, SurpriseGroup>();
    private static LinkedHashMap<String, SurpriseGroup> downLoadFailMap = new LinkedHashMap<String, SurpriseGroup>();
    private static LinkedHashMap<String, SurpriseGroup> downLoadSuccessMap = new LinkedHashMap<String, SurpriseGroup>();
    private static LinkedHashMap<String, Integer> downLoadProgressMap = new LinkedHashMap<String, Integer>();

    /**
     * Being synchronized on the class, concurrent first calls create and clear once.
     */
    public synchronized static LeSpShopDataManager getInstance() {
        if (instance == null) {
            instance = new LeSpShopDataManager();

            downLoadingMap.clear();
            downLoadFailMap.clear();
            downLoadSuccessMap.clear();
            downLoadProgressMap.clear();
        }
        return instance;
    }

    public Map<String, SurpriseGroup> getDownLoadingMap() {
        return downLoadingMap;
    }

    public Map<String, SurpriseGroup> getDownLoadFailMap() {
        return downLoadFailMap;
    }

    public Map<String, SurpriseGroup> getDownLoadSuccessMap() {
        return downLoadSuccessMap;
    }

    public Map<String, Integer> getDownLoadProgressMap() {
        return downLoadProgressMap;
    }
}
