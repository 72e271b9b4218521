package com.tencent.a.a;

import com.tencent.a.c.a;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Rolling file-log layout: one directory per day under the root, holding numbered files such as
 * "1.log" and "2.log".
 */
public class g {
    private static SimpleDateFormat a_3 = com.tencent.a.c.b.a("yyyy-MM-dd");
    private static FileFilter b_3 = new h();
    
    private File h;
    private String c = "Tracer.File";
    private int d = Integer.MAX_VALUE;
    private int e = Integer.MAX_VALUE;
    private int f = 4096;
    private long g = 10000L;
    private int i = 10;
    private String j = ".log";
    private long k = Long.MAX_VALUE;
    private FileFilter l = new i(this);
    private Comparator<? super File> m = new j(this);
    
    public g(File logDir, int maxFileCount, int maxFileSize, int bufferSize, String prefix, long rollInterval,
            int backupCount, String extension, long maxAge) {
        c(logDir);
        b(maxFileCount);
        a(maxFileSize);
        c(bufferSize);
        a(prefix);
        b(rollInterval);
        d(backupCount);
        b(extension);
        c(maxAge);
    }

    /**
     * Returns the date encoded at the start of the file's name.
     * 
     * @param file the file to get the date for
     * @return the date in milliseconds or -1 if the date could not be extracted
     */
    public static long a(File file) {
        long time = -1L;

        try {
            // Only the leading yyyy-MM-dd is parsed, so "2020-01-31" and names with trailing text
            // both work. Unparsable names yield -1.
            time = a_3.parse(file.getName()).getTime();
        } catch (Exception e) {
        }

        return time;
    }

    private File d(long time) {
        return e(a(time));
    }
    
    private File e(File dir) {
        // Get all log files for this directory
        File file = null;
        // An empty array and null both mean there is nothing to roll, so a first file
        // "1"+extension is started.
        File[] files = b(dir);
        if (files != null && files.length != 0) {
            // Sort the log files with the comparator
            a(files);

            // Log file is last one in list
            int offset = 0;
            // After sorting, the last entry is taken as the current file to append to.
            file = files[files.length - 1];

            // Get number of log files outside limits
            offset = files.length - e();

            // If the current log is too large, create a new log
            if ((int) file.length() > d()) {
                // Rolling over: the new name is the current index plus one, e.g. "3.log" becomes
                // "4.log". One more old file then counts as excess.
                int index = f(file);
                file = new File(dir, (index + 1) + j());
                ++offset;
            }

            // Delete excessive log files
            for (int i = 0; i < offset; ++i) {
                // Log file is oldest file in list
                File delete = files[i];

                // Delete the log file
                delete.delete();
            }
        } else {
            // No logs exist in this directory, create a new one
            file = new File(dir, 1 + j());
        }

        return file;
    }

    /**
     * Reads the number before the first dot, e.g. "12.log" gives 12. A name with no dot or no
     * number gives -1.
     */
    static int f(File file) {
        int index = -1;

        try {
            String name = file.getName();
            index = Integer.parseInt(name.substring(0, name.indexOf('.')));
        } catch (Exception x) {
            // We were unable to determine the index for the file
        }

        return index;
    }

    public void a(int value) {
        d = value;
    }

    public void a(String value) {
        c = value;
    }

    public File[] a(File[] files) {
        Arrays.sort(files, m);

        return files;
    }

    public File a() {
        return d(System.currentTimeMillis());
    }

    /**
     * Removes whole day directories older than the maximum age. A name that fails to parse dates
     * to -1 and so always counts as old.
     */
    public void b() {
        if (h() != null) {
            File[] dirs = h().listFiles(b_3);

            if (dirs != null) {
                // For each day directory
                for (File dir : dirs) {
                    // Get the date associated with the directory
                    long time = a(dir);

                    // Delete directories older than the maximum age
                    if ((System.currentTimeMillis() - time) > k()) {
                        a.a(dir);
                    }
                }
            }
        }
    }

    public void b(int value) {
        e = value;
    }

    public void b(long value) {
        g = value;
    }

    public File a(long time) {
        // Creates the day directory on demand. The mkdirs result is ignored, so a directory that
        // already exists is fine.
        File dir = new File(h(), a_3.format(time));
        dir.mkdirs();
        return dir;
    }

    public void b(String value) {
        j = value;
    }

    public File[] b(File dir) {
        return dir.listFiles(l);
    }

    public String c() {
        return c;
    }

    public void c(int value) {
        f = value;
    }

    public void c(long value) {
        k = value;
    }

    public void c(File logDir) {
        this.h = logDir;
    }

    public int d() {
        return d;
    }

    public void d(int value) {
        i = value;
    }

    public int e() {
        return e;
    }

    public int f() {
        return f;
    }

    public long g() {
        return g;
    }

    public File h() {
        return h;
    }

    public int i() {
        return i;
    }

    public String j() {
        return j;
    }

    public long k() {
        return k;
    }
}
