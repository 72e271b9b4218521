package com.lenovo.vcs.weaverth.dialog.chat.audio;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps at most one open file. Call close() before opening another, or the earlier streams stay
 * open.
 */
public class FileTool {
    private File file = null;
    private FileInputStream in = null;
    private FileOutputStream out = null;
    private static final String TAG = ASMSConstants.LOG_TAG + "FileTool";
   
    /**
     * Open a file according the url and file flag.If can not be open or the url is a foler , empty String will return.
     * @param url
     * @param autoCreate
     * @param append
     * @return
     * @throws IOException
     */
    public String open(String url, boolean autoCreate, boolean append) throws IOException {
        String path = "";
        // Returns "" for a null or blank url, or when external storage is not mounted. The url is
        // relative to <external storage>/weaver/.
        if (url != null && url.trim().length() > 0 && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ASMSConstants.MEDIA_DEFAULT_ROOT_PATH;
            String fullUrl = root + url;
            file = new File(fullUrl);
            
            if (!file.exists() && autoCreate) {
               file = createWithUrl(root, fullUrl);
            }
            
            // Can also return "" when creation failed. The streams are opened only as far as the
            // file's read and write permissions allow.
            if (null != file && file.exists()) {
                try {
                    if (file.canRead()) {
                        in = new FileInputStream(file);
                    }
                    
                    if (file.canWrite()) {
                        out = new FileOutputStream(file, append);
                    }
                    // The path is set only after both streams open, so the logs in the catch
                    // blocks below show an empty path.
                    path = file.getAbsolutePath();
                } 
                catch (FileNotFoundException e) {
                    // Streams opened before the failure stay assigned and are released by close().
                    Log.e(TAG,"Open input&outputStream failed and path is " + path + " and FileNotFoundException details is " + e.toString());
                } 
                //handle security exception
                catch (SecurityException secuEx) {
                    Log.e(TAG,"Open input&outputStream failed and path is " + path + " and SecurityException details is " + secuEx.toString());
                }
                catch (Exception e) {
                	Log.e(TAG, "Exception when open file.", e);
                }

            }        
        }
        return path;
    }

    /**
     * Read data from current file into the buffer.
     * @param b
     * @param off
     * @param len
     * @return
     */
    public int read(byte[] b, int off, int len) {
        // Returns -1 both at end of file and when no input stream is open or reading fails.
        int size = -1;
        if (null != in) {
            try {
                size = in.read(b, off, len);
            } catch (IOException e) {
                size = -1;
                Log.e(TAG, "Read data failed and IOException details is " + e);
            }
        }
        return size;
    }
    
    /**
     * Write all data to the current file.
     * @param b
     * @return
     */
    public boolean write(byte[] b) {
        // Returns false when no output stream is open.
        boolean writeSuccessed = false;
        if (null != out) {
            try {
                out.write(b);
                writeSuccessed = true;
            } catch (IOException e) {
                Log.e(TAG,"Write data failed and IOException details is " + e);
            }
        }
        return writeSuccessed;
    }
    
    /**
     * Write data to file. The start position is from the off param, and data length is the len param.
     * @param b
     * @param off
     * @param len
     * @return
     */
    public boolean write(byte[] b, int off, int len) {
        boolean writeSuccessed = false;
        if (null != out) {
            try {
                out.write(b, off, len);
                writeSuccessed = true;
            } catch (IOException e) {
                Log.e(TAG, "Write data failed and IOException details is " + e);
            }
        }
        return writeSuccessed;
    }
    
    /**
     * Close the IO stream.
     */
    public void close() {
        try {
            if (null != in) {
                in.close();
            }
            
            if (null != out) {
                out.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Close file failed and IOException details is " + e);
        } finally {
            in = null;
            out = null;
            file = null;
        }
        
    }
    
    /**
     * Create the file with the url if it is not exists 
     * @param url
     * @return
     */
    private File createWithUrl(String root, String url) throws IOException {
        File file = null;
        // Looks for a separator after the root. Only then is the parent folder created, using the
        // last separator.
        int index = url.indexOf(File.separator, root.length());
        if (index != -1) {
            index = url.lastIndexOf(File.separator);
            String folderUrl = url.substring(0, index);
            if (null != folderUrl && folderUrl.trim().length() > 0) {
                file = createFolder(folderUrl);
            }
        }
        
        // A file is created when the url has no subfolder, or when the folder step ran and the url
        // does not end in a separator. A url ending in a separator returns the folder itself.
        if (-1 == index ||  (null != file && index + 1 < url.length())) {
            file = createFile(url);
        }
        
        return file;
    }
    
    /**
     * According to the input url to create folder if it is not exists.
     * @param url
     * @return
     */
    private File createFolder(String url) {
        File folder = null;
        if (null != url && url.trim().length() > 0) {
            folder = new File(url);
            if (!folder.exists()) {
                // The result of mkdirs is not checked; a failure shows up later when the file is
                // created.
                folder.mkdirs();
            }
        }
        return folder;
    }
    
    /**
     * According to the input url to create file if it is not exists.
     * @param url
     * @return
     */
    private File createFile(String url) throws IOException {
        File file = null;
        if (null != url && url.trim().length() > 0) {
            file = new File(url);
            if (!file.exists()) {
                file.createNewFile();
            }
        }
        return file;
    }
    
    
}
