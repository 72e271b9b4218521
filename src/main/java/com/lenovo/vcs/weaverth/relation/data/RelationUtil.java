/*
 * Helpers shared by the relation operations: one turns a failed result plus a server error name
 * into the code passed to callbacks; the other records whether the user has at least one confirmed
 * contact that is not a TV and broadcasts a relation-update intent.
 */
package com.lenovo.vcs.weaverth.relation.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.List;

public class RelationUtil {

    /**
     * change cloud error code to context defined error code
     * 
     * @param errorCodeName
     * @param oldCode
     * @return new error code
     */
    public static int mapErrorCode(String errorCodeName, int oldCode) {
        int newResultCode = oldCode;

        // Positive codes pass through unchanged; for zero or negative codes a known error name
        // replaces the code. For example oldCode -1 with "ERROR_00402" gives -6, while an unknown
        // or null name keeps -1.
        if (oldCode <= 0) {
            if (errorCodeName != null) {
                if (errorCodeName.equals("ERROR_00402")) {
                    newResultCode = -6;
                } else if (errorCodeName.equals("ERROR_00001")) {
                    newResultCode = -7;
                } else if (errorCodeName.equals("ERROR_1000109")) {
                    newResultCode = 1000109;
                }
            }
        }

        return newResultCode;
    }
    
    public static void notifyRelationUpdate(Context context) {
        List<ContactCloud> list = RelationControl.getInstance().getMyCacheRelation();
        boolean hasRelation = false;
        SharedPreferences sp = YouyueApplication.getInstance().getSharedPreferences("firstLogin", Context.MODE_MULTI_PROCESS);
        // The flag is true only if some contact is confirmed and not a TV; a null or empty list
        // stores false.
        if (list != null && list.size() > 0) {
            for (ContactCloud contact : list) {
                if (contact.isConfirm() && !contact.isTV()) {
                    hasRelation = true;
                    break;
                }
            }
        }
        // apply() updates the preferences in memory at once and writes them to disk in the
        // background.
        sp.edit().putBoolean("hasrelation", hasRelation).apply();
        
        // LeUpdateRelationReceiver.updateRelationAction
        Intent intent = new Intent("com.lenovo.vcs.weaverth.relation.ui.chain.update_relation");
        // A null context falls back to the application, so the broadcast is still sent.
        if (context == null) {
            context = YouyueApplication.getInstance();
        }
        Logger.i("RelationUtil", "---notiUIUpdate---");
        context.sendBroadcast(intent);
    }
}
