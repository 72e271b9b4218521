package com.lenovo.vcs.weaverth.misc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lenovo.vcs.weaverth.misc.IMenuViewProvider.MenuType;

/**
 * Entry point for showing and closing the app's global popups from any thread. Each call is handed
 * to the main thread, where MenuProviderManager shows the view of the provider registered for the
 * MenuType in its overlay window.
 */
public class PopupMenuService {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static void post(Runnable r) {
        // On the main thread the call runs at once and is done on return; from other threads it
        // runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    public static void popup(MenuType id) {
        popup(id, null);
    }

    public static void popup(final MenuType id, final Bundle bundle) {
        post(new Runnable() {
            @Override
            public void run() {
                MenuProviderManager.getInstance().showMenu(id, bundle);
            }
        });
    }

    /**
     * Closes the popup only while it is the one shown.
     */
    public static void dismissPopup(final MenuType id) {
        post(new Runnable() {
            @Override
            public void run() {
                MenuProviderManager manager = MenuProviderManager.getInstance();
                // Checked when the runnable runs, not when dismissPopup is called, so a different
                // popup shown in between stays open.
                if (manager.getCurrent() == id) {
                    manager.dismissMenu();
                }
            }
        });
    }

    /**
     * Shows msg in the ToastErr popup (GlobalToastErr reads it under "tv_msg").
     */
    public static void toastErr(String msg) {
        // The bundle is filled on the caller's thread before posting; the runnable only reads it.
        final Bundle bundle = new Bundle();
        bundle.putString("tv_msg", msg);
        post(new Runnable() {
            @Override
            public void run() {
                MenuProviderManager.getInstance().showToast(bundle);
            }
        });
    }
}
