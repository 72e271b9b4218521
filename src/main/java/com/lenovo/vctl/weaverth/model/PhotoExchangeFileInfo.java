/*
 * Picture upload record that adds a second local path, the mask image, to what PicFileInfo stores.
 */
package com.lenovo.vctl.weaverth.model;

public class PhotoExchangeFileInfo   extends PicFileInfo {
    private static final String TAG = "PicFileInfo";

    private String  mLocalUrlMask;

    public PhotoExchangeFileInfo(String localUrl,String localMaskUrl ,long totalSize,
            String title) {
        super(localUrl, totalSize, title);
        mLocalUrlMask = localMaskUrl;

        // Every instance gets type 3, whatever the arguments.
        setType(3);
    }

    public String getLocalUrlMask() {
        return mLocalUrlMask;
    }

    public void setLocalUrlMask(String localMaskUrl) {
        mLocalUrlMask = localMaskUrl;
    }

}
