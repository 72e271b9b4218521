/*
 * Sends analytics (BI) records through the WeaverBiRecorder singleton and tags every record with
 * the platform string "PHONE". In the event methods, a null user id is replaced by the signed-in
 * account's id, or stays null when no account is signed in. Registration results are passed
 * through without that lookup. Each public method either wraps its work in a try block that logs
 * and swallows any exception, or delegates to one that does, so callers never see a reporting
 * failure.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Context;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

public class BiUtil {
    
    /**
     * Resolves the user id first, then records one act with empty value and ext strings and the
     * last flag true. For example, reportEvent(ctx, null, "p", "e1", "click") with no signed-in
     * account still records the act, with a null user id.
     */
    public static void reportEvent(Context context, String userID, String activePedule, String activeId, String event){
        try{
            String input_id = null;

            if(userID == null){
                AccountServiceImpl accountService = new AccountServiceImpl(context);
                AccountDetailInfo account = accountService.getCurrentAccount();
                if(account != null){
                    input_id = account.getUserId();
                }
            }else{
                input_id = userID;
            }

            WeaverBiRecorder recoder = WeaverBiRecorder.getInstance(context);
            recoder.recordAct(input_id,"PHONE",
                    activePedule,//activePedule, 
                    activeId, //activeID
                    event,//event
                    "",//vaule
                    "",//ext
                    true);
        }catch(Exception e){
            // Catching Exception here also covers a failing account lookup, so the event is lost
            // but the caller carries on.
            Logger.info("BiUtil", "exception when call BI", e);
        }
    }
    
    /**
     * Records a page event; nextPage goes in the event slot, as reportEvent does.
     */
    public static void callBI(Context context, String userID, String page, String eventId, String nextPage) {
        reportEvent(context, userID, page, eventId, nextPage);
    }

    /**
     * Records a page event with a value and ext; a null userID falls back to the current account.
     */
    public static void callBI(Context context, String userID, String page, String eventId, String nextPage,
            String value, String ext) {
        try {
            if (userID == null) {
                AccountDetailInfo account = new AccountServiceImpl(context).getCurrentAccount();
                userID = account == null ? null : account.getUserId();
            }
            WeaverBiRecorder.getInstance(context).recordAct(userID, "PHONE", page, eventId, nextPage, value, ext, true);
        } catch (Exception e) {
            Logger.info("BiUtil", "exception when call BI", e);
        }
    }

    /**
     * Unlike the event methods, a null userID is forwarded unchanged; registration results get no
     * current-account fallback.
     */
    public static void reportRegistration(Context context, String userID, String uuid, String token, String type, String ext, boolean altFlag){
        try{
            WeaverBiRecorder recoder = WeaverBiRecorder.getInstance(context);
            recoder.recordRegResult(userID,"PHONE",
                    uuid,//uuid
                    token,//token
                    type, //type
                    ext,//ext
                    altFlag);//alt
        }catch(Exception e){
            Logger.info("BiUtil", "exception when call BI reg", e);
        }
    }
}
