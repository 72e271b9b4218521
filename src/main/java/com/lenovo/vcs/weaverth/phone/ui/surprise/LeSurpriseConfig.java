/*
 * Static tables that describe the built-in surprises: parallel arrays of ids, name strings, icon
 * drawables and asset config paths. There are also bottle and welcome config paths and a shared
 * list of LeSpInfo entries. LeStageFactory reads the id and path arrays to build its config map.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.ui.surprise.menu.LeSpInfo;

import java.util.ArrayList;
import java.util.List;

public class LeSurpriseConfig
{
    public static final String SEPARATOR = "/";
    public static final String PATH = "surprise/extra/";
    public static final String CONFIG = "config.xml";
    public static final String LOGO = "logo.png";
    public static final String XML = "all.xml";

    public static boolean isDebug = false;

    /**
     * aryId, aryNameId, aryIvId and aryRes are parallel, so entry i of each belongs to the same
     * surprise and all four must change together; the last id is paired with the boom config path.
     */
    public static final String[] aryId = { "flower", "gift", "kiss", "sand", "screen" };
    public final static int[] aryNameId = { R.string.sp_flower, R.string.sp_gift, R.string.sp_kiss, R.string.sp_sand, R.string.sp_screen };
    public final static int[] aryIvId = { R.drawable.surprise_list_gv_item_iv_flower, R.drawable.surprise_list_gv_item_iv_gift,
            R.drawable.surprise_list_gv_item_iv_kiss, R.drawable.surprise_list_gv_item_iv_sand, R.drawable.surprise_list_gv_item_iv_screen };

    // ------小漂流瓶
    public static String[] aryBottleId = { "bottleThrow", "bottleGet" };
    public static String[] aryBottleRes = { "surprise/bottleThrow/config.xml", "surprise/bottleGet/config.xml" };

    // ----初始化的，落下的
    public static String[] aryWelcomeRes = { "surprise/welcome01/config.xml", "surprise/welcome02/config.xml", "surprise/welcome03/config.xml",
            "surprise/welcome04/config.xml" };

    public static final String[] aryRes = { "surprise/flower/config.xml", "surprise/gift/config.xml", "surprise/kiss/config.xml", "surprise/sand/config.xml",
            "surprise/boom/config.xml" };

    /**
     * Linear search that returns -1 for null or an unknown id, otherwise the index into the
     * parallel arrays; for example, kiss gives 2.
     */
    public static int getAryIdIndex( String id )
    {
        int v = -1;
        if ( id != null )
        {
            for ( int i = 0; i < aryId.length; i++ )
            {
                if ( id.equals( aryId[i] ) )
                {
                    v = i;
                    break;
                }

            }
        }

        return v;
    }

    /**
     * getAry returns this list itself, so callers read and change the shared list in place.
     */
    private static List<LeSpInfo> ary = new ArrayList<LeSpInfo>();
    private String version = null;

    public static List<LeSpInfo> getAry()
    {
        return ary;
    }
}
