/*
 * Chat keys, action strings and limits. The fields are public static and not final, so any code
 * can reassign them. KEY_ID and KEY_USER_ID hold the same key, and TIMEOUT_MS is 5 × 60 × 1000 =
 * 300000 ms.
 */
package com.lenovo.vcs.weaverth.dialogue;

public class ChatConstants {
    public static int PAGE_SIZE = 100;

    public static String ACTION_GET_MSG = "call_get_msg";
    public static String ACTION_SEND_MSG = "call_send_msg";
    public static String ACTION_CHAT_KILL = "CHAT_KILL";

    public static String KEY_ID = "id";
    public static String KEY_CONTENT = "content";
    public static String KEY_DATE = "date";
    public static String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public static String KEY_NAME = "name";
    public static String KEY_USER_ID = "id";

    public static long TIMEOUT_MS = 5 * 60 * 1000;
}
