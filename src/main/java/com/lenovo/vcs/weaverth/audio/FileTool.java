package com.lenovo.vcs.weaverth.audio;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A tool class used to handle some file operations.
 * 
 */
public class FileTool {
    /**
     * Set by openFile and cleared by closeFile; one instance tracks only one open file at a time.
     */
    private File currentFile = null;

    private FileInputStream inputStream = null;

    private FileOutputStream outputStream = null;


    /**
     * Create a folder at the specified location. If a folder already exists, do
     * nothing.
     * 
     * @param path
     *            the path
     * @return constructed folder
     */
    private File createDirectory(String path) {

        File newDir = null;
        // Null, empty or blank paths return null instead of creating anything.
        if (path != null && path.trim().length() > 0) {
            newDir = new File(path);
            if (!newDir.exists()) {
                newDir.mkdirs();
            }
        }

        return newDir;

    }

    /**
     * Get the file object. If folder does not exist, then create it.
     * 
     * @param filteredPath
     *            storage root prefix of the path
     * @param path
     *            volume-free aboslute path
     * @return the required file object
     * @throws IOException
     */
    private File resolveFile(String filteredPath, String path) throws IOException {

        File newFile = null;

        // A separator after the storage-root prefix means the path has subfolders that may need
        // creating, e.g. "root/weaver/a/b.amr" finds the "/" before "b.amr".
        int filteredDirEndPosition = path.indexOf(File.separator, filteredPath.length());

        if (filteredDirEndPosition != -1) {
            int dirSgstceEndPosition = path.lastIndexOf(File.separator);
            // Keeps everything up to the last separator, so "root/weaver/a/b.amr" gives the folder
            // "root/weaver/a".
            String dirPath = path.substring(0, dirSgstceEndPosition);
            if (dirPath != null && dirPath.trim().length() > 0) {
                newFile = createDirectory(dirPath);
            }

        }

        // a path ending with a separator names a directory only
        if (filteredDirEndPosition != -1 && (newFile == null || path.lastIndexOf(File.separator) + 1 >= path.length())) {
            return newFile;
        }

        newFile = createFile(path);
        return newFile;
    }

    /**
     * Create a file at the specified location. If the file already exists, then
     * do nothing.
     * 
     * @param path
     *            absolute path
     * @return the required file object
     * @throws IOException
     */
    private File createFile(String path) throws IOException {

        File newFile = null;

        // A blank path returns null; an existing file is returned untouched.
        if (path != null && path.trim().length() > 0) {
            newFile = new File(path);
            if (!newFile.exists()) {
                newFile.createNewFile();
            }

        }

        return newFile;

    }


    /**
     * According to the set parameters, the state of files are operated.
     * 
     * @param filePath
     *            the valid absolute path
     * @param createIfNotExists
     *            when file does not exist, try to create
     * @param append
     *            whether appended to the end of origin existing file if
     *            operating on it.
     * @return absolute path if operating file success, else will return an
     *         empty string.
     * @throws IOException
     */
    public String openFile(String filePath, boolean createIfNotExists, boolean append) throws IOException {
        // An empty string marks failure to callers; a null or blank filePath returns it without
        // touching storage.
        String path = "";

        if (filePath != null && filePath.trim().length() > 0) {
            // With external storage unmounted, the method returns the empty string.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Every path is resolved under a "weaver" folder in the external storage root, so
                // filePath must be relative to it.
                String filteredPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "weaver/";
                
                path = filteredPath + filePath;
                currentFile = new File(path);
                // Without createIfNotExists, a missing file leads to the empty-string result
                // below.
                if (!currentFile.exists() && createIfNotExists) {
                    currentFile = resolveFile(filteredPath, path);
                }

                if (currentFile != null && currentFile.exists()) {
                    try {
                        // A file that is not readable gets no input stream, and one that is not
                        // writable gets no output stream; either may still give a non-empty path.
                        if (currentFile.canRead()) {
                            inputStream = new FileInputStream(currentFile);
                        }

                        if (currentFile.canWrite()) {
                            // With append false, opening an existing file truncates it.
                            outputStream = new FileOutputStream(currentFile, append);
                        }
                        path = currentFile.getAbsolutePath();

                    } catch (FileNotFoundException e) {
                        // Reset before the log line, so the logged path is always empty.
                        path = "";
                        Log.e("ASMS_FileTool", "Open input&outputStream failed and path is " + path 
                                + " and FileNotFoundException details is " + e.toString());
                    } catch (SecurityException e) {
                        path = "";
                        Log.e("ASMS_FileTool", "Open input&outputStream failed and path is " + path 
                                + " and SecurityException details is " + e.toString());
                    } catch (Exception e) {
                    		path = "";
                    		Log.e("ASMS_FileTool", "Exception when open file.", e);
                    }
                } else {
                    path = "";
                }
            } else {
                path = "";
            }
        }
        return path;

    }


    /**
     * Close the file stream and clear it.
     */
    public void closeFile() {

        // If closing the input stream throws, the output stream is never closed, but the finally
        // block still drops both references.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Exception e) {
            Log.e("ASMS_FileTool", "Close file failed and IOException details is " + e);
        } finally {
            inputStream = null;
            outputStream = null;
            currentFile = null;
        }

    }


    /**
     * write data to the destination which specified in openFile
     * 
     * @param buffer
     *            the buffer which used to save the data
     * @return flag of write buffer. If true, write data success, else false
     *         indicate write fail.
     */
    public boolean writeData(byte[] buffer) {

        boolean suc = false;

        // With no output stream open, this returns false without trying to write.
        if (outputStream != null) {
            try {
                outputStream.write(buffer);
                suc = true;
            } catch (IOException e) {
                Log.e("ASMS_FileTool", "Write data failed and IOException details is " + e);
                suc = false;
            }
        }
        
        return suc;
    }



}
