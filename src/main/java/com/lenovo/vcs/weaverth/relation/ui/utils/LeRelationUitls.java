/*
 * List filters that build new lists without unconfirmed or TV contacts, plus a helper that records
 * an event and opens the leave-message screen for a user.
 */
package com.lenovo.vcs.weaverth.relation.ui.utils;

import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.List;

public class LeRelationUitls {
    private static final String TAG = LeRelationUitls.class.getSimpleName();
    
    /**
     * Copies the list and then removes each unconfirmed contact from the copy, so the input list
     * is left unchanged. A null or empty input gives a new empty list.
     */
    public static List<ContactCloud> removeDashedRelation(List<ContactCloud> dataList) {
        List<ContactCloud> resultList = new ArrayList<ContactCloud>();
        if (dataList == null || dataList.size() == 0) {
            return resultList;
        }
        resultList.addAll(dataList);
        for(int i=0; i<dataList.size(); i++){
            ContactCloud tempContact = dataList.get(i);
            if(!tempContact.isConfirm()){
                resultList.remove(tempContact);
            }
        }
        return resultList;
    }

    /**
     * 移除tv设备
     */
    public static List<ContactCloud> removeTVRelation(List<ContactCloud> dataList) {
        // Removes TV devices from a copy of the list in the same way as removeDashedRelation, so
        // the input list is left unchanged.
        List<ContactCloud> resultList = new ArrayList<ContactCloud>();
        if (dataList == null || dataList.size() == 0) {
            return resultList;
        }
        resultList.addAll(dataList);
        for(int i=0; i<dataList.size(); i++){
            ContactCloud tempContact = dataList.get(i);
            if(tempContact.isTV()){
                resultList.remove(tempContact);
            }
        }
        return resultList;
    }
    
    /**
     * Records the analytics event, then starts the leave-message screen with the user id and
     * mobile number as extras.
     */
    public static void gotoLeaveMsg(Context context, String userId, String mobileNo) {
    	WeaverRecorder recorder = WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext());
    	recorder.recordAct("E1015", "E1389", "");
        
        Intent intent = new Intent("com.lenovo.vcs.weaverth.leavemsg.start.LeaveMessageActivity");
        intent.putExtra("leavemsguid", userId);
        intent.putExtra("leavemsg_mobile", mobileNo);
        context.startActivity(intent);
    }
    
}
