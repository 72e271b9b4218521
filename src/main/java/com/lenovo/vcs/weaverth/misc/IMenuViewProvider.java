/*
 * Contract for one overlay menu type: create its view, refill it from a Bundle, report the
 * MenuType it is registered under, and react to Back.
 */
package com.lenovo.vcs.weaverth.misc;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface IMenuViewProvider {

    public enum MenuType {
        UpgradeAvailable, DownloadCompleted, ForceLogout, ToastErr,
        ImportContacts, UploadingContacts, ImportContactsCompleted
    }

    public View getView(Context ctx);

    public void initView(Context ctx, View v, Bundle bundle);

    public MenuType getId();

    public void onBack();
}
