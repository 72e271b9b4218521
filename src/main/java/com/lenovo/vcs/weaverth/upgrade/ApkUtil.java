/*
 * Reads the entry list of a zip archive such as an APK, copies streams, and turns a bracketed list
 * of numbers back into a byte array. readApkEntries reads the file twice. The first pass is
 * sequential, through readZipEntries and a ZipInputStream. The second goes through ZipFile's
 * central directory, and each ZipFile entry that has no extra field gets the one from the matching
 * stream entry. Both maps are LinkedHashMaps keyed by entry name, so iteration follows the order
 * the entries were read and a repeated name keeps only the last entry.
 */
package com.lenovo.vcs.weaverth.upgrade;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Package utilities.
 */
public class ApkUtil {

    /**
     * Read zip entries of a file.
     * 
     * @param path
     *            file path
     * @return a map of zip entries
     * @throws IOException
     *             parse failure
     */
    public static Map<String, ZipEntry> readApkEntries(String path)
            throws IOException {
        
        // This pass must run before the loop, because the loop looks up its map by name.
        Map<String,ZipEntry> rawZipEntrys = readZipEntries(path);
        
        Map<String, ZipEntry> entryMap = new LinkedHashMap<String, ZipEntry>();
        ZipFile zip = new ZipFile(path);
        Enumeration<?> it = zip.entries();
        ZipEntry entry = null;
        while (it.hasMoreElements()) {
            entry = (ZipEntry) it.nextElement();
            // take the extra field from the stream entry when the ZipFile entry has none
            ZipEntry rawZipEntry = rawZipEntrys.get(entry.getName());
            
            // An extra field is only filled in where it is missing, never overwritten, and a name
            // the stream pass did not see is left as it is.
            if(rawZipEntry!=null && rawZipEntry.getExtra()!= null && entry.getExtra() == null)
                entry.setExtra(rawZipEntry.getExtra());
            
            entryMap.put(entry.getName(), entry);
        }
        Log.d("APKUtil", "parse completed.");
        zip.close();
        return entryMap;
    }

    /**
     * Copy a stream.
     * 
     * @param input
     *            source stream
     * @param outputStream
     *            destination stream
     * @throws IOException
     *             copy failure
     */
    public static void copyStream(InputStream input, OutputStream outputStream)
            throws IOException {
        // Copies in 512-byte chunks until read returns -1; neither stream is closed here, so the
        // caller still owns both.
        byte[] buffer = new byte[512];
        int count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            outputStream.write(buffer, 0, n);
            count += n;
        }
    }

    public static byte[] parseByteArray(String str) {
        byte[] extra = null;
        // The literal text "null" maps back to a null array rather than being parsed.
        if ("null".equals(str)) {
            extra = null;
        } else {
            // Drops the first and last characters and parses each comma-separated value as a
            // signed byte, so "[1,2,-3]" gives {1, 2, -3}; a value that is not a plain number in
            // -128..127 throws NumberFormatException.
            String[] bytes = str.substring(1, str.length() - 1).split(",");
            extra = new byte[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                extra[i] = Byte.parseByte(bytes[i]);
            }
        }
        return extra;
    }
    
    
    private static Map<String, ZipEntry> readZipEntries(String path)
    throws IOException {
        Map<String, ZipEntry> entryMap = new LinkedHashMap<String, ZipEntry>();
        // ZipInputStream walks the local entry headers in file order, which is where it takes the
        // extra field for each entry.
        ZipInputStream zis = new ZipInputStream(new FileInputStream(path));
        ZipEntry entry = null;
        while((entry=zis.getNextEntry())!=null){
            entryMap.put(entry.getName(), entry);
        }
        zis.close();
        return entryMap;
    }
}
