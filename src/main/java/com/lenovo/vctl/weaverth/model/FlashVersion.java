/*
 * Static process-wide holder for the latest update info and a flag controlling whether the update
 * dialog is shown, which starts at 1.
 */
package com.lenovo.vctl.weaverth.model;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class FlashVersion {
    private static UpdateInfo update; // 最新版本信息
    private static int isShowDialog = 1; // 是否显示更新框,默认显示

    public static int getIsShowDialog() {
        return FlashVersion.isShowDialog;
    }

    public static UpdateInfo getUpdate() {
        return FlashVersion.update;
    }

    public static void setIsShowDialog(int isShowDialog) {
        // Each change of the flag is logged at error level with its new value.
        Logger.error("update dialog setIsShowDialog", "setIsShowDialog:" + isShowDialog);
        FlashVersion.isShowDialog = isShowDialog;
    }

    public static void setUpdate(UpdateInfo update) {
        FlashVersion.update = update;
    }

}
