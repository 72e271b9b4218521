package com.lenovo.vcs.weaverth.phone.ui.surprise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

import com.lenovo.vcs.weaverth.phone.ui.surprise.xml.LeStageXmlHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Builds a stage off the UI thread: parses its config.xml (a file path, or a path in the app's
 * assets for the built-in surprises), then loads the picture and sound named there from the
 * config's folder. The stage draws nothing until its picture is set.
 */
public class LeStageBuildRunnable implements Runnable {

    private final Context ct;
    private final LeStage stage;

    private LeStageBuildRunnable(Context ct, LeStage stage) {
        this.ct = ct;
        this.stage = stage;
    }

    public static void build(Context ct, LeStage stage) {
        // Each build gets its own new thread.
        Thread t = new Thread(new LeStageBuildRunnable(ct, stage));
        t.start();
    }

    @Override
    public void run() {
        LeTool.setThreadPriority();
        String config = stage.config;
        if (config == null) {
            return;
        }
        // A path starting with the separator is a file; anything else is read from the assets.
        boolean isFile = config.startsWith(File.separator);
        // Keeps the trailing slash, e.g. "/sp/a/config.xml" gives "/sp/a/"; a bare name gives no
        // folder.
        String dir = config.substring(0, config.lastIndexOf('/') + 1);
        InputStream in = null;
        try {
            in = open(config, isFile);
            // A failed parse leaves the stage with neither picture nor sound.
            if (!LeStageXmlHelper.getInstance().parse(in, stage, ct)) {
                return;
            }
            if (stage.picUrl != null) {
                InputStream pin = open(dir + stage.picUrl, isFile);
                Bitmap bmp = BitmapFactory.decodeStream(pin);
                pin.close();
                // The slot is written under the array's lock.
                synchronized (stage.aryBmp) {
                    stage.aryBmp[0] = bmp;
                }
            }
            // Sound is only loaded for file-based stages; asset stages play none.
            if (stage.mediaUrl != null && isFile) {
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(dir + stage.mediaUrl);
                mp.prepare();
                synchronized (stage.aryMp) {
                    stage.aryMp[0] = mp;
                }
            }
        } catch (Exception e) {
            LeTool.log("LeStageBuildRunnable: " + config + " " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private InputStream open(String path, boolean isFile) throws Exception {
        return isFile ? new FileInputStream(path) : ct.getAssets().open(path);
    }
}
