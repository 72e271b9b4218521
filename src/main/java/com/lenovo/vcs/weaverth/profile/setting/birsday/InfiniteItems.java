/*
 * Holds one picker row's label with its font size and color; every size constant is 16, and new
 * items default to the secondary color.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday;

import com.lenovo.vcs.weaverhelper.R;

public class InfiniteItems {

    public static final int item1FontSize = 16;
    public static final int item2FontSize = 16;
    public static final int item3FontSize = 16;
    public static final int item4FontSize = 16;
    public static final int item5FontSize = 16;
    public static final int item6FontSize = 16;
    /**
     * These are color resource ids, not color values.
     */
    public static final int MainColor = R.color.set_birsday_mainitem;
    public static final int SecColor = R.color.set_birsday_secitem;

    public String labelname = "";
    public int fontSize = item1FontSize;
    public int fontColor = SecColor;

}
