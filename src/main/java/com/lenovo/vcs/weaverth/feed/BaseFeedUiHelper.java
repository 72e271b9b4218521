/*
 * Shared UI layer for a pull-to-refresh feed list. It switches between the list, empty and
 * load-failure views, and updates visible rows in place when a publish, upload or video synthesis
 * reports back. It also drives a pop-up ray menu for starting a new post. Subclasses fill the
 * protected fields (views, adapter, handler, data helper) and supply analytics hooks and the
 * mapping from menu position to post type. Posting runs as a chain of activity results: a photo
 * pick (810) feeds an editor launched as 809, and a recording (811) feeds one launched as 812.
 * Each final result is handed to mDataHelper to publish.
 */
package com.lenovo.vcs.weaverth.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.feed.ui.FeedProfileAdapter;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.main.entry.MediaEntry;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.view.MenuDialog;
import com.lenovo.vcs.weaverth.view.RayMenu;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;

import java.util.List;

/**
 * Registers itself with RayMenu in initMenuDialog, so a collapse of the menu dismisses the dialog.
 */
public abstract class BaseFeedUiHelper implements RayMenu.OnMenuStateChangeListener {
    private static final String TAG = "BaseFeedUiHelper";
    
    /**
     * Intent extra key read from the editor's result at request 809 to get the post text.
     */
    public static final String EXTRA_FEED_CONTENT = "content";

    protected PullToRefreshListView mPullRefreshListView;

    /**
     * One menu button is built per entry, in this order. getMenuType turns the entry's index into
     * one of the MENUE_ constants below, so a subclass that reorders or adds entries must map them
     * there.
     */
    protected int[] ITEM_DRAWABLES = {
    
    R.drawable.menu_video, R.drawable.menu_pic };

    protected static final int MENUE_VIDEO = 0;

    protected static final int MENUE_PIC = 1;

    /**
     * Has no entry in the default ITEM_DRAWABLES. It is reached only when a subclass's getMenuType
     * returns 2, which opens the text publisher with request code 813.
     */
    protected static final int MENUE_TEXT = 2;

    /**
     * Optional: refreshFail checks it for null before hiding it.
     */
    protected View mEmpty;

    protected View mLoadFailView;

    protected View mRootView;

    protected YouyueAbstratActivity mActivity;

    protected Handler mHandler;

    protected BaseFeedDataHelper mDataHelper;

    protected BaseFeedAdapter mAdapter;

    protected RayMenu mRayMenu;

    protected MenuDialog mMenuDialog;

    protected View mMenu;
    
    protected View mFooterBar;

    /**
     * Scans the list's current child views for the row whose tag is this exact FeedItem object,
     * compared by identity and not by equality. If that row is a VideoSyntheticItem, the whole
     * adapter is refreshed and the scan stops.
     */
    public void uploadVideoSuccess(FeedItem data) {
        int size = this.mPullRefreshListView.getListViewChildCount();
        for (int i = 0; i < size; ++i) {
            View view = this.mPullRefreshListView.getListViewChildAt(i);
            Object tag = view.getTag();
            if (tag != null && tag instanceof FeedItem && data == (FeedItem) tag) {
                if (view instanceof VideoSyntheticItem) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            } else if (tag != null && tag instanceof FeedProfileAdapter.ViewHolder) {
                FeedProfileAdapter.ViewHolder holder = (FeedProfileAdapter.ViewHolder) tag;
                
            }
        }
    }

    /**
     * Rows tag either the FeedItem itself or a FeedProfileAdapter.ViewHolder whose mItem is
     * checked, both by identity. The resend view's visibility follows data.isSuccess(), and the
     * scan stops at the first match. The matched view must be a BaseFeedListItemView, or the cast
     * throws.
     */
    public void publishFeedFailed(FeedItem data) {
        int size = this.mPullRefreshListView.getListViewChildCount();
        for (int i = 0; i < size; ++i) {
            View view = this.mPullRefreshListView.getListViewChildAt(i);
            Object tag = view.getTag();
            if (tag != null && tag instanceof FeedItem && data == (FeedItem) tag) {
                ((BaseFeedListItemView) view).setVisibilityOfResendView(data.isSuccess());
                break;
            } else if (tag != null && tag instanceof FeedProfileAdapter.ViewHolder) {
                FeedProfileAdapter.ViewHolder holder = (FeedProfileAdapter.ViewHolder) tag;
                if (holder.mItem == data) {
                    ((BaseFeedListItemView) view).setVisibilityOfResendView(data.isSuccess());
                    break;
                }
            }
        }
    }

    /**
     * Ends the pull-to-refresh spinner and stores the current time in milliseconds under
     * feed_update_date in the private feed_preference file. apply() writes to disk in the
     * background, but later reads in the process already see the new value.
     */
    public void endUpdate() {
        mPullRefreshListView.onRefreshComplete();
        long time = System.currentTimeMillis();
        SharedPreferences sp = YouyueApplication.getYouyueAppContext()
                .getSharedPreferences("feed_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("feed_update_date", time);
        editor.apply();
    }

    /**
     * Leaves only the failure view showing: the list is hidden, and so is the empty view when one
     * exists.
     */
    public void refreshFail() {
        mLoadFailView.setVisibility(View.VISIBLE);
        mPullRefreshListView.setVisibility(View.GONE);
        if (mEmpty != null) {
            mEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * The data argument is not used here. Only the list and failure views are switched, so list
     * contents and the empty view are not touched.
     */
    public void refreshSuccess(List<FeedItem> data) {
        mLoadFailView.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.VISIBLE);
    }

    protected abstract void biPublishText();

    protected abstract void biPublishPic();

    public abstract String getBiPage();

    protected abstract void biPublishVideo();

    public void showToast() {
        AnimatorToast.makeText(mActivity, mActivity.getResources().getString(R.string.network_disabled), 2000)
                .show();
    }

    /**
     * Builds the dialog only once: later calls return at once because mMenuDialog is set, which is
     * why setMenuClick and showMenuDialog can both call it. The inflated dialog_ray_menu root is
     * used directly as the RayMenu.
     */
    protected void initMenuDialog() {
        if (mMenuDialog == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_ray_menu, null);
            mRayMenu = (RayMenu) view;
            mMenuDialog = new MenuDialog(mActivity, view) {
                @Override
                public void onBackPressed() {
                    mRayMenu.setExpand(false);
                    mMenuDialog.dismiss();
                }
            };

            // A tap on the RayMenu itself closes it the same way as back.
            mRayMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRayMenu.setExpand(false);
                    mMenuDialog.dismiss();
                }
            });
            mRayMenu.setMenuStateChangeListener(this);

            int itemCount = ITEM_DRAWABLES.length;
            for (int i = 0; i < itemCount; i++) {
                ImageView item = new ImageView(mActivity);
                item.setImageResource(ITEM_DRAWABLES[i]);
                // Copied into a final local so each listener keeps its own index.
                final int position = i;

                mRayMenu.addItem(item, new View.OnClickListener() {
                    public void onClick(View v) {
                        // The item acts only when checkLoginAndSkip returns true. The menu is then
                        // collapsed and dismissed before the chosen screen starts, and each branch
                        // records its own analytics event.
                        if (LoginCheckUtil.getInstance().checkLoginAndSkip(
                                mActivity,
                                CommonUtil.getIntentToNavActivity(
                                        0, true, -1), false,
                                0, true, R.drawable.login_hint_anno, R.string.login_hint_anno)) {
                            mRayMenu.showAnimation(v);
                            // Example with the default ITEM_DRAWABLES: a tap on index 1 (the
                            // menu_pic icon) goes through getMenuType(1). If that returns
                            // MENUE_PIC, the photo picker opens with request 810.
                            int type = getMenuType(position);
                            mRayMenu.setExpand(false);
                            mMenuDialog.dismiss();
                            if (type == MENUE_VIDEO) {
                                toRecordVideo();
                                biPublishVideo();
                            } else if (type == MENUE_PIC) {
                                toTakePhoto();
                                biPublishPic();
                            } else if (type == MENUE_TEXT) {
                                WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext())
                                .recordAct("E1224", "E1291", "P1066");
                                // Its result comes back to onActivityResult as request 813.
                                Intent intent = new Intent("com.lenovo.vcs.weaverth.anon.publish.PublishAnonTextActivity");
                                mActivity.startActivityForResult(intent, 813);
                            }
                        }
                    }
                });
            }
        }
    }

    protected abstract int getMenuType(int index);
    
    /**
     * Records the open event, makes sure the dialog exists, shows it, and 250 ms later switches
     * the RayMenu's state. new Handler() binds to the calling thread's Looper, so this must be
     * called from a thread that has one.
     */
    public void showMenuDialog(){
    	WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct(getBiPage(), "E1287", "");
    	initMenuDialog();
        mMenuDialog.show();
        Handler disHandler = new Handler();
        disHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRayMenu.switchSatate();
            }
        }, 250);
    }
    
    /**
     * Like showMenuDialog, but when the dialog already exists and its menu is expanded, it returns
     * after recording the event. A second call therefore neither shows the dialog again nor
     * switches the menu state back.
     */
    public void showMenuDialogWhenNotShown(){
    	WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct(getBiPage(), "E1287", "");
    	if (mMenuDialog == null) {
            initMenuDialog();
        } else {
            if (mRayMenu.isExpand()) {
                return;
            }
        }
        mMenuDialog.show();
        Handler disHandler = new Handler();
        disHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRayMenu.switchSatate();
            }
        }, 250);
    }
    
    /**
     * Requires initMenuDialog to have run. It is called from onMenuStateChanged whenever the menu
     * collapses.
     */
    public void dismissMenuDialog(){
    	WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct(getBiPage(), "E1240", "");
        mMenuDialog.dismiss();
    }

    /**
     * mRootView must be set before this runs; a tap on the R.id.menu view opens the ray menu.
     */
    protected void initPublishMenu() {
        mMenu = mRootView.findViewById(R.id.menu);

        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMenuClick();
            }
        });
    }

    public void setMenuClick() {
        initMenuDialog();
        showMenuDialog();
    }


    protected void toTakePhoto() {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.photo.select");
        intent.putExtra("max_select_num", 1);
        mActivity.startActivityForResult(intent, 810);
    }

    protected void toRecordVideo() {
        Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
        intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_RECORD);
        MediaEntry entr = new MediaEntry();
        entr.setTo("publish_video");
        intent.putExtra(MediaEntry.MEDIA_ENTRY, entr);
        mActivity.startActivityForResult(intent, 811);
    }

    /**
     * A collapse from any source dismisses the dialog and records the close event through
     * dismissMenuDialog.
     */
    @Override
    public void onMenuStateChanged(boolean isExpand) {
        Log.d(TAG, "onMenuStateChanged isExpand = " + isExpand);
        if (!isExpand) {
            dismissMenuDialog();
        }
    }

	/**
	 * Only code 0 hides the footer bar; any other code leaves it as it is.
	 */
	public void getMoreFinish(int code) {
        if (code == 0) {
            mFooterBar.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Matches rows by tid with equals rather than by identity, so a row bound to another FeedItem
	 * instance with the same tid is updated too. The scan does not stop, so every matching visible
	 * row gets setData(feed, code). feed.getTid() must not be null.
	 */
	public void publishFeedSuccess(FeedItem feed, int code) {
	    int size = mPullRefreshListView.getListViewChildCount();
	    for (int i = 0; i < size; i++) {
	        View view = mPullRefreshListView.getListViewChildAt(i);
	        Object tag = view.getTag();
	        if (tag != null && tag instanceof FeedItem
	                && feed.getTid().equals(((FeedItem) tag).getTid())) {
	            if (view instanceof BaseFeedListItemView) {
	                ((BaseFeedListItemView) view).setData(feed, code);
	            }
	        }
	    }
	}
	
	/**
	 * Unlike publishFeedSuccess, this matches by object identity. It stops at the first row tagged
	 * with feed, even when that row is not a BaseFeedListItemView.
	 */
	public void publishAnoFeedSuccess(FeedItem feed, int code) {
		int size = mPullRefreshListView.getListViewChildCount();
	    for (int i = 0; i < size; i++) {
	        View view = mPullRefreshListView.getListViewChildAt(i);
	        Object tag = view.getTag();
	        if (tag == feed) {
	            if (view instanceof BaseFeedListItemView) {
	                ((BaseFeedListItemView) view).setData(feed, code);
	            }
	            break;
	        }
	    }
	}

	/**
	 * Rebinds every visible VideoSyntheticItem whose tag is this exact object, passing 0 as the
	 * second setData argument.
	 */
	public void updateSyntheticProgress(FeedItem data) {
		int size = mPullRefreshListView.getListViewChildCount();
        for (int i = 0; i < size; ++i) {
            View view = mPullRefreshListView.getListViewChildAt(i);
            Object tag = view.getTag();
            if (tag != null && tag instanceof FeedItem && data == (FeedItem) tag) {
                if (view instanceof VideoSyntheticItem) {
                    ((VideoSyntheticItem) view).setData(data, 0);
                }
            }
        }
	}
	
	protected abstract void showDeleteMenu(FeedItem data);
	
	protected abstract void showToast(String message);

	protected abstract void showCommentDialog(FeedItem feeditem,
			FeedComment toReplyItem);
	
	protected abstract void updateCommentAndShareCount(FeedItem feeditem, List<FeedComment> list);

	protected abstract void publishComment(FeedItem tfeed, FeedComment feedComment);

	protected abstract String getActivityAction(int type);

	/**
	 * Posted to mHandler, so it runs on that handler's thread after work already queued there. The
	 * jump to the top happens only when the adapter exists and has items.
	 */
	public void setSelectionFirst() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if(mAdapter != null && mAdapter.getCount() > 0){
					mPullRefreshListView.setSelection(0);
				}
			}
		});
		
	}
	
	/**
	 * Uses the same guard as setSelectionFirst and also calls setRefreshing(false) on the list.
	 */
	public void refreshListView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mPullRefreshListView.setSelection(0);
                    mPullRefreshListView.setRefreshing(false);
                }
            }
        });
    }
	
	/**
	 * Posted to mHandler, so callers on other threads can request it; mAdapter must be non-null by
	 * the time it runs.
	 */
	public void notifyDataSetChanged() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }
	
	/**
	 * Every result is first forwarded to mDataHelper.onActivityResult; then the request code picks
	 * one step of the publish chain. The picture and video steps reuse the returned intent with a
	 * new action, so the extras the previous screen put in it reach the next screen.
	 */
	public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
	    mDataHelper.onActivityResult(requestCode, resultCode, data);
	    
	    // For 806, an extra_type of 1 deletes the feed at feed_position. Any other value,
	    // including a missing one (-1), updates that feed from the returned intent.
	    if (requestCode == 806) {
            if(data != null){
                int type = data.getIntExtra("extra_type", -1);
                if(type == 1){
                    mDataHelper.deleteFeedFromDetail(data.getIntExtra("feed_position", -1));
                }else{
                    mDataHelper.updateFeedFromDetail(data.getIntExtra("feed_position", -1), data);
                }
            }
        } else if ((requestCode == 810 || requestCode == 814) && resultCode == Activity.RESULT_OK) {
            data.setAction(getActivityAction(2));
            mActivity.startActivityForResult(data, 809);
            
        } else if (requestCode == 809) {
            if (resultCode != Activity.RESULT_CANCELED) {
                LePhotoInfo photoInfo = data.getParcelableExtra("pic_info");
                if (photoInfo == null) {
                    mDataHelper.refreshFeeds();
                    return;
                }
                String content = data.getStringExtra(EXTRA_FEED_CONTENT);
                mDataHelper.publishPicFeed(photoInfo, content,
                        19,
                        data.getBooleanExtra("weibo", false),
                        data.getBooleanExtra("weixin", false),
                        data.getIntExtra("zoomLevel", 16),
                        data.getDoubleExtra("latitude", 0),
                        data.getDoubleExtra("longitude", 0),
                        data.getStringExtra("mapDesc") == null ? "" : data.getStringExtra("mapDesc"),
                        data.getStringExtra("spec"));
            }
        } else if (requestCode == 811 || requestCode == 815) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            data.setAction(getActivityAction(3));
            mActivity.startActivityForResult(data, 812);
        }else if(requestCode == 812 ){
        	
        	if (resultCode == Activity.RESULT_CANCELED) {
        		// user cancel to send
                return;
            }
        	
            // Builds the VideoFileInfo and calls syntheticVideo on a new plain thread, not on the
            // thread delivering results. data is declared final so the Runnable can capture it.
            new Thread(new Runnable() {
                public void run() {
                    VideoFileInfo videoFileInfo = new VideoFileInfo(data.getStringExtra("mediaUrl"));
                    videoFileInfo.setFirstFrameLocalUrl(data.getStringExtra("imageUrl"));
                    videoFileInfo.setTotalSize(data.getLongExtra("size", 0));
                    videoFileInfo.setTime(data.getIntExtra("timlen", 0));
                    videoFileInfo.setRatio(data.getStringExtra("ratio"));
                    videoFileInfo.setMessage(data.getStringExtra("content"));
                    videoFileInfo.setAnonSpec(data.getStringExtra("spec"));
                    mDataHelper.syntheticVideo(videoFileInfo, data.getBooleanExtra("weixin", false),
                            data.getBooleanExtra("weibo", false), false, 0,
                            data.getIntExtra("videoeditid", 0),
                            data.getIntExtra("orientation", 0), -1, 
                            data.getIntExtra("zoomLevel", 16),
                            data.getDoubleExtra("latitude", 0),
                            data.getDoubleExtra("longitude", 0),
                            data.getStringExtra("mapDesc") == null ? "" : data.getStringExtra("mapDesc"));
                }
            }).start();

        }else if(requestCode == 813 && resultCode == Activity.RESULT_OK){
        	// 813 comes from the text menu entry; only RESULT_OK publishes its content and spec.
        	mDataHelper.publishTextFeed(data.getStringExtra("content"), data.getStringExtra("spec"));
        }
	}

}
