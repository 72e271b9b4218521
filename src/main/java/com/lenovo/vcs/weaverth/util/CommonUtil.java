/*
 * Static helpers for the phone client, grouped by purpose: default avatars and tip, loading and
 * result dialogs; image loading into views; feed comment sync between the server and a content
 * provider; logout and data clearing across caches, services and notifications; date,
 * phone-number, pinyin and display-width helpers; network-type probes; and building the media
 * engine configuration. Images load through two paths. The InnerImageLoader helpers store the url
 * as the view's tag and check it when a download ends. The ImageLoader helpers take their options
 * from imageOptions. Most methods stand alone and take a Context. A few share static state: the
 * wake lock held between acquireWakeLock and releaseWakeLock, the stack printer started by
 * printMainThreadStack and stopped by stopPrintMainThread, and the date formats used by
 * convertDateStr.
 */
package com.lenovo.vcs.weaverth.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.vcs.weaver.enginesdk.VellaLixCPUInstruction;
import com.lenovo.vcs.weaver.enginesdk.VellaLixCPUManufacturer;
import com.lenovo.vcs.weaver.enginesdk.VellaLixMediaChannelSetupMode;
import com.lenovo.vcs.weaver.enginesdk.VellaLixOperatingSystemType;
import com.lenovo.vcs.weaver.enginesdk.VellaLixServerType;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CpuInfo;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.EngineConfiguration;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cache.model.SoundEntity;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.cache.service.CacheManager;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LoginStatusCacheService;
import com.lenovo.vcs.weaverth.cache.service.MsgCacheService;
import com.lenovo.vcs.weaverth.cache.service.SettingCacheService;
import com.lenovo.vcs.weaverth.contacts.pref.ContactsPrefService;
import com.lenovo.vcs.weaverth.feed.CommentControlerThreadHelper;
import com.lenovo.vcs.weaverth.feed.op.ClearFeedOp;
import com.lenovo.vcs.weaverth.feed.util.FeedCommentDBUtil;
import com.lenovo.vcs.weaverth.feed.util.LruCache;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.InfProfileBG;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.base.util.Util;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.VideoMessageService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.FlashCacheUpdateAt;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.GetCommentListTask;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.activity.ActivityTracker;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.HttpExHandler;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.HttpImageIntepretor;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.InnerImageLoader;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.ProtocolIntepretor;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.URLProgress;
import com.lenovo.vctl.weaverth.phone.util.Compatibility;
import com.lenovo.vctl.weaverth.phone.util.Config;
import com.lenovo.vctl.weaverth.phone.util.HanziToPinyin;

import com.lenovo.lsf.push.PushRegistry;
import com.lenovo.vcs.weaverth.lps.PushMsgReceiver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommonUtil {
    private static final String TAG = "CommonUtil";
    public static float density = 0;
    public static float findViewHeight = 0;
    public static float offsetX = 1;
    public static float offsetY = 0;
    /**
     * Shared formatters used by convertDateStr: HH:mm for today and yesterday, MM-dd for earlier
     * dates in the current year, and yy-MM-dd for older ones; all format in the default time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT_TODAY = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat DATE_FORMAT_AGO = new SimpleDateFormat("yy-MM-dd");
    public static final SimpleDateFormat DATE_FORMAT_SAME_YEAR = new SimpleDateFormat("MM-dd");
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. Subtracting it from now gives the same clock time one
     * day earlier, which is how "yesterday" is found in getDateOfYesterday and convertDateStr.
     */
    public static final long ONE_DATE_TIME = 24 * 60 * 60 * 1000;
    
    /**
     * The one partial wake lock shared by acquireWakeLock and releaseWakeLock; null whenever no
     * lock is currently stored.
     */
    private static PowerManager.WakeLock wakeLock = null;

    /**
     * 选择匹配的头像类型，分别使用男默认，女默认，不定默认
     * 
     * @param ctx
     * @param gender
     */
    static final Drawable getDefaultPortrait(Context ctx, int gender) {
        // A gender of 1 maps to relation_default_01 and 0 maps to relation_default_02. Every other
        // value, including negative or unset codes, falls through to relation_default_03, so the
        // caller always gets an image.
        Drawable ret = null;
        if (1 == gender) {
            ret = ctx.getResources().getDrawable(R.drawable.relation_default_01);
        } else if (0 == gender) {
            ret = ctx.getResources().getDrawable(R.drawable.relation_default_02);
        } else {
            ret = ctx.getResources().getDrawable(R.drawable.relation_default_03);
        }

        return ret;
    }

    /**
     * 选择匹配的头像类型，分别使用男默认，女默认，不定默认和强行加上验证图质
     * 
     * @param ctx
     * @param isRelationConfirm
     * @param gender
     */
    static final Drawable getDefaultPortrait(Context ctx, boolean isRelationConfirm, int gender) {
        // isRelationConfirm takes priority: when true, relation_default_select is returned
        // whatever gender holds. Otherwise the same 1 / 0 / other mapping as the two-argument
        // overload applies.
        Drawable ret = null;
        if (isRelationConfirm) {
            ret = ctx.getResources().getDrawable(R.drawable.relation_default_select);
        } else {

            if (1 == gender) {
                ret = ctx.getResources().getDrawable(R.drawable.relation_default_01);
            } else if (0 == gender) {
                ret = ctx.getResources().getDrawable(R.drawable.relation_default_02);
            } else {
                ret = ctx.getResources().getDrawable(R.drawable.relation_default_03);
            }
        }
        return ret;
    }

    /**
     * Goes back exactly ONE_DATE_TIME from the current instant and formats the result as
     * yyyy-MM-dd in the default time zone. For example, shortly after midnight on the first of a
     * month it yields the last day of the previous month.
     */
    public static String getDateOfYesterday() {
        Date date;
        long yesterdayTime = System.currentTimeMillis() - ONE_DATE_TIME;
        date = new Date(yesterdayTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * The four-digit year of the current instant in the default time zone, returned as text. A new
     * formatter is built on each call.
     */
    public static String getThisYear() {
        Date date;
        long thisYearTime = System.currentTimeMillis();
        date = new Date(thisYearTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }

    /**
     * The MM pattern gives a one-based, zero-padded month, for example "03" for March. This
     * differs from getMonth, which returns the zero-based Calendar.MONTH.
     */
    public static String getThisMonth() {
        Date date;
        long thisMonthTime = System.currentTimeMillis();
        date = new Date(thisMonthTime);
        SimpleDateFormat format = new SimpleDateFormat("MM");
        return format.format(date);
    }

    /**
     * The day of the month, zero-padded to two digits by the dd pattern, for example "07".
     */
    public static String getThisDay() {
        Date date;
        long thisDayTime = System.currentTimeMillis();
        date = new Date(thisDayTime);
        SimpleDateFormat format = new SimpleDateFormat("dd");
        return format.format(date);
    }

    /**
     * 显示提示信息
     */
    public static void showTipDialog(int resId, String content,
            Context context) {
        // The dialog is shown at once and no handle is returned, so only its own button (or back)
        // can close it. The layout is inflated with no parent because the Dialog supplies the
        // window.
        View view = LayoutInflater.from(context).inflate(
                R.layout.phone_login_result_warning_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.RoundCornerstyle);
        dialog.setContentView(view);

        TextView message = (TextView) view.findViewById(R.id.dialog_message);
        // A nonzero resId wins and is resolved through setText(int). Pass 0 to show the literal
        // content string instead.
        if (resId != 0) {
            message.setText(resId);
        } else {
            message.setText(content);
        }
        view.findViewById(R.id.dialog_confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Loads stored comments for objids and categarys through FeedCommentDBUtil as one map keyed by
     * object id text, then attaches a list to the FeedItem at each index. objids and lsit are
     * parallel, and lsit must hold at least objids.length items. An item whose id has no entry
     * gets a null list. When the map is empty, no item is touched.
     */
    public static void getCommentListFromDB(Uri uri, Context context, String[] objids, List<FeedItem> lsit,
            int[] categarys) {
        HashMap<String, List<FeedComment>> list = FeedCommentDBUtil.getCommentList(uri, context, categarys, objids);
        if (!list.isEmpty()) {
            for (int i = 0; i < objids.length; i++) {
                FeedItem f = lsit.get(i);
                // objids[i] is overwritten with the item's own object id before the lookup. The
                // FeedItem's id, not the caller's string, therefore decides which comments it
                // receives.
                objids[i] = String.valueOf(f.getObjectId());
                if (f != null) {
                	f.setCommentList(list.get(objids[i]));
                }
            }
        }
    }

    /**
     * Fetches comment lists for objIds and categorys from the server and mirrors them into the
     * provider at uri. The comparison runs on the CommentControlerThreadHelper handler thread:
     * each matching FeedItem in map gets its new list there, and delete or insert operations are
     * queued for changed items. The calling thread blocks until that work ends and then applies
     * the batch. Because of that wait, calling this from the handler's own thread would block
     * forever.
     */
    public static void getCommentListFromNet(final Uri uri, final Context context, String token,
            final List<String> objIds, final List<String> categorys, final HashMap<String, FeedItem> map, final String userId)
            throws WeaverException {

        GetCommentListTask  getCommentListTask = new GetCommentListTask(context, token, objIds, categorys, 500, 0,
                ApiAction.SHARE_COMMENT_LIST);
        // Only the first map of the result is read. It is keyed by object id as Long, while map is
        // keyed by the same id as text, hence String.valueOf in the lookup below.
        final List<HashMap<Long, ArrayList<FeedComment>>> commentList = (List<HashMap<Long, ArrayList<FeedComment>>>) runTask(getCommentListTask);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        if (commentList != null && !commentList.isEmpty()) {
            // The local one-permit semaphore acts as a handoff. The caller takes the permit here,
            // so its second acquire waits until the posted Runnable releases the permit in its
            // finally. This guarantees that operations is fully built before applyBatch reads it,
            // even if the comparison throws.
            final Semaphore sp = new Semaphore(1);
            try {
                sp.acquire();
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            // Posted work runs later on the handler thread. Both the FeedItems in map and the
            // operations list are touched only there until the release.
            CommentControlerThreadHelper.getInstance().getHandler().post(new Runnable() {

                @Override
                public void run() {
                    try {
                        HashMap<Long, ArrayList<FeedComment>> commentMap = commentList.get(0);
                        Set<Map.Entry<Long, ArrayList<FeedComment>>> entryset = commentMap.entrySet();
                        Iterator<Map.Entry<Long, ArrayList<FeedComment>>> iter = entryset.iterator();
                        while (iter.hasNext()) {
                            Map.Entry<Long, ArrayList<FeedComment>> s = iter.next();
                            Long objid = s.getKey();
                            FeedItem feedItem = map.get(String.valueOf(objid));
                            List<FeedComment> newComent = commentMap.get(objid);
                            if (feedItem != null) {
                                List<FeedComment> oldComent = feedItem.getCommentList();
                                feedItem.setCommentList(newComent);
                                // The stored rows are kept when the sizes match and the first and
                                // last comment ids match. For example, old ids [5,6,7] and new
                                // [5,9,7] count as unchanged because middle entries are not
                                // compared. Indexing oldComent with newComent.size()-1 relies on
                                // the sizes already being equal. The item itself always receives
                                // the new list, changed or not.
                                boolean isNothing = false;
                                if (oldComent != null && !oldComent.isEmpty() && newComent != null
                                        && !newComent.isEmpty()) {
                                    if (oldComent.size() == newComent.size()
                                            && oldComent.get(0).getCommentId() == newComent.get(0).getCommentId()
                                            && oldComent.get(newComent.size() - 1).getCommentId() == newComent.get(
                                                    newComent.size() - 1).getCommentId()) {
                                        isNothing = true;
                                    }
                                }
                                // For a changed item, all its stored rows are deleted by objid,
                                // then one insert per new comment is added, tagged with userId.
                                // The delete is skipped when the item had no comments before. An
                                // empty or null new list produces only the delete.
                                if (!isNothing) {
                                    if (oldComent != null && !oldComent.isEmpty()) {
                                        operations.add(ContentProviderOperation.newDelete(uri)
                                                .withSelection("objid =?", new String[] { String.valueOf(objid) })
                                                .build());
                                    }
                                    if (newComent != null && !newComent.isEmpty()) {
                                        for (int i = 0; i < newComent.size(); i++) {
                                            operations.add(ContentProviderOperation.newInsert(uri)
                                                    .withValues(
                                                            FeedCommentDBUtil.objectToValues(newComent.get(i), userId))
                                                    .build());
                                        }
                                    }
                                }
                            }
                        }
                    } finally {
                        sp.release();
                    }
                }
            });
            // Waits here until the Runnable's finally hands the permit back, so operations is
            // complete before it is read.
            try {
                sp.acquire();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // All rows go to the cache authority in one applyBatch call. A RemoteException or
            // OperationApplicationException is only printed, so the caller sees no exception, and
            // the FeedItems in memory already hold the new lists.
            if (operations.size() > 0) {
                try {
                    context.getContentResolver().applyBatch("com.lenovo.vctl.weaverth.content.cache", operations);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                }
            }
            sp.release();
        }
    }

    private static String extractVersion(String f) {
        if (TextUtils.isEmpty(f)) {
            return "";
        } else {
            return f.replaceFirst("(\\d+\\.\\d+\\.\\d+)(.+)", "$1");
        }
    }

    /** seconds */
    public static void sleepOnAbsoluteTimeStamp(int secs) throws InterruptedException {

        // Zero or negative durations return at once without sleeping.
        if (secs < 1)
            return;

        long ts = System.currentTimeMillis();

        // secs * 1000 is computed in int before widening to long, so values above 2,147,483 wrap.
        // The deadline is fixed before the loop. Each pass sleeps one whole second, and the loop
        // ends after secs passes or once the clock passes target, whichever comes first. For
        // example, secs 3 sleeps at most three times, fewer if sleeps overrun.
        long target = ts + secs * 1000;

        while (secs-- > 0 && System.currentTimeMillis() < target) {
            Thread.sleep(1000);
        }
    }

    /**
     * Starts cmds as a child process through Runtime.exec and returns at once without waiting.
     * Returns null when the start fails with IOException. The caller owns the Process and must
     * drain or close its streams.
     */
    public static Process execCmd(String[] cmds) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmds);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return process;
    }

    /**
     * 显示提示信息(带取消按键)
     */
    public static void showTipCancelDialog(int resId, String content, Context context) {
        // Uses the same layout and the same resId-over-content rule as showTipDialog. The only
        // button is relabelled with R.string.cancel but still just dismisses the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.phone_login_result_warning_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.RoundCornerstyle);
        dialog.setContentView(view);

        TextView message = (TextView) view.findViewById(R.id.dialog_message);
        if (resId != 0) {
            message.setText(resId);
        } else {
            message.setText(content);
        }

        Button button = (Button) view.findViewById(R.id.dialog_confirm);
        button.setText(R.string.cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 显示版本信息提示
     * 
     * @param resId
     * @param content
     * @param context
     */
    public static void showVersionDialog(int resId, String content, Context context) {
        // Uses the last_version_dialog layout with the same resId-over-content rule. Nothing is
        // returned, and the confirm button only dismisses the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.last_version_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.RoundCornerstyle);
        dialog.setContentView(view);

        TextView message = (TextView) view.findViewById(R.id.dialog_message);
        if (resId != 0) {
            message.setText(resId);
        } else {
            message.setText(content);
        }
        view.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window type must be set before show. TYPE_SYSTEM_ALERT lets the dialog appear from a
        // non-activity Context, but it requires the SYSTEM_ALERT_WINDOW permission.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * dismiss / activity
     * 
     * @param info
     * @return dialog dismiss when code executed
     */
    public static Dialog showResultDialog(String info, int textSize, final AbstractActivity context,
            final boolean closeWindow) {

        // Shows info in the warning layout and returns the live dialog, so callers can dismiss it
        // early.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.phone_login_result_warning_dialog, null);

        final Dialog dialog;

        TextView title = (TextView) view.findViewById(R.id.dialog_message);
        title.setText(info);

        dialog = new Dialog(context, R.style.RoundCornerstyle);
        dialog.setContentView(view);
        dialog.show();

        View confirm = view.findViewById(R.id.dialog_confirm);

        // The listener is attached after show. This is harmless because both run on the calling
        // thread before any click can be delivered. When closeWindow is true, confirming also
        // finishes the activity that was passed in.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (closeWindow) {
                    context.finish();
                }
            }
        });
        return dialog;
    }

    /**
     * dismiss / logout
     * 
     * @param info
     */
    public static Dialog showResultDialogNLogout(String info, int textSize, final Context ctx) {

        // Confirming runs a full processLogout with destroyUI true before dismissing. The back
        // key, left at the Dialog default, only closes the dialog and does not log out.
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.phone_login_result_warning_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_message);
        title.setText(info);

        final Dialog dialog = new Dialog(ctx, R.style.RoundCornerstyle);
        dialog.setContentView(view);
        dialog.show();

        View confirm = view.findViewById(R.id.dialog_confirm);

        // processLogout runs first; with destroyUI true it kills all tracked activities before
        // dismiss is called.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                processLogout(ctx, true);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * ti shi shi jian cuo wo
     * 
     * @param info
     */
    public static Dialog showResultDialogNTimesetting(String info, int textSize, final Context ctx) {

        // Uses the same layout as the logout variant, but confirming only dismisses the dialog.
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.phone_login_result_warning_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_message);
        title.setText(info);

        final Dialog dialog = new Dialog(ctx, R.style.RoundCornerstyle);
        dialog.setContentView(view);
        dialog.show();

        View confirm = view.findViewById(R.id.dialog_confirm);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Drops session traces without touching cached user data. It clears the current account id,
     * starts the interrupt-login service, deletes the SIP account, asks two notification-clearing
     * services to run, cancels two fixed notification ids, and stops the contact-search service.
     * Every service intent is pinned to this package.
     */
    public static void clearTrace(Context ctx, boolean destroyUI) {
        Util.setCurrentAccountId(null);
        ctx.startService(new Intent("com.lenovo.vctl.weaverth.service.interruptelogin").setPackage(ctx.getPackageName()));
        Log.d(TAG, "clear sip in doLogout.");
        SipServiceForPhone.getInstance().deleteAccount();
        Intent itxt = new Intent();
        itxt.setAction("com.lenovo.vcs.weaverth.phone.textvoice.notification.clear");
        ctx.startService(itxt.setPackage(ctx.getPackageName()));

        Intent clearTotalUnread = new Intent("com.lenovo.vctl.phone.textvoice.lps.notification.clear");
        ctx.startService(clearTotalUnread.setPackage(ctx.getPackageName()));
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(1001);
        manager.cancel(2001);
        ctx.stopService(new Intent("com.lenovo.vctl.weaverth.service.searchcontacts").setPackage(ctx.getPackageName()));
        // With destroyUI, only the first tracked MainActivity instance is finished; other
        // activities stay until processLogout's killall.
        if (destroyUI) {
            ArrayList<Activity> main = ActivityTracker.getAT()
                    .getActivityInStack("com.lenovo.vcs.weaverth.integration.MainActivity");
            if (main != null && !main.isEmpty()) {
                main.get(0).finish();
            }
        }
    }

    /**
     * 注销操作
     * 
     * @param ctx
     * @param destroyUI 是否需要销毁MainActivtiy
     */
    public static void processLogout(final Context ctx, final boolean destroyUI) {
        // The start time feeds the SWITCH_ID_TIME record at the end. The account is read before
        // anything is cleared, so its user id and mobile number are captured for the broadcast and
        // the BI calls. With no account, userId stays "" and the BI calls are skipped.
        long switchStartTime = System.currentTimeMillis();
        AccountDetailInfo account = new PhoneAccountUtil2(ctx).getAccount();
        String userId = "";
        if (account != null) {
            userId = account.getUserId();
        }
        clearTrace(ctx, destroyUI);
        ContactsPrefService.deinit();
        new CacheShell(ctx).getUpdateVersionCache().delete(null);
        
        LoginStatusCacheService mLoginStatusService = (LoginStatusCacheService) CacheManager.getInstance(ctx)
                .getCacheService(CacheManager.TYPE.LOGIN_STATUS);
        // Only the first login-status row returned by query(0) is updated. It is marked
        // manuallylogout 1 with status 32, and its check-code flag, error text and manual-attempt
        // count are reset. Nothing is written when no row exists.
        List<LoginStatus> list = mLoginStatusService.query(0);
        if (list != null && !list.isEmpty()) {
            LoginStatus ls = list.get(0);
            ls.manuallylogout = 1;
            ls.status = 32;
            ls.checkcoderq = 0;
            ls.lastError = "";
            ls.manualattempt = 0;
            mLoginStatusService.update(ls);
        }
        // The processlogout broadcast carries the signed-out userId so receivers can drop that
        // user's data; clearData sends the same action without it.
        Intent clearMsg = new Intent();
        clearMsg.setAction("com.lenovo.vcs.processlogout");
        clearMsg.putExtra("userId", userId);
        ctx.sendBroadcast(clearMsg);
        Intent clearNoti = new Intent();
        clearNoti.setAction("com.lenovo.vcs.weaverth.phone.textvoice.notification.clear");
        ctx.startService(clearNoti.setPackage(ctx.getPackageName()));

        // remove all feed data
        ClearFeedOp clearFeedOp = new ClearFeedOp(ctx);
        ViewDealer.getVD().submit(clearFeedOp);
        // The core cache switches to no account. Its contact detail and blacklist stores are then
        // deleted, and its contact list goes through batchDelete(0).
        CacheCoreManager mCacheCore = CacheCoreManager.getInstance(ctx);
        mCacheCore.switchAccount(null);
        mCacheCore.getCacheService(CacheCoreManager.TYPE.CONTACT_DETAIL).delete(null);
        mCacheCore.getCacheService(CacheCoreManager.TYPE.BLACK_LIST).delete(null);
        mCacheCore.getCacheService(CacheCoreManager.TYPE.CONTACT_LIST).batchDelete(0);
        
        // Message cache entries are removed through batchDelete(-1), then the video message upload
        // thread is started and the flash cache and sending list are cleared.
        MsgCacheService cache = new MsgCacheService(ctx);
        cache.batchDelete(-1);
        VideoMessageService ss = new VideoMessageService(ctx, null);
        ss.startUploadThread();
        FlashCacheUpdateAt.clearFlash();

        FeedsUtil.clearSendingList();
        String firstlogin = "firstLogin";
        // MODE_MULTI_PROCESS makes other processes of the app reread the file. Only the bindingtv
        // and hasrelation keys are removed, and apply writes them asynchronously.
        SharedPreferences share = ctx.getSharedPreferences(firstlogin, Context.MODE_MULTI_PROCESS);
        share.edit().remove("bindingtv").remove("hasrelation").apply();

        //清理全部的activity
        if (destroyUI) {
            ActivityTracker.getAT().killall();
        }

        NotificationCenter.getInstance(ctx).clearAll();

        // Elapsed milliseconds since entry, as text. Any exception from the BI recorder is logged
        // and never stops the logout.
        String switchTime = Long.toString(System.currentTimeMillis() - switchStartTime);
        if (null != account) {
            try {
                WeaverRecorder.getInstance(ctx).recordLogout(account.getUserId(), ctx);

                WeaverRecorder.getInstance(ctx).recordConnectionTime(account.getMobileNo(),
                        "SWITCH_ID_TIME", "PHONE", switchTime, true);

            } catch (Exception e) {
                Log.e(TAG, "exception when record logout bi", e);
            }
        }

    }

    //清除数据,不登出账号
    public static void clearData(Context ctx) {
    	// Clears per-user data while keeping the account signed in. It skips clearTrace, so the
    	// SIP account and current account id remain, and it leaves the login-status row, feed
    	// data, message cache, firstLogin preferences and activities untouched. The processlogout
    	// broadcast goes out without a userId. Unlike processLogout, it also clears the
    	// CONTACT_COMMON cache. It still records a logout event for BI.
    	Log.d(TAG, "clearData");
        long switchStartTime = System.currentTimeMillis();
        AccountDetailInfo account = new PhoneAccountUtil2(ctx).getAccount();
        
        Intent itxt = new Intent();
        itxt.setAction("com.lenovo.vcs.weaverth.phone.textvoice.notification.clear");
        ctx.startService(itxt.setPackage(ctx.getPackageName()));

        Intent clearTotalUnread = new Intent("com.lenovo.vctl.phone.textvoice.lps.notification.clear");
        ctx.startService(clearTotalUnread.setPackage(ctx.getPackageName()));
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(1001);
        manager.cancel(2001);
        
        ContactsPrefService.deinit();
        
        Intent clearMsg = new Intent();
        clearMsg.setAction("com.lenovo.vcs.processlogout");
        ctx.sendBroadcast(clearMsg);
        Intent clearNoti = new Intent();
        clearNoti.setAction("com.lenovo.vcs.weaverth.phone.textvoice.notification.clear");
        ctx.startService(clearNoti.setPackage(ctx.getPackageName()));
        
        CacheCoreManager mCacheCore = CacheCoreManager.getInstance(ctx);
        mCacheCore.getCacheService(CacheCoreManager.TYPE.CONTACT_DETAIL).delete(null);
        mCacheCore.getCacheService(CacheCoreManager.TYPE.BLACK_LIST).delete(null);
        mCacheCore.getCacheService(CacheCoreManager.TYPE.CONTACT_COMMON).delete(null);
        VideoMessageService ss = new VideoMessageService(ctx, null);
        ss.startUploadThread();
        FlashCacheUpdateAt.clearFlash();

        FeedsUtil.clearSendingList();
        
        String switchTime = Long.toString(System.currentTimeMillis() - switchStartTime);
        if (null != account) {
            try {
                WeaverRecorder.getInstance(ctx).recordLogout(account.getUserId(), ctx);

                WeaverRecorder.getInstance(ctx).recordConnectionTime(account.getMobileNo(),
                        "SWITCH_ID_TIME", "PHONE", switchTime, true);

            } catch (Exception e) {
                Log.e(TAG, "exception when record logout bi", e);
            }
        }
    }
    
    
    
    /**
     * True only if a process named exactly like the package reports IMPORTANCE_FOREGROUND.
     * Secondary processes whose names carry a ":" suffix never match. A null process list counts
     * as background.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        String packageName = context.getApplicationContext().getPackageName();  
        boolean appForeground = false; 
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();  
        // getRunningAppProcesses can return null, which is treated as not in foreground.
        if (appProcesses == null) {
            Logger.d(TAG, "appProcesses null ! appForeground: " + appForeground);
            return appForeground;
        } 
        
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
            if (appProcess.processName.equals(packageName)  
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
                Logger.d(TAG, "App packageName is Foreground !" );
                appForeground = true;  
            }  
        }  
        Logger.d(TAG, "appForeground: " + appForeground);
        return appForeground;  
    }
    
    /**
     * Compares the top activity of the most recent task with this package. An empty task list
     * returns false. On newer platform versions getRunningTasks lists only the caller's own tasks.
     */
    public static boolean isAppForeground2(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        boolean isAppForegroud = false;
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            isAppForegroud = topActivity.getPackageName().equals(context.getPackageName());
        }
        return isAppForegroud;
    }

    /**
     * Returns null for a null context, a name that cannot be opened, or a stream that does not
     * decode. The stream is closed in every path through the finally block.
     */
    public static Bitmap getBitmapByAsset(Context context, String url) {
        if (context == null)
            return null;

        String tmp = url;
        // Names already ending in .jpg or .png (case-insensitive) are opened as they are; any
        // other name gets ".jpg" appended. For example, "P12" opens asset "P12.jpg" and "a.PNG"
        // opens as is.
        if (url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".png")) {
        } else {
            tmp = url + ".jpg";
        }

        AssetManager asm = context.getAssets();
        if (asm != null) {
            InputStream is = null;
            try {
                Log.i("getBitmapByAsset", "decoding asset");
                is = asm.open(tmp);
                return BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                Log.e("getBitmapByAsset", "IOException", e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.e("getBitmapByAsset", "IOException", e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the spinner dialog through createLoadingDialog and shows it; the caller is
     * responsible for dismissing the returned dialog.
     */
    public static Dialog showLoadingDialog(Context context, int resId, String content) {
        Dialog dialog = createLoadingDialog(context, resId, content);
        dialog.show();
        return dialog;
    }

    /**
     * The loading dialog of showLoadingDialog with the "loading" text, not shown yet.
     */
    public static Dialog createLoadingDialog(Context context) {
        // Uses R.string.loading_app as the text. The dialog is returned unshown, so the caller
        // decides when to show it.
        return createLoadingDialog(context, R.string.loading_app, null);
    }

    /**
     * resId 0 selects the content string and any other value selects the resource, the same rule
     * as the tip dialogs. The rotation starts on the image before the dialog exists and plays once
     * the view is attached.
     */
    private static Dialog createLoadingDialog(Context context, int resId, String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_address_book, null);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.progress_rotation);
        ImageView imageView = (ImageView) view.findViewById(R.id.progressbar);
        imageView.startAnimation(animation);
        TextView tip = (TextView) view.findViewById(R.id.progressbar_tip);
        if (resId == 0) {
            tip.setText(content);
        } else {
            tip.setText(resId);
        }
        Dialog dialog = new Dialog(context, R.style.RoundCornerstyle);
        dialog.setContentView(view);
        return dialog;
    }
    
    /**
     * setCancelable(false) blocks the default back handling and outside touches. onBackPressed is
     * overridden to call cancel() directly, so back still closes the dialog and fires any cancel
     * listener the caller adds, while touches outside do nothing.
     */
    public static Dialog showBackCancelDialog(Context context, int resId, String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_address_book, null);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.progress_rotation);
        ImageView imageView = (ImageView) view.findViewById(R.id.progressbar);
        imageView.startAnimation(animation);
        TextView tip = (TextView) view.findViewById(R.id.progressbar_tip);
        if (resId == 0) {
            tip.setText(content);
        } else {
            tip.setText(resId);
        }
        // An anonymous subclass is needed because onBackPressed can only be changed by overriding
        // it.
        Dialog dialog = new Dialog(context, R.style.RoundCornerstyle) {
            @Override
            public void onBackPressed() {
                cancel();
            }
        };
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Any url starting with "http", including https, gets an HttpImageIntepretor. Other names get
     * ".jpg" added when they lack a .jpg or .png ending. They then return null when the name is
     * "P", digits and ".jpg", and a VideoCoverImageIntepretor otherwise. Callers treat null as a
     * bundled asset image.
     */
    public static ProtocolIntepretor determineProtocol(String url) {
        if (url.startsWith("http")) {
            return new HttpImageIntepretor();
        } else {
            String tmp = url;
            if (url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".png")) {
            } else {
                tmp = url + ".jpg";
            }

            // The match requires the .jpg form. For example, "P12" and "P12.jpg" return null,
            // while "P12.png" goes to the video-cover case.
            if (tmp.matches("P[\\d]+\\.jpg")) {
                return null;
            } else {
                return new VideoCoverImageIntepretor();
            }
        }
    }

    /**
     * Lets a caller decide whether a late download replaces what the view shows. The loaders call
     * it only when the view's tag still equals the url, and apply the drawable only if it returns
     * true.
     */
    public interface ImageUpdateChance {
        boolean imageUpdateChance(final String imgUrl, final ImageView image, Drawable d);
    }

    /**
     * Shows the default with FIT_XY and any loaded image with CENTER_CROP. The interpreter from
     * determineProtocol is passed as is, even when it is null.
     */
    public static void setImageDrawableAndScaleType(final AbstractActivity context, final String imgUrl,
            final Drawable def, final ImageView image, final PostProcess.POSTEFFECT effect,
            final ImageUpdateChance updateprobe,
            final String oldurl,
            final URLProgress progress) {
        if (imgUrl == null || imgUrl.equals("")) {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageDrawable(def);
            return;
        }

        ProtocolIntepretor interpretor = determineProtocol(imgUrl);

        // The url is stored as the view's tag so the callback can tell whether a view (possibly
        // recycled in a list) still wants this image. The callback returns 2 when it gets def or
        // the view has moved to another url, and 0 when it applies the drawable.
        image.setTag(imgUrl);
        Drawable im = InnerImageLoader.loadDrawable(context, effect, imgUrl, new InnerImageLoader.ImageCallback() {
            @Override
            public int imageLoaded(Drawable drawable, final String imageUrl, byte[] data) {
                if (drawable.equals(def)) {
                    return 2;
                }

                if (image.getTag() != null && image.getTag().equals(imgUrl)) {
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setImageDrawable(drawable);
                    image.invalidate();
                    return 0;
                }

                return 2;
            }

            @Override
            public int imageFailed(String imageUrl) {
                return 0;
            }
        }, oldurl, progress, interpretor);

        // loadDrawable may return a cached drawable at once. Otherwise the default shows until the
        // callback swaps in the download.
        if (im != null && image.getTag() != null && image.getTag().equals(imgUrl)) {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageDrawable(im);
            Log.d(TAG, "img from cache: " + imgUrl);
        } else {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageDrawable(def);
            Log.d(TAG, "img download in disorder: " + imgUrl);
        }
    }
    
    /**
     * Same flow as setImageDrawableByUrl, except every loaded or immediately returned drawable is
     * also stored in memoryCache under imgUrl. The cast requires the loader to produce
     * BitmapDrawable instances. The callback returns 0 whether or not the view still wants the
     * image.
     */
    public static void setImageDrawableByUrlNeedRecycle(final AbstractActivity context, final String imgUrl,
            final Drawable def, final ImageView image, final PostProcess.POSTEFFECT effect,
            final ImageUpdateChance updateprobe,
            final String oldurl,
            final URLProgress progress, final LruCache<String, BitmapDrawable> memoryCache) {
        if (imgUrl == null || imgUrl.equals("")) {
            image.setImageDrawable(def);
            return;
        }

        ProtocolIntepretor intepretor = CommonUtil.determineProtocol(imgUrl);

        image.setTag(imgUrl);

        if(intepretor != null){
            Drawable im = InnerImageLoader.loadDrawable(context, effect, imgUrl, new InnerImageLoader.ImageCallback() {
                @Override
                public int imageLoaded(Drawable drawable, final String imageUrl, byte[] data) {
                    if (drawable != null) {
                        // The cache is filled before the default check, so a download that equals
                        // def is still stored under imgUrl.
                        memoryCache.put(imgUrl, (BitmapDrawable) drawable);
                    }
                    if (drawable.equals(def)) {
                        return 2;
                    }
                   
                    if (image.getTag() != null && image.getTag().equals(imgUrl)) {
                        if (updateprobe != null) {
                            if (updateprobe.imageUpdateChance(imgUrl, image, drawable)) {
                                image.setImageDrawable(drawable);
                                image.invalidate();
                            }
                        } else {
                            image.setImageDrawable(drawable);
                            image.invalidate();
                        }
                        return 0;
                    }
                    return 0;
                }
    
                @Override
                public int imageFailed(String imageUrl) {
                    return 0;
                }
                
            }, oldurl, progress, intepretor);
    
            if (im != null && image.getTag() != null && image.getTag().equals(imgUrl)) {
                image.setImageDrawable(im);
                memoryCache.put(imgUrl, (BitmapDrawable) im);
            } else {
                image.setImageDrawable(def);
            }
        }else{
            Drawable bitmap = AvatarDrawableUtil.getAssetDrawable(context, imgUrl, effect);
            if (bitmap != null) {
                image.setImageDrawable(bitmap);
            } else {
                image.setImageDrawable(def);
            }
        }
    }

    /**
     * For http and video-cover urls, InnerImageLoader delivers the image, and a late drawable is
     * applied only while the tag matches and, when updateprobe is set, only if the probe agrees.
     * When determineProtocol returns null, the image comes from
     * AvatarDrawableUtil.getAssetDrawable with the effect, falling back to def.
     */
    public static void setImageDrawableByUrl(final Context context, final String imgUrl, final Drawable def,
            final ImageView image, final PostProcess.POSTEFFECT effect,
            final ImageUpdateChance updateprobe,
            final String oldurl,
            final URLProgress progress) {
        if (imgUrl == null || imgUrl.equals("")) {
            image.setImageDrawable(def);
            return;
        }

        ProtocolIntepretor intepretor = CommonUtil.determineProtocol(imgUrl);

        image.setTag(imgUrl);

        // The tag is set even for asset names so a pending download for an earlier url no longer
        // matches this view.
        if (intepretor != null) {
            Drawable im = InnerImageLoader.loadDrawable(context, effect, imgUrl, new InnerImageLoader.ImageCallback() {
                @Override
                public int imageLoaded(Drawable drawable, final String imageUrl, byte[] data) {
                    if (drawable.equals(def)) {
                        return 2;
                    }

                    if (image.getTag() != null && image.getTag().equals(imgUrl)) {
                        if (updateprobe != null) {
                            if (updateprobe.imageUpdateChance(imgUrl, image, drawable)) {
                                image.setImageDrawable(drawable);
                                image.invalidate();
                                Log.v(TAG, "img switched: " + imgUrl);
                                return 0;
                            }
                        } else {
                            image.setImageDrawable(drawable);
                            image.invalidate();
                            Log.v(TAG, "img switched: " + imgUrl);
                            return 0;
                        }
                    }
                    return 0;
                }

                @Override
                public int imageFailed(String imageUrl) {
                    return 0;
                }
            }, oldurl, progress, intepretor);

            if (im != null && image.getTag() != null && image.getTag().equals(imgUrl)) {
                image.setImageDrawable(im);
                Log.v(TAG, "img from cache: " + imgUrl);
            } else {
                image.setImageDrawable(def);
                Log.v(TAG, "img download in disorder: " + imgUrl);
            }
        } else {
            // Asset names load synchronously here, so the view never shows def first unless the
            // asset is not found.
            Drawable bitmap = AvatarDrawableUtil.getAssetDrawable(context, imgUrl, effect);
            if (bitmap != null) {
                Log.v(TAG, "img from local: " + imgUrl);
                image.setImageDrawable(bitmap);
            } else {
                image.setImageDrawable(def);
            }
        }
    }

    /**
     * Background counterpart of setImageDrawableByUrl, using setBackgroundDrawable throughout.
     */
    public static void setImageBackgroundByUrl(final AbstractActivity context, final String imgUrl, final Drawable def,
            final View image, final PostProcess.POSTEFFECT effect,
            final ImageUpdateChance updateprobe,
            final String oldurl,
            final URLProgress progress) {
        if (imgUrl == null || imgUrl.equals("")) {
            image.setBackgroundDrawable(def);
            return;
        }

        ProtocolIntepretor intepretor = CommonUtil.determineProtocol(imgUrl);

        image.setTag(imgUrl);

        if (intepretor != null) {
            Drawable im = InnerImageLoader.loadDrawable(context, effect, imgUrl, new InnerImageLoader.ImageCallback() {
                @Override
                public int imageLoaded(Drawable drawable, final String imageUrl, byte[] data) {
                    if (drawable.equals(def)) {
                        return 2;
                    }

                    if (image.getTag() != null && image.getTag().equals(imgUrl)) {
                        if (updateprobe != null) {
                            // The probe takes an ImageView. When a probe is set on any other kind
                            // of view, a late download is never applied, and only the immediate
                            // result or def is shown.
                            if (image instanceof ImageView) {
                                if (updateprobe.imageUpdateChance(imgUrl, (ImageView) image, drawable)) {
                                    image.setBackgroundDrawable(drawable);
                                    image.invalidate();
                                    Log.v(TAG, "img switched: " + imgUrl);
                                    return 0;
                                }
                            }
                        } else {
                            image.setBackgroundDrawable(drawable);
                            image.invalidate();
                            Log.v(TAG, "img switched: " + imgUrl);
                            return 0;
                        }
                    }
                    return 0;
                }

                @Override
                public int imageFailed(String imageUrl) {
                    return 0;
                }
            }, oldurl, progress, intepretor);

            if (im != null && image.getTag() != null && image.getTag().equals(imgUrl)) {
                image.setBackgroundDrawable(im);
                Log.v(TAG, "img from cache: " + imgUrl);
            } else {
                image.setBackgroundDrawable(def);
                Log.v(TAG, "img download in disorder: " + imgUrl);
            }
        } else {
            Drawable bitmap = AvatarDrawableUtil.getAssetDrawable(context, imgUrl, effect);
            if (bitmap != null) {
                Log.v(TAG, "img from local: " + imgUrl);
                image.setBackgroundDrawable(bitmap);
            } else {
                image.setBackgroundDrawable(def);
            }
        }
    }
   
    /**
     * Accepts exactly eleven ASCII digits and nothing else. For example, "12345678901" passes,
     * while "+8612345678901" and "123 4567 8901" fail, so normalise with regulateTel or
     * getValidTel first.
     */
    public static boolean checkTel(String future) {
        String regex = "[0-9]{11}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(future);
        return matcher.matches();
    }

    /**
     * 去掉电话号码中的所有空格 将电话号码前面添加的"+86"替换掉
     */
    public static String regulateTel(String tel){
        // null is returned as is; the steps below assume a non-null string.
        if(tel == null){
            return tel;
        }
        tel = tel.replaceAll(" ", "");
        tel = tel.replace("+86", "");
        // Removes leading zeros directly before an 11-digit run. For example, "+86 123 4567 8901"
        // loses its spaces and every "+86" to become "12345678901", and "012345678901" also
        // becomes "12345678901".
        tel = tel.replaceFirst("0+([\\d]{11})", "$1");
        if(tel.startsWith("0086")){
            tel = tel.replaceFirst("0086", "");
        }
        return tel;
    }
    
    public static boolean checkEmail(String future) {
        if("".equals(future)) {
            return true;
        }
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(future);
        return matcher.matches();
    }

    /**
     * Renders the drawable at its intrinsic size onto a new bitmap. Returns null for null or for
     * drawables without an intrinsic size, such as a ColorDrawable, which reports -1. setBounds
     * changes the drawable's bounds as a side effect.
     */
    public static Bitmap drawabletoBitmap(Drawable drawable) {
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width > 0 && height > 0) {
                // ARGB_8888 keeps transparency. An OPAQUE drawable gets RGB_565, which uses half
                // the memory per pixel.
                Bitmap bitmap = Bitmap.createBitmap(width, height,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
                return bitmap;
            }
        }
        return null;
    }

    public static Drawable bitmapToDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Counts display width: each ASCII letter or digit counts 1 and each character in U+4E00 to
     * U+9FA5 counts 2, while spaces, punctuation and other scripts count 0. For example, "ab中文!"
     * gives 2 + 2 × 2 = 6. Note that getFitLengthString uses a different rule.
     */
    public static int getMixedCharactorNum(String content) {
        String reg_charset = "([a-zA-Z0-9]*)([\u4E00-\u9FA5]*)";
        int eng = 0;
        int zh = 0;
        Pattern p = Pattern.compile(reg_charset);
        Matcher m = p.matcher(content);
        while (m.find()) {
            eng += m.group(1).length();
            zh += m.group(2).length();
        }
        return eng + zh * 2;
    }

    /**
     * Cuts content to at most length width units, counting isCJKCharacter characters as 2 and
     * everything else as 1. For example, "ab中文" with length 4 keeps "ab中" (1+1+2 = 4), because
     * adding 文 would reach 6. A string that fits is returned unchanged. Null, empty or a length of
     * 0 gives "".
     */
    public static String getFitLengthString(String content, int length) {
        if (content == null || content.length() == 0 || length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(length);
        int charLength = 0;
        int l = content.length();
        for (int i = 0; i < l; i++) {
            if (isCJKCharacter(content.charAt(i))) {
                charLength += 2;
            } else {
                charLength++;
            }
            if (charLength > length) {
                content = sb.toString();
                break;
            } else {
                sb.append(content.charAt(i));
            }
        }
        return content;
    }

    /**
     * Same width rule as getFitLengthString, but it returns a subSequence of the input, so a
     * Spanned input keeps its spans. For example, "ab中文" with length 3 stops at 中 (1+1+2 > 3) and
     * returns "ab".
     */
    public static CharSequence getFitLengthChar(CharSequence content, int length) {
        if (content == null || content.length() == 0 || length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(length);
        int charLength = 0;
        int l = content.length();
        for (int i = 0; i < l; i++) {
            if (isCJKCharacter(content.charAt(i))) {
                charLength += 2;
            } else {
                charLength++;
            }
            if (charLength > length) {
                content = content.subSequence(0, i);
                break;
            }
        }
        return content;
    }

    /**
     * Unicode blocks counted as double width. GENERAL_PUNCTUATION and
     * HALFWIDTH_AND_FULLWIDTH_FORMS are included, so curly quotes, em dashes and halfwidth
     * katakana also count 2.
     */
    private static Set<Character.UnicodeBlock> CJK_UNICODE_BLOCK_SET = new HashSet<Character.UnicodeBlock>();

    static {
        CJK_UNICODE_BLOCK_SET.add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS);
        CJK_UNICODE_BLOCK_SET.add(Character.UnicodeBlock.GENERAL_PUNCTUATION);
        CJK_UNICODE_BLOCK_SET.add(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS);
        CJK_UNICODE_BLOCK_SET.add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A);
        CJK_UNICODE_BLOCK_SET.add(Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION);
        CJK_UNICODE_BLOCK_SET.add(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
    }

    /**
     * Works per char, so each half of a surrogate pair falls in a surrogate block and counts as
     * single width.
     */
    public static boolean isCJKCharacter(char c) {
        return CJK_UNICODE_BLOCK_SET.contains(Character.UnicodeBlock.of(c));
    }

    /**
     * Returns the pointer index, not the pointer id, of the first pointer whose tool type is a
     * finger. Returns -1 for a null event or when only stylus, mouse or eraser pointers are down.
     */
    public static int getFingerId(MotionEvent event) {
        if (event!= null){
        	MotionEvent.PointerProperties pps = new MotionEvent.PointerProperties();
        	for(int i = 0; i < event.getPointerCount(); i++){
        		event.getPointerProperties(i, pps);
        		if (pps.toolType == MotionEvent.TOOL_TYPE_FINGER){
        			return i;
        		}
        	}
        	return -1;
        }
        return -1;
    }

    /**
     * ret value: get from-- strings.xml, "" stands for reason not given, null
     * stands for not find this value in the xml
     **/
    public static String getRefuseText(Context ctx, String textCode) {
        // textCode is used as a field name of R.string, read by reflection. For example, a code
        // "some_code" returns the text of R.string.some_code. Any failure, including a name that
        // is not a field, leaves the result null.
        String ret = null;
        if (TextUtils.isEmpty(textCode)) {
            ret = "";
        } else {
            try {
                int textId = R.string.class.getField(textCode).getInt(null);
                ret = ctx.getString(textId);
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Dashes become underscores so codes match R.string field names; for example, "ERR-A" looks up
     * R.string.ERR_A. If no such field exists, the converted code itself is returned. An empty or
     * null code returns the unknownerror text.
     */
    public static String getErrorString(Context ctx, String errcode) {
        if (!TextUtils.isEmpty(errcode)) {
            String errcodes = errcode.replaceAll("-", "_");
            int errcodetxtid;
            try {
                errcodetxtid = R.string.class.getField(errcodes).getInt(null);
            } catch (Exception e) {
                return errcodes;
            }
            // A code that resolves to unknownerror itself also returns the converted code rather
            // than the generic text, so callers see which code it was.
            if(errcodetxtid == R.string.unknownerror){
                Log.w("log", "unknownerror in CommonUtil getErrorString 3");
            }else{
                return ctx.getString(errcodetxtid);
            }
            return errcodes;
        } else {
            Log.w("log", "unknownerror in CommonUtil getErrorString 2");
            return ctx.getString(R.string.unknownerror);
        }
    }

    /**
     * Looks up R.string.SIP_<errcode>; for example, 404 looks up SIP_404. Any lookup failure keeps
     * unknownerror, so the result is always a string resource's text.
     */
    public static String getSIPErrorString(Context ctx, int errcode) {
        int errcodetxtid = R.string.unknownerror;
        try {
            errcodetxtid = R.string.class.getField("SIP_" + errcode).getInt(null);
        } catch (Exception e) {
        }
        if(errcodetxtid == R.string.unknownerror){
            Log.w("log", "unknownerror in CommonUtil getSIPErrorString");
        }
        return ctx.getString(errcodetxtid);
    }

    /**
     * Rotates an NV21 frame by plus or minus 90 degrees into dest. NV21 is a width × height Y
     * plane followed by interleaved V/U pairs at half resolution. dest must hold width × height ×
     * 3 / 2 bytes, and the rotated frame is height wide and width tall. Any other angle leaves
     * dest untouched. For 90, output row i is source column i read bottom to top. With width 4 and
     * height 2, dest[0] = data[4] and dest[1] = data[0], which is a clockwise turn.
     */
    public static void rotateNV21(byte[] data, int width, int height, int angle, byte[] dest) {
        if (angle == 90 || angle == -270) {
            // Copy Y
            int offset = 0;
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    dest[offset++] = data[(height - 1 - j) * width + i];
                }
            }
            // Copy UV
            int yoffset = offset;
            // The chroma plane is rotated the same way at half size, moving each two-byte pair
            // together so the V/U order inside a pair is kept. Writing continues right after the
            // width × height Y bytes.
            for (int i = 0; i < width / 2; i++) {
                for (int j = 0; j < height / 2; j++) {
                    dest[offset++] = data[yoffset + (height / 2 - 1 - j) * width + i * 2];
                    dest[offset++] = data[yoffset + (height / 2 - 1 - j) * width + i * 2 + 1];
                }
            }
        } else if (angle == -90 || angle == 270) {
            // Copy Y
            int offset = 0;
            // For -90 or 270, output row i is source column width-1-i read top to bottom. With
            // width 4 and height 2, dest[0] = data[3] and dest[1] = data[7], which is a
            // counter-clockwise turn.
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    dest[offset++] = data[j * width + width - 1 - i];
                }
            }
            // Copy UV
            int yoffset = offset;
            for (int i = 0; i < width / 2; i++) {
                for (int j = 0; j < height / 2; j++) {
                    dest[offset++] = data[yoffset + j * width + (width / 2 - 1 - i) * 2];
                    dest[offset++] = data[yoffset + j * width + (width / 2 - 1 - i) * 2 + 1];
                }
            }
        }
    }
    
    /**
     * Both overloads use LENGTH_LONG and must be called on a thread with a Looper, normally the
     * main thread.
     */
    public static void showToast(final int resid, final Context context) {
        Toast.makeText(context, resid, Toast.LENGTH_LONG).show();
    }
    
    public static void showToast(final String content, final Context context) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }
    
    /**
     * Compares WEEK_OF_YEAR under the default locale's first-day-of-week rules. Dates more than
     * one calendar year apart return false. For dates in adjacent years, the check runs only when
     * the earlier one falls in December, because late-December days can share week 1 with early
     * January.
     */
    public static boolean inSameWeek(Date date1, Date date2) {

        Calendar cal1 = Calendar.getInstance();

        Calendar cal2 = Calendar.getInstance();

        cal1.setTime(date1);

        cal2.setTime(date2);

        //subYear==0,说明是同一年

        int subyear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);

        if (subyear == 0 )

            return cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR);

        // 例子:cal1是"2005-1-1"，cal2是"2004-12-25"

        // java对"2004-12-25"处理成第52周

        // "2004-12-26"它处理成了第1周，和"2005-1-1"相同了

        // 说明:java的一月用"0"标识，那么12月用"11"

        else if (1 == subyear && 11 == cal2.get(Calendar.MONTH))

            return cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR);

            // 例子:cal1是"2004-12-31"，cal2是"2005-1-1"

        else if (-1 == subyear && 11 == cal1.get(Calendar.MONTH))

            return cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR);

        return false;

    }
    
    /**
     * Month numbers are compared only together with the year, so the same month in different years
     * is false.
     */
    public static boolean inSameMonth(Date date1, Date date2) {
       Calendar cal1 = Calendar.getInstance();

        Calendar cal2 = Calendar.getInstance();

        cal1.setTime(date1);

        cal2.setTime(date2);

        //subYear==0,说明是同一年

        int subyear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);

        int submonth = cal1.get(Calendar.MONTH) - cal2.get(Calendar.MONTH);

        if(subyear == 0 && submonth == 0)
            return true;
        else
            return false;
    }
    
    public static boolean inSameYear(Date date1, Date date2) {
         Calendar cal1 = Calendar.getInstance();

         Calendar cal2 = Calendar.getInstance();

         cal1.setTime(date1);

         cal2.setTime(date2);

         //subYear==0,说明是同一年

         int subyear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
         
         if(subyear == 0)
            return true;
         else
            return false;
    }
    
    /**
     * Compares local yyyy-MM-dd text, so "same day" means the same calendar date in the default
     * time zone, not a 24-hour window. For example, 23:59 and 00:01 the next morning differ.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date1).equals(format.format(date2));
    }
    
    /**
     * Packs the local date into a yyyyMMdd integer. Because the year leads, comparing these
     * integers orders dates correctly, even across month and year ends.
     */
    public static int getDayInt(Date date) {
        SimpleDateFormat  format = new SimpleDateFormat("yyyyMMdd");
        String s = format.format(date);
        return Integer.valueOf(s);
    }

    /**
     * True when today is at least 7 days after limitTime's day. The 7 days are added to the date
     * before the yyyyMMdd numbers are compared, so a month or year end between them counts right.
     */
    public static boolean isafterLimit(long limitTime){  
        
        Calendar limitCal = Calendar.getInstance();
        limitCal.setTimeInMillis(limitTime);
        limitCal.add(Calendar.DAY_OF_MONTH, 7);
        Date limitDate = limitCal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String limit = format.format(limitDate);
        String currt = format.format(new Date());        
        // For example, with limitTime today, limit is the date seven days ahead and currt is
        // smaller, so the result is false. Seven days later the two numbers are equal and the
        // result turns true.
        if((Integer.valueOf(currt)-Integer.valueOf(limit))>=0)
        {
            return true;
        }else
        {
            return false;
        } 
     }
    
    /**
     * Returns Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday. It also prints the
     * weekday name to standard output.
     */
    public static int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        SimpleDateFormat df2=new SimpleDateFormat("EEEE");
        System.out.println(df2.format(calendar.getTime()));
        return w;
    }
    
    /**
     * DAY_OF_WEEK is always 1 to 7 for a Gregorian calendar, so every date reaches a case and ret
     * never stays 0.
     */
    public static int getWeekDayResId(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        int ret = 0;

        switch (w) {
        case Calendar.SUNDAY:
            ret = R.string.sunday;
            break;
        case Calendar.MONDAY:
            ret = R.string.monday;
            break;
        case Calendar.TUESDAY:
            ret = R.string.tuesday;
            break;
        case Calendar.WEDNESDAY:
            ret = R.string.wednesday;
            break;
        case Calendar.THURSDAY:
            ret = R.string.thursday;
            break;
        case Calendar.FRIDAY:
            ret = R.string.friday;
            break;
        case Calendar.SATURDAY:
            ret = R.string.saturday;
            break;
        }
        return ret;
    }
     
    /**
     * One-based week of the month. Where it starts depends on the default locale's first day of
     * week and minimal days in the first week.
     */
    public static int getWeekInMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.WEEK_OF_MONTH);
    }
    
    /**
     * Zero-based: January is 0 and December is 11, unlike getThisMonth, which returns "01" to
     * "12".
     */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH);
    }
    
    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }
    /**
     * Converts only when the platform collator offers Locale.CHINA; otherwise source is returned
     * unchanged. Tokens of type 2 contribute their converted target and all others their source
     * text, so Latin parts of a mixed name stay as written.
     */
    public static String getFullPinYin(String source) {

        boolean isContainsChinese = Arrays.asList(Collator.getAvailableLocales()).contains(Locale.CHINA);
        if (isContainsChinese) {
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(source);
            StringBuffer result = new StringBuffer();
            for (HanziToPinyin.Token token : tokens) {
                // type 2 is a pinyin token
                if (token.type == 2) {
                    result.append(token.target);
                } else {
                    result.append(token.source);
                }
            }
            return result.toString();
        }
        return source;
    }
    
    /**
     * Takes the first character of each token's pinyin or source text and lower-cases the joined
     * result. For example, a two-character Han name gives two initials. Without Locale.CHINA in
     * the collator, the source is returned unchanged.
     */
    public static String getFirstAlphaPinYin(String source) {

        boolean isContainsChinese = Arrays.asList(Collator.getAvailableLocales()).contains(Locale.CHINA);
        if (isContainsChinese) {
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(source);
            StringBuffer result = new StringBuffer();
            for (HanziToPinyin.Token token : tokens) {
                if (token.type == 2) {
                    result.append(token.target.charAt(0));
                } else {
                    result.append(token.source.charAt(0));
                }
            }
            return result.toString().toLowerCase();
        }

        return source;
    }
    
    /**
     * Detects ASCII < and > as well as their fullwidth forms ＜ and ＞.
     */
    public static boolean containsBracket(String name) {
        if(name.contains(Character.toString('<'))||name.contains(Character.toString('>'))||name.contains(Character.toString('＞'))||name.contains(Character.toString('＜')))
        {
            return true;
        }else
        {
            return false;
        }
    }

    /**
     * Writes signed decimal values joined by commas; for example, {1, -2, 127} becomes "1,-2,127".
     * An empty array gives "". string2ByteArray reverses this.
     */
    public static String byteArray2String(byte[] bb) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bb.length; i++) {
            byte b = bb[i];
            sb.append(b);
            if (i < bb.length - 1)
                sb.append(',');
        }
        return sb.toString();
    }

    /**
     * Byte.parseByte accepts only -128 to 127 with no spaces, so output of byteArray2String
     * round-trips. "" splits into one empty part and throws NumberFormatException, so an empty
     * array does not survive the round trip.
     */
    public static byte[] string2ByteArray(String s) {
        String[] spart = s.split(",");
        byte[] bb = new byte[spart.length];
        for (int i = 0; i < bb.length; i++) {
            bb[i] = Byte.parseByte(spart[i]);
        }
        return bb;
    }

    /**
     * Copies in 512-byte chunks until end of stream. Neither stream is flushed or closed here.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] tmp = new byte[512];
        int r = -1;

        while ((r = in.read(tmp)) != -1) {
            out.write(tmp, 0, r);
        }
    }

    /**
     * Starts at true, so an exception while querying (for example, a missing network-state
     * permission) reports connected. Otherwise it is true only when an active network exists and
     * reports isConnected.
     */
    public static boolean checkNetwork(Context context) {
        boolean result = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (null != info && info.isConnected()) {

            } else {
                result = false;
            }
        } catch (Exception e) {
            Log.w(TAG, "exception when checkNetwork", e);
        }

        return result;
    }

    /** ctwap is half speed of direct connection */
    public static boolean isNetworkConnectedByCtwap(Context context) {
        // Looks at the mobile network directly rather than the active one. A connected mobile link
        // whose extra info contains CTWAP therefore counts even while Wi-Fi carries traffic.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getExtraInfo() != null
                && networkInfo.getExtraInfo().toLowerCase().contains("ctwap");
    }

    /**
     * @param context
     * @return -1：未知网络 0：2g 1：3g 2：wifi
     */
    public static int checkNetworkType(Context context) {
        // -1 also covers no connection, the MMS, SUPL, DUN and HIPRI types, other types such as
        // Ethernet that reach the empty default, and any exception. LTE is reported as 1 together
        // with the 3G subtypes.
        int ret = -1;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.getState() == NetworkInfo.State.CONNECTED) {
                switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX:
                    ret = 2;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        ret = 0;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        ret = 1;
                        if (info.getExtraInfo().startsWith("cm")) {
                        }
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        ret = 1;
                        break;
                    default:
                        ret = -1;
                        break;
                    }
                    break;
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    ret = -1;
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    /**
     * @param context
     * @return 0-2g;1-cm3g;2-wifi;3-cm2g;4-ct2g;5-ct3g;6-cu3g;7-others
     */
    public static int checkNetworkType4Engine(Context context) {
        // Uses its own code table. Wi-Fi and WiMAX give 2. 1xRTT, CDMA, GPRS and EDGE give 4, and
        // EVDO gives 6. The UMTS and HSPA family gives 7 when the extra info starts with "cm" and
        // 5 otherwise, and LTE gives 7. Unknown mobile subtypes and the MMS, SUPL, DUN and HIPRI
        // types give 0. No connection or other types give -1.
        int ret = -1;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.getState() == NetworkInfo.State.CONNECTED) {
                switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX:
                    ret = 2;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        ret = 4;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        ret = 6;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        // getExtraInfo is the link's extra text; if it is null, startsWith throws
                        // and the catch turns the result into -1.
                        if (info.getExtraInfo().startsWith("cm")) {
                            ret = 7;
                        } else {
                            ret = 5;
                        }
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        ret = 7;
                        break;
                    default:
                        ret = 0;
                        break;
                    }
                    break;
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    ret = 0;
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    /**
     * APN names compared against the lower-cased extra info in checkNetworkForYellowBar; CTWAP is
     * also matched against the preferred APN's user field and, in isNetworkConnectedByCtwap,
     * against the mobile link's extra info.
     */
    public final static String CMWAP = "cmwap";
    public final static String CTWAP = "ctwap";
    public final static String UNIWAP = "uniwap";
    public final static String WAP_3G = "3gwap";

    /**
     * Content uri of the preferred APN row, read by checkNetworkForYellowBar for its user column.
     */
    public static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * @param context
     * @return true if net work usable, false connect is disable
     */
    public static boolean checkNetworkForYellowBar(Context context) {
        // Returns false for no network or an unavailable one, for a preferred APN whose user
        // starts with CTWAP, for GPRS or EDGE on CMWAP, and for WAP_3G or UNIWAP at any speed.
        // Wi-Fi and all other network types count as usable, and any exception keeps true.
        boolean result = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfoActivity = connectivityManager.getActiveNetworkInfo();
            if (mobNetInfoActivity == null || !mobNetInfoActivity.isAvailable()) {
                // 注意一：NetworkInfo 为空或者不可用
                result = false;
            } else {
                // 注意二：网络类型
                int netType = mobNetInfoActivity.getType();
                switch (netType) {
                case ConnectivityManager.TYPE_WIFI:
                    result = true;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // The first row of the preferred APN is read. If the query throws, the catch
                    // at the end leaves the result true.
                    Cursor c = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
                    if (c != null) {
                        c.moveToFirst();
                        String user = c.getString(c.getColumnIndex("user"));
                        if (!TextUtils.isEmpty(user)) {
                            if (user.startsWith(CTWAP)) {
                                result = false;
                                return result;
                            }
                        }
                    }
                    c.close();
                    // 注意三：判断是否是 cmwap
                    String netMode = mobNetInfoActivity.getExtraInfo();
                    Log.i("", "netMode ================== " + netMode);
                    if (netMode != null) {
                        // 通过 apn 名称判断是否是 cmwap
                        netMode = netMode.toLowerCase();
                        int subType = mobNetInfoActivity.getSubtype();
                        Log.i(TAG, "subType = " + subType + " netMode is" + netMode);
                        // CMWAP is rejected only on 2G subtypes; on faster subtypes only WAP_3G
                        // and UNIWAP names are rejected.
                        if (subType == TelephonyManager.NETWORK_TYPE_GPRS
                                || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                            if (netMode.equals(CMWAP)) {
                                result = false;
                                break;
                            }
                        }
                        if (netMode.equals(WAP_3G) || netMode.equals(UNIWAP)) {
                            result = false;
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * True when the row records a manual logout or a manual attempt, whatever else it holds.
     * Otherwise passport and token must both be set. In addition, is_lenovo 0 requires a password,
     * and is_lenovo 1 requires lastError other than ERROR_33334. Any other is_lenovo value fails.
     */
    public static boolean isLoginStatusValid(LoginStatus ls) {
        boolean result = ls.manuallylogout == 1 || ls.manualattempt == 1 || (!TextUtils.isEmpty(ls.passport)
                && !TextUtils.isEmpty(ls.token) && ((ls.is_lenovo == 0 && !TextUtils.isEmpty(ls.passwd) || ls.is_lenovo == 1
                        && !"ERROR_33334".equals(ls.lastError))));
        return result;
    }

    /**
     * A null oldinfo never matches. Otherwise the user id, mobile number and name must each match
     * through nullEqual, where two nulls match and null against a value does not. newinfo must be
     * non-null.
     */
    public static boolean isSameSipAccount(AccountInfo oldinfo, AccountInfo newinfo) {
        boolean same = false;
        if (oldinfo != null) {
            String oId = oldinfo.getUserId();
            String oNo = oldinfo.getMobileNo();
            String oName = oldinfo.getName();

            String nId = newinfo.getUserId();
            String nNo = newinfo.getMobileNo();
            String nName = newinfo.getName();

            same = true && nullEqual(oId, nId) && nullEqual(oNo, nNo) && nullEqual(oName, nName);
        }

        return same;
    }

    private static boolean nullEqual(String oldstr, String newstr) {
        if (oldstr == null && newstr == null) {
            return true;
        } else if (oldstr != null) {
            return oldstr.equals(newstr);
        }
        return false;
    }
    
    /**
     * Prefixes datestr with today's yyyyMMdd and parses the result, so datestr must be HH:mm; for
     * example, "08:30" gives today at 08:30 local time in epoch milliseconds. The parser is
     * lenient by default, so "25:00" rolls over to 01:00 tomorrow. Malformed text is reported and
     * -1 is returned.
     */
    public static long getTodayTimeStamp(String datestr) {
        long time = -1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH:mm");
        String today = String.valueOf(getDayInt(new Date()));
        
        try {
            time = sdf.parse(today + datestr).getTime();
        } catch (ParseException e) {
            HttpExHandler.uncaughtException(e, false);
        }
        
        return time;
    }
    
    /**
     * Compares the phone version advertised in the weaver-version config value with the local
     * versionName trimmed by extractVersion. Parts are compared as numbers from the left. For
     * example, local 3.3.2 against remote 3.4.0 is newer at the second part, while local 3.10.0
     * against remote 3.9.9 is not, because 9 < 10. Equal text, no advertised version, or any
     * exception returns false.
     */
    public static boolean checkNewVersion(Context context) {

        try {
            ConfigManager mConfig = ConfigManager.getInstance(context);
            String regongxi2 = "weaver-version";
            String str = mConfig.getConfigValue(regongxi2);
            
            PackageManager packMgs = context.getPackageManager();
            
            PackageInfo packInfo = packMgs.getPackageInfo(context.getPackageName(), 0);
            String localVersion = extractVersion(packInfo.versionName);
            String lastVersion = null;
            if (str!=null && localVersion!=null) {
                String reg = "(\"PHONE\"\\:\")(\\d+\\.\\d+\\.\\d+)(\")";
                Pattern pattern2 = Pattern.compile(reg);
                Matcher matcher2 = pattern2.matcher(str);
                // Each match overwrites lastVersion, so the last "PHONE" entry in the config text
                // wins.
                while (matcher2.find()) {
                    lastVersion = matcher2.group(2);
                }
                
                if (lastVersion!=null) {
                    if (lastVersion.equals(localVersion)) {
                        return false;
                    }
                    // version like "3.2.0", if current version is "3.3.2" and
                    // the detected version is "3.4.0", it becomes to
                    // "3,3,2" and "3,4,0"
                    String vCurrentTmp = localVersion.replace('.', ',');
                    String vNewVersionTmp = lastVersion.replace('.', ',');
                    String[] vCurrentVer = vCurrentTmp.split(",");
                    String[] vNewVersion = vNewVersionTmp.split(",");
                    // The loop walks the remote version's parts. If every compared part is equal,
                    // the versions count as the same and false is returned.
                    for (int i = 0; i < vNewVersion.length; i++) {
                        if (Integer.parseInt(vNewVersion[i]) > Integer.parseInt(vCurrentVer[i])) {
                            return true;
                        } else if (Integer.parseInt(vNewVersion[i]) < Integer.parseInt(vCurrentVer[i])) {
                            return false;
                        }
                    }
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
    
    /**
     * Returns the last two digits of versionCode, or 0 when the package lookup fails.
     */
    public static int getDbVersion(Context context) {
        int versionCode = 0;
        try {
            PackageManager mgr = context.getPackageManager();
            PackageInfo packInfo = mgr.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
            // last two digit is db version(i.e. 401 belong to db version 1)
            versionCode = versionCode % 100;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Expands an NV21 frame into three full planes in dst: Y at offset 0, U at width × height and
     * V at 2 × width × height. Each chroma sample is repeated over the 2 × 2 block it covers, so
     * dst needs 3 × width × height bytes.
     */
    public static void convert_NV21_YUV444(byte[] dst, byte[] src, int width, int height) {
        int tl = width * height;
        int yoffset_u, yoffset_v;
        int offset_v, offset_u;
        int row, col;
        for (int i = 0; i < tl; i++) {
            dst[i] = src[i];
            row = i / width / 2;
            col = i % width / 2;
            // Index of the V/U pair shared by this pixel's 2 × 2 block. For width 4, pixel 5 (row
            // 1, column 1) maps to pair 0, so V is src[16] (the even byte) and U is src[17].
            offset_v = row * width / 2 + col;
            offset_u = offset_v;
            yoffset_v = tl;
            dst[tl * 2 + i] = src[yoffset_v + offset_v * 2];
            offset_u = offset_u * 2 + 1;
            yoffset_u = tl;
            dst[tl + i] = src[yoffset_u + offset_u];
        }
    }
    
    public static boolean isBinderAlive(IBinder binder) {
        return binder.isBinderAlive();
    }

    /**
     * A code starting with RUNTIME_ yields the text after its first underscore; for example,
     * "RUNTIME_NET_DOWN" gives "NET_DOWN". A code found in the ACCOUNTRELOGIN, E2ERELOGIN or
     * ACCOUNTFAILED values is returned unchanged, but only while
     * JsonParse.handleNetwkFailure.get() is non-null. Every other code gives null.
     */
    public static String getRunTimeError(WeaverException e) {
        if (e.getCode().startsWith("RUNTIME_")) {
            return e.getCode().substring(e.getCode().indexOf("_") + 1, e.getCode().length());
        }      
        else if (AbstractCtxOp.ACCOUNTRELOGIN.indexOf(e.getCode()) != -1 || AbstractCtxOp.E2ERELOGIN.indexOf(e.getCode()) != -1 
                || AbstractCtxOp.ACCOUNTFAILED.indexOf(e.getCode()) != -1) {
            if (JsonParse.handleNetwkFailure.get() != null) {
                return e.getCode();
            } 
        }
        return null;
    }

    /**
     * Turns a mapped code into an unchecked RuntimeException that wraps e; an unmapped exception
     * is left for the caller to handle.
     */
    public static void processRunTimeError(WeaverException e) {
        String error = getRunTimeError(e);
        if (error != null) {
            throw new RuntimeException(error, e);
        }
    }

    public static String getTimeWithMillSec(Calendar c, String seprator){
        return getTime(c, true, seprator);
    }

    /**
     * Zero-pads hours, minutes and seconds to two digits and milliseconds to three, all joined by
     * separator. For example, 9:05:07.042 with ":" gives "09:05:07:042". Hours use the 24-hour
     * field.
     */
    public static String getTime(Calendar c, boolean withMillSec, String separator) {
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int millSec = c.get(Calendar.MILLISECOND);
        
        StringBuffer sb = new StringBuffer();
        
        if (hour < 10) {
            sb.append(0);
        }
        sb.append(hour);
        
        sb.append(separator);
        if (minute < 10) {
            sb.append(0);
        }
        sb.append(minute);
        
        sb.append(separator);
        if (second < 10) {
            sb.append(0);
        }
        sb.append(second);
        
        if(withMillSec){
            sb.append(separator);
            if(millSec < 10){
                sb.append("00");
            }else if(millSec < 100){
                sb.append("0");
            }
            sb.append(millSec);
        }
        
        return sb.toString();
    }
    
    /**
     * The year is written as is, the month is made one-based and zero-padded, and the day is
     * zero-padded. For example, the 5th day of the third month with "-" gives "<year>-03-05".
     */
    public static String getDate(Calendar c, String separator) {
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        
        StringBuffer sb = new StringBuffer();
        
        sb.append(c.get(Calendar.YEAR));
        
        sb.append(separator);
        if (month < 10) {
            sb.append(0);
        }
        sb.append(month);
        
        sb.append(separator);
        if (day < 10) {
            sb.append(0);
        }
        sb.append(day);
        
        return sb.toString();
    }

    public static Calendar getCurrentCalendar() {
        long mill = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mill);
        return c;
    }
    
    public static String getTime(Calendar c, String separator) {
        return getTime(c, false, separator);
    }

    /**
     * versionName trimmed by extractVersion. Returns "0" when the package lookup fails and "" for
     * an empty versionName.
     */
    public static String getClientVersion(Context context) {
        String version = "0";
        try {
            PackageManager mgr = context.getPackageManager();
            PackageInfo packInfo = mgr.getPackageInfo(context.getPackageName(), 0);
            version = extractVersion(packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Reads a value from the application's manifest meta-data. Returns null if the package lookup
     * fails or the manifest has no meta-data.
     */
    public static Object getMeta(Context context, String key) {
        Object obj = null;
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            // The meta-data Bundle holds values in their parsed types, so a numeric entry comes
            // back as a number rather than text.
            obj = bundle == null ? null : bundle.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Builds "imsi:…;apn:…;imei:…;sdk:…;Phone Model:…;". The apn field holds the checkNetworkType
     * code (-1, 0, 1 or 2), not an APN name. A null subscriber or device id is written as "null".
     * The model part is left out when Build.MODEL is null and reads Default when it is empty.
     * Reading the ids needs the phone-state permission.
     */
    public static String getPhoneStatus(Context context) {
        StringBuilder builder = new StringBuilder();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        builder.append("imsi:");
        builder.append(tm.getSubscriberId() + ";");
        builder.append("apn:");
        builder.append(checkNetworkType(context) + ";");
        builder.append("imei:");
        builder.append(tm.getDeviceId() + ";");
        builder.append("sdk:");
        builder.append(Build.VERSION.SDK + ";");
        if (Build.MODEL != null) {
            builder.append("Phone Model:");
            if (!"".equals(Build.MODEL)) {
                builder.append(Build.MODEL + ";");
            } else {
                builder.append("Default;");
            }
        }
        return builder.toString();
    }

    /**
     * Matches the current pid against running processes and returns that process's name, or null
     * when no entry has this pid.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Opening the file as a zip only checks that it is a readable archive. Any failure shows
     * app_not_available and returns. isNewTask must be true when context is not an Activity, since
     * starting an activity from any other context needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void installNewApk(File file, Context context, boolean isNewTask) {
        try {
            ZipFile z = new ZipFile(file);
            z.close();
        } catch (Exception e) {
            Toast.makeText(context, R.string.app_not_available, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Path under primary external storage, ending in a slash so that getDownloadFilePath can
     * append a file name directly.
     */
    public static String getDownloadRoot(Context context) {
        File sd = Environment.getExternalStorageDirectory();
        return sd.getPath() + "/weaver/download/";
    }

    public static String getDownloadFilePath(Context context, String apkName) {
        return getDownloadRoot(context) + apkName;
    }
    
    /**
     * Matches the running process list against one fixed process name; isAlertProcessAlive below
     * does the same with another name.
     */
    public static boolean isPhoneProcessAlive(Context context) {
        boolean result = false;
        
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if(appProcess.processName != null && appProcess.processName.equals("com.lenovo.videotalk.phone")){
                result = true;
                break;
            }
        }
        
        return result;
    }
    
    public static boolean isAlertProcessAlive(Context context) {
        boolean result = false;
        
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if(appProcess.processName != null && appProcess.processName.equals("com.lenovo.vctl.weaverth.alert")){
                result = true;
                break;
            }
        }
        
        return result;
    }

    public static boolean isLPSAvailable(final Context context) {
        return !Compatibility.isLpsUnavailableDevice();
    }
    /**
     * lps_off defaults to true when the key is absent, so push counts as disabled until lps_off is
     * stored as false.
     */
    public static boolean isLPSEnabled(final Context ctx) {
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        boolean lpsOff = false;
        if(share != null){
            lpsOff = share.getBoolean("lps_off", true);
        }
        
        Logger.i(TAG, "LPS Enabled: " + !lpsOff);
        return lpsOff ? false : true;
    }
    
    /**
     * Saves a SoundEntity whose appBackground is "0" for foreground and "1" for background into
     * the setting cache.
     */
    public static void setAppForeground(final Context ctx, boolean foreground) {
        SettingCacheService settingCacheService = new CacheShell(ctx).getSettingCache();
        SoundEntity entity = new SoundEntity();
        Log.i(TAG, "APP switch context:" + (foreground ? "foreground" : "background"));
        entity.setAppBackground(foreground ? "0" : "1");

        settingCacheService.save(entity);
    }
    
    /**
     * The first lookup only has to succeed. The second, made without the uninstalled-packages
     * flag, must find the package, and its versionCode must be at least 2054. An older version or
     * an unknown package both give false. Null or empty names give false at once.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        boolean exist = false;
        try {
            
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);

            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            
            System.out.println("checkApkExist:" + packageName + ",version" + ":" + info.versionCode);

            if (info.versionCode >= 2054) {
                exist = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            exist = false;
        }
        return exist;
    }
    
    /**
     * Only activities in the default category count, so the result matches what startActivity with
     * this intent would find.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return resolveInfo.size() > 0;
    }
    
    /**
     * The thread sampled by printMainThreadStack. The printer does nothing useful until a caller
     * sets this field.
     */
    public static Thread mainThread = null;
    private static Thread mainThreadPrinter = null;

    /**
     * Starts a background thread that logs mainThread's stack 10 × sec times, 100 ms apart; for
     * example, sec 3 gives 30 samples over about three seconds. While mainThread is null the loop
     * counts through without sleeping. A new call replaces the stored handle, so
     * stopPrintMainThread interrupts only the latest printer.
     */
    public static void printMainThreadStack(final int sec) {
        mainThreadPrinter = new Thread (new Runnable () {
            @Override
            public void run() {
                for (int i = 0; i < 10*sec; i++) {
                    if (mainThread != null) {
                        printStack(mainThread);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            }
        });
        mainThreadPrinter.setName("printMainThreadStack");
        mainThreadPrinter.start();
    }

    /**
     * Logs the whole stack as one warning entry: the first frame is tagged "_stack: " and later
     * frames "_stack@ ", each prefixed with the thread name.
     */
    public static void printStack(Thread thread) {
        StackTraceElement[] st = thread.getStackTrace();
        StringBuilder sb = new StringBuilder(thread.getName() + "_stack:\n");
        for (int j = 0; j < st.length; j++) {
            if(j != 0){
                sb.append(thread.getName() + "_stack@ ");
            }else{
                sb.append(thread.getName() + "_stack: ");
            }
            sb.append(st[j].toString()).append("\n");
        }
        Log.w (TAG, sb.toString());
    }
    /**
     * An interrupt ends the printer's loop at its next sleep through the InterruptedException
     * break.
     */
    public static void stopPrintMainThread() {
        if (mainThreadPrinter != null) {
            mainThreadPrinter.interrupt();
        }
        mainThreadPrinter = null;
    }

    /**
     * Matches by class name only, so a service with the same class name in another package also
     * counts.
     */
    public static boolean isServiceRunning(Context mContext,String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size()>0)) {
            return false;
        }
        for (int i=0; i<serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
    
    /**
     * Collects every activity that answers the enterThreeScreenMode action and checks whether the
     * top activity of the most recent task has one of their class names.
     */
    public static boolean isThreeSreenActivityTop(){
        Context youyueAppContext = YouyueApplication.getYouyueAppContext();
        YouyueApplication.getYouyueAppContext();
        ActivityManager am=(ActivityManager)youyueAppContext.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn=am.getRunningTasks(1).get(0).topActivity;
        Intent intent = new Intent("com.lenovo.vctl.weaverth.action.enterThreeScreenMode", null);
        PackageManager pm = YouyueApplication.getYouyueAppContext().getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        int len = list.size();
        for (int i = 0; i < len; i++) {
            ResolveInfo info = list.get(i);
            String activityName = info.activityInfo.name;
            if (activityName != null && cn.getClassName().equals(activityName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Compares the top activity's class name with the fixed in-call activity name; it reads the
     * most recent task, so the result depends on what getRunningTasks reports.
     */
    public static boolean isIncallActivityTop(){
        Context youyueAppContext = YouyueApplication.getYouyueAppContext();
        YouyueApplication.getYouyueAppContext();
        String InCallActivity = "com.lenovo.vctl.weaverth.phone.ui.call3.InCallActivity";
        ActivityManager am=(ActivityManager)youyueAppContext.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn=am.getRunningTasks(1).get(0).topActivity;       
        if (cn.getClassName().equals(InCallActivity)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Reads ro.product.model through SystemProperties.get(key, default) by reflection. The method
     * is static, so the receiver is null. "no message" comes back when the property is unset, and
     * "" when reflection fails.
     */
    public static String getBuildModel() {
        String result = "";
        try {
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Object invoker = null;
            Method m = cl.getMethod("get", new Class[] { String.class,
                    String.class });
            result = (String) m.invoke(invoker, new Object[] { "ro.product.model",
                    "no message" });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Computes a bubble width as a fixed 120 (not scaled by density) plus a scaled amount that
     * grows with audioLong. Values 0 to 9 add 5 dp each. Values 10 to 19 start at 50 dp and add 2
     * dp each. The twenties, thirties and forties start at 70, 80 and 90 dp and add 1 dp each.
     * Values of 50 or more add a flat 100 dp. For example, 12 at density 2 gives 120 + 100 + 8 =
     * 228. Density comes from Config, not this class's field.
     */
    public static int getAudioTextLen(int audioLong) {
        int result = 120;
        float density = Config.density;
        float lenForAudio = 0;
        int z = audioLong / 10;
        int y = audioLong % 10;
        switch (z) {
        case 0:
            lenForAudio = result + audioLong * 5 * density;
            break;
        case 1:
            lenForAudio = result + 50 * density + y * 2 * density;
            break;
        case 2:
            lenForAudio = result + 70 * density + y * 1 * density;
            break;
        case 3:
            lenForAudio = result + 80 * density + y * 1 * density;
            break;
        case 4:
            lenForAudio = result + 90 * density + y * 1 * density;
            break;
        case 5:
            lenForAudio = result + 100 * density;
            break;
        case 6:
            lenForAudio = result + 100 * density;
            break;
        default:
            lenForAudio = result + 100 * density;
            break;
        }
        Log.i("fix audio length", "audioLong:" + audioLong + " lenForAudio:" + (int)lenForAudio);
        return (int) lenForAudio;
    }
    
    /**
     * create rotate animation
     * 
     * @param context
     * @param animationDuration 0 means not set Duration
     */
    public static RotateAnimation getRotateAnimation(Context context, int animationDuration) {
        // The cast requires the root of progress_rotation to be a rotate element. A duration of 0
        // or less keeps the one in the resource.
        RotateAnimation rotationAnim = (RotateAnimation)AnimationUtils.loadAnimation(context, R.anim.progress_rotation);
        if(animationDuration > 0){
            rotationAnim.setDuration(animationDuration); // 动画时间
        }
        return rotationAnim;
    }
    
    /**
     * Returns the text of the last start tag whose name matches roottag case-insensitively.
     * Returns "" when none matches or parsing fails before a match.
     */
    public static String parseXml(String xml, String roottag) {
        String strings = "";
        int evtType = 0;
        XmlPullParser xmlParser = Xml.newPullParser();
     
        try {
            InputStream is = new ByteArrayInputStream(xml.getBytes());
            xmlParser.setInput(is, "utf-8");
            evtType = xmlParser.getEventType();
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                case XmlPullParser.START_TAG:
                    String tag = xmlParser.getName();
                    if (tag.equalsIgnoreCase(roottag)) {
                        // nextText throws when the element holds child elements. That ends parsing
                        // and returns whatever was found before.
                        strings = xmlParser.nextText();
                    }
                    break;
                
                }

                evtType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return strings;
    }
    
    /**
     * Creates and acquires the partial wake lock tagged LPS_WAKEUP only when none is stored. Later
     * calls return the same lock without acquiring again, so a single releaseWakeLock undoes any
     * number of calls.
     */
    public static PowerManager.WakeLock  acquireWakeLock() {
        if (wakeLock == null) {
            wakeLock = ((PowerManager)(YouyueApplication.getYouyueAppContext(). 
                    getSystemService(Context.POWER_SERVICE))).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LPS_WAKEUP");
            wakeLock.acquire();
            Log.i(TAG, "LPS_WAKEUP wakelock acquired");
            }
        return wakeLock;
        }
    
    /**
     * The lock is released and the field cleared together, so the next acquireWakeLock creates a
     * fresh lock.
     */
    public static void releaseWakeLock(){
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
                Log.i(TAG, "LPS_WAKEUP wakelock released");
            }else{
                Log.i(TAG, "LPS_WAKEUP wakelock is null and do not need release");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes spaces, every "+86", then the characters - _ ~ + and =. It then strips leading zeros
     * before 11 digits and drops the first "0086". For example, "+86 123-4567-8901" becomes
     * "12345678901". An empty string is returned as is.
     */
    public static String  getValidTel(String num) {
        return !num.isEmpty() ? num.replaceAll(" ", "")
                                   .replace("+86","")
                                   .replace("-","")
                                   .replace("_","")    
                                   .replace("~","")
                                   .replace("+","")   
                                   .replace("=","")
                                   .replaceFirst("0+([\\d]{11})", "$1")
                                   .replaceFirst("0086", "") : num;
    }

    
    /**
     * Starts the activity only when something resolves the intent in the default category;
     * otherwise it returns quietly and never raises ActivityNotFoundException.
     */
    public static void gotoActivityViaIntent(Context ctx, Intent intent) {
        List<ResolveInfo> l = ctx.getPackageManager().queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!l.isEmpty()) {
            ctx.startActivity(intent);
        }
    }
    
    /**
     * Runs task on the calling thread. A code that getRunTimeError maps becomes a RuntimeException
     * carrying the mapped text; any other WeaverException is rethrown unchanged.
     */
    public static List runTask(ICloudTask task) throws WeaverException{
        try{
            return task.run();
        }catch(WeaverException we){
            String error = getRunTimeError(we);
            if(error != null){
                throw new RuntimeException(error, we);
            }
            throw we;
        }
    }
    
    /**
     * Accepts either the address pattern of checkEmail (without its empty-string allowance) or 1
     * to 11 digits. For example, "12345678901" passes and a 12-digit string fails.
     */
    public static boolean checkPassPortValid(String passport)
    {
        return passport.matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")
                || passport.matches("[0-9]\\d{0,10}");
    }
    
    /**
     * Integer.parseInt throws NumberFormatException for null as well as for bad text, so null
     * gives false here; signed forms such as "+5" give true.
     */
    public static boolean isInteger(String str) {
        boolean ret = false;
        try {
            Integer.parseInt(str);
            ret = true;
        } catch (NumberFormatException e) {
            ret = false;
        }
        return ret;
    }
    
    public static boolean isLong(String str) {
        boolean ret = false;
        try {
            Long.parseLong(str);
            ret = true;
        } catch (NumberFormatException e) {
            ret = false;
        }
        return ret;
    }
    
    /**
     * Same address pattern as checkEmail, but an empty string fails here.
     */
    public static Boolean checkIsEmail(String passport)
    {
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        return passport.matches(regex)?true:false;
    }


    /**
     * The tag is set before the empty check, so an empty url detaches the view from any pending
     * load but keeps its current image. def is only compared against results and is never shown.
     */
    public static void setImageDrawableByUrl(final Context context, final String imgUrl, final Drawable def,
            final ImageView image, int pixels) {
        image.setTag(imgUrl);
        if (imgUrl == null || imgUrl.equals("")) {
            return;
        }

        // pixels 90 selects a circle crop for downloads, and any other value selects rounded
        // corners.
        PostProcess.POSTEFFECT pPOSTEFFECT = PostProcess.POSTEFFECT.ROUNDED;
        if (pixels == 90) {
            pPOSTEFFECT = PostProcess.POSTEFFECT.CIRCLE;
        }
        if (imgUrl.startsWith("http")) {
            Drawable im = InnerImageLoader.loadDrawable(context, pPOSTEFFECT, imgUrl, new InnerImageLoader.ImageCallback() {
                @Override
                public int imageLoaded(Drawable drawable, final String imageUrl, byte[] data) {
                    if (drawable.equals(def)) {
                        return 2;
                    }

                    if (image.getTag() != null && image.getTag().equals(imgUrl)) {
                        image.setImageDrawable(drawable);
                        image.invalidate();
                        return 0;
                    }
                    return 2;
                }

                @Override
                public int imageFailed(String imageUrl) {
                    return 0;
                }
            }, null, null, null);

            if (im != null && image.getTag() != null && image.getTag().equals(imgUrl)) {
                image.setImageDrawable(im);
                image.invalidate();
            }
        } else {
            // A non-http name is read from assets (with .jpg added as in getBitmapByAsset) and
            // rounded with pixels as the corner radius. Nothing changes when the asset is not
            // found.
            Bitmap bitmap = getBitmapByAsset(context, imgUrl);
            if (bitmap != null) {
                Bitmap bitmapRoundCorner = toRoundCorner(bitmap, pixels);
                Drawable im = bitmapToDrawable(context, bitmapRoundCorner);
                image.setImageDrawable(im);
            }
        }

    }

    /**
     * Draws a rounded rectangle as a mask, then the bitmap with SRC_IN, so only pixels inside the
     * shape remain and the corners become transparent. A radius of at least half the shorter side
     * gives a pill or circle. Only the mask colour's alpha matters.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination (the mask) is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Only http urls are loaded, with the ORIGINAL effect. Other non-empty urls just take the new
     * tag and leave the view as it was.
     */
    public static void setImageDrawableForProfileBG(final AbstractActivity context, final String imgUrl,
            final Drawable def, final ImageView image, final InnerImageLoader.ImageCallback callback, final InfProfileBG infProfileBG) {
        if (imgUrl == null || imgUrl.equals("")) {
            image.setImageDrawable(def);
            return;
        }

        image.setTag(imgUrl);
        if (imgUrl.startsWith("http")) {
            // A caller's callback replaces the built-in one entirely, including its tag check and
            // its handling of def.
            InnerImageLoader.ImageCallback callback1 = null;
            if (callback == null) {
                callback1 = new InnerImageLoader.ImageCallback() {
                    @Override
                    public int imageLoaded(Drawable drawable, final String imageUrl, byte[] data) {
                        if (drawable.equals(def)) {
                            return 2;
                        }

                        if (image.getTag() != null && image.getTag().equals(imgUrl)) {
                            image.setImageDrawable(drawable);
                            image.invalidate();
                            Log.d(TAG, "img download: " + imgUrl + ", context:" + context
                                    + (context instanceof AbstractActivity ? ",isAlive:" + context.isAlive() : ""));
                            return 0;
                        }
                        return 2;
                    }

                    @Override
                    public int imageFailed(String imageUrl) {
                        return 0;
                    }
                };
            } else {
                callback1 = callback;
            }
            Drawable im = InnerImageLoader.loadDrawable(context, PostProcess.POSTEFFECT.ORIGINAL, imgUrl, callback1, null, null,
                    null);

            // The tag was just set, so the else branch runs only when loadDrawable returned null.
            // In that case the view is cleared until the callback fills it, and loadFinish is
            // called only for an immediate result.
            if (im != null && image.getTag() != null && image.getTag().equals(imgUrl)) {
                if(infProfileBG != null){
                    infProfileBG.loadFinish();
                }
                android.util.Log.d("TMP", "utile->setImageDrawableForProfileBG>--A");
                image.setImageDrawable(im);
                image.invalidate();
                if (im == def) {
                    Log.d(TAG, "img return def: " + imgUrl);
                } else {
                    Log.d(TAG, "img from cache: " + imgUrl);
                }
            } else {
                image.setImageDrawable(im);
                Log.d(TAG, "img download in disorder: " + imgUrl);
            }
        }
    }

    /**
     * resId is only tested for nonzero: the text shown is always content, and with resId 0 the
     * layout's own tip text stays. Back cancels the dialog as in showBackCancelDialog.
     */
    public static Dialog showBackCancelDialogForLogin(Context context, int resId, String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.login_loading, null);
        TextView tip = (TextView) view.findViewById(R.id.progressbar_tip);
        if (resId != 0) {
            tip.setText(content);
        }
        Dialog dialog = new Dialog(context, R.style.LoginRoundCornerstyle) {
            @Override
            public void onBackPressed() {
                cancel();
            }
        };
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
    
    /**
     * The layout's progress image must hold an AnimationDrawable, which is started before the
     * dialog shows. The gravity is set on the window before the content view.
     */
    public static Dialog showBackCancelDialogForLoginNew(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.login_loading_new, null);
        ImageView leaf = (ImageView) view.findViewById(R.id.progressbar);
        AnimationDrawable animationDrawable = (AnimationDrawable) leaf.getDrawable();
        animationDrawable.start();
        Dialog dialog = new Dialog(context, R.style.LoginRoundCornerstyle) {
            @Override
            public void onBackPressed() {
                cancel();
            }
        };
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
    
    /**
     * Describes the device to the media engine. This covers core count, x86 or NEON instructions,
     * and a vendor chosen from board and hardware prefixes (msm or qcom first, then mt, then the
     * x86 ABI). The maximum frequency is added when DeviceInfo's text parses as an integer. Then
     * come the server type from the SIP domain, log level 3 with a log file on external storage,
     * the user agent, the config cache path, the device id, and 320 × 240 as both receive and
     * transmit limit.
     */
    public static EngineConfiguration generateEngineConfiguration(final Context context){
        CpuInfo info = new CpuInfo();
        info.setCoreNum(DeviceInfo.getNumCores());
        info.setInstruction(Build.CPU_ABI.equals("x86")? VellaLixCPUInstruction.ES_CPU_INSTRUCTION_INTELX86: VellaLixCPUInstruction.ES_CPU_INSTRUCTION_NEON);
        // The board name is lower-cased before the prefix test, but the hardware name is compared
        // as is.
        if(Build.BOARD.toLowerCase().startsWith("msm") || Build.HARDWARE.startsWith("qcom")){
            info.setManufacturer(VellaLixCPUManufacturer.ES_CPU_MANUFACTURER_QCOM);
        }else if(Build.BOARD.toLowerCase().startsWith("mt")){
            info.setManufacturer(VellaLixCPUManufacturer.ES_CPU_MANUFACTURER_MTK);
        }else if(Build.CPU_ABI.equals("x86")){
            info.setManufacturer(VellaLixCPUManufacturer.ES_CPU_MANUFACTURER_INTEL);
        }else{
            info.setManufacturer(VellaLixCPUManufacturer.ES_CPU_MANUFACTURER_UNKNOWN);
        }
        try{
            info.setFrequencyMhz(Integer.parseInt(DeviceInfo.getMaxCpuFreq()));
        }catch(Exception e){
            e.printStackTrace();
        }
        
        EngineConfiguration ec = new EngineConfiguration();
        ec.setServerConfType(getServerType(context));
        ec.setLogLevel(3);
        ec.setLogPathName(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ET_Log.txt");
        ec.setUserAgent(getHttpUserAgent(context));
        // getDataDirectory normally returns "/data", so this gives
        // "/data/data/<package>/config.cfg".
        String s = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" +  context.getApplicationInfo().packageName + "/config.cfg";
        ec.setConfigCachePathFrame(s);
        ec.setCpuInfo(info);
        ec.setOs(VellaLixOperatingSystemType.ES_OS_TYPE_ANDROID4);
        ec.setMaxReceiveResolutionWidth(320);
        ec.setMaxReceiveResolutionHeight(240);
        ec.setDeviceId(CommonUtil.getInstanceId(context));
		ec.setAudioMediaMode(VellaLixMediaChannelSetupMode.ES_MEDIA_CHANNEL_PRE_LOADED);
		ec.setMainVideoMediaMode(VellaLixMediaChannelSetupMode.ES_MEDIA_CHANNEL_PRE_LOADED);
		ec.setSecondVideoMediaMode(VellaLixMediaChannelSetupMode.ES_MEDIA_CHANNEL_DISABLED);
		ec.setDataMediaMode(VellaLixMediaChannelSetupMode.ES_MEDIA_CHANNEL_DISABLED);
        ec.setMaxTransmitResolutionWidth(320);
        ec.setMaxTransmitResolutionHeight(240);
        return ec;
    }

    /**
     * A domain containing the first keyword selects that family's test or dev server by the words
     * "test" and "dev", and otherwise its online server. The second keyword selects among the
     * other family's three servers the same way. A null, empty or unmatched domain keeps the first
     * family's online default. "test" is checked before "dev".
     */
    private static VellaLixServerType getServerType(Context context) {
        String domain = ConfigManager.getSipDomain(context);
        VellaLixServerType result = VellaLixServerType.ES_QINYOUYUE_ONLINE_SERVER;
        if(domain != null && !"".equals(domain) && domain.contains("qinyouyue")){
            if (domain.contains("test")) {
                result = VellaLixServerType.ES_QINYOUYUE_TEST_SERVER;
            } else if (domain.contains("dev")) {
                result = VellaLixServerType.ES_QINYOUYUE_DEV_SERVER;
            } 
        }
        else if (domain != null && !"".equals(domain) && domain.contains("ifaceshow")) {            
                result = VellaLixServerType.ES_OFFICIAL_ONLINE_SERVER;
            if (domain.contains("test")) { 
                result = VellaLixServerType.ES_TESTER_TESTING_SERVER;
            } else if (domain.contains("dev")) {
                result = VellaLixServerType.ES_ENGINEER_DEVELOPMENT_SERVER;
            }
        }
        return result;
    }

    /**
     * Writes the device id twice inside angle brackets; for example, id X gives "<X_X>", and a
     * null id gives "<null_null>". Needs the phone-state permission.
     */
    public static String getInstanceId(final Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        return "<" + imei + "_" + imei + ">";
    }

    /**
     * Fields are joined by the literal "%5": Weaver, version, OEM tag, PHONE, brand, model with
     * spaces turned into underscores, PHONE, and the current account id. A null version, brand or
     * model becomes empty, while a null OEM tag or account id is written as "null".
     */
    public static String getHttpUserAgent(Context context) {
        String VALUE_SPLIT = "%5";
        String software = "Weaver";
        String version = Util.getAppVersionName(context);
        String oemTag = Util.getOemTag(context);
        String platform = "PHONE";
        String deviceVendor = Build.BRAND;
        String deviceModel = Build.MODEL;
        String onlineDevice = "PHONE";
        final StringBuilder ua = new StringBuilder();
        ua.append(software).append(VALUE_SPLIT).append(version == null ? "" : version).append(VALUE_SPLIT)
                .append(oemTag).append(VALUE_SPLIT).append(platform).append(VALUE_SPLIT)
                .append(deviceVendor == null ? "" : deviceVendor).append(VALUE_SPLIT)
                .append(deviceModel == null ? "" : deviceModel.replace(" ", "_")).append(VALUE_SPLIT)
                .append(onlineDevice).append(VALUE_SPLIT).append(Util.getCurrentAccountId());
        return ua.toString();
    }

    /**
     * A time of 0 means never updated and shows the recently text. A time on today's local date
     * shows the today label plus HH:mm. Any other time, including future days, shows the date
     * label plus yyyy-MM-dd.
     */
    public static String handleUpdateTime(long time) {
        String updateTime;

        if (time == 0) {
            updateTime = YouyueApplication.getYouyueAppContext().getResources()
                    .getString(R.string.pulldown_update_recently);
        } else {

            String today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();

            Date date = new Date(time);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat hour = new SimpleDateFormat("HH:mm");

            if (today.equals(day.format(date))) {
                updateTime = YouyueApplication.getYouyueAppContext().getResources()
                        .getString(R.string.pulldown_update_time_today)
                        + " " + hour.format(date);
            } else {
                updateTime = YouyueApplication.getYouyueAppContext().getResources()
                        .getString(R.string.pulldown_update_time)
                        + " " + day.format(date);
            }
        }

        return updateTime;

    }
    
    /**
     * Falls back from alias to user name to account id, and finally to "" for a null contact or
     * when all three are empty.
     */
    public static String getDisplayName(ContactCloud cloud) {
        if(cloud == null) {
            return "";
        }
        if(TextUtils.isEmpty(cloud.getAlias())){
            if(TextUtils.isEmpty(cloud.getUserName())){
                return TextUtils.isEmpty(cloud.getAccountId()) ? "" : cloud.getAccountId();
            }
            return cloud.getUserName();
        }else{
            return cloud.getAlias();
        }
    }

    public static void shareFeedToWX(FeedItem mShareItem, Activity mActivity) {
    }

    public static void shareFeedToWB(FeedItem mShareItem, Activity mActivity) {
    }
    
    /**
     * Calls the hidden ITelephony.endCall through reflection on TelephonyManager. Returns true
     * only when both reflective calls complete; any exception is printed and gives false.
     */
    public static boolean hangup(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        boolean ret = false;
        try {
            Method getITelephonyMethod = TelephonyManager.class
                    .getDeclaredMethod("getITelephony", (Class[]) null); 
            getITelephonyMethod.setAccessible(true); 
            Object itelephony = getITelephonyMethod.invoke(tm, (Class[]) null); 
            
            Method endCall = itelephony.getClass().getDeclaredMethod("endCall", (Class[]) null);
            endCall.invoke(itelephony, (Class[]) null);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * Opens a message composer with an smsto: uri and the body prefilled; the user still sends. If
     * nothing handles the intent, startActivity throws ActivityNotFoundException.
     */
    public static void sendSms(Context context, String sms_content, String phonenum) {
        // 调用系统发送短信
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phonenum));
        sendIntent.putExtra("sms_body", sms_content);
        context.startActivity(sendIntent);
    }
    
    /**
     * Today shows HH:mm. Yesterday shows the yesterday label joined to HH:mm without a space,
     * judged by local date one ONE_DATE_TIME before now. Other dates in the current calendar year
     * show MM-dd, and older ones show yy-MM-dd. Future dates take the same branches by their date.
     */
    public static String convertDateStr(Context ctx, long msgTime) {
        Date today = new Date();
        Date date = new Date(msgTime);

        if (isSameDay(date, today)) {
            return DATE_FORMAT_TODAY.format(date);
        } else {
            Date yes = new Date(today.getTime() - ONE_DATE_TIME);
            if (isSameDay(yes, date)) {
                return ctx.getResources().getString(R.string.text_yestoday)
                        + DATE_FORMAT_TODAY.format(date);
            } else {
                if (inSameYear(new Date(today.getTime()), date)) {
                    return DATE_FORMAT_SAME_YEAR.format(date);
                }
                return DATE_FORMAT_AGO.format(date);
            }
        }
    }

    /**
     * Prefix tested by isTvPhone against the start of a number.
     */
    public static final String TvPhone = "600";
    
    public static boolean isTvPhone(String phone) {
        boolean b = false;
        if (null != phone && !phone.isEmpty()) {
            if (phone.startsWith(TvPhone)) {
                b = true;
            }
        }
        return b;
    }
    /**
     * True only on an exact match with the youyueteam config value; a null input, config or value
     * gives false.
     */
    public static boolean isCommonAccount(Context ct, String str) {
        if (str == null) {
            return false;
        }
        ConfigManager config = ConfigManager.getInstance(ct);
        if (config == null) {
            return false;
        }
        String commonId = config.getConfigValue("youyueteam");
        if (commonId == null) {
            return false;
        }
        if (str.equals(commonId)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the config or the youyueteam value is absent.
     */
    public static String getCommonAccount(Context ct) {
        ConfigManager config = ConfigManager.getInstance(ct);
        String commonId = null;
        if (config != null) {
            commonId = config.getConfigValue("youyueteam");
        }
        return commonId;
    }
    
    /**
     * target_tab is fixed at 1 and change_page at false. page is stored under warn_photo,
     * alongside show_menu and action.
     */
    public static Intent getIntentToNavActivity(int page, boolean isShowMenu,
            int action) {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.main.StartNavigationWithTab");
        intent.putExtra("target_tab", 1);
        intent.putExtra("warn_photo", page);
        intent.putExtra("show_menu", isShowMenu);
        intent.putExtra("change_page",
                false);
        intent.putExtra("action", action);
        return intent;
    }

    /**
     * Shows the image at url (or at a bare local file path) in the view through the app's
     * ImageLoader (memory and disk cached), with def while it loads or when it fails, and the
     * effect applied to the loaded bitmap.
     */
    public static void setImageByUrl(String url, Drawable def, ImageView image, PostProcess.POSTEFFECT effect) {
        if (url != null && url.startsWith("/")) {
            url = ImageDownloader.Scheme.FILE.wrap(url);
        }
        ImageLoader.getInstance().displayImage(url, image, imageOptions(def, effect));
    }

    /**
     * ORIGINAL makes imageOptions add no post-processor.
     */
    public static void setImageByUrlSimple(String url, Drawable def, ImageView image) {
        setImageByUrl(url, def, image, PostProcess.POSTEFFECT.ORIGINAL);
    }

    /**
     * Background variant of setImageByUrl: def is the background until the image has loaded.
     */
    public static void setBackgroundByUrl(String url, Drawable def, final View view, PostProcess.POSTEFFECT effect) {
        view.setBackgroundDrawable(def);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Loads into this view itself, not through loadImage, whose stand-in view is known by the
        // url alone: of two loads of one picture into two views, the first to end would cancel the other
        ImageLoader.getInstance().displayImage(url, new ViewAware(view) {
            @Override
            protected void setImageDrawableInto(Drawable drawable, View v) {
                v.setBackgroundDrawable(drawable);
            }

            @Override
            protected void setImageBitmapInto(Bitmap bitmap, View v) {
                // The bitmap is wrapped with the view's resources so its density scaling matches
                // the view.
                v.setBackgroundDrawable(new BitmapDrawable(v.getResources(), bitmap));
            }
        }, imageOptions(def, effect));
    }

    /**
     * Loads the bitmap at url and reports to listener; def stands in when the url is empty or the
     * load fails.
     */
    public static void loadBitmapByUrl(String url, Bitmap def, ImageLoadingListener listener) {
        // def is wrapped as a drawable only to fill the fallback options. No effect is passed, so
        // no post-processing runs.
        Drawable fallback = def == null ? null : new BitmapDrawable(YouyueApplication.getAppContext().getResources(), def);
        ImageLoader.getInstance().loadImage(url, imageOptions(fallback, null), listener);
    }

    /**
     * Loads the bitmap at url on the calling thread, with the effect applied; null when it fails.
     */
    public static Bitmap loadBitmap(String url, PostProcess.POSTEFFECT effect) {
        // Blocks until the image is loaded, so it should run off the main thread.
        return ImageLoader.getInstance().loadImageSync(url, imageOptions(null, effect));
    }

    /**
     * Fetches the image at url into the caches, so that showing it later needs no download.
     */
    public static void preloadImage(String url) {
        // No listener and no fallback drawable are given; the only lasting result is the memory
        // and disk cache entry.
        ImageLoader.getInstance().loadImage(url, imageOptions(null, null), null);
    }

    private static DisplayImageOptions imageOptions(Drawable def, final PostProcess.POSTEFFECT effect) {
        // def serves for loading, an empty uri and failure alike, and both the memory and disk
        // caches are on. A null or ORIGINAL effect adds no post-processor; any other effect runs
        // InnerImageLoader.postProcess on each loaded bitmap before it is shown.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageOnLoading(def)
                .showImageForEmptyUri(def).showImageOnFail(def).cacheInMemory(true).cacheOnDisk(true);
        if (effect != null && effect != PostProcess.POSTEFFECT.ORIGINAL) {
            builder.postProcessor(new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    return InnerImageLoader.postProcess(bitmap, effect);
                }
            });
        }
        return builder.build();
    }

    /**
     * The user id of the signed-in account, or null when no one is signed in.
     */
    public static String getCurrentUserId() {
        AccountDetailInfo account = new AccountTokenHelper(YouyueApplication.getAppContext()).getCurrentAccount();
        return account == null ? null : account.getUserId();
    }

    /**
     * Rounds to the nearest pixel; for example, 10 dip at density 1.5 gives 15, and 3 dip gives 5,
     * because 4.5 rounds up.
     */
    public static int dipToPixels(android.content.res.Resources res, int dip) {
        return Math.round(dip * res.getDisplayMetrics().density);
    }

    /**
     * Clears the unread comment counts that comment pushes keep per feed category ("newcomment"
     * plus the category: 2 for feeds, 7 for anonymous feeds).
     */
    public static void clearNewCommentCaches() {
        Context ctx = YouyueApplication.getAppContext();
        for (int category : new int[] {2, 7}) {
            // commit writes each preference file synchronously on the calling thread, one file per
            // category.
            ctx.getSharedPreferences("newcomment" + category, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    /**
     * Registers the app with the push library under its package name; the library's engine then
     * fetches a push ticket and hands it to PushMsgReceiver, which sends it to the server.
     */
    public static void registerLps(Context ctx) {
        Intent intent = new Intent();
        intent.putExtra("sid", ctx.getPackageName());
        intent.putExtra("receiver_name", PushMsgReceiver.class.getName());
        PushRegistry.register(ctx, intent);
    }
}
