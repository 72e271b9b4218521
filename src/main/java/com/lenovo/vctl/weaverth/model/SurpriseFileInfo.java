/*
 * Describes one zip file kept under the fixed path /weaver/surprise/, along with the contact,
 * message, type and resume breakpoints that go with it. Both constructors pass the extension and
 * directory to IFileInfo and then fill the inherited name, id, URL and size fields. After
 * construction the object is a plain holder changed through setters.
 */
package com.lenovo.vctl.weaverth.model;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;

import java.util.List;

public class SurpriseFileInfo extends IFileInfo {

    public static final String FILE_PATH = "/weaver/surprise/";
    public static final String FILE_TYPE = ".zip";
    private static final String TAG = "SurpriseFileInfo";

    private String mContactId;
    private String mMessage;
    private List<FileProgressInfo> mBreakpointList = null;
    private int mType;

    /**
     * The name comes from destFileName when serverUrl is null or empty; otherwise it is derived
     * from the URL. The id is always destFileName, and size becomes the total size.
     */
    public SurpriseFileInfo(String destFileName, String serverUrl, long size) {
        super(FILE_TYPE, FILE_PATH);
        mServerUrl = serverUrl;
        if (mServerUrl == null || mServerUrl.isEmpty()) {
            mFileName = destFileName;
        } else {
            mFileName = ArgumentChecker.getFileNameFromUrl(serverUrl, null);
        }
        mFileId = destFileName;
        mTotalSize = size;
    }

    /**
     * The name prefers destId and falls back to originId. If both are null, the name keeps
     * whatever the superclass set. The id is originId even when destId supplies the name.
     */
    public SurpriseFileInfo(String originId, String destId, String contactId) {
        super(FILE_TYPE, FILE_PATH);
        if (destId != null) {
            mFileName = destId;
        } else {
            if (originId != null) {
                mFileName = originId;
            }
        }
        mFileId = originId;
        this.mContactId = contactId;
    }

    private String generateName(Context context) {
        String ret = "";
        long at = System.currentTimeMillis();
        String appName = ArgumentChecker.getAppName(context);
        if (appName == null) {
            ret = ret + at;
        } else {
            ret = appName + at;
        }
        return ret;
    }

    /**
     * @return the mBreakpointList
     */
    public List<FileProgressInfo> getBreakpointList() {
        return mBreakpointList;
    }

    public String getContactId() {
        return mContactId;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Server id and file id are the same inherited field, so setServerId also replaces the id set
     * by either constructor.
     */
    public String getServerId() {
        return mFileId;
    }

    /**
     * @return the type
     */
    public int getType() {
        return mType;
    }

    /**
     * @param mBreakpointList
     *            the mBreakpointList to set
     */
    public void setBreakpointList(List<FileProgressInfo> mBreakpointList) {
        this.mBreakpointList = mBreakpointList;
    }

    public void setContctId(String contactId) {
        this.mContactId = contactId;
    }

    /**
     * Stores the string and returns that same string, so a call can be used inline.
     */
    public String setMessage(String message) {
        mMessage = message;
        return message;
    }

    public void setServerId(String id) {
        mFileId = id;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(int type) {
        this.mType = type;
    }

}
