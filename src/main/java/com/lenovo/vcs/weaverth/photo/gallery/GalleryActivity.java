/*
 * Full-screen swipeable photo gallery for feed pictures, with a bottom bar for comment, praise,
 * share and detail actions. onCreate finds the views, then initFromIntent picks the feed list (a
 * shared anon or friend list, or a parcelable list from the intent) and flattens it into
 * GalleryPhotoItem pages for GalleryPageAdapter. In modes 1 and 3 an empty placeholder page ends
 * the list; selecting it fetches more feeds over the network, and onFeedsLoaded either splices new
 * pages in or writes a caption onto the placeholder. Taps, page scrolls and the touch-image
 * callbacks all share the barsVisible flag to slide the title and bottom bars out and back in.
 */
package com.lenovo.vcs.weaverth.photo.gallery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.AnonListDataHelper;
import com.lenovo.vcs.weaverth.anon.FeedDataManager;
import com.lenovo.vcs.weaverth.anon.op.GetMoreFeedByNetOP;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.feed.op.CancelPraiseOp;
import com.lenovo.vcs.weaverth.feed.op.DoPraiseOP;
import com.lenovo.vcs.weaverth.feed.ui.FeedListDataHelper;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.media.DialogCallback;
import com.lenovo.vcs.weaverth.media.MediaUtil;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuDialog;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuItem;
import com.lenovo.vcs.weaverth.photo.PhotoTool;
import com.lenovo.vcs.weaverth.photo.show.PhotoShowCallback;
import com.lenovo.vcs.weaverth.photo.show.TouchImageView;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.share.ShareGroupUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends YouyueAbstratActivity implements View.OnClickListener,
        FeedEventListener, PhotoShowCallback {

    private static final String TAG = "GalleryActivity";
    private GalleryViewPager viewPager;
    private TextView shareButton;
    private TextView commentButton;
    private TextView praiseButton;
    private TextView backButton;
    private TextView detailButton;
    private ExpressionTextView contentView;
    RelativeLayout loadingLayout;

    private View divider;

    private RelativeLayout actionBar;

    private View bottomBar;

    /**
     * Display mode read from the intent "type" extra. 1 and 3 show every picture of every feed
     * plus a load-more placeholder, 2 shows only one feed's pictures, and 2 and 3 hide the action
     * bar.
     */
    int feedType = 0;

    private View titleBar;

    private TranslateAnimation hideTitleAnim;

    private TranslateAnimation showTitleAnim;

    /**
     * Shared by onPageScrolled, onCloseRequested and onClick so that hide and show animations
     * alternate. It must be flipped after every hideBars or showBars call or the two get out of
     * step.
     */
    boolean barsVisible = true;

    private TranslateAnimation hideBottomAnim;

    private TranslateAnimation showBottomAnim;
    private List<FeedItem> feedItems = new ArrayList<FeedItem>();
    private Handler handler = new Handler();

    /**
     * Pages backing the adapter. The same list instance is handed to GalleryPageAdapter, so
     * appendFeeds and setCaptionAt change it in place and then call notifyDataSetChanged instead
     * of replacing it.
     */
    private List<GalleryPhotoItem> photos = new ArrayList<GalleryPhotoItem>();
    private int feedPosition = 0;
    private int imagePosition = 0;
    private int currentIndex = 0;
    GalleryPageAdapter adapter;
    /**
     * Chooses the feed source in initFromIntent: 10 and 11 read shared in-memory lists, and any
     * other value reads the "list_photoinfo" extra.
     */
    private int dataType = 10;

    /**
     * Maps a (feed, picture) pair to a flat page index by adding up the picture counts of all
     * type-2 feeds before feedIndex, which matches the order buildPhotosFromList produces.
     * Example: feeds [type 2 with 3 pictures, type 1, type 2 with 2 pictures], feedIndex 2,
     * imageIndex 1 gives 3 + 0 + 1 = 4.
     */
    private int computePhotoIndex(int feedIndex, int imageIndex) {
        int index = 0;
        for (int i = 0; i < feedIndex; i++) {
            int count = 0;
            if (feedItems.get(i).getType() == 2) {
                count = feedItems.get(i).getPicUrl().size();
            }
            index += count;
        }
        return (imageIndex + ((feedIndex == 0) ? 0 : index));
    }

    /**
     * One page per picture URL of a single feed, each carrying that feed's metadata. Used for mode
     * 2, where any feed type is shown.
     */
    private List<GalleryPhotoItem> buildPhotosFromItem(FeedItem feedItem) {
        List<GalleryPhotoItem> list = new ArrayList<GalleryPhotoItem>();
        List<String> imagePaths = feedItem.getPicUrl();
        for (int i = 0; i < imagePaths.size(); i++) {
            GalleryPhotoItem item = new GalleryPhotoItem();
            item.setPicUrl(imagePaths.get(i));
            item.bindFeedItem(feedItem);
            list.add(item);
        }
        return list;
    }

    /**
     * Flattens only type-2 feeds into pages, in feed order. A type-2 feed with a null picture list
     * ends the scan, and only the pages gathered before it are returned.
     */
    private List<GalleryPhotoItem> buildPhotosFromList(List<FeedItem> items) {
        List<GalleryPhotoItem> list = new ArrayList<GalleryPhotoItem>();
        for (int i = 0; i < items.size(); i++) {
            FeedItem item = items.get(i);
            if (item.getType() == 2) {
                List<String> picUrls = item.getPicUrl();
                if (picUrls == null) {
                    return list;
                }
                for (int index = 0; index < picUrls.size(); index++) {
                    GalleryPhotoItem photo = new GalleryPhotoItem();
                    photo.setPicUrl(picUrls.get(index));
                    photo.bindFeedItem(item);
                    list.add(photo);
                }
            }
        }
        return list;
    }

    /**
     * Starts a network fetch of the next feeds. position is the placeholder page index and is
     * passed through to onFeedsLoaded so the result lands on the right page. Mode 3 requests feed
     * type 1, and other modes request the default type.
     */
    private void loadMoreFeeds(final int position) {
        GetMoreFeedByNetOP op =
                new GetMoreFeedByNetOP(this, true, new ResultCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResult(boolean success, int resultCode, Object obj) {
                        onFeedsLoaded(success, resultCode, (List<FeedItem>) obj, position);
                    }

                }, (feedType == 3) ? 1
                        : FeedDataManager.DEFAULT_TYPE, FeedDataManager.UNSET_TYPE);
        ViewDealer.getVD().submit(op);
    }

    /**
     * Called through onFeedEvent. Only a 200 result with a non-null item is broadcast, so other
     * parts of the app update their own copy of the feed.
     */
    private void onCancelPraiseResult(int resultCode, FeedItem item) {
        if (resultCode == 200 && item != null) {
            sendFeedBroadcast("com.lenovo.vcs.weaverth.contacts.cancel.praise", item.getId());
        }
    }

    /**
     * Turns the trailing placeholder page into a message page. The action buttons are disabled
     * because the placeholder has no feed behind it to praise, share or comment on.
     */
    private void setCaptionAt(int pos, String caption) {
        setActionsEnabled(false);
        photos.get(pos).setCaption(caption);
        loadingLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds the new pages after the old placeholder, then removes the placeholder at pos so the
     * first new page slides into pos, and appends a fresh placeholder for the next fetch. Example:
     * pages 0-4 real plus placeholder 5, and 3 new pictures arrive: size goes to 9, remove(5)
     * leaves 8 real pages, a placeholder becomes index 8, and page 5 is shown.
     */
    private void appendFeeds(final int pos, List<FeedItem> items) {
        loadingLayout.setVisibility(View.GONE);
        photos.addAll(buildPhotosFromList(items));
        photos.remove(pos);
        GalleryPhotoItem item = new GalleryPhotoItem();
        photos.add(item);
        showPhoto(pos);
        adapter.notifyDataSetChanged();
    }

    /**
     * Type 600 is the same value passed to the praise ops in togglePraise, and receivers get the
     * feed id under "feed_id".
     */
    private void sendFeedBroadcast(String action, long id) {
        Intent firePraiseSuc = new Intent(action);
        firePraiseSuc.putExtra("feed_id", id);
        firePraiseSuc.putExtra("type", 600);
        sendBroadcast(firePraiseSuc);
    }

    private void setActionsEnabled(boolean b) {
        detailButton.setEnabled(b);
        commentButton.setEnabled(b);
        shareButton.setEnabled(b);
        praiseButton.setEnabled(b);
    }

    /**
     * Callback from loadMoreFeeds. An empty or null result and failures other than code 1 show the
     * no-data caption directly. Code 1 shows the network-disabled text through the main-thread
     * handler instead.
     */
    final void onFeedsLoaded(boolean success, int resultCode, List<FeedItem> items, final int pos) {
        if (success) {
            loadingLayout.setVisibility(View.GONE);
            if (items == null || items.isEmpty()) {
                setCaptionAt(pos, getResources().getString(R.string.loading_no_data));
            } else {
                appendFeeds(pos, items);
            }
        } else {
            if (resultCode == 1) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String text = getResources().getString(R.string.network_disabled);
                        setCaptionAt(pos, text);
                    }
                });
            } else {
                setCaptionAt(pos, getResources().getString(R.string.loading_no_data));
            }
        }
    }

    /**
     * Fills the bottom bar from the page at index. When a spec is present the text is built as
     * "#spec#  content", for example spec "trip" and content "hi" gives "#trip#  hi". The divider
     * and content line are hidden only when both spec and content are empty.
     */
    final void showPhoto(int index) {
        GalleryPhotoItem item = photos.get(index);
        commentButton.setText("" + item.getCommentCount());
        praiseButton.setText("" + item.getPraiseCount());
        if (item.getHasPraised() == 1) {
            praiseButton.setSelected(true);
        } else {
            praiseButton.setSelected(false);
        }
        String content = item.getContent();
        String spec = item.getSpec();

        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(spec)) {
            divider.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(spec)) {
                contentView.setText(content);
            } else {
                contentView.setText("#" + spec + "#" + "  " + content);
            }
        }
    }

    private void onDoPraiseResult(int resultCode, FeedItem item) {
        if (resultCode == 200 && item != null) {
            sendFeedBroadcast("com.lenovo.vcs.weaverth.contacts.do.praise", item.getId());
        }
    }

    /**
     * Must run before initFromIntent, because showPhoto and the adapter setup use these views.
     */
    private void initViews() {
        viewPager = (GalleryViewPager) findViewById(R.id.vp_gallery);

        shareButton = (TextView) findViewById(R.id.layout_share);
        commentButton = (TextView) findViewById(R.id.feed_comment);
        praiseButton = (TextView) findViewById(R.id.layout_good);
        contentView = (ExpressionTextView) findViewById(R.id.content);
        divider = findViewById(R.id.divider);
        detailButton = (TextView) findViewById(R.id.feed_detail);
        detailButton.setOnClickListener(this);
        bottomBar = findViewById(R.id.layout_bottom);
        shareButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        actionBar = (RelativeLayout) findViewById(R.id.action_bottom);
    }

    private static final int FEED_TYPE_ANON = 10;

    private static final int FEED_TYPE_FRIEND = 11;

    /**
     * Modes 2 and 3 hide the action bar, and every other mode, including 1, shows it.
     */
    private void updateActionBarVisibility() {
        if (feedType == 2 || feedType == 3) {
            actionBar.setVisibility(View.GONE);
        } else {
            actionBar.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(0xFF1E1D1D);

        backButton = (TextView) findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        backButton.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.gallery_title_back), null, null, null);
        backButton.setTextColor(Color.WHITE);
    }

    /**
     * The feed list must be filled before the pages are built. Mode 1 or 3 builds pages from all
     * feeds, shows the computed starting page only when there is at least one real page, and then
     * appends the load-more placeholder. Mode 2 builds pages from the single feed at feedPosition
     * and starts at imagePosition. Any other mode leaves photos as the empty initial list.
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        feedType = intent.getIntExtra("type", 1);
        dataType = intent.getIntExtra("data_type", -1);
        switch (dataType) {
            case FEED_TYPE_ANON:
                feedItems.addAll(AnonListDataHelper.loadUserId().feedList);
                break;
            case FEED_TYPE_FRIEND:
                feedItems.addAll(FeedListDataHelper.getInstance(null, null, null).feedList);
                break;
            default:
                feedItems = intent.getParcelableArrayListExtra("list_photoinfo");
                break;
        }

        feedPosition = intent.getIntExtra("feed_item_position", 0);
        imagePosition = intent.getIntExtra("image_select_position", 0);

        updateActionBarVisibility();
        if (feedType == 1 || feedType == 3) {
            photos = buildPhotosFromList(feedItems);
            currentIndex = computePhotoIndex(feedPosition, imagePosition);
            if (photos != null && !photos.isEmpty()) {
                showPhoto(currentIndex);
            }
            GalleryPhotoItem item = new GalleryPhotoItem();
            photos.add(item);
        } else if (feedType == 2) {
            photos = buildPhotosFromItem(feedItems.get(feedPosition));
            currentIndex = imagePosition;
            showPhoto(currentIndex);
        }

        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        adapter = new GalleryPageAdapter(this, photos, feedType);
        adapter.setListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex, false);
        // Selecting the last page (the placeholder in modes 1 and 3) shows the loading layout,
        // blanks the info area and fetches more feeds. In other modes the last page is an ordinary
        // picture and is simply shown. Selecting any page first re-enables the actions that
        // setCaptionAt may have disabled.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                setActionsEnabled(true);
                Logger.debug(TAG, "onPageSelected position = " + arg0);
                if (arg0 == adapter.getCount() - 1) {
                    /* to load more data */
                    if (feedType == 1 || feedType == 3) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        /* reset photoInfo view */
                        resetPhotoInfo();
                        loadMoreFeeds(arg0);
                    } else {
                        showPhoto(arg0);
                    }
                } else {
                    showPhoto(arg0);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (barsVisible) {
                    hideBars();
                    barsVisible = !barsVisible;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Clears the counts and content of the previous page while the placeholder is loading.
     */
    final void resetPhotoInfo() {
        commentButton.setText("");
        praiseButton.setText("");

        divider.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * The animations are built once, from the view heights at the first call, and reused after
     * that. fillAfter keeps each bar at its end offset. The bottom bar moves down by its height
     * minus the content line height, so a strip as tall as contentView stays on screen.
     */
    final void hideBars() {
        if (hideTitleAnim == null) {
            hideTitleAnim = new TranslateAnimation(0, 0, 0, -titleBar.getHeight());
            hideTitleAnim.setFillAfter(true);
            hideBottomAnim = new TranslateAnimation(0, 0, 0,
                    bottomBar.getHeight() - contentView.getHeight());
            hideBottomAnim.setFillAfter(true);
            hideTitleAnim.setDuration(500);
            hideBottomAnim.setDuration(500);
        }
        titleBar.startAnimation(hideTitleAnim);
        bottomBar.startAnimation(hideBottomAnim);
    }

    /**
     * Reverse of hideBars. The start offsets are taken from the heights at the first call, so the
     * bars return exactly to their laid-out positions.
     */
    private void showBars() {
        if (showTitleAnim == null) {
            showTitleAnim = new TranslateAnimation(0, 0, -titleBar.getHeight(), 0);
            showTitleAnim.setFillAfter(true);
            showBottomAnim = new TranslateAnimation(0, 0, bottomBar.getHeight()
                    - contentView.getHeight(), 0);
            showBottomAnim.setFillAfter(true);
            showTitleAnim.setDuration(500);
            showBottomAnim.setDuration(500);
        }
        titleBar.startAnimation(showTitleAnim);
        bottomBar.startAnimation(showBottomAnim);
    }

    /**
     * Runs only when the login check passes, and it may show the login prompt otherwise. The flag
     * and count on the current page change locally before the request completes, and the op
     * reports back through onFeedEvent, which only broadcasts and does not touch the page again.
     */
    private void togglePraise() {
        WeaverBiRecorder.getInstance(getApplicationContext()).recordAct("",
                "PHONE", "P1073", "E1380",
                "",
                "", "",
                true);
        // prompts login when the user is not logged in
        if (LoginCheckUtil.getInstance().loginThenStartWithOptions(this,
                null, false, 0, true, 0, 0)) {
            GalleryPhotoItem photo = photos.get(viewPager.getCurrentItem());
            if (photo.getHasPraised() == 1) {
                photo.setHasPraised(0);
                photo.setPraiseCount(photo.getPraiseCount() - 1);
                CancelPraiseOp op = new CancelPraiseOp(this,
                        GalleryPhotoItem.toFeedItem(photo), this,
                        600);
                ViewDealer.getVD().submit(op);
                praiseButton.setText("" + photo.getPraiseCount());
                if (photo.getHasPraised() == 1) {
                    praiseButton.setSelected(true);
                } else {
                    praiseButton.setSelected(false);
                }
            } else {
                photo.setHasPraised(1);
                photo.setPraiseCount(photo.getPraiseCount() + 1);
                DoPraiseOP op = new DoPraiseOP(this, GalleryPhotoItem.toFeedItem(photo),
                        this, 600);
                ViewDealer.getVD().submit(op);
                praiseButton.setText("" + photo.getPraiseCount());
                if (photo.getHasPraised() == 1) {
                    praiseButton.setSelected(true);
                } else {
                    praiseButton.setSelected(false);
                }
            }
        }
    }

    /**
     * Returns the cached file path for the current page's picture URL only when that cached file
     * exists on disk. A null URL or a missing cache file gives null.
     */
    private String getCurrentImagePath() {
        GalleryPhotoItem photo = photos.get(viewPager.getCurrentItem());
        File file = null;
        if (!TextUtils.isEmpty(null)) {
            file = new File((String) null);
        }
        String s;
        if ((file == null) || !file.exists()) {
            if (photo.getPicUrl() != null) {
                if (!new File(PhotoTool.getCachedImagePath(photo
                        .getPicUrl())).exists()) {
                    s = null;
                } else {
                    s = PhotoTool.getCachedImagePath(photo
                            .getPicUrl());
                }
            } else {
                s = null;
            }
        } else {
            s = null;
        }
        return s;
    }

    /**
     * Nothing is shown when the current picture is not in the cache. The single menu entry copies
     * the cached file into the system gallery and reports the saved path or a failure toast.
     */
    private void showSaveDialog() {
        final String path = getCurrentImagePath();
        if (!TextUtils.isEmpty(path)) {
            final MenuDialog menuDialog = new MenuDialog(this);
            MenuItem item = new MenuItem();
            item.icon = getResources().getDrawable(R.drawable.menu_item_copy);
            item.text = getString(R.string.dialog_photo_savephoto);
            item.listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    WeaverBiRecorder.getInstance(getApplicationContext()).recordAct("",
                            "PHONE", "P1073",
                            "E1384",
                            "", "", "", true);
                    menuDialog.dismiss();
                    String savePath = PhotoTool.insertPicToGallery(
                            GalleryActivity.this, path);
                    if (savePath == null || savePath.isEmpty()) {
                        showToast(getString(R.string.dialog_photo_savephoto_failed));
                    } else {
                        showToast(getString(
                                R.string.dialog_photo_savephoto_suuces,
                                savePath));
                    }
                }
            };

            List<MenuItem> menuItems = new ArrayList<MenuItem>();
            menuItems.add(item);
            menuDialog.setMenuItems(menuItems);
            menuDialog.show();
        }
    }

    /**
     * Opens the comment detail screen by intent action, passing a FeedItem rebuilt from the
     * current page alone, so it carries only that one picture URL.
     */
    protected void openCommentDetail() {
        Intent anonCommentDetail = new Intent(
                "com.lenovo.vcs.weaverth.anon.comment.AnonCommentDetailActivity");
        anonCommentDetail
                .putExtra("from", -1);
        anonCommentDetail.putExtra("feed_item", GalleryPhotoItem.toFeedItem(photos.get(viewPager
                .getCurrentItem())));
        startActivity(anonCommentDetail);
    }

    /**
     * Receives results from DoPraiseOP and CancelPraiseOp submitted in togglePraise, because this
     * activity is passed to them as the listener.
     */
    @Override
    public void onFeedEvent(int type, int resultCode, Object obj) {
        switch (type) {
            case ActionConstants.ACTION_UPDATE_USERPRAISE:
                onDoPraiseResult(resultCode, (FeedItem) obj);
                break;
            case ActionConstants.ACTION_CANCEL_PRAISE:
                onCancelPraiseResult(resultCode, (FeedItem) obj);
                break;
            default:
                break;
        }
    }

    public void showToast(String content) {
        ToastUtil.showToast(getActivity(), content);
    }

    /**
     * Sharing to a group needs login, a non-empty cached group list and one group where either the
     * role is 1 and the group state is 1, or the role is 3 and the user status is 1. Otherwise a
     * dialog offers to open the group screen.
     */
    public void onShareClicked() {
        /* share activity photo */
        GalleryPhotoItem item = photos.get(viewPager.getCurrentItem());
        final boolean isOnline = LoginCheckUtil.getInstance().isLoggedIn();
        final boolean hasGroup = GroupControl.getInstance().getCachedGroups().isEmpty() ? false
                : true;
        boolean hasEffectiveGroup = false;
        for (GroupInfo groupInfo : GroupControl.getInstance().getCachedGroups()) {
            if (groupInfo.getRoleType() == 1
                    && groupInfo.getmMyGroupState() == 1) {
                hasEffectiveGroup = true;
                break;
            }
            if (groupInfo.getRoleType() == 3 && groupInfo.getUserstatus() == 1) {
                hasEffectiveGroup = true;
                break;
            }
        }
        if (isOnline && hasGroup && hasEffectiveGroup) {
            ShareGroupUtil.shareFeedItem(this, GalleryPhotoItem.toFeedItem(item));
        } else {
            MediaUtil.showThreeButtonDialog(GalleryActivity.this, R.string.group_share_no_group,
                    R.string.group_share_ok, R.string.group_share_cancel, new DialogCallback() {

                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent("com.lenovo.vcs.weaverth.group.start.MyGroupActivity");
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * PhotoShowCallback hook from the page view, which leads to the save dialog after recording
     * the event.
     */
    @Override
    public void onSaveRequested() {
        WeaverBiRecorder.getInstance(getApplicationContext()).recordAct("",
                "PHONE", "P1073",
                "E1383",
                "", "", "", true);
        showSaveDialog();
    }

    /**
     * PhotoShowCallback hook, despite its name, toggles the bars the same way a tap on a
     * TouchImageView does in onClick.
     */
    @Override
    public void onCloseRequested() {
        Logger.debug(TAG, "single tap");
        if (barsVisible) {
            hideBars();
        } else {
            showBars();
        }
        barsVisible = !barsVisible;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Comment and detail buttons lead to the same screen and differ only in the recorded event
     * code.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v instanceof TouchImageView) {
            Logger.debug(TAG, "single tap");
            if (barsVisible) {
                hideBars();
            } else {
                showBars();
            }
            barsVisible = !barsVisible;
        } else if (id == R.id.layout_share) {
            onShareClicked();
        } else if (id == R.id.feed_comment || id == R.id.feed_detail) {
            /* enter feed detail activity */
            if (id == R.id.feed_comment) {
                WeaverBiRecorder.getInstance(getApplicationContext()).recordAct(
                        "", "PHONE", "P1073",
                        "E1381",
                        "", "",
                        "", true);
            } else {
                WeaverBiRecorder.getInstance(getApplicationContext()).recordAct(
                        "", "PHONE", "P1073",
                        "E1382",
                        "", "",
                        "", true);
            }
            openCommentDetail();
        } else if (id == R.id.layout_good) {
            togglePraise();
        } else if (id == R.id.title_back) {
            finish();
        }
    }

    /**
     * The order matters: initViews and initTitleBar must set up the views that initFromIntent,
     * showPhoto and the bar animations read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        initViews();
        initTitleBar();
        initFromIntent();

    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();
    }
}
