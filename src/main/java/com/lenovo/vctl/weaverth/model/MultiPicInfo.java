/*
 * Extends the multi-file upload record with each image's pixel width and height, kept as a
 * two-element array per file in the same order as the paths. The path-only constructor reads both
 * sizes and dimensions from disk, and the other constructors take the dimensions as given.
 * checkAndThrow adds the rule that there is one dimension entry per file.
 */
package com.lenovo.vctl.weaverth.model;

import android.graphics.BitmapFactory;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * the base of multiple pictures upload
 */
public class MultiPicInfo extends MultiFileInfo {
    private final String TAG = "MutiPicInfo";

    protected List<Integer[]> ratioList = new ArrayList<Integer[]>();
    protected int balias = -1;
    private String allowGender;

    public MultiPicInfo(List<String> url, List<Long> size, List<Integer[]> ratioList) {
        super(url, size);
        this.ratioList = ratioList;
    }

    public MultiPicInfo(List<String> url) {
        super(url);
        generateRatio();
    }

    /**
     * Sizes are read from disk, but the dimensions are taken as given.
     */
    public MultiPicInfo(List<String> url, List<Integer[]> ratioList) {
        super(url);
        this.ratioList = ratioList;
    }

    @Override
    public void checkAndThrow() throws WeaverException {
        super.checkAndThrow();
        if (ratioList == null || ratioList.isEmpty() || ratioList.size() != getFileCount()) {
            throw new WeaverException("ERROR_99996",
                    "localUrlList = " + localUrlList
                    + ", sizeList = " + sizeList
                    + ", ratioList = " + ratioList);
        }
    }

    /**
     * With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight without loading
     * pixels. The loop stops at the first empty or missing path, so ratioList can end up shorter
     * than the file list, and checkAndThrow will then fail.
     */
    protected void generateRatio() {
        if (localUrlList == null || localUrlList.isEmpty()) {
            Logger.error(TAG, "local url list error: " + localUrlList);
            return;
        }

        for (String url : localUrlList) {
            if (url == null || url.isEmpty()) {
                Logger.error(TAG, "url error");
                return;
            }
            File file = new File(url);
            if (!file.exists()) {
                Logger.error(TAG, "file not exist");
                return;
            }
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, option);

            int width = option.outWidth;
            int height = option.outHeight;
            Integer[] ratio = new Integer[] {width, height};
            ratioList.add(ratio);
        }
    }

    public String getAllowGender() {
        return allowGender;
    }

    public int getBalias() {
        return balias;
    }

    /**
     * Formats an entry as height then width, so a {1080, 1920} entry gives "1920_1080". Returns
     * null when the counts disagree or the entry is null, empty or longer than two. The index must
     * lie within the file count.
     */
    public String getRatioAt(int index) {
        if (ratioList == null || ratioList.isEmpty()
                || ratioList.size() != getFileCount()) {
            return null;
        }
        Integer[] ratio = ratioList.get(index);
        if (ratio == null || ratio.length <= 0 || ratio.length > 2) {
            return null;
        }
        return ratio[1] + "_" + ratio[0];
    }

    public List<Integer[]> getRatioList() {
        return ratioList;
    }

    public void setAllowGender(String allowGender) {
        this.allowGender = allowGender;
    }

    public void setBalias(int balias) {
        this.balias = balias;
    }

    public void setRatioList(List<Integer[]> ratioList) {
        this.ratioList = ratioList;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(TAG).append("=[");
        sb.append("ratioList=").append(ratioList);
        sb.append("]");
        return sb.toString();
    }
}
