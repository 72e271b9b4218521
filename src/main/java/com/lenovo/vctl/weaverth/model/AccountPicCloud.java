/*
 * Holds one photo record (ids, URL, index, creation time, owner and status) that Android can pass
 * between components as a Parcelable. It also has static helpers that build fixed temp file paths
 * for upload images under external storage. Each path getter first calls checkDir, which creates
 * the temp folder if it is missing. It then joins the storage root, the relative folder and a
 * fixed file name. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, or values land in the wrong fields.
 */
package com.lenovo.vctl.weaverth.model;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class AccountPicCloud implements Parcelable {
    /**
     * Android looks up this field by name to rebuild instances; it hands each Parcel to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<AccountPicCloud> CREATOR =
            new Parcelable.Creator<AccountPicCloud>() {
                public AccountPicCloud createFromParcel(Parcel p) {
                    return new AccountPicCloud(p);
                }

                public AccountPicCloud[] newArray(int size) {
                    return new AccountPicCloud[size];
                }
            };

    public static final int MAX_PROFILE_PHOTOS_COUNT = 3;

    public static final int MAX_PIC_WALL_COUNT = 8;

    /**
     * Starts with "/" because the path getters append it straight onto the root string; being
     * public and non-final, changing it moves all four temp paths at once.
     */
    public static String PIC_WALL_TEMP_RELATIVE_FOLDER = "/weaver/picwall/temp";

    /**
     * Output settings for resized uploads; they are public and non-final, so a change by any
     * caller affects every later user.
     */
    public static Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    public static int MAX_WIDTH = 1080;

    public static int MAX_HEIGHT = 1080;

    // size < 150k
    public static long MAX_OUTPUT_SIZE = 150 * 1024;

    /**
     * Returns true only when it has just created the folder; false means it already existed or
     * mkdirs failed, and the path getters ignore the result either way.
     */
    private static boolean checkDir() {
        File dir = new File(getExternalStorageDirectory(), PIC_WALL_TEMP_RELATIVE_FOLDER);
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return false;
    }

    /**
     * Example: with a storage root of /storage/sdcard0 this returns
     * /storage/sdcard0/weaver/picwall/temp/upload_src.jpeg; the file itself is not created here.
     */
    public static String getSrcFilePath() {
        checkDir();
        return getExternalStorageDirectory() + PIC_WALL_TEMP_RELATIVE_FOLDER
                + "/upload_src.jpeg";
    }

    /**
     * Same pattern as getSrcFilePath, with the fixed name upload_dst.jpeg.
     */
    public static String getDestFilePath() {
        checkDir();
        return getExternalStorageDirectory() + PIC_WALL_TEMP_RELATIVE_FOLDER
                + "/upload_dst.jpeg";
    }

    /**
     * Same pattern, with the fixed name upload_logo_dst.jpeg.
     */
    public static String getUserLogoDestFilePath() {
        checkDir();
        return getExternalStorageDirectory() + PIC_WALL_TEMP_RELATIVE_FOLDER
                + "/upload_logo_dst.jpeg";
    }

    /**
     * Same pattern, with the fixed name upload_logo_src.jpeg.
     */
    public static String getUserLogoSrcFilePath() {
        checkDir();
        return getExternalStorageDirectory() + PIC_WALL_TEMP_RELATIVE_FOLDER
                + "/upload_logo_src.jpeg";
    }

    /**
     * 返回外部存储路径，ZTE U950 机型使用 sdcard-ext 目录
     */
    public static String getExternalStorageDirectory() {
        String model = Build.MODEL;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The model match lowercases with the default locale, and the null checks keep a missing
        // model or path from throwing. String.replace swaps every "sdcard", so /mnt/sdcard becomes
        // /mnt/sdcard-ext.
        if (model != null && model.toLowerCase().contains("zte u950") && path != null) {
            path = path.replace("sdcard", "sdcard-ext");
        }
        return path;
    }

    public AccountPicCloud() {

    }

    /**
     * Reads one int and then six strings, in the same order writeToParcel writes them.
     */
    public AccountPicCloud(Parcel parcel) {
        id = parcel.readInt();
        picId = parcel.readString();
        picUrl = parcel.readString();
        index = parcel.readString();
        createAt = parcel.readString();
        accountId = parcel.readString();
        status = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(picId);
        dest.writeString(picUrl);
        dest.writeString(index);
        dest.writeString(createAt);
        dest.writeString(accountId);
        dest.writeString(status);
    }

    /**
     * The fields are protected, so subclasses can reach them directly without the accessors.
     */
    protected int id;
    protected String picId;
    protected String picUrl;
    protected String index;
    protected String createAt;
    protected String accountId;
    protected String status;

    public String getAccountId() {
        return accountId;
    }

    public String getCreateAt() {
        return createAt;
    }

    public int getId() {
        return id;
    }

    public String getIndex() {
        return index;
    }

    public String getPicId() {
        return picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Produces "name:value | " for each field, with a trailing separator, for example "id:5 |
     * picId:null | ...".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id").append(":").append(id).append(" | ");
        builder.append("picId").append(":").append(picId).append(" | ");
        builder.append("picUrl").append(":").append(picUrl).append(" | ");
        builder.append("index").append(":").append(index).append(" | ");
        builder.append("createAt").append(":").append(createAt).append(" | ");
        builder.append("accountId").append(":").append(accountId).append(" | ");
        builder.append("status").append(":").append(status).append(" | ");
        return builder.toString();
    }
}
