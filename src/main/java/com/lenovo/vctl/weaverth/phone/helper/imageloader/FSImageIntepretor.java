/*
 * Base class for image sources that read a local file path into bytes, reading only when external
 * storage is mounted and Log.isSDCardReady() is true. intepret writes the file's bytes to the
 * output stream and returns 0, or returns -1 when nothing could be read. It provides a memory byte
 * cache and an init that always succeeds; isValidUrl is left to subclasses.
 */
package com.lenovo.vctl.weaverth.phone.helper.imageloader;

import android.content.Context;
import android.os.Environment;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.cache.ByteCache;
import com.lenovo.vctl.weaverth.phone.cache.MemByteCache;
import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class FSImageIntepretor implements ProtocolIntepretor{

    private MemByteCache cache = new MemByteCache();

    @Override
    public int intepret(String url, URLProgress progress, ByteArrayOutputStream bos) throws Exception {
        // The url is used directly as a file path.
        byte[] b = getBytesByLocalPath(url);
        if (b == null) {
            return -1;
        }
        bos.write(b);
        return 0;
    }
    @Override
    public ByteCache getCache() {
        return cache;
    }

    public byte[] getBytesByLocalPath(String localPath) {
        // Locks on the String object, so two calls exclude each other only when they pass the same
        // instance.
        synchronized(localPath) {
            byte[] data = null;
            String status = Environment.getExternalStorageState();
            boolean isCardReady = false;
            // If storage is not ready, data stays null and intepret returns -1.
            if (status.equals(Environment.MEDIA_MOUNTED) && Log.isSDCardReady()) { //如果sdcard存在
                isCardReady = true;
            }
            if (isCardReady) {
                FileInputStream fin = null;
                boolean needDelFile = false;
                try {
                    fin = new FileInputStream(localPath);
                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    CommonUtil.copyStream(fin, bout);
                    data = bout.toByteArray();
                } catch(FileNotFoundException ex) {
                    data = null;
                } catch(IOException ex) {
                    data = null;
                }finally {
                    if(fin != null) {
                        try{fin.close(); }catch(IOException e) {}
                    }
                    // an empty file is removed
                    if(needDelFile || (data != null && data.length == 0)) {
                        File del = new File(localPath);
                        del.delete();
                    }
                }
            }
            return data;
        }
    }
    @Override
    public boolean init(Context context) {
        return true;
    }
}
