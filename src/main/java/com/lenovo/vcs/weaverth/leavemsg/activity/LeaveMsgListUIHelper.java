/*
 * Runs the screen that lists leave messages for one user. The constructor binds the header, back
 * button, publish panel, pull-to-refresh list, load-failure view and loading footer from a root
 * view. initData reads the target user from the intent and builds a new LeaveMsgListAdapter and
 * LeaveMsgListDataHelper that share the list. Loading, paging, publishing and deletion go to the
 * data helper, which is given this object. The public callbacks here (endUpdate, refreshFail,
 * notifyDataSetChanged and the row updaters) are how it can report back. Publishing runs as chains
 * of startActivityForResult calls, so the owning activity must forward onActivityResult,
 * onNewIntent and onDestroy.
 */
package com.lenovo.vcs.weaverth.leavemsg.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.CommentControlerThreadHelper;
import com.lenovo.vcs.weaverth.feed.MediaPlayerHelper;
import com.lenovo.vcs.weaverth.feed.VideoFeedListItem;
import com.lenovo.vcs.weaverth.leavemsg.adapter.LeaveMsgListAdapter;
import com.lenovo.vcs.weaverth.leavemsg.base.BaseLeaveMsgListItemView;
import com.lenovo.vcs.weaverth.leavemsg.base.BaseLeaveMsgViewHelper;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vcs.weaverth.leavemsg.view.VideoSyntheticItem;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.phone.ui.util.dialog.LePopItemDialog;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.pulltorefresh.OnLastItemVisibleListener;
import com.lenovo.vcs.weaverth.pulltorefresh.OnRefreshListener;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshBase;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vcs.weaverth.view.messagedialog.AnimMsgDialog;
import com.lenovo.vcs.weaverth.view.messagedialog.MsgAnimAction;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the load-failure view and footer bar. It is also the adapter's BI
 * listener, the view helper given to the reply dialog helper, and the animation listener of the
 * in-layout message dialog.
 */
public class LeaveMsgListUIHelper implements View.OnClickListener, BaseLeaveMsgListItemView.BiInterface,
									BaseLeaveMsgViewHelper, MsgAnimAction  {
    private static final String TAG = "LeaveMsgListUIHelper";
    public static final String ACTION_START_ACTIVITY = "com.lenovo.vcs.weaver.navigation.main";

    public static final String EXTRA_FEED_CONTENT = "content";
    
    /**
     * Same value as the platform's cancelled result code 0. The 809 and 812 branches of
     * onActivityResult skip when resultCode equals it, so a cancelled child screen publishes
     * nothing.
     */
    public static final int RESULT_PUBLISH = 0;
    
    public static final int RESULT_CANCEL = 1;
    
    /**
     * Same value as the platform's Activity.RESULT_OK, so comparing a resultCode with it detects a
     * child screen that finished successfully.
     */
    public static final int RESULT_OK = -1;
    
    public static final int PAGE_COUNT = 21;

    /**
     * Id of the user whose messages are shown, from the "leavemsguid" extra. initData parses it
     * with Long.valueOf, so it must be a numeric string or that call throws.
     */
    private String uid = null;
    
    private String friendMobile = null;
    
    private String userName = null;
    
    private LePopItemDialog mPublishDialog;
    private PullToRefreshListView mPullRefreshListView;
    private AnimMsgDialog mAnimMsgDialog;
    
    private RelativeLayout btn_back;
    
    
    private LeaveMsgListDataHelper mDataHelper;
    

    private LeaveMsgListAdapter mAdapter;

    /**
     * Set by onDestroy. onLeaveFeedList checks it so it does not hide the container or stop
     * playback after teardown.
     */
    private boolean mIsDesotry;

    /**
     * Inflated once in the constructor and handed to every adapter that initData creates. Its
     * discuss_more bar is hidden when a page load returns zero items.
     */
    private View mFooterView;
    
    private View mLoadFailView;
    
    private View mContainer;
    
    /**
     * Holds a reference to the current data helper. Because initData replaces mDataHelper, the
     * reference must be set again afterward, as initDialog and onNewIntent do.
     */
    protected LeaveMsgReplyDialogHelper mDialogHelper;
    
    private NetworkChangeReceiver mNetworkChangeReceiver;
    
    protected View mFooterBar;
    YouyueAbstratActivity mActivity;
    private int mLastPositon;
    private View mRootView;
    
	private TextView tv_pnldev;
	private View pubpnldev;
	/**
	 * Bound to the looper of the thread that runs the constructor. notifyDataSetChanged and
	 * setSelectionFirst post through it, so callers on other threads still touch the list on that
	 * thread.
	 */
	private Handler mHandler;
	/**
	 * Kept in a field so the delete dialog's confirm callback can read it. A second showDeleteMenu
	 * before confirming replaces it, and the confirm then deletes the newer item.
	 */
	private LeaveMessage mDeleteItem;
    /**
     * All views and listeners are bound before initData runs, because initData sets text and
     * visibility on pubpnldev and tv_pnldev and gives the list and footer to a new adapter.
     * initDialog runs last so the reply dialog helper gets the data helper that initData just
     * created.
     */
    public LeaveMsgListUIHelper(final YouyueAbstratActivity activity, View rootView) {
        mActivity = activity;
        mRootView = rootView;
        mContainer = mRootView.findViewById(R.id.feed_container);
        
        pubpnldev = rootView.findViewById(R.id.pnldev_pub);
        tv_pnldev = (TextView) rootView.findViewById(R.id.pnldev);
        // A new publish menu is built on every tap, then shown. mPublishDialog is therefore always
        // created before show is called.
        pubpnldev.setOnClickListener(new View.OnClickListener() {
     			@Override
     			public void onClick(View v) {
     				initPublishDialog();
     		         WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext())
                     .recordAct(
                             "P1034",
                             "E1184", "");
     				mPublishDialog.show();
     			}
     		}
        );
        btn_back = (RelativeLayout) rootView.findViewById(R.id.image_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1010","E1081","");
                activity.finish();
            }
        });
        
        mPullRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_refresh_list);
        mAnimMsgDialog = (AnimMsgDialog)rootView.findViewById(R.id.toast_dialog);
		mAnimMsgDialog.setMsgAnimAction(this);
		mLoadFailView = mRootView.findViewById(R.id.load_fail);
		mLoadFailView.setOnClickListener(this);
		mHandler = new Handler();
        
        // The label shows when the last successful refresh finished; endUpdate stores that time.
        // Setting the label before calling refreshFeeds means the header shows the previous time
        // while loading.
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = getUpdateTime();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mDataHelper.refreshFeeds();
            }
        });
        // Each time the list reports its last row visible, the next page is requested.
        // getMoreFinish later hides the footer bar when that page is empty.
        mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                mDataHelper.getMoreLeaveMsg();
                Log.d("jdoe", "get more...");
            }
        });
        // Inflated with no parent, so the footer carries no parent layout params until the adapter
        // places it.
        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.vw_generic_loading, null);
        mFooterBar = mFooterView.findViewById(R.id.discuss_more);
        mFooterBar.setOnClickListener(this);
        
        initData(mActivity.getIntent());
        
        initDialog();
    }

    /**
     * May run more than once: onNewIntent calls it again, which builds a fresh adapter and data
     * helper and attaches the new adapter to the list. When the current account id equals the uid
     * (for example both "1001"), the publish panel is hidden and the title uses the msg_me string.
     * Otherwise the panel shows and the title uses the passed name, or a default title when the
     * name is empty.
     */
    public void initData(Intent intent) {
        uid = intent.getStringExtra("leavemsguid");
        friendMobile = intent.getStringExtra("leavemsg_mobile");
        userName = intent.getStringExtra("leavemsg_name");
        AccountServiceImpl accountService = new AccountServiceImpl(YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        // String.valueOf turns a missing uid into "null", so the comparison is still a plain
        // string match against the account id.
        if(accountInfo.getUserId().equals(String.valueOf(uid))){
        	pubpnldev.setVisibility(View.GONE);
            String title = mActivity.getString(R.string.leavemsg_title,mActivity.getString(R.string.msg_me));
            tv_pnldev.setText(title);
        }else{
        	pubpnldev.setVisibility(View.VISIBLE);
        	if(TextUtils.isEmpty(userName)){
        		tv_pnldev.setText(R.string.leavemsg_title_default);
        	}else{
        		String title = mActivity.getString(R.string.leavemsg_title,userName);
                tv_pnldev.setText(title);
        	}
        }
        mAdapter = new LeaveMsgListAdapter(mActivity, mFooterView, 0);
        
        // The data helper needs the adapter, and gets its uid and mobile before the database read
        // so that read is scoped to this user.
        mDataHelper = new LeaveMsgListDataHelper(this, mActivity, mAdapter);
        mDataHelper.setUid(uid);
        mDataHelper.setFriendMoble(friendMobile);
        mDataHelper.getFeedsFromDB(Long.valueOf(uid));
        mAdapter.setBiListener(this);
        mAdapter.setActionListener(mDataHelper);
        mAdapter.setListView(mPullRefreshListView);
        mPullRefreshListView.setAdapter(mAdapter);
        
        mDataHelper.getFeedsFromDB(Long.valueOf(uid));

        loadData();
    }
    /**
     * Offline, it shows the network toast and ends any spinner without loading. Online, it shows
     * the list instead of the failure view and starts a full refresh.
     */
    private void loadData()
    {
    	 if (!CommonUtil.checkNetwork(mActivity)) {
             showToast();
             mPullRefreshListView.onRefreshComplete();
         }else{
         	// setRefreshing only shows the spinner; the load is started here.
         	mPullRefreshListView.setRefreshing(false);
		    mLoadFailView.setVisibility(View.GONE);
	    	mPullRefreshListView.setVisibility(View.VISIBLE);
	    	mDataHelper.refreshFeeds();
         }
    }
    /**
     * Request code 811 starts a chain. onActivityResult re-targets the returned intent to the
     * leave-message publish screen under 812. The 812 result is then turned into a VideoFileInfo
     * and passed to syntheticVideo.
     */
    private void toRecordVideo() {
		Intent intent = new Intent(
				"com.lenovo.vctl.weaverth.action.Chat.media");
		intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_RECORD);
		MediaEntry entr = new MediaEntry();
        entr.setTo("publish_video");
        intent.putExtra(MediaEntry.MEDIA_ENTRY, entr);
		mActivity.startActivityForResult(intent,811);
	}

    /**
     * Reads the time endUpdate stored, defaulting to 0 when no refresh has completed yet. Turning
     * it into a label is left to CommonUtil.handleUpdateTime.
     */
    public String getUpdateTime() {
        SharedPreferences sp = YouyueApplication.getYouyueAppContext().getSharedPreferences(
                "leavemsg_preference", Context.MODE_PRIVATE);
        long lastTime = sp.getLong("refresh_last_time", 0);
        return CommonUtil.handleUpdateTime(lastTime);
    }

    /**
     * Stops the shared comment thread helper, hides the feed container and stops any playing
     * video. All of this is skipped once onDestroy has set the flag.
     */
    public void onLeaveFeedList() {
        if (!mIsDesotry) {
            CommentControlerThreadHelper.getInstance().quit();
            mContainer.setVisibility(View.GONE);
            stopCurrentPlay();
        }
    }
    
    /**
     * Passes on to the reply dialog helper, which exists from the constructor onward.
     */
    public void colesDialogSoftInput(){
        mDialogHelper.onLeaveFeedList();
    }
    
    /**
     * Only acts when the shared player is playing. It stops and resets the player on the calling
     * thread. Then, on the UI thread, it finds the visible row whose tag is the same object as the
     * player's tag and tells that row playback completed.
     */
    public void stopCurrentPlay() {
        final MediaPlayerHelper h = MediaPlayerHelper.getInstance();
        if (h.isPlaying()) {
            MediaPlayerHelper.getInstance().stop();
            MediaPlayerHelper.getInstance().reset();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPullRefreshListView != null || mPullRefreshListView != null) {
                        // The player's tag must be a LeaveMessage or null here; any other type
                        // fails this cast.
                        LeaveMessage f = (LeaveMessage) h.getTag();
                        if (f != null) {
                            int size = mPullRefreshListView.getListViewChildCount();
                            for (int i = 0; i < size; i++) {
                                View view = mPullRefreshListView.getListViewChildAt(i);
                                Object tag = view.getTag();
                                // Matches by reference, not equals. A row bound to a different
                                // copy of the same message is not told, and only the first
                                // matching video row is updated.
                                if (tag == f) {
                                    if (view instanceof VideoFeedListItem) {
                                        ((VideoFeedListItem) view).onCompletion();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Called when a refresh completes. It stops the spinner and stores the current time as the
     * last refresh. For example, a refresh ending at 1,700,000,000,000 ms makes the next pull
     * label come from that value. apply writes the preference asynchronously.
     */
    public void endUpdate() {
        mPullRefreshListView.onRefreshComplete();
        long time = System.currentTimeMillis();
        SharedPreferences sp = YouyueApplication.getYouyueAppContext().getSharedPreferences(
                "leavemsg_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("refresh_last_time", time);
        editor.apply();
    }
    
    /**
     * A count of 0 hides the footer bar. Any other count leaves it as it is, and nothing here
     * shows it again.
     */
    public void getMoreFinish(int count){
        if(count == 0){
            mFooterBar.setVisibility(View.GONE);
        }
    }

    /**
     * The data helper sees every result first; the request code then selects at most one branch
     * below. Pictures use the chain 810 to 809 and videos use 811 to 812. 808 comes from
     * swithcToPublishActivity and 806 from a detail screen. Branches that read data without a null
     * check expect the child screen to have set a result intent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mDataHelper.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == RESULT_OK)
        {
            //拍完视频，分享到其他平台
            LeaveMessage feed = data.getParcelableExtra("share_video_info");
            // Shares the recorded message with two boolean share flags, each false when absent.
            mDataHelper.transmitVideoFeed(feed, data.getBooleanExtra("weixin", false),
                    data.getBooleanExtra("weibo", false));
        }
        else if(requestCode == 806)
        {
            // extra_type 1 deletes the item at feed_position. Any other value, including a missing
            // extra (-1), updates that position from the returned intent.
            if (data != null) {
                int type = data.getIntExtra("extra_type", -1);
                if (type == 1) {
                    mDataHelper.deleteFeedFromDetail(data.getIntExtra("feed_position", -1));
                } else {
                    mDataHelper.updateFeedFromDetail(data.getIntExtra("feed_position", -1), data);
                }
            }
        }
        else if (requestCode == 808 && resultCode == RESULT_OK) {
            // video_from_share picks the kind of message: 1 builds a video, 0 publishes text and 2
            // publishes a picture. Any other value publishes nothing.
            int publishType = data.getIntExtra("video_from_share", -1);
            if (publishType == 1) {
                VideoFileInfo videoFileInfo = new VideoFileInfo(data.getStringExtra("mediaUrl"));
                videoFileInfo.setFirstFrameLocalUrl(data.getStringExtra("imageUrl"));
                videoFileInfo.setTotalSize(data.getLongExtra("size", 0));
                videoFileInfo.setTime(data.getIntExtra("timlen", 0));
                videoFileInfo.setRatio(data.getStringExtra("ratio"));
                videoFileInfo.setMessage(data.getStringExtra("content"));
                // Missing location extras fall back to zoom 16 and coordinates 0, and a null
                // mapDesc becomes an empty string, in each publish call of this method.
                mDataHelper.syntheticVideo(videoFileInfo, data.getBooleanExtra("weixin", false),
                        data.getBooleanExtra("weibo", false), false, 0, data.getIntExtra("videoeditid", 0),
                        data.getIntExtra("orientation", 0), -1,
                        data.getIntExtra("zoomLevel", 16),
                        data.getDoubleExtra("latitude", 0),
                        data.getDoubleExtra("longitude", 0),
                        data.getStringExtra("mapDesc") == null ? "" : data.getStringExtra("mapDesc"));
            } else if (publishType == 0) {
                mDataHelper.publishTextFeed(data.getStringExtra("content"), 19,
                        data.getBooleanExtra("weibo", false),
                        data.getBooleanExtra("weixin", false),
                        data.getIntExtra("zoomLevel", 16),
                        data.getDoubleExtra("latitude", 0),
                        data.getDoubleExtra("longitude", 0),
                        data.getStringExtra("mapDesc") == null ? "" : data.getStringExtra("mapDesc"));
            } else if (publishType == 2) {
                LePhotoInfo photoInfo = data.getParcelableExtra("pic_info");
                String content = data.getStringExtra("content");
                mDataHelper.publishPicFeed(photoInfo, content, 19,
                        data.getBooleanExtra("weibo", false),
                        data.getBooleanExtra("weixin", false),
                        data.getIntExtra("zoomLevel", 16),
                        data.getDoubleExtra("latitude", 0),
                        data.getDoubleExtra("longitude", 0),
                        data.getStringExtra("mapDesc") == null ? "" : data.getStringExtra("mapDesc"));
            }
        } else if (requestCode == 810) {
            if (data != null) {
                // Keeps every extra of the returned intent but re-targets it to the picture
                // publish screen, whose result arrives as 809.
                data.setAction("com.lenovo.vcs.weaverth.feed.ui.PublishPicFeedActivity");
                mActivity.startActivityForResult(data,809);
            }
            
        } else if (requestCode == 809 && resultCode != RESULT_PUBLISH) {
            // Runs whenever resultCode differs from 0. Both RESULT_OK (-1) and any custom code
            // publish the picture; only a cancel skips it.
            LePhotoInfo photoInfo = data.getParcelableExtra("pic_info");
            String content = data.getStringExtra("content");
            mDataHelper.publishPicFeed(photoInfo, content, 19,
                    data.getBooleanExtra("weibo", false),
                    data.getBooleanExtra("weixin", false),
                    data.getIntExtra("zoomLevel", 16),
                    data.getDoubleExtra("latitude", 0),
                    data.getDoubleExtra("longitude", 0),
                    data.getStringExtra("mapDesc") == null ? "" : data.getStringExtra("mapDesc"));
        } else if (requestCode == 811) {
        	if(data != null){
        		// Same pattern as 810: the recorder's result intent, with its extras, is sent to
        		// the publish screen, and its result comes back as 812.
        		data.setAction("com.lenovo.vcs.weaverth.leavemsg.start.PublishLeaveMsgActivity");
        		mActivity.startActivityForResult(data, 812);
        	}
        }else if(requestCode == 812 && resultCode != RESULT_PUBLISH) {
            // Builds the video description from the extras the publish screen returned, then
            // passes it to syntheticVideo with the same defaults as the 808 video branch.
            VideoFileInfo videoFileInfo = new VideoFileInfo(data.getStringExtra("mediaUrl"));
            videoFileInfo.setFirstFrameLocalUrl(data.getStringExtra("imageUrl"));
            videoFileInfo.setTotalSize(data.getLongExtra("size", 0));
            videoFileInfo.setTime(data.getIntExtra("timlen", 0));
            videoFileInfo.setRatio(data.getStringExtra("ratio"));
            videoFileInfo.setMessage(data.getStringExtra("content"));
            mDataHelper.syntheticVideo(videoFileInfo, data.getBooleanExtra("weixin", false),
                    data.getBooleanExtra("weibo", false), false, 0, data.getIntExtra("videoeditid", 0),
                    data.getIntExtra("orientation", 0), -1,
                    data.getIntExtra("zoomLevel", 16),
                    data.getDoubleExtra("latitude", 0),
                    data.getDoubleExtra("longitude", 0),
                    data.getStringExtra("mapDesc") == null ? "" : data.getStringExtra("mapDesc"));
        }
    }

    /**
     * Retrying from the failure view repeats the steps of loadData's online branch but skips the
     * network check. Clicks on the footer bar fall to the default case and do nothing here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_popup_background:
                break;
            case R.id.load_fail:
            	mPullRefreshListView.setRefreshing(false);
		    	mLoadFailView.setVisibility(View.GONE);
		    	mPullRefreshListView.setVisibility(View.VISIBLE);
		    	mDataHelper.refreshFeeds();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the publish screen with request code 808. Its result is dispatched by the
     * video_from_share extra in the returned intent, not by the value put here.
     */
    public void swithcToPublishActivity() {
        Intent publishPic = new Intent("com.lenovo.vcs.weaverth.leavemsg.start.PublishLeaveMsgActivity");
        publishPic.putExtra("video_from_share",
                10);
        publishPic.putExtra("com.lenovo.vcs.weaverth.leavemsg.publish.type", 4660);
        mActivity.startActivityForResult(publishPic,808);
    }

    /**
     * Marks the helper destroyed, resets the shared player and lets the data helper release its
     * work. mDataHelper is null afterward, so this must be the last call into the helper.
     */
    public void onDestroy() {
        Log.e("onDestroy", "onDestroy");
        mIsDesotry = true;
        MediaPlayerHelper.getInstance().reset();
        if(mDataHelper != null){
            mDataHelper.onDestory();
        }
        mDataHelper =  null;
    }
    /**
     * Posted so the jump to the top runs on the handler's thread after work already queued there.
     * It is skipped when the adapter is missing or empty.
     */
    @Override
    public void setSelectionFirst(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
              if (mAdapter != null && mAdapter.getCount() > 0) {
                  mPullRefreshListView.setSelection(0);
              }
            }
       });
    }
    /**
     * Rebuilds the adapter and data helper through initData, then points the reply dialog helper
     * at the new data helper. A publish_feed extra other than -1 means the intent carries a
     * message to publish. feed_type then chooses video (1), text (0) or picture (2), with the same
     * extras and defaults as the 808 branch.
     */
    public void onNewIntent(Intent intent) {
        if (intent != null) {
        	initData(intent);
            mDialogHelper.setAddCommentInterface(mDataHelper);
            int feedId = intent.getIntExtra("publish_feed", -1);
            if (feedId != -1) {
                int requestType = intent.getIntExtra("feed_type", -1);
                if (requestType == 1) {
                	VideoFileInfo videoFileInfo = new VideoFileInfo(intent.getStringExtra("mediaUrl"));
                    videoFileInfo.setFirstFrameLocalUrl(intent.getStringExtra("imageUrl"));
                    videoFileInfo.setTotalSize(intent.getLongExtra("size", 0));
                    videoFileInfo.setTime(intent.getIntExtra("timlen", 0));
                    videoFileInfo.setRatio(intent.getStringExtra("ratio"));
                    videoFileInfo.setMessage(intent.getStringExtra("content"));
                    mDataHelper.syntheticVideo(videoFileInfo, intent.getBooleanExtra("weixin", false),
                            intent.getBooleanExtra("weibo", false), false, 0,
                            intent.getIntExtra("videoeditid", 0), intent.getIntExtra("orientation", 0), -1,
                            intent.getIntExtra("zoomLevel", 16),
                            intent.getDoubleExtra("latitude", 0),
                            intent.getDoubleExtra("longitude", 0),
                            intent.getStringExtra("mapDesc") == null ? "" : intent.getStringExtra("mapDesc"));
                } else if (requestType == 0) {
                    mDataHelper.publishTextFeed(intent.getStringExtra("content"), 19,
                            intent.getBooleanExtra("weibo", false),
                            intent.getBooleanExtra("weixin", false), 
                            intent.getIntExtra("zoomLevel", 16),
                            intent.getDoubleExtra("latitude", 0),
                            intent.getDoubleExtra("longitude", 0),
                            intent.getStringExtra("mapDesc") == null ? "" : intent.getStringExtra("mapDesc"));
                } else if (requestType == 2) {
                    LePhotoInfo photoInfo = intent.getParcelableExtra("pic_info");
                    String content = intent.getStringExtra("content");
                    mDataHelper.publishPicFeed(photoInfo, content, 19,
                            intent.getBooleanExtra("weibo", false),
                            intent.getBooleanExtra("weixin", false),
                            intent.getIntExtra("zoomLevel", 16),
                            intent.getDoubleExtra("latitude", 0),
                            intent.getDoubleExtra("longitude", 0),
                            intent.getStringExtra("mapDesc") == null ? "" : intent.getStringExtra("mapDesc"));
                }
            }
        }
    }

    /**
     * Swaps the list for the tappable failure view. onClick on load_fail swaps them back and
     * retries.
     */
    public void refreshFail(){
    	mLoadFailView.setVisibility(View.VISIBLE);
    	mPullRefreshListView.setVisibility(View.GONE);
    }
    
    public void refreshSuccess(){
    	mLoadFailView.setVisibility(View.GONE);
    	mPullRefreshListView.setVisibility(View.VISIBLE);
    }
    
	/**
	 * Uses the network-disabled string and a 2000 ms duration, the same duration as the overload
	 * below.
	 */
	public void showToast() {
		AnimatorToast.makeText(mActivity, mActivity.getResources().getString(R.string.network_disabled), 2000).show();
	}
	
	@Override
	public void showToast(String toast) {
		AnimatorToast.makeText(mActivity, toast, 2000).show();
	}
	
    /**
     * Two entries: recording a video starts the 811 chain, and the text entry starts the 808
     * publish screen. Each entry launches its screen before dismissing the menu.
     */
    private void initPublishDialog() {
        mPublishDialog = new LePopItemDialog(mActivity);
        List<LePopItemDialog.ItemModel> menuList = new ArrayList<LePopItemDialog.ItemModel>();
        LePopItemDialog.ItemModel capture_video = new LePopItemDialog.ItemModel();
        capture_video.name = mActivity.getString(R.string.leavaemsg_publish_video);
        capture_video.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRecordVideo();
                mPublishDialog.dismiss();
                WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("E1184",
                		"E1185", "P1033");
            }
        };
        menuList.add(capture_video);
        
        LePopItemDialog.ItemModel publishtext = new LePopItemDialog.ItemModel();
        publishtext.name = mActivity.getString(R.string.leavaemsg_publish_text);
        publishtext.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swithcToPublishActivity();
                mPublishDialog.dismiss();
                WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("E1184",
                		"E1198", "P1036");
            }
        };
        menuList.add(publishtext);

        mPublishDialog.build(menuList);
    }
    
    /**
     * On a connectivity-change broadcast, and only while an activity and an account are present,
     * it reads the account again.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (mActivity != null && new PhoneAccountUtil2(mActivity).getAccount() != null) {
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                    new PhoneAccountUtil2(mActivity).getAccount();
                }
            }
        }
    }
    
	/**
	 * Posted through mHandler so the adapter is notified on the handler's thread even when the
	 * caller runs elsewhere.
	 */
	@Override
	public void notifyDataSetChanged() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});
	}


    @Override
    public void onCommentClick(){
        
    }
    @Override
    public void onAnswerCommentClick() {
       
    }

	/**
	 * Makes this object the reply dialog helper's view helper and gives it the current data
	 * helper. It must run after initData has created mDataHelper.
	 */
	@Override
	public void initDialog() {
		 mDialogHelper = new LeaveMsgReplyDialogHelper(mActivity,this);
	     mDialogHelper.setAddCommentInterface(mDataHelper);
	}

	/**
	 * Opens the same reply dialog with the same flag as showCommentDialog.
	 */
	@Override
	public void publishComment(LeaveMessage feedItem, LeaveMsgReply feedComment) {
		mDialogHelper.showDialog(feedItem, feedComment,true);
	}
	

	/**
	 * The right button deletes by the item's id and object id. The left button only closes the
	 * dialog.
	 */
	@Override
	public void showDeleteMenu(LeaveMessage item) {
		mDeleteItem = item;

		DialogUtil.showTwoButtonDialog(mActivity,
        		   R.string.feed_delete_confirm, R.string.yes, 0,
        		   R.string.cancel, 0, new ConfirmCallback() {
        	   @Override
        	   public void onRightClicked() {
        		   mDataHelper.deleteFeed(mDeleteItem.getId(), mDeleteItem.getObjectId());
        		   
        	   }

        	   @Override
        	   public void onLeftClicked() {

        	   }
           });
	}

	@Override
	public void showCommentDialog(LeaveMessage feedItem,
			LeaveMsgReply feedComment) {
		mDialogHelper.showDialog(feedItem, feedComment,true);
	}

	@Override
	public void showShareMenu(LeaveMessage feedItem, int position) {
		
	}

	/**
	 * Refreshes only rows on screen whose tag is the same object as data. Every such synthetic
	 * video row is rebound with position 0, because the loop does not stop at the first match.
	 */
	@Override
	public void updateSyntheticProgress(LeaveMessage data) {
		int size = mPullRefreshListView.getListViewChildCount();
        for (int i = 0; i < size; i++) {
            View view = mPullRefreshListView.getListViewChildAt(i);
            Object tag = view.getTag();
            if (tag != null && tag instanceof LeaveMessage && data == tag) {
                if (view instanceof VideoSyntheticItem) {
                    VideoSyntheticItem item = ((VideoSyntheticItem) view);
                    item.setData(data, 0);
                }
            }
        }
	}

	/**
	 * When the finished item's row is on screen as a synthetic video row, the whole adapter is
	 * notified so every visible row rebinds. If the row is off screen, nothing is refreshed here.
	 */
	@Override
	public void uploadVideoSuccess(LeaveMessage data) {
		int size = mPullRefreshListView.getListViewChildCount();
        for (int i = 0; i < size; i++) {
            View view = mPullRefreshListView.getListViewChildAt(i);
            Object tag = view.getTag();
            if (tag != null && tag instanceof LeaveMessage && data == tag) {
                if (view instanceof VideoSyntheticItem) {
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
	}

	@Override
	public void updateCommentAndShareCount() {
		
	}

	/**
	 * Matches rows by equal tid rather than by reference, as the other row updaters do, so feed
	 * must have a non-null tid. Every visible matching row is rebound with the given position.
	 */
	@Override
	public void publishFeedSuccess(LeaveMessage feed, int position) {
		 int size = mPullRefreshListView.getListViewChildCount();
	        for (int i = 0; i < size; i++) {
	            View view = mPullRefreshListView.getListViewChildAt(i);
	            Object tag = view.getTag();
	            if (tag != null && tag instanceof LeaveMessage) {	                
	                LeaveMessage  item = (LeaveMessage) tag;
	                if (feed.getTid().equals(item.getTid())) {
	                    if (view instanceof BaseLeaveMsgListItemView) {
	                        ((BaseLeaveMsgListItemView) view).setData(feed, position);
	                    }
	                }
	            }
	        }
	}

	@Override
	public void onCloseStart() {
	}

	@Override
	public void onShowStart() {
	}

	@Override
	public void onCloseEnd() {
	}

	/**
	 * When the in-layout message dialog finishes showing, any animated toasts still on screen are
	 * cancelled.
	 */
	@Override
	public void onShowEnd() {
		AnimatorToast.cancelAllAnimatorToast();
	}

	@Override
	public void updateCommentAndShareCount(LeaveMessage item) {
		
	}

}
