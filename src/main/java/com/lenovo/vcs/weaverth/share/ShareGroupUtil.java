/*
 * Static helpers that open the group-share screen, passing the content as intent extras. The
 * direct launchers record the same analytics action before starting ShareGroupActivity, and
 * shareFeedItem builds its extras from a FeedItem. The two eligibility methods first check login
 * state and the cached group list. When the checks pass they delegate to a launcher; otherwise
 * they show a dialog whose confirm button starts an activity by an implicit action string. Nothing
 * is returned, so callers only see the screen or dialog that gets started.
 */
package com.lenovo.vcs.weaverth.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.group.ShareGroupActivity;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.media.DialogCallback;
import com.lenovo.vcs.weaverth.media.MediaUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.FeedItem;

public class ShareGroupUtil {

    /**
     * The whole LeChatInfo goes into one extra, so it must be a type putExtra accepts; a null
     * context makes the call do nothing, and no analytics action is recorded.
     */
    public static void shareRepost(Activity context, LeChatInfo shareInfo) {
        if (context == null) {
            return;
        }
        WeaverBiRecorder.getInstance(context).recordSimpleAct("E1315", "E1502", "P1087");
        Intent intent = new Intent(context, ShareGroupActivity.class);
        intent.putExtra("repost_info", shareInfo);
        context.startActivity(intent);
    }

    /**
     * Each argument goes through unchanged under its own extra key, unlike shareRepost, which
     * sends one repost_info object instead.
     */
    public static void shareContentToGroup(Activity context, String objectId, String content,
            String picUrl, String ratio, int type, int repostType) {
        if (context == null) {
            return;
        }
        WeaverBiRecorder.getInstance(context).recordSimpleAct("E1315", "E1502", "P1087");
        Intent intent = new Intent(context, ShareGroupActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("objectId", objectId);
        intent.putExtra("content", content);
        intent.putExtra("picUrl", picUrl);
        intent.putExtra("ratio", ratio);
        intent.putExtra("repost_type", repostType);
        context.startActivity(intent);
    }

    public static void shareToMyGroup(final Activity context, String objectId, String content,
            String picUrl, String ratio, int type, int repostType) {
        // Only repost type 33 is accepted; any other value is logged and dropped, so the user sees
        // neither a screen nor a dialog.
        if (repostType != 33) {
            Logger.info("ShareGroupUtil", "shareToMyGroup error, repostType is:" + repostType);
            return;
        }
        boolean isLogin = LoginCheckUtil.getInstance().isLoggedIn();
        boolean hasCacheGroup = !GroupControl.getInstance().getCachedGroups().isEmpty();
        boolean hasFindGroup = false;
        // A cached group qualifies when its role type is 1 and its my-group state is 1, or its
        // role type is 3 and its user status is 1; the first match ends the scan.
        for (GroupInfo groupInfo : GroupControl.getInstance().getCachedGroups()) {
            if ((groupInfo.getRoleType() == 1 && groupInfo.getmMyGroupState() == 1) || (groupInfo.getRoleType() == 3 && groupInfo.getUserstatus() == 1)) {
                hasFindGroup = true;
                break;
            }
        }
        // All three checks must pass; a logged-in user whose cached groups all have role type 2,
        // for example, gets the dialog instead of the share screen.
        boolean hasGroup = isLogin && hasCacheGroup && hasFindGroup;
        if (hasGroup) {
            shareContentToGroup(context, objectId, content, picUrl,
                    ratio, type, repostType);
            return;
        }
        final String action = "com.lenovo.vcs.weaverth.group.start.MyGroupActivity";
        // Cancel adds nothing beyond the dialog's own handling; confirm starts an activity by
        // implicit action, and startActivity throws ActivityNotFoundException if no activity
        // answers that action.
        MediaUtil.showThreeButtonDialog(context, R.string.group_share_no_group, R.string.group_share_ok, R.string.group_share_cancel, new DialogCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(action);
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Runs the same eligibility test as shareToMyGroup, without the repost type check, and leads
     * to shareRepost instead of shareContentToGroup.
     */
    public static void shareRepostIfEligible(final Activity context, final LeChatInfo shareInfo) {
        boolean isLogin = LoginCheckUtil.getInstance().isLoggedIn();
        boolean hasCacheGroup = !GroupControl.getInstance().getCachedGroups().isEmpty();
        boolean hasFindGroup = false;
        for (GroupInfo groupInfo : GroupControl.getInstance().getCachedGroups()) {
            if ((groupInfo.getRoleType() == 1 && groupInfo.getmMyGroupState() == 1) || (groupInfo.getRoleType() == 3 && groupInfo.getUserstatus() == 1)) {
                hasFindGroup = true;
                break;
            }
        }
        boolean hasGroup = isLogin && hasCacheGroup && hasFindGroup;
        if (hasGroup) {
            shareRepost(context, shareInfo);
            return;
        }
        final String action = "com.lenovo.vcs.weaverth.group.start.MyGroupActivity";
        MediaUtil.showThreeButtonDialog(context, R.string.group_share_no_group, R.string.group_share_ok, R.string.group_share_cancel, new DialogCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(action);
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Fixes the repost type at 30 and takes the rest from the feed item; the object id is turned
     * into a String here before it is put in the intent.
     */
    public static void shareFeedItem(Context context, FeedItem feedItem) {
        if (context == null || feedItem == null) {
            return;
        }
        int repostType = 30;
        WeaverBiRecorder.getInstance(context).recordSimpleAct("E1315", "E1502", "P1087");
        Intent intent = new Intent(context, ShareGroupActivity.class);
        intent.putExtra("type", feedItem.getType());
        intent.putExtra("objectId", String.valueOf(feedItem.getObjectId()));
        intent.putExtra("content", feedItem.getContent());
        // Only the first picture URL is sent; a null or empty list leaves picUrl out of the intent
        // entirely.
        if (feedItem.getPicUrl() != null && !feedItem.getPicUrl().isEmpty()) {
            intent.putExtra("picUrl", feedItem.getPicUrl().get(0));
        }
        intent.putExtra("ratio", feedItem.getRatio());
        intent.putExtra("repost_type", repostType);
        context.startActivity(intent);
    }

}
