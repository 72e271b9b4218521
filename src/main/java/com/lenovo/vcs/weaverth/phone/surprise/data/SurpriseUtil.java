/*
 * Static helpers for surprise groups and their surprises: comparing group lists, building storage
 * paths under external storage, extracting zip archives, checking that extracted content is on
 * disk, converting model objects to UI and download objects, and broadcasting UI additions. The
 * class keeps no mutable state; its methods share only the path scheme. A group's unzip folder is
 * the root plus UNZIP_FOLDER plus Util.enCodeMd5 of the group URL, and each surprise gets a
 * subfolder named by its trimmed code. The existence checks and UI conversions only find content
 * that was extracted to those same paths.
 */
package com.lenovo.vcs.weaverth.phone.surprise.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.phone.ui.surprise.LeSurpriseMainReceiver;
import com.lenovo.vcs.weaverth.phone.ui.surprise.menu.LeSpGroup;
import com.lenovo.vcs.weaverth.phone.ui.surprise.menu.LeSpMember;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.base.util.Util;
import com.lenovo.vctl.weaverth.model.Surprise;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SurpriseUtil {
    private static final String TAG = "SurpriseUtil";
    /**
     * Relative to getRootPath(); the group and child unzip paths are built under it, and each one
     * ends with a separator.
     */
    private static final String UNZIP_FOLDER = "/weaver/surprise/unzip/";
    /**
     * Size of the copy buffer that unZip allocates once and reuses for every entry.
     */
    private static final int BUFFER_LENTH = 16384;

    /**
     * Null and empty lists count as the same, so (null, empty) gives true. If only one side is
     * empty, or the sizes differ, the result is false without comparing elements. Otherwise
     * compare() matches the groups by group code, so order does not matter.
     */
    public static final boolean isSurpriseGroupSame(List<SurpriseGroup> l1, List<SurpriseGroup> l2) {
        boolean result = false;
        boolean l1Empty = (l1 == null || l1.size() == 0);
        boolean l2Empty = (l2 == null || l2.size() == 0);
        if (l1Empty && l2Empty) {
            result = true;
        } else if ((!l1Empty && l2Empty) || (l1Empty && !l2Empty)) {
            result = false;
        } else if (l1.size() != l2.size()) {
            result = false;
        } else {
            result = compare(l1, l2);
        }
        return result;
    }

    /**
     * Two groups match only when group code, URL and updateAt all agree, with updateAt compared by
     * ==. A null g2 gives false, and each later check runs only while the earlier ones still hold.
     */
    public static final boolean isSurpriseGroupSame(SurpriseGroup g1, SurpriseGroup g2) {
        //TODO what about group local timestamp and local select status

        boolean result = (g2 == null) ? false : true;

        if(result) {
            result = g2.getGroupCode().equals(g1.getGroupCode());
        }

        if(result) {
            result = g2.getUrl().equals(g1.getUrl());
        }

        if(result) {
            result = (g1.getUpdateAt() == g2.getUpdateAt());
        }

        return result;
    }

    /**
     * Indexes l2 by group code (a later duplicate code replaces an earlier one), then counts the
     * l1 groups that have a matching entry. A code missing from l2 looks up null, which the group
     * check treats as no match. A null l1 element is skipped and not counted, so it makes the
     * result false, because the count must reach l1.size(). For example, l1 = [A, null] against l2
     * = [A, B] gives count 1, not 2, so the result is false.
     */
    private static boolean compare(List<SurpriseGroup> l1, List<SurpriseGroup> l2) {
        // compare two lists
        if(l1 != null && l1.size() > 0 && l2 != null && l2.size() > 0){
            Map<String, SurpriseGroup> server = new HashMap<String, SurpriseGroup >();
            for(SurpriseGroup g : l2){
                if(g != null){
                    server.put(g.getGroupCode(), g);
                }
            }

            int count = 0;
            for(SurpriseGroup g : l1){
                if(g != null){
                    try{
                        SurpriseGroup v = server.get(g.getGroupCode());
                        if(isSurpriseGroupSame(g, v)){
                            count ++;
                        }
                    }catch(Exception e){
                        Log.d(TAG, "", e);
                    }
                }
            }

            if(count == l1.size()){
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null for a null or empty list. A null element leaves null at the same index, so the
     * array always has groups.size() slots.
     */
    public static String[] getGroupCode(List<SurpriseGroup> groups){
        String[] code = null;
        if(groups != null && groups.size() > 0){
            code = new String[groups.size()];
            for(int i = 0; i < groups.size(); i++){
                if(groups.get(i) != null){
                    code[i] = groups.get(i).getGroupCode();
                }
            }
        }
        return code;
    }

    /**
     * Extracts the archive at srcPath into destDir. Each entry name is appended straight to
     * destDir, so destDir should end with a separator, as the unzip path getters do. The result is
     * true once every entry has been read, even if some were skipped. Any exception stops
     * extraction, leaves the files already written in place, and returns false.
     */
    public static boolean unZip(String srcPath, String destDir) {
        Log.i(TAG, "unzip file:" + srcPath + ", to :" + destDir);
        boolean result = false;
        if(srcPath == null || "".equals(srcPath) || destDir == null || "".equals(destDir)){
            Log.w(TAG, "illegal param, srcPath:" + srcPath + ",destDir:" + destDir);
            return result;
        }

        FileInputStream inft = null;
        ZipInputStream inZip = null;
        FileOutputStream ft = null;
        BufferedOutputStream dest = null;
        byte data[] = new byte[BUFFER_LENTH];
        try {
            inft = new FileInputStream(srcPath);
            inZip = new ZipInputStream(new BufferedInputStream(inft));
            ZipEntry ze = null;

            // The destination is created before its canonical path is taken, and every entry path
            // is then checked against that one base.
            File destDirFile = new File(destDir);
            if(!destDirFile.exists()) {
                 destDirFile.mkdirs();
            }

            String destCanonicalPath = destDirFile.getCanonicalPath();

            // getNextEntry moves the stream to the next entry, so the read loop below only reads
            // the current entry's bytes, until read returns -1.
            while ((ze = inZip.getNextEntry()) != null) {
                Log.d(TAG, "unzip entry:" + ze.getName());
                if (ze.isDirectory()) {
                    File subDir = new File(destDir + ze.getName());
                    // Entries whose canonical path resolves outside the destination, for example
                    // through ".." segments, are skipped with a warning. A directory entry may
                    // equal the base itself.
                    if (!isInsideDir(destCanonicalPath, subDir.getCanonicalPath(), true)) {
                        Log.w(TAG, "skip entry outside of dest dir:" + ze.getName());
                        continue;
                    }
                    // mkdir creates only the last level. Missing parents are not made here, but
                    // file entries create their own parents below.
                    subDir .mkdir();
                } else {
                    String fileName = ze.getName();
                    String resultPath = destDir + fileName;
                    File resultFile = new File(resultPath);
                    String fileFullPath = resultFile.getCanonicalPath();
                    if (!isInsideDir(destCanonicalPath, fileFullPath, false)) {
                        Log.w(TAG, "skip entry outside of dest dir:" + fileName);
                        continue;
                    }

                    // Splits the canonical path at its last separator, so the parent folders are
                    // created and the file is opened at its resolved location rather than at the
                    // raw entry name.
                    int pos = fileFullPath.lastIndexOf(File.separator);
                    String fileCanonicalName = fileFullPath.substring(pos + 1);
                    String fileCanonicalDir = fileFullPath.substring(0, pos);
                    File resultDir = new File(fileCanonicalDir);
                    resultDir.mkdirs();
                    resultFile = new File(fileCanonicalDir, fileCanonicalName);

                    resultFile.createNewFile();
                    ft = new FileOutputStream(resultFile);

                    int count = 0;
                    while ((count = inZip.read(data)) > 0) {
                        ft.write(data, 0, count);
                    }
                    // Each entry's stream is closed right after it is written. The finally block
                    // closes only the last one if an exception cuts a write short.
                    ft.close();
                }
            }

            result = true;
        } catch (Exception e) {
            Log.w(TAG, "unzip11", e);
        } finally {
            if (dest != null) {
                try {
                    dest.close();
                } catch (IOException ex) {
                    Log.w(TAG, "unzip22", ex);
                }
            }

            if (ft != null) {
                try {
                    ft.close();
                } catch (IOException ex) {
                    Log.w(TAG, "unzip33", ex);
                }
            }

            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException ex) {
                    Log.w(TAG, "unzip44", ex);
                }
            }

            if (inft != null) {
                try {
                    inft.close();
                } catch (IOException ex) {
                    Log.w(TAG, "unzip55", ex);
                }
            }
        }

        Log.i(TAG, "unzip file:" + srcPath + ", to :" + destDir + ",result:" + result);
        return result;
    }

    /**
     * allowBase lets the base path itself pass. Otherwise the path must start with the base plus a
     * separator. For example, with base "/a/b", the path "/a/bc/x" fails because the prefix is
     * "/a/b/", while "/a/b/c" passes.
     */
    private static boolean isInsideDir(String baseCanonicalPath, String canonicalPath, boolean allowBase) {
        if (allowBase && canonicalPath.equals(baseCanonicalPath)) {
            return true;
        }
        String prefix = baseCanonicalPath.endsWith(File.separator)
                ? baseCanonicalPath : baseCanonicalPath + File.separator;
        return canonicalPath.startsWith(prefix);
    }

    /**
     * Checks whether the surprise group is already exist or not
     * TODO: could we exam the md5 of every file?
     */
    public static boolean isSurpriseGroupExist(SurpriseGroup spg){
        // A group with a null or empty surprise list is never treated as existing. Otherwise it
        // needs its unzip folder, a file named "logo" inside that folder, and a folder for every
        // surprise.
        if(spg != null && spg.getSurprises() != null && spg.getSurprises().size() > 0){
            if(!SurpriseUtil.isDirectoryExist(getSpGroupUnZipPath(spg.getUrl())) || !SurpriseUtil.isFileExist(getSpGroupUnZipPath(spg.getUrl())+"logo")){
                return false;
            }else{
                for(Surprise s : spg.getSurprises()){
                    // Returns on the first surprise whose child folder is missing.
                    if(!isDirectoryExist(SurpriseUtil.getSpChildUnZipPath(spg.getUrl(), s.getCode()))){
                        return false;
                    }
                }
                return true;
            }
        }else{
            return false;
        }
    }

    private static boolean isDirectoryExist(String path){
        boolean result = false;
        if(path != null && !path.isEmpty()){
            File f = new File(path);
            if(f.exists() && f.isDirectory()){
                result = true;
            }
        }
        return result;
    }

    private static boolean isFileExist(String path){
        boolean result = false;
        if(path != null && !path.isEmpty()){
            File f = new File(path);
            if(f.exists() && f.isFile()){
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断surprise是否已存在，如果已存在，就不需要下载了
     */
    public static boolean isSurpriseExist(String surpriseGroupUrl, String surpriseCode) {
        boolean result = false;
        if(!TextUtils.isEmpty(surpriseGroupUrl) && !TextUtils.isEmpty(surpriseCode)){
            File f = new File(getSpChildUnZipPath(surpriseGroupUrl, surpriseCode));
            if(f != null){
                if(f.exists() && f.isDirectory()){
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Expects a URL that has already been hashed. The folder and ".zip" suffix are the same values
     * that convertToSpDownloadData passes along with Util.enCodeMd5 of the URL.
     */
    public static String getZipPathByHashedUrl(String url){
        return (url == null) ? null : getRootPath() + "/weaver/surprise/" + url + ".zip";
    }

    public static String getSpGroupUnZipPath(String url){
        // Hashes the raw URL with Util.enCodeMd5. Use getSpGroupUnZipPathByHashedUrl when the hash
        // is already known, so the same folder is reached either way.
        return (url == null) ? null :  getRootPath() + UNZIP_FOLDER + Util.enCodeMd5(url, null) + File.separator;
    }

    public static String getSpGroupUnZipPathByHashedUrl(String hashedUrl) {
        return (hashedUrl == null) ? null :  getRootPath() + UNZIP_FOLDER + hashedUrl + File.separator;
    }

    public static String getSpChildUnZipPath(String url, String code){
        // The code is trimmed before use, so a code with surrounding spaces maps to the same
        // folder as the bare code. A null URL gives null.
        return ((url == null) ? null :  (getSpGroupUnZipPath(url) + ((code == null) ? code : code.trim()) + File.separator));
    }

    @SuppressLint("DefaultLocale")
    private static String getRootPath(){
        String mModel = Build.MODEL;
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        if (mModel != null && mModel.toLowerCase().contains("zte u950")) {
            if (rootPath != null)
                rootPath=rootPath.replace("sdcard", "sdcard-ext");
        }
        return rootPath;
    }

    /**
     * Unlike isSurpriseGroupSame, this ignores updateAt and gives false, not an exception, when
     * either group, code or URL is null.
     */
    public static boolean isSurpriseGroupEqual(SurpriseGroup g1, SurpriseGroup g2){
        return (g1 != null) && (g2 != null)
                && (g1.getGroupCode() != null) && (g2.getGroupCode() != null)
                && (g1.getUrl() != null) && (g2.getUrl() != null)
                && g1.getGroupCode().equals(g2.getGroupCode())
                && g1.getUrl().equals(g2.getUrl());
    }

    /**
     * Changes the given groups in place and returns the same list. Each non-null surprise is
     * appended to every group whose code equals its group code. Nothing is removed or
     * de-duplicated, so a second call with the same surprises adds them again.
     */
    public static List<SurpriseGroup> setSpGroupChild(List<SurpriseGroup> sgs, List<Surprise> s){
        if(sgs != null && sgs.size() > 0 && s != null && s.size() > 0){
            for(Surprise ss : s){
                if(ss != null){
                    for(SurpriseGroup sg : sgs){
                        if(sg != null && sg.getGroupCode() != null){
                            if(sg.getGroupCode().equals(ss.getGroupCode())){
                                if(sg.getSurprises() == null){
                                    sg.setSurprises(new ArrayList<Surprise>());
                                }
                                sg.getSurprises().add(ss);
                            }
                        }
                    }
                }
            }
        }
        return sgs;
    }

    /**
     * The group's path is its unzip folder from the URL, and the members are built from the given
     * list rather than from the group's own surprises. A null group gives null.
     */
    public static LeSpGroup convertToUIGroup(SurpriseGroup sg, List<Surprise> s){
        LeSpGroup result = null;
        if(sg != null){
            result = new LeSpGroup();
            result.setId(sg.getGroupCode());
            result.setName(sg.getGroupName());
            result.setStatus(sg.getLocalStatus());
            result.setPath(getSpGroupUnZipPath(sg.getUrl()));
            setUIGroupMembers(sg.getUrl(), result, s);
        }

        return result;
    }

    /**
     * Each group's own surprise list becomes its members. Returns null for a null or empty input.
     */
    public static List<LeSpGroup> convertToUIGroups(List<SurpriseGroup> sgs){
        List<LeSpGroup> lst = null;
        if(sgs != null && sgs.size() > 0){
            lst = new ArrayList<LeSpGroup>();
            for(SurpriseGroup sg : sgs){
                lst.add(convertToUIGroup(sg, sg.getSurprises()));
            }
        }
        return lst;
    }

    public static LeSpMember convertToUIMember(String url, Surprise s){
        LeSpMember result = null;
        if(s != null){
            result = new LeSpMember();
            result.setId(s.getCode());
            result.setName(s.getName());
            // The folder path comes from the group URL plus the surprise code, the same path that
            // isSurpriseExist checks.
            result.setFolderPath(getSpChildUnZipPath(url, s.getCode()));
        }

        return result;
    }

    /**
     * Null surprises are dropped. If nothing is left, the result is null rather than an empty
     * list.
     */
    public static List<LeSpMember> convertToUIMembers(String url,  List<Surprise> s){
        List<LeSpMember> lst = null;
        if(s != null && s.size() > 0){
            lst = new ArrayList<LeSpMember>();
            for(Surprise sp : s){
                LeSpMember member = convertToUIMember(url, sp);
                if(member != null){
                    lst.add(member);
                }
            }

            if(!(lst.size() > 0)){
                lst = null;
            }
        }
        return lst;
    }

    /**
     * Sets the list only when there is at least one member; otherwise the group keeps whatever
     * list LeSpGroup starts with.
     */
    private static  void setUIGroupMembers(String url, LeSpGroup ug, List<Surprise> s){
        if(ug != null){
            List<LeSpMember> m = convertToUIMembers(url, s);
            if(m != null){
                ug.setLst(m);
            }
        }
    }

    /**
     * A surprise passes type 2 and its group URL; a group, below, passes type 1 and no group URL.
     * An IllegalArgumentException from the constructor is logged and gives null.
     */
    public static SurpriseDownloadData convertToSpDownloadData(Surprise sp){
        SurpriseDownloadData result = null;
        if(sp != null){
            try{
                result = new SurpriseDownloadData(sp.getUserId(), sp.getCode(),
                        sp.getUrl(), sp.getMd5(), sp.getSize(),
                        Util.enCodeMd5(sp.getUrl(), null), "/weaver/surprise/", ".zip",
                        2, sp.getGroupUrl());
            }catch(IllegalArgumentException e){
                Log.w(TAG, "illegal argument", e);
            }
        }

        return result;
    }

    public static SurpriseDownloadData convertToSpDownloadData(SurpriseGroup sg){
        SurpriseDownloadData result = null;
        if(sg != null){
            try{
                result = new SurpriseDownloadData(sg.getUserId(), sg.getGroupCode(),
                        sg.getUrl(), sg.getFileMD5(), sg.getSize(), Util.enCodeMd5(sg.getUrl(), null), "/weaver/surprise/", ".zip",
                        1, null);
            }catch(IllegalArgumentException e){
                Log.w(TAG, "illegal argument", e);
            }
        }

        return result;
    }

    /**
     * Sends the group as an extra on the ADD broadcast. Nothing is sent when the context or group
     * is null.
     */
    public static void addGroup(Context ct, LeSpGroup sg){
        Log.d(TAG, "addGroup,ct:" + ct + ",id:" + (sg == null ? null : sg.getId()));
        if(ct != null && sg != null){
            Intent it = new Intent(LeSurpriseMainReceiver.ADD);
            it.putExtra(LeSurpriseMainReceiver.SG, sg);
            ct.sendBroadcast(it);
        }
    }

    /**
     * Same as addGroup but for one member, using the ADD_CHILD action and SG_CHILD extra.
     */
    public static void addChild(Context ct, LeSpMember child){
        Log.d(TAG, "addChild,ct:" + ct + ",child:" + (child == null ? null : child.getId()));
        if(ct != null && child != null){
            Intent it = new Intent(LeSurpriseMainReceiver.ADD_CHILD);
            it.putExtra(LeSurpriseMainReceiver.SG_CHILD, child);
            ct.sendBroadcast(it);
        }
    }
}
