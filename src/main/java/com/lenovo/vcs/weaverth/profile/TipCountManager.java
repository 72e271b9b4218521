/*
 * Lazily created singleton that fetches a tip count by submitting a GetTipCountOp to the
 * ViewDealer. It reduces the raw result to a success flag plus the first count string. The op's
 * TipCountListener callback is adapted to the caller's TipResultListener through handleResult.
 */
package com.lenovo.vcs.weaverth.profile;

import android.app.Activity;
import android.content.Context;

import com.lenovo.vcs.weaverth.contacts.contactlist.GetTipCountOp;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.List;

public class TipCountManager {

    private static TipCountManager instance;

    private Context context;


    private TipCountManager(Activity activity) {
        // Keeping the application context means the singleton does not hold on to the first
        // activity. Later getInstance calls ignore their activity argument.
        this.context = activity.getApplicationContext();
    }


    public static synchronized TipCountManager getInstance(
            Activity activity) {

        // The synchronized method makes sure concurrent first calls create only one instance.
        if (null == instance) {
            instance = new TipCountManager(activity);
        }

        return instance;
    }


    public void fetchTipCount(String type, String id,  final TipResultListener listener) {
        GetTipCountOp op = new GetTipCountOp(context, type, id,  new TipCountListener() {

            @Override
            public void onTipCountResult(boolean result, String reason, Object obj) {
                handleResult(result, reason, obj, listener);
            }

        });
        ViewDealer.getVD().submit(op);
    }


    final void handleResult(boolean result, String reason, Object obj,
            TipResultListener listener) {

        // number stays null on failure or on an empty list. For result true and obj ["3", "7"],
        // the listener receives (true, "3"). The reason string is dropped.
        String number = null;
        if (result) {
            @SuppressWarnings("unchecked")
            List<String> numbers = (List<String>) obj;
            if (numbers.size() > 0) {
                number = numbers.get(0);
            }
        }

        if (null != listener) {
            listener.onResult(result, number);
        }
    }


    public void release() {
    }
}
