/*
 * Holds app-wide settings: broadcast action names, default layout sizes for a density-2, 720x1280
 * screen, and static fields for the real screen metrics and contact lists that other code shares.
 */
package com.lenovo.vctl.weaverth.phone.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Config {
    /**
     * 用户解锁（USER_PRESENT）广播变量
     */
    public static final String USER_PRESENT_ACTION = "android.intent.action.USER_PRESENT";

    /**
     * 用户登录登出变更操作相应变量
     */
    public static final String USER_LOGIN_ACTION = "android.intent.action.LENOVOUSER_STATUS";

    // 初始化值为0
    public static int screenWidth = 0;

    public static float screenHeight = 0.0f;

    public static float density = 0.0f;

    public static final int defaultDensity = 2;
    // 默认像素密度为2的是，对应的屏幕资源的系数
    public static final float defaultScreenWidth = 720.0f;

    public static final int defaultScreenHeight = 1280;

    public static final int defaultToolbarHeight = 96;

    public static final int defaultTabHeight = 112;

    /**
     * At the default density this gives 80 * 2 = 160, and the center width below gives 200 * 2 =
     * 400.
     */
    public static final int defaultToolbarLeftWidth = 80 * defaultDensity;

    public static final int defaultToolbarCenterWidth = 200 * defaultDensity;

    public static final int defaultFontSize = 12;

    /**
     * A set, so each status string is held at most once.
     */
    public static Set<String> contactsStatus = new HashSet<String>();

    public static List<String> defaultUsers = new ArrayList<String>();
    /**
     * 用户注册状态
     */

    public static final USER_STATUS userStatus = Config.USER_STATUS.UN_REGISTER;

    /**
     * Each status carries a numeric code from 1 to 3, read through getStatusCode.
     */
    public static enum USER_STATUS {
        UN_REGISTER(1), HTTP_LOGIN_FAILED(2), HTTP_LOGIN_SUCCESS(3);

        private int mStatusCode;

        private USER_STATUS(int status) {
            mStatusCode = status;
        }

        public int getStatusCode() {
            return mStatusCode;
        }
    }

    /**
     * Tab positions run from 0 to 2, read through getIndex.
     */
    public static enum TAB_INDEX {
        FAVORITES(0), CONTACTS(1), HISTORIES(2);

        private int index;

        private TAB_INDEX(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
