/*
 * Drives the feed list screen: it binds views found under a root view, wires the pull-down
 * refresh, the paging footer, and the delete and share menus, then pairs a FeedListAdapter with a
 * FeedListActivityDataHelper. User actions such as pulling down, scrolling to the footer,
 * confirming a delete or tapping retry are turned into calls on the data helper. The data helper
 * receives this object at construction, and the overridden BaseFeedViewHelper and BiInterface
 * methods below update rows, menus and dialogs for it. mDeleteItem and mShareItem carry the row
 * chosen when a menu opens to the menu's button handlers, and the MediaPlayerHelper singleton is
 * shared with the list rows for video playback. Once onDestroy runs, mDataHelper is null and the
 * switch and leave methods do nothing.
 */
package com.lenovo.vcs.weaverth.contacts.discover;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.contacts.feed.FeedListActivityDataHelper;
import com.lenovo.vcs.weaverth.feed.BaseFeedListItemView;
import com.lenovo.vcs.weaverth.feed.BaseFeedViewHelper;
import com.lenovo.vcs.weaverth.feed.CommentControlerThreadHelper;
import com.lenovo.vcs.weaverth.feed.FeedCommentDialogHelper;
import com.lenovo.vcs.weaverth.feed.FeedListAdapter;
import com.lenovo.vcs.weaverth.feed.MediaPlayerHelper;
import com.lenovo.vcs.weaverth.feed.VideoFeedListItem;
import com.lenovo.vcs.weaverth.feed.VideoSyntheticItem;
import com.lenovo.vcs.weaverth.feed.util.BitmapUtil;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vcs.weaverth.view.PullDownView;
import com.lenovo.vcs.weaverth.view.feed.DeleteFeedMenu;
import com.lenovo.vcs.weaverth.view.feed.ShareMenu;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.helper.MD5;

import java.io.File;
import java.io.FileInputStream;

public class FeedListViewHelper implements View.OnClickListener, BaseFeedListItemView.BiInterface, BaseFeedViewHelper {
    public static final String EXTRA_FEED_CONTENT = "content";

    public static final int PAGE_COUNT = 21;

    /**
     * Same value as the platform's Activity.RESULT_OK, so onActivityResult can compare result
     * codes against it directly.
     */
    public static final int RESULT_OK = -1;

    public static final int RESULT_PUBLISH = 0;

    public static final int RESULT_CANCEL = 1;

    public static final String ACTION_START_ACTIVITY = "com.lenovo.vcs.weaverth.navigation.main";
    
    /**
     * Hosting activity, used as the Context, to start activities for results and to run row
     * updates on the UI thread.
     */
    NavigationActivity mActivity;

    private View mContainer;

    private ListView mListView;

    private View mRootView;

    private PullDownView mPullDownView;

    private Handler mHandler;

    private FeedListAdapter mAdapter;

    private FeedListActivityDataHelper mDataHelper;

    private View mFooterView;

    protected View mFooterBar;

    /**
     * Index of the last visible row seen by the previous onScroll call, so load-more fires only
     * when that index changes and not on every scroll event.
     */
    private int mLastPositon;

    protected FeedCommentDialogHelper mDialogHelper;

    private DeleteFeedMenu mDeleteMenu;

    private View mDeleteYes;

    private View mDeleteNo;

    /**
     * Row chosen by showDeleteMenu; the delete menu's confirm button reads it, so it must be set
     * before that menu is shown.
     */
    private FeedItem mDeleteItem;

    private View mLoadFailView;

    private ShareMenu mShareMenu;

    private View mShare2Youyue;

    private View mShare2WX;

    private View mShare2WB;

    /**
     * Row chosen by showShareMenu; all three share buttons read its type, content and picture
     * URLs.
     */
    private FeedItem mShareItem;

    /**
     * Stays false until onSwitchToFeedList runs with a network, then true, so that automatic
     * refresh happens only once per helper.
     */
    private boolean mIsFirstTime;

    /**
     * Set by onDestroy; onSwitchToFeedList and onLeaveFeedList check it and do nothing after
     * destruction.
     */
    private boolean mIsDesotry = false;

    /**
     * Construction order matters: the footer is inflated before the adapter that takes it, the
     * data helper is built from the adapter, and initDialog runs last because it hands mDataHelper
     * to the dialog.
     */
    public FeedListViewHelper(NavigationActivity activity, View rootView) {
        mActivity = activity;
        mRootView = rootView;
        mContainer = mRootView.findViewById(R.id.feed_container);
        mListView = (ListView) mRootView.findViewById(R.id.listview);
        mLoadFailView = mRootView.findViewById(R.id.load_fail);
        mLoadFailView.setOnClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load more feeds once the footer row becomes the last visible row
                int lastItem = firstVisibleItem + visibleItemCount - 1;
                if (mLastPositon != lastItem && mAdapter != null) {
                    // A list of zero or one rows never triggers paging.
                    if (mAdapter.getCount() > 1) {
                        if (lastItem == mAdapter.getCount() - 1) {
                            // getMoreFinish hides the footer bar when a page returns no items,
                            // which closes this gate and stops further load-more requests.
                            if (mFooterBar.getVisibility() == View.VISIBLE) {
                                mDataHelper.getMoreFeeds();
                                Log.d("FeedDebug", "get more...");
                            }
                        }
                    }
                }
                mLastPositon = lastItem;

                // Stops playback when the playing row scrolls off screen; the row is found by its
                // position in the data helper's list.
                MediaPlayerHelper h = MediaPlayerHelper.getInstance();
                if (h.isPlaying()) {
                    FeedItem f = (FeedItem) h.getPlayingTag();
                    int idx = mDataHelper.getPositionOfItem(f);
                    // Visible rows run from firstVisibleItem to firstVisibleItem +
                    // visibleItemCount - 1; with 3 and 4 that is rows 3 to 6, so a playing row at
                    // 8 stops.
                    if (idx < firstVisibleItem || (idx > (firstVisibleItem + visibleItemCount - 1))) {
                        stopCurrentPlay();
                    }
                }
            }
        });
        mPullDownView = (PullDownView) mRootView.findViewById(R.id.pulldown_view);
        mHandler = new Handler();
        // Shows the last refresh time stored by endUpdate, or whatever CommonUtil.handleUpdateTime
        // makes of 0 if no refresh was ever saved.
        mPullDownView.setUpdateDate(getUpdateTime());

        mPullDownView.setUpdateListener(new PullDownView.UpdateListener() {

            @Override
            public void onUpdate() {
                // Pulling the list down asks the data helper to reload the feeds from the start.
                mDataHelper.refreshFeeds();
            }
        });

        // Footer row that the adapter receives; its discuss_more bar is the visibility gate
        // checked in onScroll.
        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.vw_generic_loading, null);
        mFooterBar = mFooterView.findViewById(R.id.discuss_more);
        mFooterBar.setOnClickListener(this);

        mDeleteMenu = (DeleteFeedMenu) mRootView.findViewById(R.id.delete_menu);
        mDeleteYes = mDeleteMenu.getLayout().findViewById(R.id.yes);
        mDeleteNo = mDeleteMenu.getLayout().findViewById(R.id.cancel);

        mDeleteYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // canClickButton guards against taps while the menu is still animating or closed,
                // so one confirm cannot issue more than one delete.
                if (mDeleteMenu.canClickButton()) {
                    // Deletes the row stored by showDeleteMenu, using both its id and its object
                    // id.
                    mDataHelper.deleteFeed(mDeleteItem.getId(), mDeleteItem.getObjectId());
                    mDeleteMenu.closeMenu();
                }
            }
        });

        mDeleteNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDeleteMenu.canClickButton()) {
                    mDeleteMenu.closeMenu();
                }
            }
        });

        mShareMenu = (ShareMenu) mRootView.findViewById(R.id.share_menu);
        mShare2Youyue = mShareMenu.getLayout().findViewById(R.id.share2Youyue);
        mShare2Youyue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the forward screen for the selected feed with request code 4;
                // onActivityResult picks up code 4 with RESULT_OK and calls transmitVideoFeed with
                // the returned feed.
                Intent intent = new Intent("com.lenovo.vcs.weaverth.contacts.feed.start.TransFeedActivity");
                intent.putExtra("share_video_info", mShareItem);
                intent.putExtra("video_from_share", 4);
                mActivity.startActivityForResult(intent, 4);
                WeaverRecorder.getInstance(mActivity.getApplicationContext()).recordAct("", "PHONE", "P0049", "E0094", "100", "", "", true);
            }
        });
        mShare2WX = mShareMenu.getLayout().findViewById(R.id.share2wx);
        mShare2WX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WeaverRecorder.getInstance(mActivity.getApplicationContext()).recordAct("", "PHONE", "P0049", "E0094", "001", "",
                        "", true);
                // When isWeChatSupported reports false, a toast is shown and the menu closes;
                // nothing is shared.
                if (!ThirdPartyShare.getInstance(mActivity).isWeChatSupported()) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.weixin_notinstalled), Toast.LENGTH_SHORT).show();
                    mShareMenu.closeMenu();
                } else if (mShareItem.getType() == 1) {
                    ThirdPartyShare.getInstance(mActivity).shareTextToWX(mShareItem.getContent());
                } else if (mShareItem.getType() == 2) {
                    if (mShareItem.getPicUrl() != null && mShareItem.getPicUrl().size() != 0) {
                        File dir = Environment.getExternalStorageDirectory();
                        String shortUrl = (String) mShareItem.getPicUrl().get(0);
                        // The thumbnail cache path is built from the small feed picture URL of the
                        // first picture: its MD5 becomes the file name and the hash's first
                        // character names a subfolder under weaver on external storage, so a hash
                        // starting with c is read from weaver/c/ plus the full hash.
                        String quickMapUrl = Picture.getPictureUrl(shortUrl, Picture.PICTURE.PHONE_PIC_FEED_SMALL);
                        String cacheFileName = MD5.enCode(quickMapUrl, "UTF8");
                        String subFileName = String.valueOf(cacheFileName.toCharArray()[0]);
                        String cacheFilePath = dir.getAbsolutePath() + "/weaver" + "/" + subFileName + "/" + cacheFileName;
                        File file = new File(cacheFilePath);
                        Bitmap bm = null;
                        Bitmap temp = null;
                        if (file.exists()) {
                            try {
                                // Any failure opening or decoding the cached file is ignored and
                                // leaves bm null, so the logo fallback below is used.
                                bm = BitmapUtil.getPicByStreamSafe(new FileInputStream(file));
                            } catch (Exception e) {
                            }
                        }
                        if (bm != null) {
                            temp = ThirdPartyShare.getInstance(mActivity).comp(bm);
                        }
                        // The logo2 drawable is used when there is no cached file, decoding failed
                        // or comp returned null.
                        if (temp == null) {
                            temp = BitmapFactory.decodeResource(YouyueApplication.getYouyueAppContext()
                                    .getResources(), R.drawable.logo2);
                        }
                        ThirdPartyShare.getInstance(mActivity).shareImgToWX(shortUrl, temp, mShareItem.getContent());
                    }
                } else if (mShareItem.getType() == 3) {
                    int category = mShareItem.getCategory();
                    // The play-page base URL comes from configuration; query parameters are
                    // appended only when it is non-empty, otherwise it is passed on unchanged.
                    String url = ConfigManager.getInstance(mActivity).getConfigForKey(ApiAction.SHAREPLAY);
                    if (!TextUtils.isEmpty(url)) {
                        // Example: category 2, user id u and tid t add ?category=2&uid=u&tid=t to
                        // the configured URL.
                        url += "?category=" + category + "&uid=" + mShareItem.getUserId() + "&tid=" + mShareItem.getTid();
                    }

                    String cachePath = "";
                    // A local first-frame image is preferred; otherwise the cache name is the MD5
                    // of the raw picture URL, not of the small feed picture URL that types 2 and 4
                    // use.
                    if (mShareItem.getFirstFrameLocalUrl() != null) {
                        cachePath = mShareItem.getFirstFrameLocalUrl();
                    } else if (mShareItem.getPicUrl() != null && mShareItem.getPicUrl().size() != 0) {
                        File dir = Environment.getExternalStorageDirectory();
                        String shortUrl = (String) mShareItem.getPicUrl().get(0);
                        String cacheFileName = MD5.enCode(shortUrl, "UTF8");
                        String subFileName = String.valueOf(cacheFileName.toCharArray()[0]);
                        cachePath = dir.getAbsolutePath() + "/weaver" + "/" + subFileName + "/" + cacheFileName;
                    }

                    File file = new File(cachePath);
                    Bitmap bm = null;
                    Bitmap temp = null;
                    if (file.exists()) {
                        try {
                            bm = BitmapUtil.getPicByStreamSafe(new FileInputStream(file));
                        } catch (Exception e) {
                        }
                    }
                    if (bm != null) {
                        temp = ThirdPartyShare.getInstance(mActivity).comp(bm);
                    }

                    if (temp == null) {
                        temp = BitmapFactory.decodeResource(YouyueApplication.getYouyueAppContext()
                                .getResources(), R.drawable.logo2);
                    }
                    // A null content is sent as an empty string so the share text is never null.
                    ThirdPartyShare.getInstance(mActivity).shareVideoToWX(temp, url, mShareItem.getContent() == null ? "" : mShareItem.getContent());
                } else if (mShareItem.getType() == 4) {
                    if (mShareItem.getPicUrl() != null && mShareItem.getPicUrl().size() != 0) {
                        File dir = Environment.getExternalStorageDirectory();
                        String shortUrl = (String) mShareItem.getPicUrl().get(0);
                        String quickMapUrl = Picture.getPictureUrl(shortUrl, Picture.PICTURE.PHONE_PIC_FEED_SMALL);
                        String cacheFileName = MD5.enCode(quickMapUrl, "UTF8");
                        String subFileName = String.valueOf(cacheFileName.toCharArray()[0]);
                        String cacheFilePath = dir.getAbsolutePath() + "/weaver" + "/" + subFileName + "/" + cacheFileName;
                        File file = new File(cacheFilePath);
                        Bitmap bm = null;
                        Bitmap temp = null;
                        if (file.exists()) {
                            try {
                                bm = BitmapUtil.getPicByStreamSafe(new FileInputStream(file));
                            } catch (Exception e) {
                            }
                        }
                        if (bm != null) {
                            temp = ThirdPartyShare.getInstance(mActivity).comp(bm);
                        }
                        // The current account's user id is appended to the link; when no account
                        // is found userid stays null, and Java string concatenation writes it as
                        // the text null.
                        AccountDetailInfo ad = (new PhoneAccountUtil2(mActivity)).getAccount();
                        String userid = null;
                        if (ad != null) {
                            userid = ad.getUserId();
                        }
                        // No logo fallback is applied in this branch, so temp reaches shareUrlToWX
                        // as null when no cached image was decoded.
                        ThirdPartyShare.getInstance(mActivity)
                                .shareUrlToWX(temp, mShareItem.getLinkUrl() + "?userid=" + userid, mShareItem.getContent());
                    }
                }
            }
        });
        mShare2WB = mShareMenu.getLayout().findViewById(R.id.share2wb);
        mShare2WB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the share2wx handler with the WB share calls, except that when Weibo is
                // not installed the menu just closes without a toast.
                WeaverRecorder.getInstance(mActivity.getApplicationContext()).recordAct("", "PHONE", "P0049", "E0094", "010", "",
                        "", true);
                if (!ThirdPartyShare.getInstance(mActivity).isWeiboInstalled()) {
                    mShareMenu.closeMenu();
                } else if (mShareItem.getType() == 1) {
                    ThirdPartyShare.getInstance(mActivity).shareTextToWB(mShareItem.getContent());
                } else if (mShareItem.getType() == 2) {
                    if (mShareItem.getPicUrl() != null && mShareItem.getPicUrl().size() != 0) {
                        File dir = Environment.getExternalStorageDirectory();
                        String shortUrl = (String) mShareItem.getPicUrl().get(0);
                        String quickMapUrl = Picture.getPictureUrl(shortUrl, Picture.PICTURE.PHONE_PIC_FEED_SMALL);
                        String cacheFileName = MD5.enCode(quickMapUrl, "UTF8");
                        String subFileName = String.valueOf(cacheFileName.toCharArray()[0]);
                        String cacheFilePath = dir.getAbsolutePath() + "/weaver" + "/" + subFileName + "/" + cacheFileName;
                        File file = new File(cacheFilePath);
                        Bitmap bm = null;
                        Bitmap temp = null;
                        if (file.exists()) {
                            try {
                                bm = BitmapUtil.getPicByStreamSafe(new FileInputStream(file));
                            } catch (Exception e) {
                            }
                        }
                        if (bm != null) {
                            temp = ThirdPartyShare.getInstance(mActivity).comp(bm);
                        }
                        if (temp == null) {
                            temp = BitmapFactory.decodeResource(YouyueApplication.getYouyueAppContext()
                                    .getResources(), R.drawable.logo2);
                        }
                        ThirdPartyShare.getInstance(mActivity).shareImgToWB(temp, shortUrl, mShareItem.getContent());
                    }
                } else if (mShareItem.getType() == 3) {
                    // Same thumbnail choice as the type 3 branch above: local first frame first,
                    // then a cache file named by the MD5 of the raw picture URL.
                    String cachePath = "";
                    if (mShareItem.getFirstFrameLocalUrl() != null) {
                        cachePath = mShareItem.getFirstFrameLocalUrl();
                    } else if (mShareItem.getPicUrl() != null && mShareItem.getPicUrl().size() != 0) {
                        File dir = Environment.getExternalStorageDirectory();
                        String shortUrl = (String) mShareItem.getPicUrl().get(0);
                        String cacheFileName = MD5.enCode(shortUrl, "UTF_8");
                        String subFileName = String.valueOf(cacheFileName.toCharArray()[0]);
                        cachePath = dir.getAbsolutePath() + "/weaver" + "/" + subFileName + "/" + cacheFileName;
                    }

                    File file = new File(cachePath);

                    Bitmap bm = null;
                    Bitmap temp = null;
                    if (file.exists()) {
                        try {
                            bm = BitmapUtil.getPicByStreamSafe(new FileInputStream(file));
                        } catch (Exception e) {
                        }
                    }
                    if (bm != null) {
                        temp = ThirdPartyShare.getInstance(mActivity).comp(bm);
                    }

                    if (temp == null) {
                        temp = BitmapFactory.decodeResource(YouyueApplication.getYouyueAppContext()
                                .getResources(), R.drawable.logo2);
                    }
                    // The play-page URL is built the same way as in the share2wx handler, after
                    // the thumbnail here rather than before.
                    int category = mShareItem.getCategory();
                    String url = ConfigManager.getInstance(mActivity).getConfigForKey(ApiAction.SHAREPLAY);
                    if (!TextUtils.isEmpty(url)) {
                        url += "?category=" + category + "&uid=" + mShareItem.getUserId() + "&tid=" + mShareItem.getTid();
                    }
                    ThirdPartyShare.getInstance(mActivity).shareVideoToWB(temp, url, mShareItem.getContent() == null ? "" : mShareItem.getContent());
                } else if (mShareItem.getType() == 4) {
                    if (mShareItem.getPicUrl() != null && mShareItem.getPicUrl().size() != 0) {
                        File dir = Environment.getExternalStorageDirectory();
                        String shortUrl = (String) mShareItem.getPicUrl().get(0);
                        String quickMapUrl = Picture.getPictureUrl(shortUrl, Picture.PICTURE.PHONE_PIC_FEED_SMALL);
                        String cacheFileName = MD5.enCode(quickMapUrl, "UTF8");
                        String subFileName = String.valueOf(cacheFileName.toCharArray()[0]);
                        String cacheFilePath = dir.getAbsolutePath() + "/weaver" + "/" + subFileName + "/" + cacheFileName;
                        File file = new File(cacheFilePath);
                        Bitmap bm = null;
                        Bitmap temp = null;
                        if (file.exists()) {
                            try {
                                bm = BitmapUtil.getPicByStreamSafe(new FileInputStream(file));
                            } catch (Exception e) {
                            }
                        }
                        if (bm != null) {
                            temp = ThirdPartyShare.getInstance(mActivity).comp(bm);
                        }
                        AccountDetailInfo ad = (new PhoneAccountUtil2(mActivity)).getAccount();
                        String userid = null;
                        if (ad != null) {
                            userid = ad.getUserId();
                        }
                        // As in the share2wx handler, temp can be null here because this branch
                        // applies no logo fallback.
                        ThirdPartyShare.getInstance(mActivity)
                                .shareUrlToWB(temp, mShareItem.getLinkUrl() + "?userid=" + userid, mShareItem.getContent());
                    }
                }
            }
        });

        // The adapter receives the footer view, and the data helper receives both this helper and
        // the adapter, so data changes and view callbacks flow through one pair.
        mAdapter = new FeedListAdapter(mActivity, mFooterView, 0);
        mDataHelper = new FeedListActivityDataHelper(this, mActivity, mAdapter);

        // The adapter reports user actions to the data helper and BI events to this helper.
        mAdapter.setBiListener(this);
        mAdapter.setActionListener(mDataHelper);
        mAdapter.setListView(mListView);
        mListView.setAdapter(mAdapter);

        // Cached feeds from the database fill the list first; the network refresh happens later in
        // onSwitchToFeedList.
        mDataHelper.getFeedsFromDB();

        // Must follow the data helper's creation, since initDialog passes mDataHelper to the
        // dialog as its comment handler.
        initDialog();
    }

    public String getUpdateTime() {
        // Reads the millisecond timestamp that endUpdate saves under the same preference file and
        // key, defaulting to 0 when none was saved.
        long current = YouyueApplication.getYouyueAppContext().getSharedPreferences("feed_preference", Context.MODE_PRIVATE)
                .getLong("feed_update_date", 0);
        String time = CommonUtil.handleUpdateTime(current);
        return time;
    }

    /**
     * Shown only if not destroyed and a DiscoverViewHelper exists. Without a network it shows a
     * toast and ends the pull-down; on the first visit with a network it shows the updating bar
     * and refreshes once. The container becomes visible in both cases.
     */
    public void onSwitchToFeedList() {
        DiscoverViewHelper discoverViewHelper = DiscoverViewHelper.getInstance();
        if (!mIsDesotry && discoverViewHelper != null) {

            if (!CommonUtil.checkNetwork(mActivity)) {
                discoverViewHelper.showToast();
                mPullDownView.endUpdate();
            } else if (!mIsFirstTime) {
                mIsFirstTime = true;
                mPullDownView.showUpdatingBar();
                mLoadFailView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mDataHelper.refreshFeeds();
            }

            mContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaving the list quits the comment thread helper, hides the container, stops video and
     * closes both menus without animation, so none of them stay open off screen.
     */
    public void onLeaveFeedList() {
        if (!mIsDesotry) {
            CommentControlerThreadHelper.getInstance().quit();
            mContainer.setVisibility(View.GONE);
            stopCurrentPlay();
            closeMenu();
        }
    }

    /**
     * Forwards to the dialog helper so its soft input is closed when the list is left.
     */
    public void colesDialogSoftInput() {
        mDialogHelper.onLeaveFeedList();
    }

    public void closeMenu() {
        if (mDeleteMenu != null) {
            mDeleteMenu.closeMenuWithoutAnimation();
        }
        if (mShareMenu != null) {
            mShareMenu.closeMenuWithoutAnimation();
        }
    }

    /**
     * Stops and clears the shared player, then on the UI thread looks through the visible rows for
     * the one whose tag is the same object as the playing tag and calls its onCompletion; rows not
     * on screen are not touched, and the search ends at the first match.
     */
    public void stopCurrentPlay() {
        final MediaPlayerHelper h = MediaPlayerHelper.getInstance();
        if (h.isPlaying()) {
            MediaPlayerHelper.getInstance().stop();
            MediaPlayerHelper.getInstance().clear();
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mListView == null || mListView == null) {
                        return;
                    }

                    FeedItem f = (FeedItem) h.getPlayingTag();
                    if (f == null) {
                        return;
                    }
                    int size = mListView.getChildCount();
                    for (int i = 0; i < size; i++) {
                        View v = mListView.getChildAt(i);
                        Object tag = v.getTag();
                        if (tag == f && v instanceof VideoFeedListItem) {
                            ((VideoFeedListItem) v).onCompletion();
                            return;
                        }
                    }
                }
            });
        }
    }

    /**
     * Ends the pull-down indicator, shows the current time as the update date and saves it for
     * getUpdateTime; apply writes the preference asynchronously.
     */
    public void endUpdate() {
        mPullDownView.endUpdate();
        long current = System.currentTimeMillis();
        mPullDownView.setUpdateDate(CommonUtil.handleUpdateTime(current));

        SharedPreferences preferences = YouyueApplication.getYouyueAppContext().getSharedPreferences("feed_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("feed_update_date", current);
        editor.apply();
    }

    /**
     * A page of zero items shows the no-more-feeds toast and hides the footer bar, which stops
     * further load-more requests from onScroll; any other count changes nothing here.
     */
    public void getMoreFinish(int count) {
        if (count == 0) {
            DiscoverViewHelper.getInstance().showToast(mActivity.getResources().getString(R.string.no_more_feed));
            mFooterBar.setVisibility(View.GONE);
        }
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Every result goes to the data helper first; request codes 4 and 806 are then also
        // handled here.
        mDataHelper.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == RESULT_OK) {
            FeedItem feed = (FeedItem) data.getParcelableExtra("share_video_info");
            boolean isShare2Weibo = data.getBooleanExtra("weibo", false);
            boolean isShare2Weixin = data.getBooleanExtra("weixin", false);
            mDataHelper.transmitVideoFeed(feed, isShare2Weixin, isShare2Weibo);
        } else if (requestCode == 806) {
            if (resultCode == RESULT_OK) {
                int index = data.getIntExtra("feed_position", -1);
                mDataHelper.deleteFeedFromDetail(index);
            } else {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Handles the popup background, which unselects the publish tab, and the load-fail view, which
     * retries with the same steps as the first visit in onSwitchToFeedList.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_popup_background) {
            hideDropdownMenu();
        } else if (v.getId() == R.id.load_fail) {
            mPullDownView.showUpdatingBar();
            mLoadFailView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mDataHelper.refreshFeeds();
        }
    }

    /**
     * Opens the publish screen with source value 6; no result is expected.
     */
    public void swithcToPublishActivity() {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.contacts.feed.start.PublishFeedActivity");
        intent.putExtra("video_from_share", 6);
        mActivity.startActivity(intent);
    }

    public void hideDropdownMenu() {
        DiscoverViewHelper h = DiscoverViewHelper.getInstance();
        if (h != null) {
            h.unSelectTopView(R.id.pnldev_pub);
        }
    }

    /**
     * Sets the destroyed flag before anything else, resets the shared player and releases the data
     * helper. Afterwards mDataHelper is null, so refresh, paging and result handling must not be
     * routed here.
     */
    public void onDestroy() {
        mIsDesotry = true;
        MediaPlayerHelper.getInstance().reset();
        if (mDataHelper != null) {
            mDataHelper.onDestory();
        }
        mDataHelper = null;
    }

    @Override
    public void setSelectionFirst() {
        // Posted to mHandler, which is bound to the looper of the thread that ran the constructor;
        // jumps to the top only if the adapter has rows.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mAdapter != null) {
                    if (mAdapter.getCount() > 0) {
                        mListView.setSelection(0);
                    }
                }
            }
        });
    }

    /**
     * Dispatches on the video_from_share extra: 1 synthesizes and publishes a video, 0 publishes
     * text and 2 publishes a picture; any other value, or a null intent, does nothing.
     */
    public void onNewIntent(Intent intent) {
        if (intent != null) {

            int feedType = intent.getIntExtra("video_from_share", -1);
            if (feedType == 1) {
                String videoPath = intent.getStringExtra("mediaUrl");
                String imgPath = intent.getStringExtra("imageUrl");
                long size = intent.getLongExtra("size", 0);
                int timeLength = intent.getIntExtra("timlen", 0);
                String ratio = intent.getStringExtra("ratio");
                String content = intent.getStringExtra("content");
                // Builds the video description from the extras; missing numbers default to 0 and
                // missing strings stay null.
                VideoFileInfo info = new VideoFileInfo(videoPath);
                info.setFirstFrameLocalUrl(imgPath);
                info.setTotalSize(size);
                info.setTime(timeLength);
                info.setRatio(ratio);
                info.setMessage(content);

                boolean isShare2Weibo = intent.getBooleanExtra("weibo", false);
                boolean isShare2Weixin = intent.getBooleanExtra("weixin", false);
                // For this path Youyue sharing is off, the request code is 0 and the category is
                // -1, whatever the intent carries.
                boolean isShare2Youyue = false;
                long requestCode = 0;
                int videoCutId = intent.getIntExtra("videoeditid", 0);
                int deg = intent.getIntExtra("orientation", 0);
                int categoryId = -1;
                // Location defaults are zoom 16 and coordinates 0,0, and a missing map description
                // becomes an empty string; the text and picture branches use the same defaults.
                int zoomlevel = intent.getIntExtra("zoomLevel", 16);
                double latitude = intent.getDoubleExtra("latitude", 0);
                double longitude = intent.getDoubleExtra("longitude", 0);
                String address = intent.getStringExtra("mapDesc");
                if(address == null){
                    address = "";
                }
                mDataHelper.syntheticVideo(info, isShare2Weixin, isShare2Weibo, isShare2Youyue, requestCode, videoCutId, deg, categoryId, zoomlevel,
                        latitude, longitude, address);

            } else if (feedType == 0) {
                String content = intent.getStringExtra("content");
                // Passed to publishTextFeed as its max_number argument; the picture branch passes
                // the same value.
                int max_number = 18;
                boolean isShare2Weibo = intent.getBooleanExtra("weibo", false);
                boolean isShare2Weixin = intent.getBooleanExtra("weixin", false);
                int zoomlevel = intent.getIntExtra("zoomLevel", 16);
                double latitude = intent.getDoubleExtra("latitude", 0);
                double longitude = intent.getDoubleExtra("longitude", 0);
                String address = intent.getStringExtra("mapDesc");
                if(address == null){
                    address = "";
                }
                mDataHelper.publishTextFeed(content, max_number, isShare2Weibo, isShare2Weixin, zoomlevel, latitude, longitude, address);
            } else if (feedType == 2) {
                LePhotoInfo photoInfo = (LePhotoInfo) (intent.getParcelableExtra("pic_info"));
                String content = intent.getStringExtra("content");
                int max_number = 18;
                boolean isShare2Weibo = intent.getBooleanExtra("weibo", false);
                boolean isShare2Weixin = intent.getBooleanExtra("weixin", false);
                int zoomlevel = intent.getIntExtra("zoomLevel", 16);
                double latitude = intent.getDoubleExtra("latitude", 0);
                double longitude = intent.getDoubleExtra("longitude", 0);
                String address = intent.getStringExtra("mapDesc");
                if(address == null){
                    address = "";
                }
                mDataHelper.publishPicFeed(photoInfo, content, max_number, isShare2Weibo, isShare2Weixin, zoomlevel, latitude, longitude, address);
            }

        }
    }

    /**
     * Both showToast overloads delegate to DiscoverViewHelper and do nothing when its instance is
     * null.
     */
    public void showToast() {
        DiscoverViewHelper h = DiscoverViewHelper.getInstance();
        if (h != null) {
            h.showToast();
        }
    }

    @Override
    public void showToast(String msg) {
        DiscoverViewHelper h = DiscoverViewHelper.getInstance();
        if (h != null) {
            h.showToast(msg);
        }
    }

    /**
     * refreshFail and refreshSuccess swap between the load-fail view and the list, so only one of
     * them is visible at a time.
     */
    public void refreshFail() {
        mLoadFailView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    public void refreshSuccess() {
        mLoadFailView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyDataSetChanged() {
        // The adapter update is posted to mHandler's looper instead of running on the caller's
        // thread.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCommentClick() {
        // onCommentClick and onAnswerCommentClick only record BI events; they do not open the
        // dialog.
        WeaverRecorder.getInstance(mActivity).recordAct("", "PHONE", "P0049", "E0095", "", "", "", true);
    }

    @Override
    public void onAnswerCommentClick() {
        WeaverRecorder.getInstance(mActivity).recordAct("", "PHONE", "P0049", "E0096", "P0055", "", "", true);
    }

    @Override
    public void initDialog() {
        // The dialog sends new comments to the data helper, so mDataHelper must already exist.
        mDialogHelper = new FeedCommentDialogHelper(mActivity, this);
        mDialogHelper.setAddCommentInterface(mDataHelper);
    }

    @Override
    public void publishComment(FeedItem item, FeedComment comment) {
        // publishComment and showCommentDialog make the same call with the same arguments.
        mDialogHelper.showDialog(item, comment, true);
    }

    @Override
    public void showDeleteMenu(FeedItem item) {
        // Stores the row for the confirm button before the menu becomes visible and animates open.
        mDeleteItem = item;
        mDeleteMenu.setVisibility(View.VISIBLE);
        mDeleteMenu.showMenu();
    }

    @Override
    public void showCommentDialog(FeedItem item, FeedComment comment) {
        mDialogHelper.showDialog(item, comment, true);
    }

    @Override
    public void showShareMenu(FeedItem item) {
        // Records the share event, stores the row that the share buttons will read, then shows the
        // menu.
        WeaverRecorder.getInstance(mActivity.getApplicationContext()).recordAct("", "PHONE", "P0049", "E0093", "", "",
                "", true);
        mShareItem = item;
        mShareMenu.setVisibility(View.VISIBLE);
        mShareMenu.showMenu();
    }

    @Override
    public void updateSyntheticProgress(FeedItem data) {
        // Only rows on screen are checked; a row matches when its tag is the same FeedItem object
        // and it is a VideoSyntheticItem, and every match gets setData with type 0.
        int size = mListView.getChildCount();
        for (int i = 0; i < size; i++) {
            View v = mListView.getChildAt(i);
            Object tag = v.getTag();
            if (tag == null || !(tag instanceof FeedItem)) {
                continue;
            }
            if (data == tag && v instanceof VideoSyntheticItem) {
                VideoSyntheticItem item = (VideoSyntheticItem) v;
                item.setData(data, 0);
            }
        }
    }

    @Override
    public void uploadVideoSuccess(FeedItem data) {
        // When the uploaded item is on screen as a synthetic row, the whole adapter is refreshed
        // once and the scan stops.
        int size = mListView.getChildCount();
        for (int i = 0; i < size; i++) {
            View v = mListView.getChildAt(i);
            Object tag = v.getTag();
            if (tag == null || !(tag instanceof FeedItem)) {
                continue;
            }
            if (data == tag && v instanceof VideoSyntheticItem) {
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void publishFeedSuccess(FeedItem data, int type) {
        // Unlike the two methods above, rows match by equal tid rather than object identity, so a
        // new FeedItem instance with the same tid still updates its row; data.getTid() must be
        // non-null because equals is called on it.
        int size = mListView.getChildCount();
        for (int i = 0; i < size; i++) {
            View v = mListView.getChildAt(i);
            Object tag = v.getTag();
            if (tag == null || !(tag instanceof FeedItem)) {
                continue;
            }
            FeedItem tagFeedItem = (FeedItem) tag;
            if (data.getTid().equals(tagFeedItem.getTid()) && v instanceof BaseFeedListItemView) {
                BaseFeedListItemView item = (BaseFeedListItemView) v;
                item.setData(data, type);
            }
        }
    }
}
