/*
 * Drives a single-feed detail screen: a list whose row 0 renders the feed and whose later rows
 * show an optional praise row and the comments, with a comment input inherited from
 * BaseCommentInputHelper. The constructor finds the views, builds the adapter and starts loading.
 * The feed comes either from the launching Intent or, when launched from a push, from a
 * GetDetailFeedOp built from a FeedComment. Background ops go to ViewDealer with this object as
 * listener, and OnTaskFinished posts view changes through runOnUiThread. The adapter's setFeedItem
 * rebuilds the shared mFeedComments list from the feed, so each refresh discards in-place edits to
 * it. onResume and onPause register and unregister a broadcast receiver that fills in ids of
 * comments recorded by putAddComment.
 */
package com.lenovo.vcs.weaverth.feed.unread;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lenovo.vcs.emoj.expression.ExpressionEditView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.feed.BaseFeedListItemView;
import com.lenovo.vcs.weaverth.feed.BaseFeedViewHelper;
import com.lenovo.vcs.weaverth.feed.DefaultFeedItem;
import com.lenovo.vcs.weaverth.feed.FeedActionListener;
import com.lenovo.vcs.weaverth.feed.FeedCommentDialogHelper;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.feed.MediaPlayerHelper;
import com.lenovo.vcs.weaverth.feed.PicFeedListItem;
import com.lenovo.vcs.weaverth.feed.TextFeedListItemView;
import com.lenovo.vcs.weaverth.feed.VideoDownloadSequencer;
import com.lenovo.vcs.weaverth.feed.VideoFeedListItem;
import com.lenovo.vcs.weaverth.feed.op.CancelPraiseOp;
import com.lenovo.vcs.weaverth.feed.op.DeleteFeedOp;
import com.lenovo.vcs.weaverth.feed.op.DoPraiseOP;
import com.lenovo.vcs.weaverth.feed.op.HandleCommentPushOp;
import com.lenovo.vcs.weaverth.feed.op.PublishFeedTextOp;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentDetailActionListener;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentDetailItem;
import com.lenovo.vcs.weaverth.feed.comment.ui.FeedDetailVideoItem;
import com.lenovo.vcs.weaverth.feed.comment.ui.PraiseDetailItem;
import com.lenovo.vcs.weaverth.feed.unread.op.GetDetailFeedOp;
import com.lenovo.vcs.weaverth.feed.util.BitmapUtil;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.ui.util.LePopDialog;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vcs.weaverth.view.BeforeImeRelativeLayout;
import com.lenovo.vcs.weaverth.view.feed.DeleteFeedMenu;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Serves as the feed, task and comment action listener for every row it creates, and as its own
 * AddCommentInterface, so comments added through the base input are recorded in commentTable.
 */
public class CommentDetaileViewHelper extends BaseCommentInputHelper
        implements FeedActionListener, ITaskListener, CommentDetailActionListener, BaseCommentInputHelper.AddCommentInterface{

    /**
     * Keys read from the launching Intent in initData. EXTRA_FROM selects FROM_DETAIL, which is
     * also the default when the extra is absent, or any other value for the push path.
     */
    public static final String EXTRA_FEED_ITEM = "feed_item";
    public static final String EXTRA_FEED_POSITION = "feed_position";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_COMMENT = "feed_comment";
    public static final int FROM_DETAIL = 0;
    public static final int FROM_PUSH = 1;
    /**
     * Delay handed to showSoftInput after the comment dialog is opened.
     */
    private static final int SOFT_INPUT_DELAY = 200;
    /**
     * View types returned by getItemViewType. TYPE_COMMENT and TYPE_PRAISE are also the values
     * compared with FeedComment.getCommentType, so a comment's own type picks its row.
     */
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_FEED_TEXT = 1;
    private static final int TYPE_FEED_IMG = 2;
    private static final int TYPE_FEED_VIDEO = 3;
    private static final int TYPE_PRAISE = 4;
    private static final int TYPE_FEED_OTHER = 5;
    private ListView mListView;
    private View mInput;
    private ExpressionEditView mEditView;
    private CommentDetailAdapter mAdapter;
    private YouyueAbstratActivity mActivity;
    private DeleteFeedMenu mDeleteMenu;
    private View mDeleteYes;
    private View mDeleteNo;
    private View mBackView;
    /**
     * Rows after the feed row, shared with the adapter, which indexes it directly. setFeedItem
     * replaces it; doDood and cancleGood edit it in place.
     */
    private List<FeedComment> mFeedComments;
    private LePopDialog mShareDialog;
    /**
     * Caller's position extra, -1 when absent. It is sent back unchanged in the result Intent
     * after a successful delete.
     */
    private int mPosition;
    private FeedCommentDialogHelper mDialogHelper;
    /**
     * Comments added locally, keyed by tid, that wait for the push receiver to supply their
     * comment id. A duplicate tid replaces the earlier entry, and entries are removed once filled.
     */
    private Hashtable<String, FeedComment> commentTable;
    private View mRootView;
    private PushCommentChangeReceiver mPushCommentReceiver;
    /**
     * Order matters here. mRootView must be set before clearEditText and initOtherView read it,
     * and initOtherView must run before initData, which sets the adapter on mListView and may hide
     * mInput.
     */
    public CommentDetaileViewHelper(YouyueAbstratActivity activity,
            BaseFeedViewHelper viewHelper, View rootview) {
        super(activity, viewHelper, rootview);
        mRootView = rootview;
        clearEditText();
        mActivity = activity;
        initOtherView();
        initData();
        commentTable = new Hashtable<String, FeedComment>();
        setAddCommentInterface(this);
        // Created here but registered only in onResume.
        mPushCommentReceiver = new PushCommentChangeReceiver();

    }


    /**
     * Registers for the comment-ok broadcast on every resume. Any exception during registration is
     * swallowed, leaving the receiver unregistered for that cycle.
     */
    public void onResume(){
        try{
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lenovo.vcs.weaverth.contacts.comment.ok");
            mActivity.registerReceiver(mPushCommentReceiver, filter);

        }catch(Exception e){

        }

    }
    /**
     * Stops any playing video and unregisters the receiver registered in onResume, so the two
     * calls pair per resume/pause cycle.
     */
    public void onPause(){
        MediaPlayerHelper.getInstance().stop();
        mActivity.unregisterReceiver(mPushCommentReceiver);
    }
    /**
     * 其他items的初始化
     */
    private void initOtherView() {
        // Every view is looked up under mRootView, the layout passed to the constructor.
        mListView = (ListView) mRootView.findViewById(R.id.comment_list);
        mBackView = mRootView.findViewById(R.id.rl_back);
        mInput = mRootView.findViewById(R.id.input);
        mEditView = (ExpressionEditView) mRootView.findViewById(R.id.myEditText);
        // Back simply finishes the activity, without setting a result.
        mBackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mDeleteMenu = (DeleteFeedMenu) mRootView.findViewById(R.id.delete_menu);
        mDeleteYes = mDeleteMenu.getLayout().findViewById(R.id.yes);
        mDeleteNo = mDeleteMenu.getLayout().findViewById(R.id.cancel);
        // The confirm button deletes the feed currently held in mFeedItem. Clicks are ignored
        // while canClickButton is false.
        mDeleteYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDeleteMenu.canClickButton()) {
                    // The outcome arrives in OnTaskFinished, which finishes the screen with a
                    // result when the response code is 200.
                    deleteFeed(mFeedItem.getId(), mFeedItem.getObjectId());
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
    }


    /**
     * Submits the delete op with this object as listener. Note the argument order: context, id,
     * listener, then object id.
     */
    public void deleteFeed(long id, long objid) {
        DeleteFeedOp op = new DeleteFeedOp(mContext, id, this, objid);
        ViewDealer.getVD().submit(op);
    }

    private void initData() {
        mAdapter = new CommentDetailAdapter();
        mListView.setAdapter(mAdapter);
        // Once the list is scrolled so that row 0 (the feed) is not first while a video plays, the
        // shared player is stopped and cleared. If the first attached child is a
        // VideoFeedListItem, it is told playback completed.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                MediaPlayerHelper h = MediaPlayerHelper.getInstance();
                if (firstVisibleItem != 0 && h.isPlaying()) {
                    MediaPlayerHelper.getInstance().stop();
                    MediaPlayerHelper.getInstance().clear();
                    View videoview = mListView.getChildAt(0);
                    if (videoview instanceof VideoFeedListItem) {
                        ((VideoFeedListItem) videoview).onCompletion();
                    }
                }
            }
        });

        // The Intent picks the source. The detail path carries the FeedItem itself. Any other
        // EXTRA_FROM value carries a FeedComment whose object id, id and type are used to fetch
        // the feed.
        Intent data = mActivity.getIntent();
        if (data != null) {
            if (data.getIntExtra(EXTRA_FROM, FROM_DETAIL) == FROM_DETAIL) {
                mFeedItem = (FeedItem)data.getParcelableExtra(EXTRA_FEED_ITEM);
                // An id of -1 hides the comment input and also skips the fetch below, so such a
                // feed is shown only as passed in.
                if(mFeedItem.getId() == -1){
                    mInput.setVisibility(View.GONE);
                }

                // The passed feed is shown at once; a completed fetch may later replace it through
                // OnTaskFinished.
                mAdapter.setFeedItem(mFeedItem);
                mPosition = data.getIntExtra(EXTRA_FEED_POSITION, -1);
                // Refetches only when the id is known and the tid is non-empty.
                if(mFeedItem.getId() != -1 && !TextUtils.isEmpty(mFeedItem.getTid())) {
                    GetDetailFeedOp op = new GetDetailFeedOp(mActivity, mFeedItem.getObjectId(), mFeedItem.getId(), mFeedItem.getCategory(), this, mFeedItem);
                    ViewDealer.getVD().submit(op);
                }
            } else {
                // Push path: the adapter has no feed yet, so getCount returns 0 and the list is
                // empty until the fetched feed arrives in OnTaskFinished.
                FeedComment mCommentData = data.getParcelableExtra(EXTRA_COMMENT);
                GetDetailFeedOp op = new GetDetailFeedOp(mActivity, mCommentData.getObjectId(), mCommentData.getId(), mCommentData.getType(), this, null);
                ViewDealer.getVD().submit(op);
            }

        }

    }

    /**
     * Returns the root passed to the constructor instead of inflating a layout.
     */
    @Override
    protected View initView() {
        return mRootView;
    }

    /**
     * Left empty, so the base class's hide step has no effect on this screen.
     */
    @Override
    protected void hideDialog() {

    }

    /**
     * The base class handles the action first. Branches that touch views post through
     * runOnUiThread. Action codes not listed fall through with no effect.
     */
    @Override
    public void OnTaskFinished(int action, int responseCode, final Object result) {
        super.OnTaskFinished(action, responseCode, result);
        switch (action) {
            // A non-null result is cast to FeedItem. It replaces mFeedItem, rebuilds the rows and
            // shows the input that initData may have hidden.
            case 14:
                if (result != null) {
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mFeedItem = (FeedItem) result;
                            mAdapter.setFeedItem(mFeedItem);
                            mInput.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
            // Accepted without any effect.
            case 7:
                break;
            // On 200 the screen finishes with RESULT_OK, returning the object id, extra_type 1 and
            // the position received at start. Any other code leaves the screen open.
            case 5:
                if (responseCode == 200) {
                    Intent data = new Intent();
                    data.putExtra("extra_objid", mFeedItem.getObjectId());
                    data.putExtra("extra_type", 1);
                    data.putExtra(EXTRA_FEED_POSITION, mPosition);
                    mActivity.setResult(Activity.RESULT_OK, data);
                    mActivity.finish();
                }
                break;
            // The result is cast to FeedItem. isSuccess equal to 0 selects the success message,
            // and any other value selects the failure message.
            case 8:
                final FeedItem feed = (FeedItem)result;
                String msg;
                if (feed.isSuccess() == 0) {
                    msg = mActivity.getResources().getString(R.string.feed_video_transmit_success_inner);

                } else {
                    msg = mActivity.getResources().getString(R.string.feed_video_transmit_fail);
                }
                final String s = msg;
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showToast(s);
                    }
                });
                break;
            // On 200 the result is the comment to drop. It is removed from the feed's own list,
            // and setFeedItem rebuilds the rows, recomputing the praise row too.
            case 20:
                if(responseCode == 200){
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mFeedItem.getCommentList().remove(result);
                            mAdapter.setFeedItem(mFeedItem);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Rebuilds rows from mFeedItem rather than only refreshing, so comments added to the feed's
     * list appear. Posting through runOnUiThread lets the base class call it from any thread.
     */
    @Override
    protected void notifyDataSetChanged() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mAdapter.setFeedItem(mFeedItem);
            }
        });
    }

    /**
     * No resend is offered on this screen.
     */
    @Override
    public void resendVideoFeed(FeedItem data) {

    }

    /**
     * Ignores its arguments and opens the confirmation menu; its yes button deletes mFeedItem.
     */
    @Override
    public void deleteVideoFeed(FeedItem data, boolean isFail, int position) {

        mDeleteMenu.setVisibility(View.VISIBLE);
        mDeleteMenu.showMenu();
    }

    /**
     * Ignores both arguments. It opens the comment dialog for the adapter's feed with a null
     * comment, then raises the keyboard after SOFT_INPUT_DELAY.
     */
    @Override
    public void publishComment(FeedItem feedItem, FeedComment commentData) {
        showDialog(mAdapter.getFeedItem(), null, false);
        showSoftInput(SOFT_INPUT_DELAY);
    }



    /**
     * The dialog and its three click handlers are built once and reused. Each handler reads the
     * adapter's feed at click time, not the feedItem argument.
     */
    @Override
    public void shareFeed(FeedItem feedItem) {
        if (mShareDialog == null) {
            mShareDialog = new LePopDialog(mActivity);
            View view = LayoutInflater.from(mActivity)
                    .inflate(R.layout.comment_share_dialog, null);
            mShareDialog.build(view);
            view.findViewById(R.id.share2Youyue).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Starts the transmit screen with request code 8. onActivityResult picks up
                    // its RESULT_OK reply and calls transmitVideoFeed with the returned feed.
                    FeedItem shareItem = mAdapter.getFeedItem();
                    Intent intent = new Intent(
                            "com.lenovo.vcs.weaverth.contacts.feed.start.TransFeedActivity");
                    intent.putExtra("share_video_info",
                            shareItem);
                    intent.putExtra("video_from_share",
                            8);
                    mActivity.startActivityForResult(intent,
                            8);
                    mShareDialog.dismiss();
                }
            });
            view.findViewById(R.id.share2wx).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mShareDialog.dismiss();
                    shareToWx();
                }
            });
            view.findViewById(R.id.share2wb).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mShareDialog.dismiss();
                    shareToWb();
                }
            });
        }
        mShareDialog.show();

    }

    /**
     * Branches on the feed type. Type 1 shares text, types 2 and 4 load a cached thumbnail for the
     * first picture url, and type 3 shares a play url. Nothing happens and no message is shown
     * when isWeiboInstalled is false.
     */
    private void shareToWb() {
        FeedItem mShareItem = null;
        mShareItem =  mAdapter.getFeedItem();
        if (ThirdPartyShare.getInstance(mActivity).isWeiboInstalled()) {
            if (mShareItem.getType() == 1) {
                ThirdPartyShare.getInstance(mActivity).shareTextToWB(mShareItem.getContent());
            } else if (mShareItem.getType() == 2) {
                // The cached file path is the external storage root plus /weaver/, the first
                // character of the md5, a slash and the md5 itself. The md5 is taken over the
                // small-size variant of the first picture url. For example, an md5 starting "a3"
                // gives <root>/weaver/a/a3...
                if (mShareItem.getPicUrl() != null && mShareItem.getPicUrl().size() != 0) {
                    File sdcardDir = Environment.getExternalStorageDirectory();
                    String bigUrl = ((List<String>)mShareItem.getPicUrl()).get(0);
                    String tmpUrl = Picture.getPictureUrl(bigUrl, Picture.PICTURE.PHONE_PIC_FEED_SMALL);
                    String md5 = MD5.enCode(tmpUrl, "UTF8");
                    String dir = String.valueOf(md5.toCharArray()[0]);
                    String picPath = sdcardDir.getAbsolutePath() + "/" + "weaver" + "/" + dir + "/" + md5;
                    File file = new File(picPath);
                    Bitmap thumbBmp = null;
                    Bitmap thumbBmpComp = null;
                    // A missing or unreadable file leaves thumbBmp null, and exceptions here are
                    // swallowed.
                    if(file.exists()){
                        FileInputStream in;
                        try {
                            in = new FileInputStream(file);
                            thumbBmp = BitmapUtil.getPicByStreamSafe(in);
                        } catch (Exception e) {
                        }
                    }

                    if (thumbBmp != null) {
                        thumbBmpComp = ThirdPartyShare.getInstance(mActivity).comp(thumbBmp);
                    }
                    // Falls back to the logo2 drawable when no thumbnail could be read or
                    // compressed.
                    if (thumbBmpComp == null) {
                        thumbBmpComp = BitmapFactory.decodeResource(YouyueApplication
                                .getYouyueAppContext().getResources(),
                                R.drawable.logo2);
                    }
                    ThirdPartyShare.getInstance(mActivity).shareImgToWB(thumbBmpComp , bigUrl,mShareItem.getContent());
                }
            } else if (mShareItem.getType() == 3) {
                // Prefers the first-frame local path. Otherwise the md5 of the raw first picture
                // url, not its small-size variant, names the cached file. With neither, the path
                // stays empty.
                String newPicPath = "";
                if(mShareItem.getFirstFrameLocalUrl() != null){
                    newPicPath = mShareItem.getFirstFrameLocalUrl();
                }else{
                    if (mShareItem.getPicUrl() != null && mShareItem.getPicUrl().size() != 0) {
                        File sdcardDir = Environment.getExternalStorageDirectory();
                        String md5 = MD5.enCode(((List<String>)mShareItem.getPicUrl()).get(0), "UTF_8");
                        String dir = String.valueOf(md5.toCharArray()[0]);
                        newPicPath = sdcardDir.getAbsolutePath() + "/" + "weaver" + "/" + dir + "/" + md5;
                    }
                }
                File file = new File(newPicPath);
                Bitmap thumbBmp = null;
                Bitmap thumbBmpComp = null;
                if(file.exists()){
                    FileInputStream in;
                    try {
                        in = new FileInputStream(file);
                        thumbBmp = BitmapUtil.getPicByStreamSafe(in);
                    } catch (Exception e) {
                    }
                }

                if (thumbBmp != null) {
                	thumbBmpComp = ThirdPartyShare.getInstance(mActivity).comp(thumbBmp);
                }
                if (thumbBmpComp == null) {
                    thumbBmpComp = BitmapFactory.decodeResource(YouyueApplication
                            .getYouyueAppContext().getResources(),
                            R.drawable.logo2);
                }

                // The play url is the SHAREPLAY config value with category, uid and tid query
                // parameters. For example, base u, category 2, uid 7 and tid t9 give
                // u?category=2&uid=7&tid=t9. An empty config value is passed on unchanged.
                int category = mShareItem.getCategory();
                String videoUrl = ConfigManager.getInstance(mActivity).getConfigForKey(ApiAction.SHAREPLAY);
                if(!TextUtils.isEmpty(videoUrl)){
                    videoUrl = videoUrl+ "?" +
                    		"category=" + category+
                    		"&uid=" + mShareItem.getUserId()+
                    		"&tid=" + mShareItem.getTid();
                }
                ThirdPartyShare.getInstance(mActivity).shareVideoToWB(thumbBmpComp,
                		videoUrl,mShareItem.getContent() == null ? "" : mShareItem.getContent());

            } else if (mShareItem.getType() == 4) {
                    // Link feed: the thumbnail path is derived as for pictures, but there is no
                    // logo fallback, so thumbBmpComp may be null. The shared url appends the
                    // signed-in user's id as userid; uid stays null when no account is stored.
                    if (mShareItem.getPicUrl() != null && mShareItem.getPicUrl().size() != 0) {
                        File sdcardDir = Environment.getExternalStorageDirectory();
                        String bigUrl = ((List<String>)mShareItem.getPicUrl()).get(0);
                        String tmpUrl = Picture.getPictureUrl(bigUrl, Picture.PICTURE.PHONE_PIC_FEED_SMALL);
                        String md5 = MD5.enCode(tmpUrl, "UTF8");
                        String dir = String.valueOf(md5.toCharArray()[0]);
                        String picPath = sdcardDir.getAbsolutePath() + "/" + "weaver" + "/" + dir + "/" + md5;
                        File file = new File(picPath);
                        Bitmap thumbBmp = null;
                        Bitmap thumbBmpComp = null;
                        if(file.exists()){
                            FileInputStream in;
                            try {
                                in = new FileInputStream(file);
                                thumbBmp = BitmapUtil.getPicByStreamSafe(in);
                            } catch (Exception e) {
                            }
                        }

                        if (thumbBmp != null) {
                            thumbBmpComp = ThirdPartyShare.getInstance(mActivity).comp(thumbBmp);
                        }

                        AccountDetailInfo user = new PhoneAccountUtil2(mActivity).getAccount();
                        String uid = null;
                        if (user != null) {
                            uid = user.getUserId();
                        }

                       ThirdPartyShare.getInstance(mActivity).shareUrlToWB(thumbBmpComp ,
                        		mShareItem.getLinkUrl() + "?" + "userid=" + uid,  mShareItem.getContent());
                    }
                }
            }
    }

    /**
     * Same per-type structure as shareToWb. Differences: it shows the weixin_notinstalled toast
     * when isWeChatSupported is false, and the video branch builds the play url before loading the
     * thumbnail.
     */
    private void shareToWx() {
        FeedItem mShareItem = null;
        mShareItem =mAdapter.getFeedItem();
        if(!ThirdPartyShare.getInstance(mActivity).isWeChatSupported()){
            Toast.makeText(mActivity,mActivity.getResources().getString(R.string.weixin_notinstalled),Toast.LENGTH_SHORT).show();
        }else{
            if (mShareItem.getType() == 1) {
                ThirdPartyShare.getInstance(mActivity).shareTextToWX(mShareItem.getContent());
            } else if (mShareItem.getType() == 2) {
                if (mShareItem.getPicUrl() != null && mShareItem.getPicUrl().size() != 0) {
                    File sdcardDir = Environment.getExternalStorageDirectory();
                    String bigUrl = ((List<String>)mShareItem.getPicUrl()).get(0);
                    String tmpUrl = Picture.getPictureUrl(bigUrl, Picture.PICTURE.PHONE_PIC_FEED_SMALL);
                    String md5 = MD5.enCode(tmpUrl, "UTF8");
                    String dir = String.valueOf(md5.toCharArray()[0]);
                    String picPath = sdcardDir.getAbsolutePath() + "/" + "weaver" + "/" + dir + "/" + md5;
                    File file = new File(picPath);
                    Bitmap thumbBmp = null;
                    Bitmap thumbBmpComp = null;
                    if(file.exists()){
                        FileInputStream in;
                        try {
                            in = new FileInputStream(file);
                            thumbBmp = BitmapUtil.getPicByStreamSafe(in);
                        } catch (Exception e) {
                        }
                    }

                    if (thumbBmp != null) {
                        thumbBmpComp = ThirdPartyShare.getInstance(mActivity).comp(thumbBmp);
                    }
                    if (thumbBmpComp == null) {
                        thumbBmpComp = BitmapFactory.decodeResource(YouyueApplication
                                .getYouyueAppContext().getResources(),
                                R.drawable.logo2);
                    }
                    ThirdPartyShare.getInstance(mActivity).shareImgToWX(bigUrl,  thumbBmpComp , mShareItem.getContent());
                }
            } else if (mShareItem.getType() == 3) {
                // Same query format as the video branch of shareToWb.
                int category = mShareItem.getCategory();
                String videoUrl = ConfigManager.getInstance(mActivity).getConfigForKey(ApiAction.SHAREPLAY);
                if(!TextUtils.isEmpty(videoUrl)){
                    videoUrl = videoUrl+ "?" +
                    		"category=" + category+
                    		"&uid=" + mShareItem.getUserId()+
                    		"&tid=" + mShareItem.getTid();
                }
                // First-frame path first, then the md5 of the raw first picture url; the path
                // stays empty when neither exists.
                String newPicPath = "";
                if(mShareItem.getFirstFrameLocalUrl() != null){
                    newPicPath = mShareItem.getFirstFrameLocalUrl();
                }else if (mShareItem.getPicUrl() != null && mShareItem.getPicUrl().size() != 0){
                    File sdcardDir = Environment.getExternalStorageDirectory();
                    String md5 = MD5.enCode(((List<String>)mShareItem.getPicUrl()).get(0), "UTF8");
                    String dir = String.valueOf(md5.toCharArray()[0]);
                    newPicPath = sdcardDir.getAbsolutePath() + "/" + "weaver" + "/" + dir + "/" + md5;
                }
                File file = new File(newPicPath);
                Bitmap thumbBmp = null;
                Bitmap thumbBmpComp = null;
                if(file.exists()){
                    FileInputStream in;
                    try {
                        in = new FileInputStream(file);
                        thumbBmp = BitmapUtil.getPicByStreamSafe(in);
                    } catch (Exception e) {
                    }
                }

                if (thumbBmp != null) {
                    thumbBmpComp = ThirdPartyShare.getInstance(mActivity).comp(thumbBmp);
                }
                // The logo fallback applies here as well, so the video share always has a bitmap.
                if (thumbBmpComp == null) {
                    thumbBmpComp = BitmapFactory.decodeResource(YouyueApplication
                            .getYouyueAppContext().getResources(),
                            R.drawable.logo2);
                }

				ThirdPartyShare.getInstance(mActivity).shareVideoToWX(thumbBmpComp, videoUrl, mShareItem
                        .getContent() == null ? "" : mShareItem.getContent());

            } else if (mShareItem.getType() == 4) {

                    // No logo fallback in the link branch, so the thumbnail passed on may be null.
                    if (mShareItem.getPicUrl() != null && mShareItem.getPicUrl().size() != 0) {
                        File sdcardDir = Environment.getExternalStorageDirectory();
                        String bigUrl = ((List<String>)mShareItem.getPicUrl()).get(0);
                        String tmpUrl = Picture.getPictureUrl(bigUrl, Picture.PICTURE.PHONE_PIC_FEED_SMALL);
                        String md5 = MD5.enCode(tmpUrl, "UTF8");
                        String dir = String.valueOf(md5.toCharArray()[0]);
                        String picPath = sdcardDir.getAbsolutePath() + "/" + "weaver" + "/" + dir + "/" + md5;
                        File file = new File(picPath);
                        Bitmap thumbBmp = null;
                        Bitmap thumbBmpComp = null;
                        if(file.exists()){
                            FileInputStream in;
                            try {
                                in = new FileInputStream(file);
                                thumbBmp = BitmapUtil.getPicByStreamSafe(in);
                            } catch (Exception e) {
                            }
                        }

                        if (thumbBmp != null) {
                            thumbBmpComp = ThirdPartyShare.getInstance(mActivity).comp(thumbBmp);
                        }

                        AccountDetailInfo user = new PhoneAccountUtil2(mActivity).getAccount();
                        String uid = null;
                        if (user != null) {
                            uid = user.getUserId();
                        }

                       ThirdPartyShare.getInstance(mActivity).shareUrlToWX(thumbBmpComp ,
                        		mShareItem.getLinkUrl() + "?" + "userid=" + uid,mShareItem.getContent());
                    }
                }
            }
    	}



    /**
     * Marks the feed praised locally and submits the praise op before any reply. A praise row is
     * prepended only when mFeedItem's praiser list holds exactly one entry. With more entries the
     * row is already there, since setFeedItem adds it whenever the list is non-empty.
     */
    @Override
    public void doDood(FeedItem feed) {
        feed.setHasPraised(1);
        DoPraiseOP op = new DoPraiseOP(mActivity, feed, this);
        ViewDealer.getVD().submit(op);
        // The action is recorded only for a signed-in account and skipped when getAccount returns
        // null.
        AccountDetailInfo detail = new PhoneAccountUtil2(mContext).getAccount();
        if(detail!=null)
        {
            WeaverRecorder.getInstance((Context) mContext.getApplicationContext()).recordAct(detail.getUserId(), "PHONE", "P0049", "E0034", "", "", "", true);
        }
       if (mFeedItem.getPraiseUser() != null && mFeedItem.getPraiseUser().size() == 1) {
           FeedComment feedComment = new FeedComment();
           feedComment.setCommentType(TYPE_PRAISE);
           mFeedComments.add(0, feedComment);
       }
       // Only a refresh, not setFeedItem, so the inserted praise row is kept.
       mAdapter.notifyDataSetChanged();
    }

    /**
     * The praise row is removed before the cancel op is submitted, so the rows match the praiser
     * list as it stands at call time.
     */
    @Override
    public void cancleGood(FeedItem feed) {
        // When no praiser remains, index 0 is removed only if it is the praise row.
        if ((mFeedItem.getPraiseUser() == null || mFeedItem.getPraiseUser().size() == 0) && mFeedComments.size() > 0
                && mFeedComments.get(0).getCommentType() == TYPE_PRAISE) {
            mFeedComments.remove(0);
        }
        // The op's reply reaches OnTaskFinished, which has no branch that rebuilds rows from it.
        CancelPraiseOp op = new CancelPraiseOp(mActivity, feed, this);
        ViewDealer.getVD().submit(op);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Like publishComment, but it passes the tapped comment to showDialog.
     */
    @Override
    public void showShoftInput(FeedComment data) {
        showDialog(mAdapter.getFeedItem(), data, false);
        showSoftInput(SOFT_INPUT_DELAY);
    }

    /**
     * Row 0 is the feed. Row n shows mFeedComments[n-1]. View types reuse the feed type numbers (1
     * to 3) alongside TYPE_COMMENT 0 and TYPE_PRAISE 4; any other feed type is TYPE_FEED_OTHER 5.
     */
    private class CommentDetailAdapter extends BaseAdapter implements
            VideoFeedListItem.OnStopCurrentVideoListener {
        /**
         * Separate from the outer mFeedItem. getFeedItem returns this copy, which the share and
         * comment actions read.
         */
        private FeedItem mFeedItem;

        public FeedItem getFeedItem() {
            return mFeedItem;
        }

        /**
         * Replaces mFeedComments with a fresh copy of the feed's comment list, then prepends one
         * praise row if any praiser exists. Example: 2 comments and 3 praisers give [praise, c1,
         * c2] and getCount returns 4.
         */
        public void setFeedItem(FeedItem feedItem) {
            mFeedItem = feedItem;
            mFeedComments = new ArrayList<FeedComment>();
            if(feedItem.getCommentList()!=null&&!feedItem.getCommentList().isEmpty()){
                mFeedComments.addAll(feedItem.getCommentList());
            }
            if (mFeedItem.getPraiseUser() != null && !mFeedItem.getPraiseUser().isEmpty()) {
                FeedComment feedComment = new FeedComment();
                feedComment.setCommentType(TYPE_PRAISE);
                mFeedComments.add(0, feedComment);
            }
            notifyDataSetChanged();
        }

        /**
         * Without a feed there are no rows at all, not even the feed row; otherwise there is one
         * row more than mFeedComments holds.
         */
        @Override
        public int getCount() {
            if (mFeedItem == null) {
                return 0;
            }
            return mFeedComments != null ? mFeedComments.size() + 1 : 1;
        }

        @Override
        public Object getItem(int position) {
            return mFeedComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                // The feed's type is used directly as the view type for 1 to 3. Any other, such as
                // a link (4, which would be TYPE_PRAISE), gets the default row.
                return mFeedItem.getType() >= TYPE_FEED_TEXT && mFeedItem.getType() <= TYPE_FEED_VIDEO
                        ? mFeedItem.getType() : TYPE_FEED_OTHER;
            }
            return mFeedComments.get(position - 1).getCommentType();
        }

        /**
         * Appends to the rows only. The feed's own comment list is untouched, and no refresh is
         * triggered here.
         */
        public void addComment(FeedComment feedComment) {
            mFeedComments.add(feedComment);
        }

        /**
         * Views are chosen by type. Text, picture, comment, praise and default rows reuse a
         * convertView of the matching class. The video row is built anew on every call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int type = getItemViewType(position);
            // Row 0 is the feed itself, so comment rows are offset by one
            int c = position - 1;
            switch (type) {
                case TYPE_FEED_TEXT:
                    if (convertView == null || !(convertView instanceof TextFeedListItemView)) {
                        // The listener is cleared once on creation; reused views keep that state.
                        convertView = new TextFeedListItemView(mActivity, 3);
                        ((TextFeedListItemView)convertView).setParentClickListenerNull();
                    }
                    ((TextFeedListItemView) convertView).setNeedComment(false);
                    ((TextFeedListItemView) convertView).setData(mFeedItem, 0);
                    ((TextFeedListItemView) convertView)
                            .setActionListener(CommentDetaileViewHelper.this);
                    break;
                case TYPE_FEED_IMG:
                    if (convertView == null || !(convertView instanceof PicFeedListItem)) {
                        convertView = new PicFeedListItem(mActivity, 3);
                        ((PicFeedListItem)convertView).setParentClickListenerNull();
                    }
                    ((PicFeedListItem) convertView).setNeedComment(false);
                    ((PicFeedListItem) convertView).setData(mFeedItem, 0);
                    ((PicFeedListItem) convertView)
                            .setActionListener(CommentDetaileViewHelper.this);
                    break;
                case TYPE_FEED_VIDEO:
                    // A new FeedDetailVideoItem each time, with this adapter as its stop-video
                    // listener and the download sequencer's handler.
                    convertView = new FeedDetailVideoItem(mActivity, 0, this);
                    ((FeedDetailVideoItem) convertView).setHandler(VideoDownloadSequencer
                            .getHandler());
                    ((FeedDetailVideoItem) convertView).setData(
                            mFeedItem, 0);
                    ((BaseFeedListItemView) convertView)
                            .setActionListener(CommentDetaileViewHelper.this);
                    ((FeedDetailVideoItem) convertView).setNeedComment(false);
                    break;
                case TYPE_COMMENT:
                    // The task listener is set only on creation; reuse keeps it.
                    if (convertView == null || !(convertView instanceof CommentDetailItem)) {
                        convertView = new CommentDetailItem(mActivity);
                        ((CommentDetailItem) convertView)
                                .setTaskListener(CommentDetaileViewHelper.this);
                    }
                    ((CommentDetailItem) convertView).setData(mFeedComments.get(c), c);
                    ((CommentDetailItem) convertView)
                            .setActionListener(CommentDetaileViewHelper.this);
                    break;
                case TYPE_PRAISE:
                    if (convertView == null || !(convertView instanceof PraiseDetailItem)) {
                        // The padding is adjusted only when the view is created, so reused praise
                        // rows keep it.
                        convertView = new PraiseDetailItem(mActivity, false);
                        convertView.setPadding(convertView.getPaddingLeft(), convertView.getTop(), convertView.getPaddingRight(), mContext.getResources().getDimensionPixelOffset(R.dimen.comment_padding_top));
                    }
                    ((PraiseDetailItem) convertView).setData(mFeedItem);
                    break;
                case TYPE_FEED_OTHER:
                    if (convertView == null || !(convertView instanceof DefaultFeedItem)) {
                        convertView = new DefaultFeedItem(mActivity);
                    }
                    ((DefaultFeedItem) convertView).setData(mFeedItem, 0);
                    break;
            }
            return convertView;
        }

        /**
         * Stops and clears the shared player, then uses its playing tag to find and reset the row.
         * Nothing happens when no video plays.
         */
        @Override
        public void onStopCurrentVideo() {
            MediaPlayerHelper h = MediaPlayerHelper.getInstance();
            if (h.isPlaying()) {
                MediaPlayerHelper.getInstance().stop();
                MediaPlayerHelper.getInstance().clear();
                FeedItem f = (FeedItem) h.getPlayingTag();
                if (f != null) {
                    onStopCurrentVideo(f);
                }
            }
        }

        /**
         * Scans only attached children. A row matches when its tag is the same FeedItem instance
         * (identity, not equals) and it is a VideoFeedListItem. The scan stops at the first match.
         */
        @Override
        public void onStopCurrentVideo(FeedItem data) {
            if (null != data && mListView != null) {
                final int size = mListView.getChildCount();
                for (int i = 0; i < size; i++) {
                    View view = mListView.getChildAt(i);
                    Object tag = view.getTag();
                    if (tag == data && (view instanceof VideoFeedListItem)) {
                        ((VideoFeedListItem) view).onCompletion();
                        return;
                    }
                }
            }
        }

        /**
         * Resets the row of the first item the download sequencer reports. A null or empty array
         * is ignored.
         */
        @Override
        public void onStopCurrentDownload() {
            FeedItem[] v = (FeedItem[]) VideoDownloadSequencer.getHandler().getDownloadingItems();
            if (null != v && v.length > 0) {
                FeedItem f = v[0];
                if (f != null) {
                    onStopCurrentVideo(f);
                }
            }
        }

        /**
         * Ignores data and restarts playback on child 0 when it is a video row, which is the feed
         * row only while the list sits at the top.
         */
        @Override
        public void resumePlay(FeedItem data) {
            if (null != mListView && mListView.getCount() != 0) {
                View view = mListView.getChildAt(0);
                if (view instanceof VideoFeedListItem) {
                    ((VideoFeedListItem) view).playNewVideo();
                }
            }
        }
    }

    /**
     * Called from the constructor. It attaches a listener to before_ime_layout: clearText blanks
     * the edit hint, and afterBackPressedEvent returns false.
     */
    @Override
    protected void clearEditText() {
        BeforeImeRelativeLayout beforeImeLayout = (BeforeImeRelativeLayout) mRootView.findViewById(R.id.before_ime_layout);
        beforeImeLayout.setBeforeIMEListener(new BeforeImeRelativeLayout.BeforeIMEListener() {

            @Override
            public boolean afterBackPressedEvent() {
                return false;
            }

            @Override
            public void clearText() {
                mEditView.setHint("");

            }
        });
    }

    /**
     * Every result goes first to the share helper's Weibo callback. Request 8 with RESULT_OK then
     * republishes the returned feed, using the weixin and weibo flags, each false when absent.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        ThirdPartyShare.getInstance(mActivity).onWeiboActivityResult(requestCode, resultCode, data);
        if (requestCode == 8
                && resultCode == Activity.RESULT_OK) {
            FeedItem feed = data.getParcelableExtra("share_video_info");
            transmitVideoFeed(feed,
            data.getBooleanExtra("weixin", false) ,
            data.getBooleanExtra("weibo", false) );
    }
    }

    /**
     * Copies content, media, ratio, zoom and location fields into a new FeedItem with id -1 and
     * the current time as timestamp. It then submits a publish op with this object as listener;
     * its outcome arrives in OnTaskFinished.
     */
    public void transmitVideoFeed(FeedItem feedItem,boolean bwx ,boolean bwb) {
        FeedItem feed = new FeedItem();
        feed.setId(-1L);
        feed.setType(feedItem.getType());
        feed.setContent(feedItem.getContent());
        feed.setWbShare(bwb);
        feed.setWxShare(bwx);
        feed.setCategory(feedItem.getCategory());
        feed.setTimestap(System.currentTimeMillis());
        feed.setVideoSize(feedItem.getVideoSize());
        feed.setTiemLength(feedItem.getTiemLength());
        feed.setPicUrl(feedItem.getPicUrl());
        feed.setVideoUrl(feedItem.getVideoUrl());
        feed.setRatio(feedItem.getRatio());
        feed.setZoomLevel(feedItem.getZoomLevel());
        feed.setLatitude(feedItem.getLatitude());
        feed.setLongitude(feedItem.getLongitude());
        feed.setMapDesc(feedItem.getMapDesc());
        PublishFeedTextOp op = new PublishFeedTextOp(mContext, feed, this, feedItem.getType(), true, false, 0);
        ViewDealer.getVD().submit(op);
    }

    @Override
    public void resendFeed(FeedItem feedItem) {

    }

    /**
     * Called through AddCommentInterface. The entry waits in commentTable until a push with the
     * same tid supplies its id.
     */
    @Override
    public void putAddComment(FeedComment comment) {
        commentTable.put(comment.getTid(), comment);
    }

    /**
     * Each broadcast submits a HandleCommentPushOp built from the tid, id and objid extras, with
     * -1 for missing ids.
     */
    public class PushCommentChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            HandleCommentPushOp op = new HandleCommentPushOp(mActivity, intent.getStringExtra("tid"), intent.getLongExtra("id", -1), intent.getLongExtra("objid",-1), new ITaskListener() {

                @Override
                public void OnTaskFinished(int action, int responseCode, Object result) {
                    // Copies the returned comment id onto the locally added comment with the same
                    // tid and drops its table entry. Tids not in the table are ignored.
                    FeedComment comment = (FeedComment)result;
                    FeedComment oldComment = commentTable.get(comment.getTid());
                    if(oldComment != null){
                        oldComment.setCommentId(comment.getCommentId());
                        commentTable.remove(comment.getTid());
                    }
                }
            });
            ViewDealer.getVD().submit(op);
        }

    }

}
