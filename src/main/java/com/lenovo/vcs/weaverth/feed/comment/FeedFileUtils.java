/*
 * Helper routines for feed images and files. decodeBitmap reads a whole stream into memory through
 * readStream and decodes the bytes, and bitmapToPng encodes a bitmap back to PNG bytes. copyFile
 * creates the target's parent directories when needed, copies in 8 KB chunks, and reports success
 * only when both files end up the same length.
 */
package com.lenovo.vcs.weaverth.feed.comment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FeedFileUtils {

    /**
     * Returns null when reading fails with IOException, when memory runs out, or when
     * BitmapFactory cannot decode the bytes. The input stream is left open for the caller.
     */
    public static Bitmap decodeBitmap(InputStream in) {
        Bitmap decodeBitmap = null;

        try {
            byte[] bytes = readStream(in);
            decodeBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
        } catch (OutOfMemoryError error) {
        }

        return decodeBitmap;
    }

    public static boolean copyFile(File oldFile, File targetFile) {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        // If getCanonicalPath fails, newTemp stays "" and lastIndexOf returns -1, so no parent
        // directories are created.
        String newTemp = "";
        try {
            try{
                newTemp = targetFile.getCanonicalPath();
            }catch(IOException e){
                e.printStackTrace();
            }
            if(!targetFile.exists()){
                // For "/data/x/a.png", the parent path taken is "/data/x", and it is created with
                // mkdirs if missing.
                if (newTemp.lastIndexOf(File.separator) >= 0){
                    String path = newTemp.substring(0, newTemp.lastIndexOf(File.separator));
                    File file = new File(path);
                    if(!file.exists()) {
                        file.mkdirs();
                    }
                }
            }
            int bufferSize = 8 * 1024;
            input = new BufferedInputStream(new FileInputStream(oldFile), bufferSize);
            output = new BufferedOutputStream(new FileOutputStream(targetFile), bufferSize);
            byte[] buffer = new byte[bufferSize];
            int n = 0;
            // read returns -1 only at end of stream. Each pass writes exactly the n bytes just
            // read.
            while (-1 != (n = input.read(buffer, 0, buffer.length))) {
                output.write(buffer, 0, n);
            }
            output.flush();
            // the copy counts as successful only if both files have the same size
            return oldFile != null && oldFile.length() == targetFile.length();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != output) {
                    output.close();
                }
                if (null != input) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException, so any failed copy returns false.
        return false;
    }

    /**
     * Encodes the bitmap as PNG into a byte array. PNG is lossless, so the quality value 100 does
     * not change the output.
     */
    public static byte[] bitmapToPng(Bitmap bmp, boolean neetRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] bytes = output.toByteArray();

        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Reads in 1 KB chunks until read returns -1, collecting everything in memory. It closes its
     * own buffer but not inStream.
     */
    private static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer, 0, buffer.length)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.flush();

        byte[] data = outStream.toByteArray();
        outStream.close();

        return data;
    }

}
