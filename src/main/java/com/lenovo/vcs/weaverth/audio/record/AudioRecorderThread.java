package com.lenovo.vcs.weaverth.audio.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.lenovo.vcs.weaverth.audio.AudioChangeListener;
import com.lenovo.vcs.weaverth.audio.AudioUtility;
import com.lenovo.vcs.weaverth.audio.FileTool;
import com.lenovo.vcs.weaverth.util.TimeUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AudioModel;

import java.io.IOException;
import java.util.Vector;

/**
 * Records PCM through the AMR encoder into 1600-byte chunks, then writes them as one file; one
 * instance per recording.
 */
public class AudioRecorderThread extends Thread {
    private final int chunkSize = 1600;
    private final int clipChunkSize = 1600;
    private String from;
    private String to;
    private AudioChangeListener listener;

    private AudioRecordInputStream recordStream;
    private AmrInputStreamAdapter amrAdapter;
    private AudioModel audioModel;
    private Vector<byte[]> chunks;

    // 0: idle, 1: recording, 2: stop requested
    private volatile int state = 0;
    /**
     * Static, so cancel and countdown flags are shared across all instances.
     */
    private static boolean cancelled = false;
    private static boolean countDownReached = false;
    private int progress = 0;
    private Context context = null;
    private BroadcastReceiver stopReceiver = null;
    public boolean running = false;
    private AudioManager audioManager = null;

    private static long recordStartTime = 0;
    private static long recordEndTime = 0;

    AudioRecorderThread(String from, String to, Context context) {
        chunks = new Vector<byte[]>(5);
        this.from = from;
        this.to = to;
        this.context = context;
        if (this.context != null) {
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Writes the AMR magic header then every chunk; if the file cannot be opened, the given
     * relative url is returned unchanged.
     */
    private String writeAmrFile(String url, Vector<byte[]> amrClips) {
        int chunkCount = amrClips.size();
        final byte[] Amr_Header = {
                0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A
        };
        String localUrl = "";
        FileTool fileTool = new FileTool();
        try {
            localUrl = fileTool.openFile(url, true, false);
        } catch (IOException e) {
            Logger.info("ASMS_AudioRecorderThread", "IOException when open file", e);
        }
        if (localUrl == null || localUrl.trim().length() <= 0) {
            fileTool.closeFile();
            return url;
        } else {
            fileTool.writeData(Amr_Header);
        }
        for (int i = 0; i < chunkCount; i++) {
            fileTool.writeData(amrClips.elementAt(i));
        }
        fileTool.closeFile();
        return localUrl;
    }

    private void clearChunks(boolean all) {
        if (chunks != null) {
            chunks.clear();
            chunks = null;
        }
        state = 0;
        cancelled = false;
        progress = 0;
        if (all) {
            countDownReached = false;
        }
    }

    public static long getRecordStartTime() {
        return recordStartTime;
    }

    public static long getRecordEndTime() {
        return recordEndTime;
    }

    private void releaseStream() {
        if (recordStream != null) {
            recordStream.release();
            recordStream = null;
        }
    }

    /**
     * Seconds are derived as bytes / 1600, with any non-empty recording counted as at least 1;
     * e.g. 3 full chunks plus 800 bytes gives 5600 / 1600 = 3.
     */
    private int getDurationSeconds() {
        int len = 0;
        if (chunks != null && chunks.size() > 0) {
            len = (chunks.size() - 1) * 1600 + chunks.lastElement().length;
            len = len / 1600;
            if (len < 1) {
                len = 1;
            }
        }
        return len;
    }

    private static int lastReportedLength = -1;

    /**
     * Reports code 10 with the duration only when it changes, and flags the countdown at exactly
     * 59 seconds.
     */
    private boolean reachedMaxTime() {
        boolean isReached = false;
        int duration = getDurationSeconds();
        if (duration != lastReportedLength) {
            if (duration > 0) {
                AudioUtility.notifyCaller(listener, 10, 1, duration);
            }
        }
        lastReportedLength = duration;
        if (duration == 59) {
            isReached = true;
            countDownReached = true;
        }
        return isReached;
    }

    /**
     * Normal stop: clears cancel so the recording is kept.
     */
    void requestStop() {
        Logger.info("ASMS_AudioRecorderThread", "Stop record thread.");
        cancelled = false;
        progress = 0;
        synchronized (this) {
            state = 2;
        }
    }

    public void setListener(AudioChangeListener onAudioChangeListener) {
        Logger.debug("ASMS_AudioRecorderThread", "record listener set in : " + this);
        listener = onAudioChangeListener;
    }

    /**
     * Cancel still leaves the run loop, but the recording is discarded afterwards.
     */
    void cancel() {
        Logger.info("ASMS_AudioRecorderThread", "cancel record thread.");
        cancelled = true;
        progress = 0;
        synchronized (this) {
            state = 2;
        }
    }

    public void removeListener() {
        Logger.debug("ASMS_AudioRecorderThread", "record listener remove in : " + this + " m_onAudioChangeListener:"
                + listener);
        listener = null;
    }

    @Override
    public void run() {
        Logger.info("ASMS_AudioRecorderThread", "enter record thread run");
        running = true;
        try {
            if (context != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.lenovo.vctl.weaverth.audiomsg.stoprecording");
                stopReceiver = new StopRecordingReceiver(this);
                Logger.debug("ASMS_AudioRecorderThread", "register receiver");
                context.registerReceiver(stopReceiver, filter);
            }

            long timeMillis = TimeUtil.currentTimeWithOffset();
            audioModel = new AudioModel(timeMillis);
            audioModel.setTo(to);
            audioModel.setFrom(from);

            // Checked after the receiver is registered, so the finally block still unregisters it
            // and sends code 9.
            if (from == null || from.isEmpty() || to == null) {
                Logger.warn("ASMS_AudioRecorderThread", "Unknown audio sms request.");
                running = false;
                return;
            }

            synchronized (this) {
                if (state == 0) {
                    state = 1;
                }
            }

            recordStream = new AudioRecordInputStream(listener);
            recordStream.start();

            byte[] chunk = new byte[chunkSize];

            amrAdapter = new AmrInputStreamAdapter(recordStream);
            Logger.debug("ASMS_AudioRecorderThread", "enter while, thread : " + Thread.currentThread().getId());

            AudioUtility.notifyCaller(listener, 8, 1, null);

            recordStartTime = System.currentTimeMillis();
            int pos = 0;
            // Chunks are added only when completely filled; a partial chunk is kept in pos until
            // the loop ends.
            while (state == 1) {
                int readed = amrAdapter.read(chunk, pos, chunkSize - pos);

                if (readed > 0) {
                    pos = pos + readed;
                    if (pos == chunkSize) {
                        chunks.add(chunk);
                        chunk = new byte[chunkSize];
                        pos = 0;
                    }
                }
                if (reachedMaxTime()) {
                    Logger.info("ASMS_AudioRecorderThread", "maximum record time reached.");
                    break;
                }
            }
            Logger.debug("ASMS_AudioRecorderThread", "exit while, thread : " + Thread.currentThread().getId());
            if (pos > 0) {
                byte[] lastChunk = new byte[pos];
                System.arraycopy(chunk, 0, lastChunk, 0, pos);
                chunks.add(lastChunk);
            }
            amrAdapter.close();
            amrAdapter = null;
        } catch (Exception e) {
            Logger.error("ASMS_AudioRecorderThread", "Exception", e);
            releaseStream();
            clearChunks(true);
            AudioUtility.notifyCaller(listener, 5, 1, null);
            running = false;
            return;
        } finally {
            if (context != null) {
                Logger.debug("ASMS_AudioRecorderThread", "unregister receiver");
                try {
                    context.unregisterReceiver(stopReceiver);
                } catch (Exception e) {
                    Logger.debug("ASMS_AudioRecorderThread", "exception when unregisterreceiver", e);
                }
            }
            AudioUtility.notifyCaller(listener, 9, 1, null);
        }

        try {
            // Kept only after an explicit stop with data and no cancel, or when the 59-second
            // limit was hit.
            if ((state != 2 || chunks.size() <= 0 || cancelled)
                    && !countDownReached) {
                Logger.info("ASMS_AudioRecorderThread", "state: " + state + ",clip size: " + chunks.size()
                        + ",isCancelled: " + cancelled);
                releaseStream();
                clearChunks(true);
            } else {
                Logger.info("ASMS_AudioRecorderThread", "record finish, state:" + state + ",size:"
                        + chunks.size() + ",isCancelled:" + cancelled + ", isCountDownReached:"
                        + countDownReached);
                releaseStream();
                int timeLen = getDurationSeconds();
                audioModel.setTimeLen(timeLen);

                Logger.debug("ASMS_AudioRecorderThread", "asms time:" + timeLen);

                String auritem = "audiosms/" + System.currentTimeMillis()
                        + ".weaver";
                audioModel.setLocal_url(writeAmrFile(auritem, chunks));
                Logger.info("ASMS_AudioRecorderThread", "ASMS created: " + audioModel.getLocal_url());
                clearChunks(false);
                // Code 4 marks a recording ended by the time limit, code 1 one ended by stop.
                if (countDownReached) {
                    AudioUtility.notifyCaller(listener, 4, 1, audioModel);
                } else {
                    AudioUtility.notifyCaller(listener, 1, 1, audioModel);
                }
                countDownReached = false;
            }
        } catch (Exception e) {
            Logger.info("ASMS_AudioRecorderThread", "exception", e);
        } finally {
            running = false;
            recordEndTime = System.currentTimeMillis();
        }
        Logger.info("ASMS_AudioRecorderThread", "exit record thread run");
    }
}
