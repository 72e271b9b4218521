/*
 * Keeps two bounded bitmap caches, one for view-pager pictures and one for tab pictures, keyed by
 * the file path that each one is decoded from. Each cache is filled by a background worker that
 * first drains its own request queue and then asks the registered menus for their next picture.
 * Paths that fail to decode are collected in a dirty list. The manager also holds the group and
 * member lists: it merges incoming data into them, registers each member's config in
 * LeStageFactory's config map, refreshes the menus and fires the chat update callback. All of this
 * state is static, so every instance shares it.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lenovo.vcs.weaverth.phone.surprise.data.SurpriseService;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeStageFactory;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeSurpriseMainReceiver;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeTool;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeSpMenuManager {
    private static final String TAG = LeSpMenuManager.class.getSimpleName();
    /**
     * Cap on the tab cache. Eviction runs when the size exceeds 59, so a put finds at most 59
     * other entries and the cache never holds more than 60.
     */
    public static final int MAPBMP_TB_MAX_SIZE = 60;
    /**
     * Cap on the view-pager cache, enforced the same way, which gives at most 30 entries.
     */
    private static final int MAPBMP_VP_MAX_SIZE = 30;
    /**
     * Non-null while a view-pager worker runs. The worker clears it when its loop ends, and
     * checkVpPic reads it without a lock.
     */
    private static Thread tVpPic = null;
    private static Thread tTbPic = null;
    private static Thread loadThread = null;

    private static LeSpMenuManager manager = null;
    /**
     * The first call creates the instance and sends both service requests. Later calls ignore the
     * context and return the same instance.
     */
    public static synchronized LeSpMenuManager getInstance(Context context) {
        if(manager == null) {
            manager = new LeSpMenuManager();
            getLocalGroup(context);
            getLocalSpMember(context);
        }
        return manager;
    }

    /**
     * Insertion-ordered map. The getters re-insert each hit at the end and the worker evicts the
     * first entry, so the cache behaves as least-recently-used.
     */
    private static LinkedHashMap<String, Bitmap> mapVpBmp = new LinkedHashMap<String, Bitmap>();
    private static LinkedHashMap<String, Bitmap> mapTbBmp = new LinkedHashMap<String, Bitmap>();
    /**
     * Paths whose decode returned null. Both workers add to it, and a clean group refresh empties
     * it.
     */
    private static List<String> lstDirty = new ArrayList<String>();
    /**
     * Explicit requests are appended to the end. checkVpPic puts the path it took for its probe
     * back at the front, so the worker handles that path first.
     */
    private static List<String> lstNeedToDownloadVp = new ArrayList<String>();
    private static List<String> lstNeedToDownloadTb = new ArrayList<String>();
    private static List<LeSpMenu> lstSpMenu = new ArrayList<LeSpMenu>();
    private static List<LeSpGroup> lstSpGroup = new ArrayList<LeSpGroup>();
    private static List<LeSpMember> lstSpLeSpMember = new ArrayList<LeSpMember>();


    /**
     * Returns the live map. The worker locks on this same object whenever it changes it.
     */
    public Map<String, Bitmap> getMapVpBmp() {
        return mapVpBmp;
    }

    /**
     * On a hit the entry is removed and put back so it moves to the end and is evicted last. A
     * miss returns null and queues no load.
     */
    public Bitmap getVpBmp(String picUrl) {
        synchronized(mapVpBmp) {
            Bitmap bmp = mapVpBmp.get(picUrl);
            if(bmp != null) {
            	mapVpBmp.remove(picUrl);
            	mapVpBmp.put(picUrl, bmp);
            }
        	return bmp;
        }
    }

    public Map<String, Bitmap> getMapTbBmp() {
        return mapTbBmp;
    }

    public Bitmap getTbBmp(String picUrl) {
        synchronized(mapTbBmp) {
            Bitmap bmp = mapTbBmp.get(picUrl);
            if(bmp != null) {
            	mapTbBmp.remove(picUrl);
            	mapTbBmp.put(picUrl, bmp);
            }
            return bmp;
        }
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<String> getLstDirty() {
        return lstDirty;
    }

    /**
     * Starts a worker only when none is running and there is something to load; a running worker
     * drains the queue itself. The URL taken here to make that check is put back at the front of
     * the queue for the worker.
     */
    public void checkVpPic() {
        if(tVpPic == null) {
            String picUrl = getDownloadVpPic();
            if(picUrl != null) {
                synchronized(lstNeedToDownloadVp) {
                    if(!lstNeedToDownloadVp.contains(picUrl))
                        lstNeedToDownloadVp.add(0, picUrl);
                }
                downloadVpPic();
            }
        }
    }

    /**
     * The path is appended unless it is null or already queued; then the same start check runs. A
     * null path therefore only triggers the check.
     */
    public void checkVpPic(String picUrl) {
        synchronized(lstNeedToDownloadVp) {
            if(picUrl != null && !lstNeedToDownloadVp.contains(picUrl))
                lstNeedToDownloadVp.add(picUrl);
        }

        checkVpPic();
    }

    /**
     * Worker loop: it decodes each path from the file system until getDownloadVpPic yields null.
     * Example: with 30 entries cached, 30 > 29 holds, so the first (least recently used) entry is
     * removed and recycled before the new put, which leaves 30.
     */
    private void downloadVpPic() {
        tVpPic = new Thread(new Runnable() {
            @Override
            public void run() {
                LeTool.setThreadPriority();
                String picUrl = getDownloadVpPic();
                while(picUrl != null) {
                    Bitmap bmp = BitmapFactory.decodeFile(picUrl);
                    if(bmp != null) {
                        synchronized(mapVpBmp) {
                            // If the path is already cached, the existing bitmap stays and the
                            // newly decoded one is not stored.
                            if(mapVpBmp.get(picUrl) == null) {
                                if(mapVpBmp.size() > MAPBMP_VP_MAX_SIZE-1) {
                                    Iterator<Map.Entry<String, Bitmap>> iter = mapVpBmp.entrySet().iterator();
                                    if(iter.hasNext()) {
                                        Map.Entry<String, Bitmap> entry = iter.next();
                                        String key = entry.getKey();
                                        Bitmap bmpRemove = entry.getValue();
                                        mapVpBmp.remove(key);
                                        if(bmpRemove != null && !bmpRemove.isRecycled())
                                            bmpRemove.recycle();
                                    }
                                }
                                mapVpBmp.put(picUrl, bmp);
                            }
                        }
                    } else {
                        if(!lstDirty.contains(picUrl))
                            lstDirty.add(picUrl);
                    }

                    // The next path comes from the queue or from the menus, so the loop ends only
                    // when both have nothing left.
                    picUrl = getDownloadVpPic();
                }
                // Cleared only after the final poll. A request queued between that poll and this
                // line finds a worker still marked as running, so it waits in the queue until the
                // next check call.
                tVpPic = null;
            }
        });
        tVpPic.start();
    }

    /**
     * Consumes the head of the queue. Only when the queue is empty does it ask the menus, in list
     * order, skipping null menus and those whose canCheckPic is false. The first non-null picture
     * from a view pager wins.
     */
    public String getDownloadVpPic() {
        String picUrl = null;
        synchronized(lstNeedToDownloadVp) {
            if(lstNeedToDownloadVp.size() > 0) {
                picUrl = lstNeedToDownloadVp.get(0);
                lstNeedToDownloadVp.remove(0);
            }
        }

        if(picUrl == null) {
            LeSpMenu menu = null;
            for(int i = 0; i < lstSpMenu.size(); i ++) {
                menu = lstSpMenu.get(i);
                if(menu != null) {
                    if(menu.canCheckPic()) {
                        LeSpViewPager vp = menu.getVp();
                        if(vp != null)
                            picUrl = vp.getDownloadPic();
                    }
                }

                if(picUrl != null)
                    break;
            }
        }

        return picUrl;
    }

    /**
     * Same start rule as checkVpPic, applied to the tab queue and tab worker.
     */
    public void checkTbPic() {
    	Log.d(TAG, "----checkTbPic----");
        if(tTbPic == null) {
            String picUrl = getDownloadTbPic();
            Log.d(TAG, "picUrl: "+picUrl);
            if(picUrl != null) {
                synchronized(lstNeedToDownloadTb) {
                    if(!lstNeedToDownloadTb.contains(picUrl))
                        lstNeedToDownloadTb.add(0, picUrl);
                }
                downloadTbPic();
            }
        }
    }

    /**
     * Appends a non-null path that is not yet queued, then runs the start check.
     */
    public void checkTbPic(String picUrl) {
        synchronized(lstNeedToDownloadTb) {
            if(picUrl != null && !lstNeedToDownloadTb.contains(picUrl))
                lstNeedToDownloadTb.add(picUrl);
        }

        checkTbPic();
    }

    /**
     * Same loop as the view-pager worker, but it fills the tab cache with its cap of 60.
     */
    private void downloadTbPic() {
    	Log.d(TAG, "---downloadTbPic----");
        tTbPic = new Thread(new Runnable() {
            @Override
            public void run() {
            	Log.d(TAG, "---run----");
                LeTool.setThreadPriority();
                String picUrl = getDownloadTbPic();

                while(picUrl != null) {
                    Bitmap bmp = BitmapFactory.decodeFile(picUrl);
                    Log.d(TAG, "picUrl: "+picUrl);
                    if(bmp != null) {
                    	Log.d(TAG, "----bmp != null---: "+picUrl);
                        synchronized(mapTbBmp) {
                            // A path that is already cached keeps its current bitmap.
                            if(mapTbBmp.get(picUrl) == null) {
                                if(mapTbBmp.size() > MAPBMP_TB_MAX_SIZE-1) {
                                    Iterator<Map.Entry<String, Bitmap>> iter = mapTbBmp.entrySet().iterator();
                                    if(iter.hasNext()) {
                                        Map.Entry<String, Bitmap> entry = iter.next();
                                        String key = entry.getKey();
                                        Bitmap bmpRemove = entry.getValue();
                                        mapTbBmp.remove(key);
                                        LeTool.log("remove key:" + key);
                                        if(bmpRemove != null && !bmpRemove.isRecycled())
                                            bmpRemove.recycle();
                                    }
                                }
                                mapTbBmp.put(picUrl, bmp);
                            }
                        }
                    } else {
                    	Log.d(TAG, "----bmp == null---: "+picUrl);
                        if(!lstDirty.contains(picUrl))
                            lstDirty.add(picUrl);
                    }

                    picUrl = getDownloadTbPic();
                }
                tTbPic = null;
            }
        });
        tTbPic.start();
    }

    /**
     * Same queue-then-menus order as getDownloadVpPic, except that each menu's tab is asked
     * without checking canCheckPic.
     */
    public String getDownloadTbPic() {
    	Log.d(TAG, "---getDownloadTbPic---");
        String picUrl = null;
        synchronized(lstNeedToDownloadTb) {
            if(lstNeedToDownloadTb.size() > 0) {
                picUrl = lstNeedToDownloadTb.get(0);
                lstNeedToDownloadTb.remove(0);
            }
        }

        if(picUrl == null) {
            LeSpMenu menu = null;
            LeSpTab tb = null;

            for(int i = 0; i < lstSpMenu.size(); i ++) {
                menu = lstSpMenu.get(i);
                if(menu != null) {
                    tb = menu.getTb();
                    if(tb != null)
                        picUrl = tb.getDownloadPic();
                }

                if(picUrl != null)
                    break;
            }
        }

        return picUrl;
    }

    public List<LeSpMenu> getLstSpMenu() {
        return lstSpMenu;
    }

    public List<LeSpGroup>getLstSpGroup() {
        return lstSpGroup;
    }

    public List<LeSpMember> getLstSpMember() {
        return lstSpLeSpMember;
    }

    /**
     * A null member is ignored. A member whose id matches an existing one replaces it in place;
     * lstData then stays empty, so getLocalSpMembers does nothing and that id's config in the map
     * is left unchanged. A member with a null id never matches and is appended.
     */
    public void addSpMember(LeSpMember leSpMember) {
        if (leSpMember == null)return;
        List<LeSpMember> lstData = new ArrayList<LeSpMember>();
        boolean isSame = false;
        for(int i = 0; i < lstSpLeSpMember.size(); i++) {
            LeSpMember sp = lstSpLeSpMember.get(i);
            if(sp != null) {
                String spId = sp.getId();
                String id = leSpMember.getId();
                if(id != null && id.equals(spId)) {
                    isSame = true;
                    lstSpLeSpMember.set(i, leSpMember);
                    break;
                }
            }
        }

        if(!isSame)
            lstData.add(leSpMember);
        getLocalSpMembers(lstData, false);
    }

    /**
     * Replaces the whole member list with lstData (clean=true). A null or empty list leaves the
     * member list empty and fires no callback.
     */
    public void getLocalSpMembersFinish(List<LeSpMember> lstData) {
    	Log.d(TAG, "---getLocalSpMembersFinish---");
    	if (lstData != null)
    	for (int i=0; i<lstData.size(); i++) {
    	    Log.d(TAG, "------i-------: "+ i);
    	    Log.d(TAG, "lstData.get(i).toString(): "+lstData.get(i).toString());
    	}
        getLocalSpMembers(lstData, true);
    }

    /**
     * Membership is tested with contains, which uses equals. A config is stored only when its id
     * has none yet, so the first config seen for an id wins. The chat callback fires only for a
     * non-empty list.
     */
    private static void getLocalSpMembers(List<LeSpMember> lstData, boolean clean) {
        Map<String, String> mapConfig = LeStageFactory.getMapConfig();
        if(clean)
        	lstSpLeSpMember.clear();
        if(lstData != null && lstData.size()!=0) {
            for(int i = 0; i < lstData.size(); i++) {
                LeSpMember leSpMember = lstData.get(i);
                if(!lstSpLeSpMember.contains(leSpMember))
                    lstSpLeSpMember.add(leSpMember);

                if(mapConfig.get(leSpMember.getId()) == null)
                    mapConfig.put(leSpMember.getId(), leSpMember.getConfig());
            }
            LeSpSelectorTool.upateChat(null);
        }
    }

    /**
     * A null group counts as a duplicate only if the list already holds a null; otherwise it is
     * added. A matching id replaces the old group in place. The call below runs without clearing,
     * and it still refreshes the menus and fires the callback when lstData is empty.
     */
    public void addGroup(LeSpGroup sg) {
        List<LeSpGroup> lstData = new ArrayList<LeSpGroup>();
        boolean isSame = false;
        for(int i = 0; i < lstSpGroup.size(); i++) {
            LeSpGroup sp = lstSpGroup.get(i);
            if(sp == null && sg == null) {
                isSame = true;
                break;
            }

            if(sp != null && sg != null) {
                String spGroupId = sp.getId();
                String sgGroup = sg.getId();
                if(sgGroup != null && sgGroup.equals(spGroupId)) {
                    isSame = true;
                    Log.d(TAG, "LeSpMenuManager.addGroup - isSame - id=" + sgGroup);
                    lstSpGroup.set(i, sg);
                    break;
                }
            }
        }

        if(!isSame)
            lstData.add(sg);
        getLocalGroupResult(lstData, false, true);
    }

    /**
     * Broadcasts a download request for the id. The call is skipped when either the context or the
     * id is null.
     */
    public void downloadSurpriseBySpId(Context context, String id) {
        if(context != null && id != null) {
            Intent intent = new Intent(LeSurpriseMainReceiver.DOWNLOAD);
            intent.putExtra(LeSurpriseMainReceiver.ID, id);
            context.sendBroadcast(intent);
        }
    }

    /**
     * If the first menu yields a context, a full refresh (clean plus view update) is posted to
     * that context's UI thread; the cast assumes the context is an Activity. With no menus, or a
     * null context, the lists are rebuilt on the calling thread and the menus are not updated.
     */
    public void getLocalGroupFinish(final List<LeSpGroup> groups) {
    	Log.d(TAG, "---getLocalGroupFinish---");
        Log.i(TAG, "getLocalGroupFinish groups:" + (groups == null ? null:groups.size()));
        if (groups!=null)
        for (int i=0; i<groups.size();i++) {
            Log.d(TAG, "------i-------: "+ i);
            Log.d(TAG, "groups.get(i).toString(): "+groups.get(i).toString());
        }
        Context ac = null;
        try {
            if(lstSpMenu.size() > 0)
                ac = lstSpMenu.get(0).getContext();
        }catch(Exception ex) {
            ex.printStackTrace();
        }

        if(ac != null) {
            ((Activity)ac).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getLocalGroupResult(groups);
                }
            });
        } else {
            getLocalGroupResult(groups, true, false);
        }
    }

    /**
     * Starts SurpriseService with the action used for the full list. Its result is not returned
     * here.
     */
    public static void getLocalGroup(Context context) {
    	Log.i(TAG, "getLocalGroup");
        Intent i = new Intent("com.lenovo.vcs.weaverth.surprise.data.local.abilities");
        i.setClass(context, SurpriseService.class);
        context.startService(i);
    }

    /**
     * Starts SurpriseService with a second action for the partial list.
     */
    public static void getLocalSpMember(Context context) {
    	Log.i(TAG, "getLocalSpMember 111");
		Intent i = new Intent();
		i.setAction("com.lenovo.vcs.weaverth.surprise.data.local.abilities.partly");
		i.setClass(context, SurpriseService.class);
		context.startService(i);
    }

    /**
     * Broadcasts a CHECK request; a null context skips it.
     */
    public void checkGroup(Context context) {
        if(context!=null) {
            Intent intent = new Intent(LeSurpriseMainReceiver.CHECK);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Public full refresh: clears the lists, merges the data and updates the menus.
     */
    public static void getLocalGroupResult(List<LeSpGroup> lstData) {
        getLocalGroupResult(lstData, true, true);
    }

    /**
     * With clean set, the groups and dirty list are emptied and the config map is reinitialized.
     * The current members are then re-registered from a copy of the member list. Because members
     * go in first and puts never overwrite, a member and a group item with the same id end up with
     * the member's config. Each group's getLst result is iterated without a null check.
     */
    private static void getLocalGroupResult(List<LeSpGroup> lstData, boolean clean, boolean updateView) {
        Map<String, String> mapConfig = LeStageFactory.getMapConfig();
        List<LeSpMember> tempDataList = null;
        if(clean) {
            lstSpGroup.clear();
            lstDirty.clear();
            LeStageFactory.initMapConfig();
            tempDataList = new ArrayList<LeSpMember>();
            tempDataList.addAll(lstSpLeSpMember);
            getLocalSpMembers(tempDataList, false);
        }
        if(lstData != null) {
            for(int i = 0; i < lstData.size(); i++) {
                LeSpGroup sg = lstData.get(i);
                if(!lstSpGroup.contains(sg))
                    lstSpGroup.add(sg);
                List<LeSpMember> lstSp = sg.getLst();
                for(int j = 0; j < lstSp.size(); j++) {
                    LeSpMember sp = lstSp.get(j);
                    if(mapConfig.get(sp.getId()) == null)
                        mapConfig.put(sp.getId(), sp.getConfig());
                }
            }
        }

        // Calls update on every menu entry; no entry is checked for null here.
        if (updateView) {
            LeSpMenu menu = null;
            for(int i = 0; i < lstSpMenu.size(); i ++) {
                menu = lstSpMenu.get(i);
                menu.update();
            }
        }

		// The chat callback runs on every path through this method, even when lstData is null.
		LeSpSelectorTool.upateChat(null);
    }

    /**
     * Forwards the flag to every menu in list order.
     */
    public void setShopBtnNew() {
        LeSpMenu menu = null;
        for(int i = 0; i < lstSpMenu.size(); i ++) {
            menu = lstSpMenu.get(i);
            menu.setShopBtnNew();
        }
    }

    /**
     * Clears the flag on every menu in list order.
     */
    public void setShopBtnUnNew() {
        LeSpMenu menu = null;
        for(int i = 0; i < lstSpMenu.size(); i ++) {
            menu = lstSpMenu.get(i);
            menu.setShopBtnUnNew();
        }
    }

}
