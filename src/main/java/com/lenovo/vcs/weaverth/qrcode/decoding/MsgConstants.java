/*
 * Integer message codes zero through seven, each distinct, naming decode requests and results,
 * autofocus, preview restart, quit, scan-result return and product query.
 */
package com.lenovo.vcs.weaverth.qrcode.decoding;

public class MsgConstants {
    public static final int DECODE = 0;

    public static final int QUIT = 1;

    public static final int AUTO_FOCUS = 2;

    public static final int RESTART_PREVIEW = 3;

    public static final int DECODE_SUCCEEDED = 4;

    public static final int DECODE_FAILED = 5;

    public static final int RETURN_SCAN_RESULT = 6;

    public static final int LAUNCH_PRODUCT_QUERY = 7;
}
