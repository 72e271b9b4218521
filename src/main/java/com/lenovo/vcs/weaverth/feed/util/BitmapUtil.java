package com.lenovo.vcs.weaverth.feed.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap and file helpers for feed thumbnails.
 */
public class BitmapUtil {

    /**
     * Decodes the stream and closes it; returns null when it cannot be decoded or memory runs
     * out.
     */
    public static Bitmap getPicByStreamSafe(InputStream in) {
        try {
            return BitmapFactory.decodeStream(in);
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Copies src to dest, making dest's folder; returns whether the copy was written.
     */
    public static boolean copyFile(File src, File dest) {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
    }
}
