/*
 * Reads the entries of a zip archive such as an APK and turns each entry's name, compression
 * method, extra field and CRC into text, or turns that text back into data. toEntryMap reads the
 * archive twice, once as a stream over the local headers and once through ZipFile's central
 * directory, and merges the two. getEntryList serialises that map, and getParsedExtras parses one
 * extra field back into bytes.
 */
package com.lenovo.vctl.weaverth.phone.util;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ApkUtil {

    /**
     * Returns 0 when both entries have the same known CRC, method and extra bytes, 1 when only the
     * extra bytes differ, and -1 otherwise. A CRC of -1 means unknown, so such an entry never
     * matches, while Arrays.equals counts two null extras as equal.
     */
    public static int cmpZipEntry(ZipEntry ze1, ZipEntry ze2) {
        int ret;
        if (ze1.getCrc() == ze2.getCrc()
                && ze1.getMethod() == ze2.getMethod()
                && ze1.getCrc() != -1L
                && ze2.getCrc() != -1L) {
            if (Arrays.equals(ze1.getExtra(), ze2.getExtra())) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else {
            ret = -1;
        }
        return ret;
    }

    private static Map<String, ZipEntry> toEntryMap2(String f) throws Exception {
        LinkedHashMap<String, ZipEntry> ret = new LinkedHashMap<String, ZipEntry>();
        // Entries come from the local file headers in stream order, and a later entry with the
        // same name replaces an earlier one.
        ZipInputStream zin = new ZipInputStream(new FileInputStream(f));
        while (true) {
            ZipEntry e = zin.getNextEntry();
            if (e == null) {
                break;
            }
            ret.put(e.getName(), e);
        }
        zin.close();
        return ret;
    }

    public static Map<String, ZipEntry> toEntryMap(String f) throws Exception {
        Map<String, ZipEntry> mp2 = toEntryMap2(f);
        LinkedHashMap<String, ZipEntry> ret = new LinkedHashMap<String, ZipEntry>();
        ZipFile zf = new ZipFile(f);
        Enumeration<? extends ZipEntry> zin = zf.entries();
        while (zin.hasMoreElements()) {
            ZipEntry e = zin.nextElement();
            ZipEntry e1 = mp2.get(e.getName());
            // A central directory entry can lack an extra field that its local header carries, so
            // the local one is copied in only when the central one is null; map order follows the
            // central directory.
            if (e1 != null && e1.getExtra() != null && e.getExtra() == null) {
                e.setExtra(e1.getExtra());
            }
            ret.put(e.getName(), e);
        }
        Log.d("APKUtil", "parse completed.");
        zf.close();
        return ret;
    }

    public static String zip2string(String prefix, ZipEntry ze) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append("path:" + ze.getName() + ",uncompressed:" + ze.getSize() + ",compressed:"
                + ze.getCompressedSize() + ",crc:" + ze.getCrc() + ",method:" + ze.getMethod()
                + ",extra:" + Arrays.toString(ze.getExtra()));
        return sb.toString();

    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] tmp = new byte[512];
        int r = 0, t = 0;
        // Copies until end of input in 512-byte chunks; neither stream is closed here.
        while ((r = in.read(tmp)) != -1) {
            out.write(tmp, 0, r);
            t += r;
        }
    }

    /**
     * 解析entry中extras的描述字符串，格式如"[0,0]"，按逗号拆分得到字节数组；
     * 当字符串为"null"时返回null
     */
    public static byte[] getParsedExtras(String extra) {
        byte[] bb = null;
        if ("null".equals(extra)) {
            bb = null;
        } else {
            // Drops the first and last characters, so "[1,2]" gives {1, 2}; a space after a comma
            // would make Byte.parseByte fail, which is why getEntryList strips spaces.
            String[] e = extra.substring(1, extra.length() - 1).split(",");
            bb = new byte[e.length];
            for (int i = 0; i < e.length; i++) {
                String s = e[i];
                bb[i] = Byte.parseByte(s);
            }
        }
        return bb;
    }

    // 每个entry格式为"名称 压缩方法 extras crc"，entry之间以";"分隔
    public static String getEntryList(String f) throws Exception {
        Map<String, ZipEntry> map1 = toEntryMap(f);
        StringBuilder tl = new StringBuilder();
        Iterator<Map.Entry<String, ZipEntry>> iter = map1.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ZipEntry> ze = iter.next();
            ZipEntry newe = ze.getValue();
            // Example entry: "classes.dex 8 [1,2] 12345"; a null extra prints as "null", which
            // getParsedExtras turns back into null.
            tl.append(newe.getName()).append(" ").append(newe.getMethod()).append(" ")
                    .append(Arrays.toString(newe.getExtra()).replace(" ", "")).append(" ")
                    .append(newe.getCrc());
            if (iter.hasNext()) {
                tl.append(";");
            }
        }
        return tl.toString();
    }

}
