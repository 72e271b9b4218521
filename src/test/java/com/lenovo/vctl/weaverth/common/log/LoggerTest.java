package com.lenovo.vctl.weaverth.common.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.service.SdcardReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {

    /** An ejected card is not used by the file code until it is mounted again. */
    @Test
    public void sdCardReceiverPausesAndResumesStorage() {
        // Starts mounted, so the eject is what turns readiness off.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SdcardReceiver receiver = new SdcardReceiver();

        // The receiver is called directly with the intent rather than through a broadcast.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_EJECT));
        assertFalse(Log.isSDCardReady());
        assertFalse(Logger.isStorageWritable());

        // Mounting again must restore both the Log flag and the Logger flag.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_MOUNTED));
        assertTrue(Log.isSDCardReady());
        assertTrue(Logger.isStorageWritable());
    }
}
