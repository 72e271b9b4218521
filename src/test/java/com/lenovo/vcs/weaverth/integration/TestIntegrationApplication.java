package com.lenovo.vcs.weaverth.integration;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;

import com.lenovo.vcs.weaver.enginesdk.service.SipService;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Robolectric creates this in place of the manifest's IntegrationApplication (its "Test" prefix
 * rule). It plays the part of Android that Robolectric leaves out: the device's external storage
 * is mounted, as a phone's is, with free space; the phone has a back and a front camera, a
 * microphone, an AMR-NB encoder and a media player that plays a file for as long as the file
 * lasts (see {@link #addMediaParts}), and video recorders that write their clips ({@link
 * ShadowNativeAveRecord} and {@link ShadowPhoneMediaRecorder}, which robolectric.properties
 * names); its active network is Wi-Fi, as a phone's at home is; and binding the engine's
 * SipService hands back that service's binder; as each start is a new process, an earlier app's
 * engine client (SipServiceForPhone) is dropped. Then the app's own onCreate runs as
 * written. Its crash handler ends the process on any uncaught exception; here one JVM hosts every
 * test's app, so the JVM's own handler is kept after it, and a crash is reported instead of ending
 * the whole run.
 */
public class TestIntegrationApplication extends IntegrationApplication implements TestLifecycleApplication {

    /** The engine client that this app's onCreate made and binds. */
    private SipServiceForPhone phone;

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        addMediaParts();
        // on Wi-Fi, as a phone at home is (a test about another network sets its own)
        shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // a new process, whose engine client the app's onCreate makes and binds
        ReflectionHelpers.setStaticField(SipServiceForPhone.class, "gInstance", null);
        Intent bind = new Intent(this, SipService.class);
        IBinder binder = Robolectric.buildService(SipService.class, bind).create().get().onBind(bind);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, SipService.class), binder);
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(host);
        phone = SipServiceForPhone.getInstance();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * The test's process ends with the test, and its engine clients with it. A client's hooker
     * thread would go on binding every 10 s into later tests, whose apps may serve no engine and
     * so hand it a null binder; each client is left as a bound one, whose hooker only waits.
     */
    @Override
    public void afterTest(Method method) {
        ReflectionHelpers.setField(phone, "mIsServiceWorking", true);
        SipServiceForPhone current = ReflectionHelpers.getStaticField(SipServiceForPhone.class, "gInstance");
        if (current != null) {
            ReflectionHelpers.setField(current, "mIsServiceWorking", true);
        }
    }

    /** AMR-NB at 12.2 kbit/s: each 20 ms of 8 kHz 16-bit PCM (320 bytes) is one 32-byte frame. */
    private static final int PCM_FRAME = 320;
    public static final int AMR_FRAME = 32;
    /** An AMR file's header, "#!AMR\n". */
    public static final byte[] AMR_HEADER = {0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A};

    /** The media parts of a phone, which Robolectric leaves out. */
    private static void addMediaParts() {
        // 1 GiB free, in 4096-byte blocks
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        for (int camera = 0; camera < 2; camera++) {
            ShadowCamcorderProfile.addProfile(camera, CamcorderProfile.QUALITY_QVGA, ShadowCamcorderProfile.createProfile(
                    12, CamcorderProfile.QUALITY_QVGA, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                    400000, 15, 320, 240, MediaRecorder.AudioEncoder.AAC, 64000, 16000, 1));
        }

        // the AMR-NB encoder the platform's AmrInputStream asks for: a frame's header byte (mode
        // 12.2 kbit/s) and its 31 bytes of speech bits, here as silence
        MediaFormat amr = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, 8000, 1);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(MediaFormat.MIMETYPE_AUDIO_AMR_NB)
                .setIsEncoder(true).setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(amr).setIsEncoder(true).build()).build());
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AMR_NB,
                new ShadowMediaCodec.CodecConfig(PCM_FRAME, AMR_FRAME, (in, out) -> {
                    if (in.hasRemaining()) {
                        byte[] frame = new byte[AMR_FRAME];
                        frame[0] = 0x3C;
                        out.put(frame);
                    }
                }));

        // a microphone in a silent room, giving 16 bytes a millisecond (8 kHz, 16 bits) as it comes
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0);
                return sizeInBytes;
            }
        });

        // a file plays as long as it lasts: an AMR file 20 ms a frame, another file a millisecond
        // for each 8 bytes (64 kbit/s); other sources stay unknown
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String name = ReflectionHelpers.getField(source, "dataSource");
            File file = new File(name.startsWith("file://") ? name.substring("file://".length()) : name);
            byte[] head = new byte[AMR_HEADER.length];
            try (FileInputStream in = new FileInputStream(file)) {
                boolean isAmr = in.read(head) == head.length && Arrays.equals(head, AMR_HEADER);
                long length = isAmr ? (file.length() - head.length) / AMR_FRAME * 20 : file.length() / 8;
                return new ShadowMediaPlayer.MediaInfo((int) length, 0);
            } catch (IOException e) {
                return null;
            }
        });
    }

    /**
     * A clip the phone's recorders write: 8 bytes for each millisecond recorded, so the player plays
     * it as long, and a first frame of one colour at the size recorded.
     */
    static void writeClip(String path, long millis, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[(int) (millis * 8)]);
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        // at the time the app asks for (-1, any frame)
        ShadowMediaMetadataRetriever.addFrame(path, -1, frame);
    }
}
