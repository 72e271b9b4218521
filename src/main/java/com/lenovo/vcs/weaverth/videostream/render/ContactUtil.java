/*
 * Holds shared constants and tunable values for the video renderer. These cover view-type codes,
 * head window sizes, size ratios, depth values, animation time, corner and direction codes,
 * placement types, display modes and text sizes. The four helpers test the device model. Each one
 * lower-cases Build.MODEL, looks for a fixed substring and returns false when the model is null.
 * The fields without final are mutable statics, so a write from any class changes the value every
 * reader sees.
 */
package com.lenovo.vcs.weaverth.videostream.render;

import android.annotation.SuppressLint;
import android.os.Build;

public class ContactUtil {
    public static final float  WIDTHSCREANGL = 2.0f;//窗口尺寸与GL尺寸比值

    /**
     * These four codes match the type values the animation-end listener branches on: 0 local
     * camera, 1 local head, 2 remote camera and 3 remote head.
     */
    public static final int LOCAL_CAMERA_VIEW = 0; //本地摄像头预览窗口
    public static final int LOCAL_HEAD_IMAGEVIEW = 1; //本地头像窗口
    public static final int REMOUT_CAMERA_VIEW = 2; //远端预览窗口
    public static final int REMOUT_HEAD_IMAGEVIEW  = 3; //远端头像窗口
    
    /**
     * These sizes are not final, so other code can reassign them at run time, unlike the ratios
     * and depths below.
     */
    public static  float localHeadMaxWinW = 400.0f;  // 头像窗口大窗口尺寸
    public static  float localHeadMaxWinH = 400.0f;  // 头像窗口大窗口尺寸

    public static  float localHeadMinWinW = 193.0f;// 小窗口窗口尺寸
    public static  float localHeadMinWinH = 305.0f;  // 小窗口窗口尺寸
    
    public static  float remoteHeadMaxWinW = 400.0f;  // 头像窗口大窗口尺寸
    public static  float remoteHeadMaxWinH = 400.0f;  // 头像窗口大窗口尺寸

    public static  float remoteHeadMinWinW = 193.0f;// 小窗口窗口尺寸
    public static  float remoteHeadMinWinH = 305.0f;  // 小窗口窗口尺寸
    
    public static final float scalMinW = 0.8f  ;//default config  小视频窗口比
    public static final float scalMaxW = 0.6666667f  ;//default config 大视频窗口尺寸比

    public static final float headZ = 1.5f  ;//default config 头部Z值 
    
    public static final float maxWinZ = -1.0f  ;//default big window Z
    public static final float minWinZ = 1.0f  ;//default min window Z
    
    public static final int  animMoveMinWinTime  = 300; //小窗口间转换动画时间
    
    public static final int  startW  = 770; //触摸阈值
    
    public static final int   RIGHT_BUTTON   = 0; //右下角
    public static final int   RIGHT_TOP    = 1; //右上
    public static final int   LIFT_BUTTON  = 2; //左下
    public static final int   LIFT_TOP   = 3; //左上
    
    /**
     * The direction codes reuse the values 0 to 3 that the corner codes use, so a bare value does
     * not show which set it belongs to.
     */
    public static final int   LEFT   = 0;
    public static final int   UP    = 1; 
    public static final int   RIGHT  = 2;
    public static final int   DOWN  = 3; 
    
    /**
     * The remote direction codes put the same four values in a different order from
     * LEFT/UP/RIGHT/DOWN: here 1 means down and 3 means up.
     */
    public static final int   REMOUT_LIFT   = 0;
    public static final int   REMOUT_DOWN    = 1; 
    public static final int   REMOUT_RIGHT  = 2;
    public static final int   REMOUT_UP  = 3; 
    
    /**
     * KEEP has the value 3, the same number as DOWN, REMOUT_UP and LIFT_TOP.
     */
    public static final int   KEEP  = 3; 
    
    /**
     * RendererInfoState starts its placeType at ORIGINAL_WINDOW.
     */
    public static final int BIG_WINDOW = 0; //大窗口
    public static final int SMALL_WINDOW = 1;//小窗口
    public static final int ORIGINAL_WINDOW = 2;//原始尺寸窗口
    
    /**
     * RendererInfoState uses SHOW_VIDEO as the starting value for both data modes and for the
     * remote view mode.
     */
    public static final int DONT_SHOW = 0;
    public static final int SHOW_VIDEO = 1;
    public static final int SHOW_PORTRAIT = 2;

    public static int bigWinTextSize = 36;
    public static int smalWinTextSize = 30;
    
    /**
     * The check is a substring match on the lower-cased model, so a model reported in upper case,
     * or with extra text around the name, still returns true.
     */
    public static final boolean isLenovoA560()
    {
        String LenovoA560 = "lnv-lenovo a560";
        String str = Build.MODEL;
        if (str != null)
        {
            if (str.toLowerCase().contains(LenovoA560))
            {
                return true;
            }
        }
        return false;

    }

    public static final boolean isZTE_N9180()
    {
        String ZTE_N9180 = "n9180";
        String str = Build.MODEL;
        if (str != null)
        {
            if (str.toLowerCase().contains(ZTE_N9180))
            {
                return true;
            }
        }
        return false;

    }

    public static final boolean isLenovoS820()
    {
        String LenovoS820 = "lenovo s820";
        String str = Build.MODEL;
        if (str != null)
        {
            if (str.toLowerCase().contains(LenovoS820))
            {
                return true;
            }
        }
        return false;

    }

    /**
     * The annotation silences the lint warning for toLowerCase() without an explicit locale. The
     * lowering therefore uses the device's default locale.
     */
    @SuppressLint("DefaultLocale")
    public static final boolean isLenovoK900()
    {
        String LenovoK900 = "lenovo k900";
        String str = Build.MODEL;
        if (str != null)
        {
            if (str.toLowerCase().contains(LenovoK900))
            {
                return true;
            }
        }
        return false;
    }
}
