/*
 * Result codes shared by the selfshow ops and callbacks: failures are negative, NULL is zero and
 * successes are positive.
 */
package com.lenovo.vcs.weaverth.dialog.selfshow;

public class SelfshowUtil {

    public static final int FAIL = -1;
    public static final int FAIL_DATA_NULL = -2;

    public static final int FAIL_WEAVER_EXCEPTION = -3;     // Weaver 底层会抛出的异常
    public static final int FAIL_RUNTIME_EXCEPTION = -4;    // 本地其他原因的异常, 未知

    public static final int FAIL_CACHE_WRITE = -5;
    public static final int FAIL_SERVER_WEAVER_EXCEPTION = -6;
    public static final int FAIL_SERVER_RUNTIME_EXCEPTION = -7;
    public static final int FAIL_DUPLICATE_APPLY = -8;

    public static final int NULL = 0;

    public static final int SUCCESS = 1;
    public static final int SUCCESS_SERVER_LIST = 2;
    public static final int SUCCESS_INSERT_DB = 3;
    public static final int SUCCESS_QUERY_DB = 4;
    public static final int SUCCESS_APPLY = 5;        // 提交了申请
    public static final int SUCCESS_ALREAD_NEWEST = 6;



    public static final String SHARE_NAME = "Last_refresh_selfshow_time";

    /**
     * Splits on sign alone, so NULL (0) counts as success: FAIL_DUPLICATE_APPLY (-8) gives false,
     * and NULL (0) and SUCCESS_APPLY (5) give true.
     */
    public static boolean isOpSuccess(int result){

        return result >= 0 ? true : false;
    }
}
