/*
 * Rewrites picture urls to request a variant for a given device and size. getPictureUrl replaces
 * the last _src marker in a url that starts with http with the device and size tokens of a PICTURE
 * constant. Other urls pass through unchanged, and null or blank ones give null.
 */
package com.lenovo.vctl.weaverth.model;

public class Picture {
    private static final String SOURCE = "_src";
    public static final String DEVICE_PHONE = "_tel";
    public static final String DEVICE_TV = "_tv";

    public static final String SIZE_SMALL = "_s";
    public static final String SIZE_MID = "_m";
    public static final String SIZE_BIG = "_b";

    public static final String HTTP = "http";
    public static final String SYSTEM_ASSET_HEAD = "P";

    public static final String PIC_WALL_SIZE_MID = "_ppw_m";
    public static final String PIC_WALL_SIZE_SMALL = "_ppw_s";

    public static final String PIC_FEED_SIZE_SMALL = "_shr_s";
    public static final String PIC_FEED_SIZE_MID = "_shr_m";

    /**
     * For an http url ending in abc_src.jpg, PHONE_MID gives abc_tel_m.jpg and PHONE_PIC_WALL_MID
     * gives abc_ppw_m.jpg, because the wall and feed constants have an empty device token. Only
     * the last marker is replaced.
     */
    public static String getPictureUrl(String url, PICTURE pType) {
        if (url != null && !url.trim().isEmpty()) {
            if (url.startsWith(HTTP)) {
                int index = url.lastIndexOf(SOURCE);
                if (index != -1) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(url.substring(0, index)).append(pType.getDevice())
                            .append(pType.getSize()).append(url.substring(index + SOURCE.length()));
                    return sb.toString();
                }
            }
            // System asset picture or url without source marker
            return url;
        }

        return null;
    }

    /**
     * Each constant pairs a device token with a size token, which getPictureUrl inserts in that
     * order.
     */
    public enum PICTURE {
        TV_SMALL(DEVICE_TV, SIZE_SMALL),
        TV_MID(DEVICE_TV, SIZE_MID), TV_BIG(DEVICE_TV, SIZE_BIG), PHONE_SMALL(
                DEVICE_PHONE,
                SIZE_SMALL), PHONE_MID(DEVICE_PHONE, SIZE_MID), PHONE_BIG(
                DEVICE_PHONE,
                SIZE_BIG), PHONE_PIC_WALL_MID(
                "",
                PIC_WALL_SIZE_MID), PHONE_PIC_WALL_SMALL("",
                PIC_WALL_SIZE_SMALL), PHONE_PIC_FEED_SMALL(
                "", PIC_FEED_SIZE_SMALL), PHONE_PIC_FEED_MID("", PIC_FEED_SIZE_MID);

        private PICTURE(String device, String size) {
            mDevice = device;
            mSize = size;
        }

        private String mDevice;
        private String mSize;

        public String getDevice() {
            return mDevice;
        }

        public String getSize() {
            return mSize;
        }
    }
}
