package unnamed;

import android.util.Log;

/**
 * Logger of the market update SDK: messages go to android.util.Log only while
 * UpdateManager.setDebug(true) has enabled it.
 */
public class Logger {

    private static final String TAG = "updatesdk";

    /**
     * volatile, so a setEnabled on one thread is seen by log calls on every other.
     */
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void log(String msg) {
        // Logging is off until setEnabled(true).
        if (enabled) {
            Log.d(TAG, msg);
        }
    }
}
