/*
 * Keeps one read/write data file in the app's files directory and exposes positioned reads, writes
 * and flushes through its FileChannel. open() must run before write, seek, sync or read, because
 * those use the channel it sets. The first open() builds the directory path, creates the directory
 * if absent and removes stale data files. Every open() closes any earlier channel and file before
 * reopening. Static reflection helpers call a method by name and return null when the name isn't
 * declared or the call throws.
 */
package com.lenovo.lps.reaper.sdk.storage;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.lenovo.lps.reaper.sdk.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileStorage {

    private static final String LENOVO_REAPER_DB = "lenovo_reaper.db";
    private Context context;
    private RandomAccessFile file;
    private FileChannel channel;
    private String dataDir;
    private boolean opened;

    public FileStorage() {
    }

	public FileStorage(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the owner's class declares no method of that name or when lookup or
     * invocation throws. hasMethod looks only at declared methods, while getMethod needs a public
     * one, which may be inherited.
     */
    public static Object invokeMethod(Object owner, String methodName, Class[] argsClass, Object... args) {

        try {
            if (hasMethod((owner.getClass()), methodName))
                return owner.getClass().getMethod(methodName, argsClass).invoke(owner, args);

        } catch (Exception e) {

        }
        return null;
    }


    /**
     * Works like invokeMethod but on a class loaded by name; the Class object is passed as the
     * receiver, which a static invoke ignores.
     */
    public static Object invokeStaticMethod(String className, String methodName, Class[] argsClass, Object... args) {

        try {
            Class<?> classStatic = Class.forName(className);
            if (hasMethod(classStatic, methodName))
                return classStatic.getMethod(methodName, argsClass).invoke(classStatic, args);

        } catch (Exception e) {

        }
        return null;

    }


    /**
     * Matches by name only, so any overload counts; parameter types are checked later by
     * getMethod.
     */
    public static boolean hasMethod(Class owner, String methodName) {
        boolean has = false;
        try {
            Method[] methods = owner.getDeclaredMethods();
            for (Method m : methods)
                if (methodName.equals(m.getName())) {
                    return true;
                }
        } catch (Exception e) {

        }
        return has;

    }


    // Removes data files left over from other storage versions.
    private void deleteOldFiles() {
        try {
            String dataDirBak = dataDir;
            File dataDir = new File(dataDirBak);

            File[] files = dataDir.listFiles();
            // If listFiles returns null, the loop throws a NullPointerException, which is caught
            // and logged below.
            for ( int i = 0; i < files.length; i++ ) {
                String fileName = files[i].getName();

                 // Keeps the current file, whose name ends in 12 as built in open(), and deletes
                 // every other file with the base-name prefix.
                 if ( fileName.startsWith(LENOVO_REAPER_DB) && !fileName.endsWith(String.valueOf(12))) {
                     files[i].delete();
                 }

            }

        } catch (Exception e) {
            Logger.logError("FileStorage", "Delete DataFile Exception. " + e.getMessage(), e);
        }

    }

    /**
     * Writes at the channel's current position, advances it and returns the number of bytes
     * written.
     */
    public final int write(ByteBuffer bb) throws IOException {
        return channel.write(bb);
    }

    public final void open() {

        try {

            // Path setup and cleanup run only on the first call; later calls just reopen the file.
            if (!opened) {
                StringBuilder s = new StringBuilder(Environment.getDataDirectory().getAbsolutePath());
                s.append("/data/");
                s.append(context.getPackageName());
                s.append("/files/");
                dataDir = s.toString();
                File file = new File(dataDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                deleteOldFiles();

            }

            // Closing the existing channel and file first lets open() be called again to reopen;
            // each close is followed by a 20 ms pause.
            if (channel != null) {
                try {
                    channel.close();
                    SystemClock.sleep(20);
                } catch (IOException e) {
                }
            }

            if (this.file != null) {
                try {
                    this.file.close();
                    SystemClock.sleep(20);
                } catch (IOException e) {
                }

            }

            StringBuilder sb = new StringBuilder(dataDir);
            sb.append(LENOVO_REAPER_DB);
            sb.append(12);

            // With data directory /data and package p, this gives
            // /data/data/p/files/lenovo_reaper.db12; mode "rw" creates the file if missing.
            file = new RandomAccessFile(new File(sb.toString()), "rw");

        } catch (IOException e) {
            Log.e("FileStorage", "Error to Close or Create DataFile. "+ e.getMessage());
        }finally {

            // Runs even after an IOException, so opened is set either way and the channel comes
            // from whatever file holds at that point.
            if (this.file != null) {
                channel = this.file.getChannel();
            }
            opened = true;

        }

    }

    /**
     * Sets the position used by the next read or write.
     */
    public final void seek(Long pos) throws IOException{
        channel.position( pos.longValue() );
    }

    /**
     * Passing true flushes both content and metadata to the device.
     */
    public final void sync() throws IOException{
        channel.force(true);
    }

    /**
     * Clears the buffer, fills it from the current position, then flips it so the caller reads
     * from 0 up to the bytes read.
     */
    public final void read(ByteBuffer b) throws IOException {
        ((Buffer) b).clear();
        channel.read(b);
        ((Buffer) b).flip();
    }
}
