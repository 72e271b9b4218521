/*
 * Static helpers for the baby-show and mom-show screens, with no shared state. Navigation helpers
 * build action-string intents for the praise, detail and my-show screens; several record a BI
 * event first and hand the intent to LoginCheckUtil. Other helpers format a relative publish time,
 * colour a keyword and load rounded avatars. Sharing runs in two steps: loadBabyShareImage or
 * loadMomShareImage fetch the show picture, and only when loading completes do they open a Weixin
 * share dialog through shareBabyToWx or shareMomToWx. The dialog's listener then posts to a group
 * or a feed and records BI events.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.momshow.MomMyActivity;
import com.lenovo.vcs.weaverth.momshow.MomPhotoActivity;
import com.lenovo.vcs.weaverth.momshow.MomshowControl;
import com.lenovo.vcs.weaverth.momshow.detail.MomShowDetailActivity;
import com.lenovo.vcs.weaverth.share.ShareDialogBuilder;
import com.lenovo.vcs.weaverth.share.ShareDialogListener;
import com.lenovo.vcs.weaverth.share.ShareGroupUtil;
import com.lenovo.vcs.weaverth.share.WeixinShareCallback;
import com.lenovo.vcs.weaverth.share.WeixinShareDialog;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BabyMainUtils {

    /**
     * Colours the first occurrence of keyword in text. Example: text "Hello Tom" with keyword
     * "Tom" gives begin 6 and end 9. Returns null when any argument is null.
     */
    public static SpannableStringBuilder highlightText(Context context
                    , String text, String keyword) {
        SpannableStringBuilder ssb = null;
        if (context != null && text != null && keyword != null) {
            ssb = new SpannableStringBuilder(text);
            int color = context.getResources().getColor(
                    R.color.baby_main_user_name);
            int begin = text.indexOf(keyword);
            int end = text.indexOf(keyword)
                    + keyword.length();
            ssb.setSpan(new ForegroundColorSpan(color), begin, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * Version 2 opens the II praise screen and version 3 opens the III screen, both started
     * directly and not through LoginCheckUtil. Every other version falls back to
     * gotoPraiseActivity, which first checks for null arguments.
     */
    public static void gotoPraiseByVersion(int version, Activity activity, BabyshowInfo babyshow,
                                           int type) {
        if (version == 2) {
            Intent intent = new Intent(
                    "com.lenovo.vcs.weaverth.babyshow.praise.BabyPraiseActivityII");
            intent.putExtra("BABY_PRAISE_LIST", babyshow);
            // The praise screens read the type from the "type" extra.
            intent.putExtra("type", type);
            activity.startActivity(intent);
        } else if (version == 3) {
            Intent intent = new Intent(
                    "com.lenovo.vcs.weaverth.babyshow.praise.BabyPraiseActivityIII");
            intent.putExtra("BABY_PRAISE_LIST", babyshow);
            intent.putExtra("type", type);
            activity.startActivity(intent);
        } else {
            gotoPraiseActivity(activity, babyshow, type);
        }
    }

    /**
     * Records the BI event before choosing a screen. Versions below 4 open MyBabyShowActivity, and
     * 4 or higher open BabyshowMyActivity; for example 3 gives the first screen and 5 the second.
     */
    public static void gotoMyBabyShowByVersion(int version, Context context) {
        final String PAGE = "P1062";
        final String CATEGORY = "E1325";
        final String MODEL = "P1065";

        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(PAGE, CATEGORY, MODEL);
        Intent intent;
        if (version < 4) {
            intent = new Intent(
                    "com.lenovo.vcs.weaverth.babyshow.start.MyBabyShowActivity");
        } else {
            intent = new Intent(
                    "com.lenovo.vcs.weaverth.babyshow.my.BabyshowMyActivity");
        }
        // The version is passed on in both cases so the opened screen receives it. Starting goes
        // through loginThenStartForResult with the default login hint image and text.
        intent.putExtra("version", version);
        LoginCheckUtil.getInstance().loginThenStartForResult(context, intent, R.drawable.login_hint_default, R.string.login_hint_default);
    }

    public static void choosePhoto(final Activity activity) {
        final String PAGE = "P1062";
        final String CATEGORY = "E1327";
        final String MODEL = "P1043";

        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(PAGE, CATEGORY, MODEL);
        // The photo selector opens only when this login check returns true.
        final boolean isLogin = LoginCheckUtil.getInstance().loginThenStartWithOptions(activity, null, false, 0, true, 0, 0);
        if (isLogin) {
            Intent choosIntent = new Intent("com.lenovo.vcs.weaverth.photo.select");
            // Request code 1 is what the calling activity sees in onActivityResult when the
            // selector returns.
            activity.startActivityForResult(choosIntent, 1);
        }
    }

    public static void gotoPraiseActivity(Activity activity, BabyshowInfo babyShowInfo, int type) {
        // Returns silently, opening nothing, when either argument is null.
        if (activity == null || babyShowInfo == null) {
            return;
        }
        Intent intent = new Intent("com.lenovo.vcs.weaverth.babyshow.praise.BabyPraiseActivity");
        intent.putExtra("BABY_PRAISE_LIST", babyShowInfo);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public static void loadBabyShareImage(final Activity activity, final ShowInfo showInfo) {
        String url = showInfo.getShowPicUrl();
        // The logo bitmap is passed to the loader together with the URL. The cast requires
        // logo2_small to be a bitmap resource.
        Drawable drawable = activity.getResources().getDrawable(R.drawable.logo2_small);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        CommonUtil.loadBitmapByUrl(url, bitmap, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // do nothing now
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                    FailReason failReason) {
                // do nothing now
            }

            // The share dialog opens only from this callback. The other callbacks do nothing, so a
            // failed or cancelled load shows no dialog.
            @Override
            public void onLoadingComplete(String imageUri, View view,
                    Bitmap loadedImage) {
                BabyMainUtils.shareBabyToWx(activity, showInfo, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // do nothing now
            }
        });

    }

    /**
     * Records the same page, category and model codes as gotoMyBabyShowByVersion. It always opens
     * MyBabyShowActivity and adds no version extra.
     */
    public static void gotoMyBabyShow(Context context) {
        final String PAGE = "P1062";
        final String CATEGORY = "E1325";
        final String MODEL = "P1065";

        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(PAGE, CATEGORY, MODEL);
        final Intent intent = new Intent(
                "com.lenovo.vcs.weaverth.babyshow.start.MyBabyShowActivity");
        LoginCheckUtil.getInstance().loginThenStartForResult(context, intent, R.drawable.login_hint_default, R.string.login_hint_default);
    }

    public static void gotoBabyDetailById(Context context, int showId) {
        // Looks the show up by id through BabyshowControl. When the lookup returns null, only an
        // error is logged and no screen opens.
        BabyshowInfo babyshowInfo = BabyshowControl.getInstance().getBabyshowInfo(showId);
        if (babyshowInfo != null) {
            // The value 4 selects the IV detail screen in gotoBabyDetail.
            gotoBabyDetail(context, babyshowInfo, 4);
        } else {
            Logger.e("BabyMainUtils", "gotoBabyDetail failed BabyshowInfo=null");
        }
    }

    /**
     * Writes a relative age into tv, and does nothing if tv or context is null. Under an hour it
     * shows minutes, under a day hours, between one and two days "yesterday" or "2 days", and
     * otherwise whole days.
     */
    public static void setPublishTime(Context context, TextView tv, long timeStamp) {
        if (null != tv && null != context) {
            long detalT = System.currentTimeMillis() - timeStamp;
            if (detalT < DateUtils.HOUR_IN_MILLIS) {
                long detalM = detalT / DateUtils.MINUTE_IN_MILLIS;
                // Ages under one minute, including timestamps in the future that give a negative
                // difference, are shown as 1 minute. Example: 30 seconds gives 0 minutes, which is
                // raised to 1.
                detalM = detalM <= 0 ? 1 : detalM;
                String text = detalM + context.getResources().getString(
                        R.string.feed_publish_befor_minute);
                tv.setText(text);
            } else if (detalT < DateUtils.DAY_IN_MILLIS) {
                // Whole hours, truncated; for example 3 h 20 min shows 3.
                long detalH = detalT / DateUtils.HOUR_IN_MILLIS;
                String text = detalH + context.getResources().getString(
                        R.string.feed_publish_befor_hour);
                tv.setText(text);
            } else if (detalT < 2 * DateUtils.DAY_IN_MILLIS) {
                String timeUtil = CommonUtil.getDateOfYesterday();
                String nt = DateFormat.format("yyyy-MM-dd", timeStamp).toString();
                if (timeUtil.equals(nt)) {
                    tv.setText(context.getResources().getString(
                            R.string.feed_publish_yestoday));
                } else {
                    String text = "2"
                            + context.getResources().getString(
                                    R.string.feed_publish_befor_day);
                    tv.setText(text);
                }
            } else {
                // Whole days, truncated; for example 5.5 days shows 5.
                long detalD = detalT / DateUtils.DAY_IN_MILLIS;
                String text = detalD
                        + context.getResources().getString(
                                R.string.feed_publish_befor_day);
                tv.setText(text);
            }
        }
    }

    public static void gotoBabyDetail(final Context context,
            final BabyshowInfo babyShowInfo, final int detailVersion) {
        // babyShowInfo must be non-null, because toString is called on it before anything else.
        Logger.debug("jdoe: ", "---gotoBabyDetail---babyShowInfo: "+babyShowInfo.toString());
        Intent intent = null;
        // Versions below 4 open the original detail screen and version 4 opens the IV screen. The
        // chosen intent carries the info under "BabyshowInfo" and is started through the login
        // check.
        if (detailVersion < 4) {
            intent = new Intent(
                    "com.lenovo.vcs.weaverth.babyshow.detail.BabyShowDetailActivity");
        } else if (detailVersion == 4) {
            intent = new Intent(
                    "com.lenovo.vcs.weaverth.babyshow.detail.BabyShowDetailActivityIV");// IV
        }
        intent.putExtra("BabyshowInfo", babyShowInfo);
        LoginCheckUtil.getInstance().loginThenStartForResult(context, intent, R.drawable.login_hint_default, R.string.login_hint_default);
    }

    public static void loadImage(ImageView targetImageView, int defaultAvatarResId,
            String pictureId) {
        // The default avatar is built with the ROUNDED effect, matching the effect applied to the
        // loaded image.
        Drawable drawable = AvatarDrawableUtil.getPortraitDrawable(targetImageView
                .getContext(), defaultAvatarResId,
                PostProcess.POSTEFFECT.ROUNDED);

        // A null or empty id passes an empty URL together with the default drawable. Any other id
        // is turned into a PHONE_MID picture URL.
        if (TextUtils.isEmpty(pictureId)) {
            CommonUtil.setImageByUrl("", drawable, targetImageView,
                    PostProcess.POSTEFFECT.ROUNDED);
        } else {
            String pictureUrl = Picture.getPictureUrl(pictureId, Picture.PICTURE.PHONE_MID);

            CommonUtil.setImageByUrl(pictureUrl, drawable, targetImageView,
                    PostProcess.POSTEFFECT.ROUNDED);
        }
    }

    /**
     * Same flow as loadBabyShareImage, but a completed load opens the mom-show share dialog.
     */
    public static void loadMomShareImage(final Activity activity, final ShowInfo showInfo) {
        String url = showInfo.getShowPicUrl();
        Drawable drawable = activity.getResources().getDrawable(R.drawable.logo2_small);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        CommonUtil.loadBitmapByUrl(url, bitmap, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // do nothing now
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                    FailReason failReason) {
                // do nothing now
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                    Bitmap loadedImage) {
                BabyMainUtils.shareMomToWx(activity, showInfo, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // do nothing now
            }
        });

    }

    static void shareBabyToWx(final Activity activity, final ShowInfo info, Bitmap thumb) {
        ConfigManager cm = ConfigManager.getInstance(activity);
        String detailUrl = cm.buildUrl(ApiAction.BABYSHOW_SHARE_DETAIL);
        // Share link is the detail endpoint plus id and current user. Example: show 42 and user 7
        // give "<detail>?id=42&userId=7".
        String url = detailUrl + "?id=" + info.getId() + "&userId=" + CommonUtil.getCurrentUserId();

        // The timeline description stays null; only the friend share gets a description string.
        String descText = null;
        String lineTitle = activity.getString(R.string.babyshow_sharewx_line_title);
        String friendTitle = activity.getString(R.string.babyshow_sharewx_friend_title);
        String friendDescription = activity.getString(R.string.babyshow_sharewx_friend_des);

        final WeixinShareDialog shareDialog = new ShareDialogBuilder(activity, url)
                .setTitle(lineTitle)
                .setDescription(descText)
                .setFriendTitle(friendTitle)
                .setFriendDescription(friendDescription)
                .setEnabled(true)
                .setShowNameFeed(true)
                .setThumbnail(thumb)
                .build();
        // Circle and friend shares record events E1343 and E1344 on page P1068.
        shareDialog.setShareCallback(new WeixinShareCallback(){
            @Override
            public void onCircleShare() {
                final String PAGE = "P1068";
                final String CATEGORY = "E1343";
                final String MODEL = "";
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(PAGE, CATEGORY,
                        MODEL);
            }

            @Override
            public void onFriendShare() {
                final String PAGE = "P1068";
                final String CATEGORY = "E1344";
                final String MODEL = "";
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(PAGE, CATEGORY,
                MODEL);
            };
        });
        shareDialog.setDialogListener(new ShareDialogListener() {

            @Override
            public void onShareOption(int option) {
                Logger.debug("BabyMainUtils", "clicked " + option);
                // Option 2 posts to the user's group, with the picture size formatted as
                // width_height, for example "640_480". This call passes 31 as its last argument,
                // where the mom variant passes 33. Option 3 shares to the name feed through
                // BabyshowControl.
                if (option == 2) {
                    ShareGroupUtil.shareToMyGroup(activity,
                            String.valueOf(info.getId()),
                            activity.getString(R.string.dialog_repost_baby_content),
                            info.getShowPicUrl(),
                            info.getShowPicWidth() + "_" + info.getShowPicHeight(),
                            -1,
                            31);
                    Logger.debug("BabyMainUtils", "share to group Babyshow info = "+ info);
                } else if (option == 3) {
                    Logger.debug("BabyMainUtils", "share to name feed Babyshow info = "+ info);
                    BabyshowControl.getInstance().shareShow(activity, info);
                }
                // Every option dismisses the dialog, including values that match no branch.
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    /**
     * Differs from shareBabyToWx in its URL and strings, and it also enables the anonymous feed
     * entry. Its listener handles option 4 as well as 2 and 3.
     */
    static void shareMomToWx(final Activity activity, final ShowInfo info, Bitmap thumb) {
        ConfigManager cm = ConfigManager.getInstance(activity);
        String detailUrl = cm.buildUrl(ApiAction.MOMSHOW_SHAER_WX);
        String url = detailUrl + "?id=" + info.getId() + "&userId="
                + CommonUtil.getCurrentUserId();

        String descText = null;
        String lineTitle = activity
                .getString(R.string.momshow_sharewx_line_title);
        String friendTitle = activity
                .getString(R.string.momshow_sharewx_friend_title);
        String friendDescription = activity
                .getString(R.string.momshow_sharewx_friend_des);

        final WeixinShareDialog shareDialog = new ShareDialogBuilder(activity, url)
                .setTitle(lineTitle)
                .setDescription(descText)
                .setFriendTitle(friendTitle)
                .setFriendDescription(friendDescription)
                .setEnabled(true)
                .setShowNameFeed(true)
                .setShowAnonFeed(true)
                .setThumbnail(thumb)
                .build();
        // BI events here depend on the hosting activity: MomPhotoActivity records page P1112,
        // MomMyActivity P1108 and MomShowDetailActivity P1113. Any other activity records nothing.
        shareDialog.setShareCallback(new WeixinShareCallback() {
            @Override
            public void onCircleShare() {
                if (activity instanceof MomPhotoActivity) {
                    WeaverBiRecorder.getInstance((YouyueApplication.getInstance())).recordSimpleAct("P1112",
                            "E1666", "");
                } else if (activity instanceof MomMyActivity) {
                    WeaverBiRecorder.getInstance((YouyueApplication.getInstance())).recordSimpleAct("P1108",
                            "E1666", "");
                } else if (activity instanceof MomShowDetailActivity) {
                    WeaverBiRecorder.getInstance((YouyueApplication.getInstance())).recordSimpleAct("P1113",
                            "E1666", "");
                }
            }

            @Override
            public void onFriendShare() {
                if (activity instanceof MomPhotoActivity) {
                    WeaverBiRecorder.getInstance((YouyueApplication.getInstance())).recordSimpleAct("P1112",
                            "E1667", "");
                } else if (activity instanceof MomMyActivity) {
                    WeaverBiRecorder.getInstance((YouyueApplication.getInstance())).recordSimpleAct("P1108",
                            "E1667", "");
                } else if (activity instanceof MomShowDetailActivity) {
                    WeaverBiRecorder.getInstance((YouyueApplication.getInstance())).recordSimpleAct("P1113",
                            "E1667", "");
                }
            }
        });
        shareDialog.setDialogListener(new ShareDialogListener() {

            @Override
            public void onShareOption(int option) {
                Logger.debug("BabyMainUtils", "clicked " + option);
                // For each option the share action runs first and the BI event is recorded after
                // it. Group is E1668, name feed E1669 and anonymous feed E1665.
                if (option == 2) {
                    ShareGroupUtil.shareToMyGroup(activity,
                            String.valueOf(info.getId()),
                            activity.getString(R.string.dialog_repost_mom_content),
                            info.getShowPicUrl(),
                            info.getShowPicWidth() + "_" + info.getShowPicHeight(),
                            -1,
                            33);
                    Logger.debug("BabyMainUtils", "share to group MomShow info = " + info);
                    if (activity instanceof MomPhotoActivity) {
                        WeaverBiRecorder.getInstance((YouyueApplication.getInstance()))
                                .recordSimpleAct("P1112", "E1668", "");
                    } else if (activity instanceof MomMyActivity) {
                        WeaverBiRecorder.getInstance((YouyueApplication.getInstance()))
                                .recordSimpleAct("P1108", "E1668", "");
                    } else if (activity instanceof MomShowDetailActivity) {
                        WeaverBiRecorder.getInstance((YouyueApplication.getInstance()))
                                .recordSimpleAct("P1113", "E1668", "");
                    }
                } else if (option == 3) {
                    Logger.debug("BabyMainUtils", "share to name feed MomShow info = " + info);
                    MomshowControl.getInstance().shareShow(activity, info);
                    if (activity instanceof MomPhotoActivity) {
                        WeaverBiRecorder.getInstance((YouyueApplication.getInstance()))
                                .recordSimpleAct("P1112", "E1669", "");
                    } else if (activity instanceof MomMyActivity) {
                        WeaverBiRecorder.getInstance((YouyueApplication.getInstance()))
                                .recordSimpleAct("P1108", "E1669", "");
                    } else if (activity instanceof MomShowDetailActivity) {
                        WeaverBiRecorder.getInstance((YouyueApplication.getInstance()))
                                .recordSimpleAct("P1113", "E1669", "");
                    }
                } else if (option == 4) {
                    Logger.debug("BabyMainUtils", "share to anon feed MomShow info = " + info);
                    // The anonymous share is handled by a separate screen, which receives the show
                    // under the "ShowInfo" extra.
                    Intent intent = new Intent("com.lenovo.vcs.weaverth.momshow.MomShareAnonActivity");
                    intent.putExtra("ShowInfo", info);
                    activity.startActivity(intent);
                    if (activity instanceof MomPhotoActivity) {
                        WeaverBiRecorder.getInstance((YouyueApplication.getInstance()))
                                .recordSimpleAct("P1112", "E1665", "");
                    } else if (activity instanceof MomMyActivity) {
                        WeaverBiRecorder.getInstance((YouyueApplication.getInstance()))
                                .recordSimpleAct("P1108", "E1665", "");
                    } else if (activity instanceof MomShowDetailActivity) {
                        WeaverBiRecorder.getInstance((YouyueApplication.getInstance()))
                                .recordSimpleAct("P1113", "E1665", "");
                    }
                }
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

}
