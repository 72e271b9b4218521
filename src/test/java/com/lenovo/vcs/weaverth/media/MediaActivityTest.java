package com.lenovo.vcs.weaverth.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.media.op.VideoControl;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;

import com.zl.nuitest.demo.EditCallback;
import com.zl.nuitest.demo.EngineEditHelper;
import com.zl.nuitest.demo.NativeAveRecord;
import com.zl.nuitest.demo.TimeListener;
import com.zl.nuitest.demo.VideoEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.api.ApiServer;

/**
 * Recording a video message on MediaActivity's record view (camera and MediaRecorder) and
 * playing one back on its play view (MediaPlayer), started with the extras the app's callers send;
 * the video edit that compresses a recording before it is sent, with and without an overlay; two
 * video downloads started at once.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {

    private static MediaActivity open(int viewType, MediaEntry entry) {
        Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
        intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE, viewType);
        intent.putExtra(MediaEntry.MEDIA_ENTRY, entry);
        return Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
    }

    /** Tells the view's surface callbacks that its surface is there, as its window does on a phone. */
    public static void surfaceCreated(SurfaceView view) {
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    @Test
    public void videoMessageIsRecordedToTheVideoFolderAndPreviewed() throws Exception {
        MediaEntry entry = new MediaEntry();
        entry.setFrom("20001");
        entry.setTo("10010");
        MediaActivity screen = open(MediaEntry.Media_VIEW_TYPE_RECORD, entry);
        ViewGroup preview = (ViewGroup) screen.findViewById(R.id.media_record_surfaceview);
        surfaceCreated((SurfaceView) preview.getChildAt(0));

        screen.findViewById(R.id.btn_record_stop).performClick();
        assertTrue(screen.recordHelper.recorderController.isRecording());
        // A stop is taken only after two seconds of recording.
        for (int i = 0; i < 500 && screen.recordHelper.remainTime >= MediaRecordViewHelper2.NUM_MAX; i++) {
            Thread.sleep(20);
        }
        screen.findViewById(R.id.btn_record_stop).performClick();
        for (int i = 0; i < 100 && screen.mediaEntry.getUrl() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(screen.recordHelper.recorderController.isRecording());
        String url = screen.mediaEntry.getUrl();
        assertTrue(url, url.startsWith(new File(Environment.getExternalStorageDirectory(), "weaver/videosms").getPath()));
        assertTrue(url, url.endsWith(".vm"));
        // the clip and its first frame, which the message sends
        assertTrue(new File(url).length() > 0);
        assertTrue(new File(screen.mediaEntry.getFirFrameUrl()).exists());
        // The front camera, which the record view opens on a phone with two, its sensor turned by
        // 270 degrees, screen upright.
        assertEquals(270, screen.mediaEntry.getOrientation());
        assertEquals("10010", screen.mediaEntry.getTo());
        assertTrue(MediaPlayViewHelper.getInstance(screen).isPlayViewShown());
    }

    @Test
    public void receivedVideoPlaysToTheEnd() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.vm");
        // six seconds at the host player's 64 kbit/s
        FileOutputStream out = new FileOutputStream(clip);
        out.write(new byte[48000]);
        out.close();
        MediaEntry entry = new MediaEntry();
        entry.setFrom("10010");
        entry.setTo("20001");
        entry.setUrl(clip.getPath());
        MediaActivity screen = open(MediaEntry.Media_VIEW_TYPE_PLAY, entry);
        surfaceCreated((SurfaceView) screen.findViewById(R.id.sfv_mediaplay));
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayHelper player = MediaPlayViewHelper2.getInstance(screen).mediaPlayHelper;
        assertFalse(player.isPlaying());

        screen.findViewById(R.id.btn_mediaplaybutton).performClick();
        assertTrue(player.isPlaying());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_mediaplaybuttonIcon).getVisibility());
        Intent result = player.createResultIntent(entry);
        assertEquals(6, result.getIntExtra("timlen", 0));
        assertEquals(48000L, result.getLongExtra("size", 0));
        assertEquals("10010", result.getStringExtra("from"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_mediaplaybuttonIcon).getVisibility());
    }

    @Test
    public void leavingAsAReceivedVideoEndsClosesTheScreen() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "short.vm");
        Files.write(clip.toPath(), new byte[8000]);
        MediaEntry entry = new MediaEntry();
        entry.setFrom("10010");
        entry.setTo("20001");
        entry.setUrl(clip.getPath());
        Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
        intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_PLAY);
        intent.putExtra(MediaEntry.MEDIA_ENTRY, entry);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class, intent).setup();
        MediaActivity screen = controller.get();
        surfaceCreated((SurfaceView) screen.findViewById(R.id.sfv_mediaplay));
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayHelper player = MediaPlayViewHelper2.getInstance(screen).mediaPlayHelper;
        screen.findViewById(R.id.btn_mediaplaybutton).performClick();
        for (int i = 0; i < 300 && player.isPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertFalse(player.isPlaying());

        // the user leaves the moment the video ends
        screen.finish();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isDestroyed());
    }

    /** Starts an edit of a clip of that name, as the feed's compress does; returns the reported paths. */
    private static List<String> edit(String name, int editId, int height) throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(clip.toPath(), "frames".getBytes("UTF-8"));
        final List<String> done = new ArrayList<String>();
        VideoEditor editor = new VideoEditor(RuntimeEnvironment.getApplication());
        editor.setCallback(new EditCallback() {
            public void onPercent(int progress) {
            }

            public void onFinished(String path) {
                done.add(path);
            }
        });

        assertEquals(height > 0, editor.startVideoEdit(clip.getPath(), 90, height, 480, editId));
        for (int i = 0; i < 300 && height > 0 && done.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done;
    }

    @Test
    public void editedVideoIsTranscodedToAVmFile() throws Exception {
        assertTrue(edit("rec.mp4", 0, 0).isEmpty());
        List<String> done = edit("rec.mp4", 0, 480);
        assertEquals(new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.output.vm").getPath(), done.get(0));
    }

    /** Native graphics read the overlay's nine-patch chunk as a device does. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editWithAPhotoFrameRunsToItsEnd() throws Exception {
        List<String> done = edit("framed.mp4", 7, 480);
        assertEquals(new File(RuntimeEnvironment.getApplication().getCacheDir(), "framed.output.vm").getPath(), done.get(0));
    }

    /** A second take on the same video recorder counts its time from its own first frame. */
    @Test
    public void aSecondTakeOnTheSameRecorderCountsFromItsOwnFirstFrame() throws Exception {
        final List<Long> times = new ArrayList<Long>();
        NativeAveRecord recorder = new NativeAveRecord();
        recorder.setListener(new TimeListener() {
            public void onTime(long ms) {
                times.add(ms);
            }
        });
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        recorder.start(new File(dir, "take1.vm").getPath());
        recorder.pushVideoFrame(new byte[0], 1000);
        recorder.pushVideoFrame(new byte[0], 3000);
        recorder.stop();
        recorder.start(new File(dir, "take2.vm").getPath());
        recorder.pushVideoFrame(new byte[0], 9000);
        recorder.stop();

        assertEquals(Arrays.asList(0L, 2000L, 0L), times);
    }

    /** A leave-message clip turned 270 degrees is edited a quarter on, to 360. */
    @Test
    public void aClipTurnedPast180IsEditedAQuarterOn() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.mp4");
        Files.write(clip.toPath(), "frames".getBytes("UTF-8"));
        EngineEditHelper helper = new EngineEditHelper(RuntimeEnvironment.getApplication());

        assertEquals(Arrays.asList("complete"), edit(helper, clip, 270));
        assertEquals(360, (int) ReflectionHelpers.<Integer>getField(helper, "mOutOrientation"));
    }

    /** A clip that is gone gives no edited file: the listener hears an error, not a completion. */
    @Test
    public void anEditThatWritesNoFileIsReportedAsAnError() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4");

        assertEquals(Arrays.asList("error"), edit(new EngineEditHelper(RuntimeEnvironment.getApplication()), clip, 90));
    }

    /** Edits the clip turned by rotation; returns what the listener heard once it heard anything. */
    private static List<String> edit(EngineEditHelper helper, File clip, int rotation) throws Exception {
        final List<String> heard = new ArrayList<String>();
        helper.setListener(new EngineEditHelper.OnEngineEditListener() {
            public void onComplete(String outFile) {
                heard.add("complete");
            }

            public void onEditError(int errorCode) {
                heard.add("error");
            }

            public void onProcessPercent(int percent) {
            }
        });

        assertTrue(helper.startVideoEdit(clip.getPath(), rotation, 480, 480, 0));
        for (int i = 0; i < 300 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return heard;
    }

    /**
     * Starts a download of a clip the server holds on its own thread, as the feed's downloads
     * run; returns once it waits at its first block.
     */
    private static Thread download(final VideoFileInfo video, final int[] codes, final int i) throws Exception {
        ApiServer server = ApiServer.start();
        video.setServerUrl(server.url() + ApiServer.FILE_PREFIX + server.files.put(new byte[2048], ".vm"));
        video.setTotalSize(2048);
        Thread t = new Thread(() -> codes[i] = new VideoControl(RuntimeEnvironment.getApplication())
                .download(video, null, false));
        t.start();
        while (t.isAlive() && !(t.getState() == Thread.State.BLOCKED
                && "checkIsHandle".equals(t.getStackTrace()[0].getMethodName()))) {
            Thread.sleep(5);
        }
        return t;
    }

    /**
     * A second video download starts while the first still queues its blocks: the newer one is
     * fetched whole, and neither throws.
     */
    @Test
    public void twoVideoDownloadsStartedAtOnceTheNewerIsFetched() throws Exception {
        VideoFileInfo first = new VideoFileInfo("v1", "one.vm");
        VideoFileInfo second = new VideoFileInfo("v2", "two.vm");
        int[] codes = {-1, -1};
        Thread a;
        Thread b;
        // holding each item keeps its download at its first block: the first goes on after the
        // second has made its pool, and ends before the second queues on it
        synchronized (second) {
            synchronized (first) {
                a = download(first, codes, 0);
                b = download(second, codes, 1);
            }
            a.join();
        }
        b.join();
        assertEquals(0, codes[0]);
        assertEquals(0, codes[1]);
        File clip = new File(second.getLocalUrl());
        for (int i = 0; i < 250 && !clip.exists(); i++) {
            Thread.sleep(20);
        }
        assertEquals(2048, clip.length());
    }
}
