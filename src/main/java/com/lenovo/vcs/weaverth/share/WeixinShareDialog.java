/*
 * Share dialog built from a ShareDialogBuilder. The constructor copies the builder's values,
 * applying fallbacks for the friend texts, then inflates a layout and wires its buttons. The
 * circle and friend buttons share a webpage link to WeChat with different title and description
 * pairs, notify the optional WeixinShareCallback, and report option 0 or 1 to the
 * ShareDialogListener. The group, named-feed and anonymous-feed buttons report options 2, 3 and 4.
 * The callback and listener are read at tap time, so setting them after construction still takes
 * effect.
 */
package com.lenovo.vcs.weaverth.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.group.ShareGroupActivity;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.FeedItem;

public class WeixinShareDialog extends ShareSuccessDialog {

    private String url;
    private String title;
    private String description;
    private String friendTitle;
    private String friendDescription;
    private String circleText;
    private String friendText;
    private Bitmap thumbnail;
    private boolean enabled = false;
    private boolean showNameFeed = false;
    private boolean showAnonFeed = false;
    private FeedItem feedItem;

    private Activity activity;

    WeixinShareCallback shareCallback;
    ShareDialogListener dialogListener;

    /**
     * Reachable only from this package, such as from ShareDialogBuilder.build; the layout is
     * inflated last because initWindow reads circleText, friendText and the feed flags copied
     * above.
     */
    WeixinShareDialog(ShareDialogBuilder builder) {
        super(builder.activity);
        this.activity = builder.activity;
        this.url = builder.url;
        this.title = builder.title;
        this.description = builder.description;

        // An empty friend title falls back to the circle title; for example, friendTitle "" with
        // title "Join me" gives "Join me" to both share targets.
        if(TextUtils.isEmpty(builder.friendTitle)) {
            this.friendTitle = builder.title;
        } else {
            this.friendTitle = builder.friendTitle;
        }

        if(TextUtils.isEmpty(builder.friendDescription)) {
            this.friendDescription = builder.description;
        } else {
            this.friendDescription = builder.friendDescription;
        }

        // Circle and friend labels are copied only when non-empty; otherwise they stay null and
        // the layout's own labels are kept.
        if(!TextUtils.isEmpty(builder.circleText)) {
            this.circleText = builder.circleText;
        }

        if(!TextUtils.isEmpty(builder.friendText)) {
            this.friendText = builder.friendText;
        }

        this.enabled = builder.enabled;
        this.showNameFeed = builder.showNameFeed;
        this.showAnonFeed = builder.showAnonFeed;
        this.feedItem = builder.feedItem;
        this.thumbnail = builder.thumbnail;
        initWindow();
    }

    private Bitmap toBitmap(Drawable drawable) {

        // Works only for BitmapDrawable instances, as the cast requires; the result is the bitmap
        // the drawable already holds.
        BitmapDrawable bd=(BitmapDrawable) drawable;
        return bd.getBitmap();
    }

    private void initWindow() {
        // Inflated with no parent; the view joins the dialog only through addContentWithDismiss at
        // the end of this method.
        View content = LayoutInflater.from(this.activity).inflate(R.layout.share_weixin_dialog, null, false);
        RelativeLayout circleBtn = (RelativeLayout) content.findViewById(R.id.rl_share_wx_circle);
        circleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing runs before the notifications, and shareToWeixin already calls dismiss,
                // so the callback and listener run after dismissal has been requested.
                shareToWeixin(0);
                if (shareCallback != null) {
                    shareCallback.onCircleShare();
                }
                if (dialogListener != null) {
                    dialogListener.onShareOption(0);
                }
            }
        });
        RelativeLayout friendBtn = (RelativeLayout) content.findViewById(R.id.rl_share_wx_friend);
        friendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeixin(1);
                if (shareCallback != null) {
                    shareCallback.onFriendShare();
                }
                if (dialogListener != null) {
                    dialogListener.onShareOption(1);
                }
            }
        });
        if(!TextUtils.isEmpty(circleText)) {
            TextView circleTxt = (TextView) content.findViewById(R.id.tv_share_wx_circle);
            circleTxt.setText(circleText);
        }
        if(!TextUtils.isEmpty(friendText)) {
            TextView friendTxt = (TextView) content.findViewById(R.id.tv_share_wx_friend);
            friendTxt.setText(friendText);
        }

        // The group button is always shown; a tap records analytics and opens the share screen
        // only when a feed item is present.
        RelativeLayout groupBtn = (RelativeLayout) content.findViewById(R.id.rl_share_my_group);
        groupBtn.setVisibility(View.VISIBLE);
        groupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindBackgroundDismiss();
                if (dialogListener != null) {
                    dialogListener.onShareOption(2);
                }
            }
        });
        RelativeLayout nameFeedBtn = (RelativeLayout) content.findViewById(R.id.rl_share_name_feed);
        // The named and anonymous feed buttons are hidden unless the builder enabled them; their
        // taps only report to the listener and do not call dismiss here.
        nameFeedBtn.setVisibility(showNameFeed ? View.VISIBLE : View.GONE);
        nameFeedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.onShareOption(3);
                }
            }
        });

        RelativeLayout anonFeedBtn = (RelativeLayout) content.findViewById(R.id.rl_share_anon_feed);
        anonFeedBtn.setVisibility(showAnonFeed ? View.VISIBLE : View.GONE);
        anonFeedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.onShareOption(4);
                }
            }
        });

        RelativeLayout cancelBtn = (RelativeLayout) content.findViewById(R.id.rl_cancel);
        cancelBtn.setVisibility(View.GONE);

        addContentWithDismiss(content, true);
    }

    private void shareToWeixin(int type) {
        // The bundled icon is scaled first as a default; a thumbnail from the builder, when set,
        // replaces it, so the icon is sent only when no thumbnail was given.
        Bitmap thumb = toBitmap(this.activity.getResources().getDrawable(R.drawable.wx_share_icon));
        Bitmap scaleBitmap = null;
        if (thumb != null) {
            scaleBitmap = ThirdPartyShare.getInstance(this.activity).scaleBitmap(thumb);
        }
        if(thumbnail != null) {
            scaleBitmap = ThirdPartyShare.getInstance(this.activity).scaleBitmap(thumbnail);
        }

        Logger.info("ShareUrlWeixinDialog", "shareUrlToWX url = " + url);

        // Type 0 uses the circle title and description and type 1 uses the friend pair; any other
        // type shares nothing but still dismisses.
        switch (type) {
            case 0: {
                if (url != null && !url.isEmpty()) {
                    ThirdPartyShare.getInstance(activity).shareWeChatWebpageUrl(scaleBitmap, url, title,description, type);
                }
                break;
            }

            case 1: {
                if (url != null && !url.isEmpty()) {
                    ThirdPartyShare.getInstance(activity).shareWeChatWebpageUrl(scaleBitmap, url, friendTitle,friendDescription, type);
                }
                break;
            }

            default: {
                break;
            }
        }

        dismiss();
    }

    /**
     * Records the same analytics action as ShareGroupUtil, then builds extras like shareFeedItem,
     * but passes the object id unconverted and sets no repost_type; with no feed item it returns
     * early and leaves the dialog open.
     */
    final void bindBackgroundDismiss() {
        WeaverBiRecorder.getInstance(activity).recordSimpleAct("E1315", "E1502", "P1087");
        if (feedItem == null) {
            return;
        }
        Intent intent = new Intent(activity, ShareGroupActivity.class);
        intent.putExtra("type", feedItem.getType());
        intent.putExtra("objectId", feedItem.getObjectId());
        intent.putExtra("content", feedItem.getContent());
        if (feedItem.getPicUrl() != null && !feedItem.getPicUrl().isEmpty()) {
            intent.putExtra("picUrl", feedItem.getPicUrl().get(0));
        }
        intent.putExtra("ratio", feedItem.getRatio());

        activity.startActivity(intent);
        dismiss();
    }

    /**
     * Passing null stops the circle and friend notifications without affecting the listener.
     */
    public void setShareCallback(WeixinShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void setDialogListener(ShareDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
