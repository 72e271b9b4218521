/*
 * Abstract base for a feed screen that ties a pull-to-refresh list, its adapter, a data helper and
 * a radial publish menu together. Single rows are refreshed by walking the visible list children
 * and matching their view tag against a FeedItem, by reference, by holder or by tid. The menu
 * dialog is built lazily once, and each menu item first passes a login check chosen by the feed
 * category. Chosen items launch picker or editor activities whose results come back through
 * onActivityResult. That method chains them by request code into photo, video or text publishing
 * on the data helper. Subclasses supply the category, menu mapping, intent actions and feed type.
 */
package com.lenovo.vcs.weaverth.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.feed.ui.FeedItemViewHolder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.view.FeedListView;
import com.lenovo.vcs.weaverth.view.MenuDialog;
import com.lenovo.vcs.weaverth.view.RayMenu;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * handler, refreshListView, loadingView, tipView, rootView, adapter and activity are used without
 * null checks, so a subclass must set them before the matching methods run.
 */
public abstract class FeedUiHelper implements FeedListView {

    protected Handler handler;

    public PullToRefreshListView refreshListView;

    protected ListView listView;

    protected View loadingView;

    protected View tipView;

    protected View rootView;

    public View emptyView;

    protected View menuButton;

    protected RayMenu rayMenu;

    public BaseFeedAdapter adapter;

    protected MenuDialog rayMenuDialog;

    public BaseFeedDataHelper dataHelper;

    public YouyueAbstratActivity activity;

    protected void initMenuButton() {
        menuButton = rootView.findViewById(R.id.menu);

        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onMenuButtonClick();
            }
        });
    }

    protected abstract void onCommentsLoaded(FeedItem feedItem, List<FeedComment> comments);       

    protected abstract void onLoadFailed(String info);

    protected abstract void onItemAction(FeedItem feedItem);

    public abstract void onCommentAdded(FeedItem feedItem, FeedComment comment);

    /**
     * One menu item is created per entry, in this order; getMenuItemType maps each index to a
     * publish action.
     */
    protected int[] menuIcons = new int[] {
        R.drawable.menu_video, R.drawable.menu_pic
    };

    /**
     * Walks only the currently visible rows. A row tagged with this exact FeedItem instance that
     * is a VideoSyntheticItem triggers a full adapter refresh, then the walk stops; rows of other
     * kinds are left untouched.
     */
    public void refreshFeedItemView(FeedItem feedItem) {
        int viewCount = refreshListView.getListViewChildCount();
        for (int index = 0; index < viewCount; index++) {
            View view = refreshListView.getListViewChildAt(index);
            Object data = view.getTag();
            if (data != null && data instanceof FeedItem && feedItem == data) {
                if (view instanceof VideoSyntheticItem) {
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
            else if (data != null && data instanceof FeedItemViewHolder) {
                FeedItemViewHolder holder = (FeedItemViewHolder)data;
            }
        }
    }

    /**
     * Unlike refreshFeedItemView, this rebinds only the matching VideoSyntheticItem rows in place,
     * passing status 0, and keeps scanning all visible rows.
     */
    public void updateFeedItemView(FeedItem feedItem) {
        int viewCount = refreshListView.getListViewChildCount();
        for (int index = 0; index < viewCount; index++) {
            View view = refreshListView.getListViewChildAt(index);
            Object data = view.getTag();
            if (data != null && data instanceof FeedItem && feedItem == data) {
                if (view instanceof VideoSyntheticItem) {
                    ((VideoSyntheticItem)view).bindData(feedItem, 0);
                }
            }
        }
    }

    /**
     * The first visible row whose tag is this same instance gets progress passed as bindData's
     * status; the loop breaks on that match even when the view is not a BaseFeedListItemView.
     */
    public void updateItemProgress(FeedItem feedItem, int progress) {
        int viewCount = refreshListView.getListViewChildCount();
        for (int index = 0; index < viewCount; index++) {
            View view = refreshListView.getListViewChildAt(index);
            Object data = view.getTag();
            if (data != feedItem) {
                continue;
            } else {
                if (view instanceof BaseFeedListItemView)
                    ((BaseFeedListItemView)view).bindData(feedItem, progress);
            }
            break;
        }
    }

    /**
     * A row matches when tagged with the item itself or with a FeedItemViewHolder holding it; the
     * first match gets its resend control set from feedItem.isSuccess().
     */
    public void updateResendView(FeedItem feedItem) {
        int viewCount = refreshListView.getListViewChildCount();
        for (int index = 0; index < viewCount; index++) {
            View view = refreshListView.getListViewChildAt(index);
            Object data = view.getTag();
            if (data != null && data instanceof FeedItem && feedItem == data) {
                ((BaseFeedListItemView)view).setVisibilityOfResendView(feedItem.isSuccess());
                break;
            }
            if (data != null && data instanceof FeedItemViewHolder
                && ((FeedItemViewHolder)data).item == feedItem) {
                ((BaseFeedListItemView)view).setVisibilityOfResendView(feedItem.isSuccess());
                break;
            }
        }
    }

    /**
     * Only an empty list hides the tip; any other count leaves the tip as it is.
     */
    public void hideTipView(int feedListCount) {
        if (feedListCount == 0) {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Matches by tid equality rather than identity, so a published item returned as a new object
     * still updates the row showing the local copy. Every matching visible row is rebound, and
     * feedItem.getTid() must be non-null.
     */
    public void onFeedPublished(FeedItem feedItem, int publishStatus) {

        Logger.debug("jdoe: ", "publishFeedSuccess " + feedItem.toString());
        int viewCount = refreshListView.getListViewChildCount();
        for (int index = 0; index < viewCount; index++) {
            View view = refreshListView.getListViewChildAt(index);
            Object data = view.getTag();
            if (data != null && data instanceof FeedItem
                && feedItem.getTid().equals(((FeedItem)data).getTid())
                && view instanceof BaseFeedListItemView) {
                BaseFeedListItemView feedView = (BaseFeedListItemView)view;
                Logger.debug("jdoe: ", "setData " + publishStatus);
                feedView.bindData(feedItem, publishStatus);
            }
        }
    }

    public void scrollToTop() {
        // Posted so the jump runs on the handler's thread after work already queued there; an
        // empty or missing adapter means no scroll.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && adapter.getCount() > 0) {
                    refreshListView.setSelection(0);
                }
            }
        });
    }

    public void scrollToTopAndStopRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The refresh indicator is stopped only when the list has entries; with an empty
                // adapter it is left as is.
                if (adapter != null && adapter.getCount() > 0) {
                    refreshListView.setSelection(0);
                    refreshListView.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Ends the pull-to-refresh state, then stores the current epoch milliseconds as the last
     * update time; apply() writes the preferences asynchronously.
     */
    public void saveLastUpdateTime() {
        refreshListView.onRefreshComplete();

        long currRefreshSystemTime = System.currentTimeMillis();
        SharedPreferences sp = YouyueApplication.getInstance().getSharedPreferences("feed_preference", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = sp.edit();
        edit.putLong("feed_update_date", currRefreshSystemTime);

        edit.apply();
    }

    /**
     * The loaded items are not used here; this only swaps the loading view for the list and ends
     * any refresh.
     */
    public void onFeedListLoaded(List<FeedItem> items) {
        loadingView.setVisibility(View.GONE);
        refreshListView.setVisibility(View.VISIBLE);
        refreshListView.onRefreshComplete();
    }

    /**
     * Shows the loading indicator and hides both the list and, when present, the empty view.
     */
    public void showListView() {
        loadingView.setVisibility(View.VISIBLE);
        refreshListView.setVisibility(View.GONE);
        if(emptyView!=null){
            emptyView.setVisibility(View.GONE);
        }
    }

    public void showNetworkDisabled() {
        ToastUtil.showToast(activity, activity.getResources().getString(R.string.network_disabled));
    }

    public void onPositionChanged(int position) {
    }

    @Override
    public void onMenuStateChanged(boolean isExpand) {
        Logger.debug("BaseFeedUiHelper", "onMenuStateChanged isExpand = " + isExpand);
        if (!isExpand) {
            hideRayMenu();
        }
    }

    /**
     * Builds the menu only when no dialog exists yet, so repeated calls reuse the first one. Back
     * press and a tap on the menu itself both collapse the menu and dismiss the dialog.
     */
    protected void initRayMenu() {
        if (rayMenuDialog == null) {
            View menuView = LayoutInflater.from(activity).inflate(R.layout.dialog_ray_menu, null);
            rayMenu = (RayMenu)menuView;
            rayMenuDialog = new MenuDialog(activity, menuView) {

                @Override
                public void onBackPressed() {
                    rayMenu.setExpand(false);
                    rayMenuDialog.dismiss();
                }
            };
            rayMenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    rayMenu.setExpand(false);
                    rayMenuDialog.dismiss();
                }
            });

            rayMenu.setMenuStateChangeListener(this);

            int size = menuIcons.length;

            for (int i = 0; i < size; i++) {
                // Copied into a final local so each item's listener keeps its own index.
                final int menuIndex = i;
                ImageView menuItem = new ImageView(activity);
                menuItem.setImageResource(menuIcons[i]);

                rayMenu.addMenuItem(menuItem, new View.OnClickListener() {

                    private void handleMenuItemClick(int menuIndex, View v) {

                        // The menu is collapsed and its dialog dismissed before the target
                        // activity starts. Type 0 opens video recording, 1 photo selection, and 2
                        // the anonymous text editor with request code 813.
                        rayMenu.selectItem(v);
                        final int menuItemType = getMenuItemType(menuIndex);

                        rayMenu.setExpand(false);
                        rayMenuDialog.dismiss();

                        if (menuItemType == 0) {
                            openVideoPublish();
                            onVideoMenuClicked();
                        } else if (menuItemType == 1) {
                            openPhotoSelect();
                            onPhotoMenuClicked();
                        } else if (menuItemType == 2) {
                            // 匿名发帖添加文字。
                            onAnonMenuClicked();
                            final Intent intent = new Intent(
                                    "com.lenovo.vcs.weaverth.anon.publish.PublishAnonTextActivity");
                            activity.startActivityForResult(intent, 813);
                        }
                    }

                    @Override
                    public void onClick(final View v) {

                        // Categories 3 and 5 use one login check and 4 and 6 another; the item
                        // runs only when the check returns true. Any other category makes the tap
                        // do nothing.
                        switch (getFeedCategory()) {
                        case 3:
                        case 5:

                            if (LoginCheckUtil.getInstance().loginThenStartWithOptions(activity,
                                    CommonUtil.getIntentToNavActivity(0, true, -1),
                                    false, 0, true, R.drawable.login_hint_anno, R.string.login_hint_anno)) {
                                handleMenuItemClick(menuIndex, v);
                            }

                            break;
                        case 4:
                        case 6:

                            if (LoginCheckUtil.getInstance().loginThenStartForResult(activity,
                                    CommonUtil.getIntentToNavActivity(1, true, -1), R.drawable.login_hint_default,
                                    R.string.login_hint_default)) {
                                handleMenuItemClick(menuIndex, v);
                            }
                            break;
                        }
                    }
                });

            }
        }

    }

    public void showRayMenu() {
        
        // Records the menu-open event before ensuring the menu exists, then shows the dialog and
        // expands the menu 250 ms later.
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(getFeedType(), "E1287", "");

        initRayMenu();
        rayMenuDialog.show();
        // A new Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                rayMenu.toggle();
            }
        }, 250);
    }

    /**
     * Same as showRayMenu, but if the menu already exists and is expanded it returns at once, so a
     * second tap does not toggle it shut.
     */
    public void toggleRayMenu() {
        
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(getFeedType(), "E1287", "");

        if (rayMenuDialog == null) {
            initRayMenu();
        } else {
            if (rayMenu.isExpanded()) {
                return;
            }
        }

        rayMenuDialog.show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                rayMenu.toggle();
            }
        }, 250);
    }

    /**
     * Assumes the dialog was already built by initRayMenu; it records the hide event before
     * dismissing.
     */
    public void hideRayMenu() {
        
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(getFeedType(), "E1240", "");
        
        rayMenuDialog.dismiss();
    }

    public void onMenuButtonClick() {
        // showRayMenu calls initRayMenu again; the second call finds the dialog already built and
        // does nothing.
        initRayMenu();
        showRayMenu();
    }

    protected void openVideoPublish() {

        final Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
        intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_RECORD);
        MediaEntry entry = new MediaEntry();
        entry.setTo(MediaEntry.TYPE_PUBLISH_VIDEO_FEED);
        
        intent.putExtra(MediaEntry.MEDIA_ENTRY, entry);
        // The result returns under request code 811, which onActivityResult forwards to the video
        // editing step.
        activity.startActivityForResult(intent, 811);
    }

    protected void openPhotoSelect() {

        final Intent intent = new Intent("com.lenovo.vcs.weaverth.photo.select");
        // Photo selection is capped at 9 images; the result returns under request code 810.
        intent.putExtra("maxSelectNum", 9);
        activity.startActivityForResult(intent, 810);
    }

    protected abstract int getFeedCategory();

    protected abstract int getMenuItemType(int menuIndex);

    protected abstract void onVideoMenuClicked();

    protected abstract void onPhotoMenuClicked();

    protected abstract void onAnonMenuClicked();

    public abstract String getFeedType();

    /**
     * A missing or empty pic_info list only reloads the feeds. Otherwise the extras are read with
     * defaults: zoom 16, latitude and longitude 0, and an empty map description when none is
     * given.
     */
    private void handlePicResult(Intent data) {
        
        ArrayList picInfo = data.getParcelableArrayListExtra("pic_info");
        boolean shareBoth = data.getBooleanExtra("shareBoth", false);
        
        if (picInfo == null || picInfo.size() == 0) {
            dataHelper.loadFeeds();
        } else {

            String content = data.getStringExtra("content");

            boolean shareToWeibo = data.getBooleanExtra("weibo", false);
            
            boolean shareToWeixin = data.getBooleanExtra("weixin", false);

            int zoomLevel = data.getIntExtra("zoomLevel", 16);
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            String mapDesc = data.getStringExtra("mapDesc");
            mapDesc = mapDesc == null ? "" : mapDesc;
            boolean balias = data.getBooleanExtra("balias", false);
            String aliasValue= data.getStringExtra("balias_name");
            
            String tribeids = data.getStringExtra("allowGender");
            
            dataHelper.publishPhotos(picInfo, shareBoth, content, 19,
                    shareToWeibo, shareToWeixin,
                    zoomLevel, latitude, longitude, mapDesc, balias, aliasValue, tribeids);
        }
    }

    /**
     * Text publish reads only the content, alias flag, alias name and allowGender extras.
     */
    private void handleContentResult(Intent data) {

        String content = data.getStringExtra("content");
        boolean balias = data.getBooleanExtra("balias", false);
        String aliasValue = data.getStringExtra("balias_name");
        
        String tribeids = data.getStringExtra("allowGender");
        
        dataHelper.publishText(content, balias, aliasValue, tribeids);
    }

    /**
     * Nothing runs without a data helper, which first sees every result. Example photo path: 810
     * with RESULT_OK re-sends the same intent to getIntentAction(2) as 809, and an 809 result that
     * is not cancelled publishes the photos.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        if (dataHelper != null) {

            dataHelper.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 806) {
                if (data != null) {
                    // Without extra_type the value is -1, so the row is updated rather than
                    // removed; feed_position likewise defaults to -1.
                    int type = data.getIntExtra("extra_type", -1);
                    if(type==1) {
                        dataHelper.removeAt(data.getIntExtra("feed_position", -1));
                    }else{
                        dataHelper.updateFromIntent(data.getIntExtra("feed_position", -1), data);
                    }
                }
            } else if ((requestCode == 810 || requestCode == 814)
                    && resultCode == Activity.RESULT_OK) {

                data.setAction(getIntentAction(2));
                activity.startActivityForResult(data, 809);
            } else if (requestCode == 809 && resultCode != Activity.RESULT_CANCELED) {

                handlePicResult(data);
            } else if (requestCode == 811 || requestCode == 815) {

                // For the video path, 811 or 815 continues to getIntentAction(3) as 812 unless
                // cancelled; only that cancel check applies here.
                if (resultCode == Activity.RESULT_CANCELED) {
                    return;
                }

                data.setAction(getIntentAction(3));
                activity.startActivityForResult(data, 812);
            } else if (requestCode == 812 && resultCode != Activity.RESULT_CANCELED) {

                // The video info is built and sent on a new background thread;
                // dataHelper.sendVideo is therefore called off the calling thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        String videoUrl = data.getStringExtra("mediaUrl");
                        String imageUrl = data.getStringExtra("imageUrl");

                        VideoFileInfo info = new VideoFileInfo(videoUrl);
                        info.setFirstFrameLocalUrl(imageUrl);
                        info.setTotalSize(data.getLongExtra("size", 0));
                        info.setTime(data.getIntExtra("timlen", 0));
                        info.setRatio(data.getStringExtra("ratio"));
                        info.setMessage(data.getStringExtra("content"));
                        info.setBalias(data.getBooleanExtra("balias", false) ? 1 : 0);

                        boolean shareToWeixin = data.getBooleanExtra("weixin", false);
                        boolean shareToWeibo = data.getBooleanExtra("weibo", false);
                        // Fixed values sent with every video here: tribe id 0, upload flag -1 and
                        // a false fourth argument.
                        long tribeid = 0;
                        int videoeditid = data.getIntExtra("videoeditid", 0);
                        int orientation = data.getIntExtra("orientation", 0);
                        int uploadVideo = -1;
                        int zoomLevel = data.getIntExtra("zoomLevel", 16);
                        double latitude = data.getDoubleExtra("latitude", 0);
                        double longitude = data.getDoubleExtra("longitude", 0);

                        String mapDesc = data.getStringExtra("mapDesc");
                        if (mapDesc == null)
                            mapDesc = "";

                        String aliasName = data.getStringExtra("balias_name");

                        dataHelper.sendVideo(info, shareToWeixin, shareToWeibo, false, tribeid,
                            videoeditid, orientation, uploadVideo,
                            zoomLevel, latitude, longitude, mapDesc, aliasName);
                    }

                }).start();

            } else if (requestCode == 813 && resultCode == Activity.RESULT_OK) {
                handleContentResult(data);
            } else if (requestCode != 816 && (requestCode == 1000
                || requestCode == 1001) && resultCode == Activity.RESULT_OK) {

                // publish_type picks the path: 0 text, 1 video on a background thread, 2 photos;
                // any other value, and the default 0 when absent, follow the table below.
                int publishType = data.getIntExtra("publish_type", 0);
                switch (publishType) {
                case 0:
                    handleContentResult(data);
                    break;
                case 1:
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            String videoUrl = data.getStringExtra("mediaUrl");
                            String imageUrl = data.getStringExtra("imageUrl");

                            VideoFileInfo info = new VideoFileInfo(videoUrl);
                            info.setFirstFrameLocalUrl(imageUrl);
                            info.setTotalSize(data.getLongExtra("size", 0));
                            info.setTime(data.getIntExtra("timlen", 0));
                            info.setRatio(data.getStringExtra("ratio"));
                            info.setMessage(data.getStringExtra("content"));
                            info.setBalias(data.getBooleanExtra("balias", false) ? 1 : 0);

                            boolean shareToWeixin = data.getBooleanExtra("weixin", false);
                            boolean shareToWeibo = data.getBooleanExtra("weibo", false);
                            long tribeid = 0;
                            int videoeditid = data.getIntExtra("videoeditid", 0);
                            int orientation = data.getIntExtra("orientation", 0);
                            int uploadVideo = -1;
                            int zoomLevel = data.getIntExtra("zoomLevel", 16);
                            double latitude = data.getDoubleExtra("latitude", 0);
                            double longitude = data.getDoubleExtra("longitude", 0);

                            String mapDesc = data.getStringExtra("mapDesc");
                            if (mapDesc == null)
                                mapDesc = "";

                            String aliasName = data.getStringExtra("balias_name");

                            dataHelper.sendVideo(info, shareToWeixin, shareToWeibo, false, tribeid,
                                videoeditid, orientation, uploadVideo,
                                zoomLevel, latitude, longitude, mapDesc, aliasName);
                        }

                    }).start();
                    break;
                case 2:
                    handlePicResult(data);
                    break;
                default:
                    break;
                }
            }
        }
    }

    protected abstract String getIntentAction(int type);

}
