/*
 * Shows one account's profile page. The top is a card built from the ContactCloud in the launching
 * intent, and below it is that account's feed list, with menus for greetings, sharing,
 * blacklisting, deleting, reporting and setting an alias. onCreate wires every view and seeds
 * feedData with header rows: the type 7 profile card at index 0 and, on your own page, a type 10
 * row at index 1. Loading starts in onResume through initData, which submits ops to ViewDealer
 * with this activity attached; the public callbacks then edit feedData in place and call
 * notifyDataSetChanged. contactCloud's contact type is the main mode switch: 0 is your own page,
 * 3, 5 and 7 block actions and clear feeds, and updateContactType and addBlackListSuccess change
 * it at runtime. A receiver registered in onStart and unregistered in onPause handles
 * connectivity, comment-confirmation and sensitive-word broadcasts.
 */
package com.lenovo.vcs.weaverth.profile.profilepage;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceImpl;
import com.lenovo.vcs.weaverth.feed.BaseFeedListItemView;
import com.lenovo.vcs.weaverth.feed.BaseFeedViewHelper;
import com.lenovo.vcs.weaverth.feed.FeedActionListener;
import com.lenovo.vcs.weaverth.feed.FeedActionListener2;
import com.lenovo.vcs.weaverth.feed.FeedCommentDialog;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.feed.FeedListAdapter;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.feed.MediaPlayerHelper;
import com.lenovo.vcs.weaverth.feed.VideoSyntheticItem;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentSentListener;
import com.lenovo.vcs.weaverth.feed.op.HandleCommentPushOp;
import com.lenovo.vcs.weaverth.feed.util.BitmapUtil;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.profile.BiUtil;
import com.lenovo.vcs.weaverth.profile.CallExternal;
import com.lenovo.vcs.weaverth.profile.CallInternal;
import com.lenovo.vcs.weaverth.profile.ProfileAction;
import com.lenovo.vcs.weaverth.profile.ProfileFlowerCache;
import com.lenovo.vcs.weaverth.profile.ProfileItemAction;
import com.lenovo.vcs.weaverth.profile.ProfileTopAction;
import com.lenovo.vcs.weaverth.profile.ProfileTopBarNameView;
import com.lenovo.vcs.weaverth.profile.ProfileTopButtonBarView;
import com.lenovo.vcs.weaverth.profile.ScreenSize;
import com.lenovo.vcs.weaverth.profile.persion.NewPersonalSetActivity;
import com.lenovo.vcs.weaverth.profile.persion.op.DeleteContactOp;
import com.lenovo.vcs.weaverth.profile.profilepage.op.AddToBlackListOp;
import com.lenovo.vcs.weaverth.profile.profilepage.op.CancelProfileFeedItemPraiseOp;
import com.lenovo.vcs.weaverth.profile.profilepage.op.DelProfileSendFailedFeedOp;
import com.lenovo.vcs.weaverth.profile.profilepage.op.DoProfileFeedItemPraiseOP;
import com.lenovo.vcs.weaverth.profile.profilepage.op.GetProfileCommentsOp;
import com.lenovo.vcs.weaverth.profile.profilepage.op.GetProfileItemsMyselfOp;
import com.lenovo.vcs.weaverth.profile.profilepage.op.GetProfileItemsOp;
import com.lenovo.vcs.weaverth.profile.profilepage.op.GetProfilePicWallOp;
import com.lenovo.vcs.weaverth.profile.profilepage.op.GetSelfDetailOp;
import com.lenovo.vcs.weaverth.profile.profilepage.op.RefreshContactDetailFromDBOp;
import com.lenovo.vcs.weaverth.profile.profilepage.op.RefreshContactDetailOp;
import com.lenovo.vcs.weaverth.profile.profilepage.op.RemoveProfileItemsOp;
import com.lenovo.vcs.weaverth.profile.setting.accusation.AccusationActivity;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.profile.tools.menu.PersionDeleteContactMenuView;
import com.lenovo.vcs.weaverth.profile.tools.menu.PersionDetailMenuView;
import com.lenovo.vcs.weaverth.profile.tools.menu.ProfileCallMenuView;
import com.lenovo.vcs.weaverth.profile.tools.menu.ProfileDeleteMenuView;
import com.lenovo.vcs.weaverth.profile.tools.touchview.GalleryImageAdapter;
import com.lenovo.vcs.weaverth.profile.tools.touchview.LePinchView;
import com.lenovo.vcs.weaverth.profile.tools.touchview.PinchViewListener;
import com.lenovo.vcs.weaverth.profile.tools.touchview.PicGalleryView;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ContactConstants;
import com.lenovo.vcs.weaverth.util.FeedsUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vcs.weaverth.util.ProfileConstants;
import com.lenovo.vcs.weaverth.util.ProfileUtil;
import com.lenovo.vcs.weaverth.profile.setting.flower.widget.OnRefreshListener;
import com.lenovo.vcs.weaverth.profile.setting.flower.widget.PullDownView;
import com.lenovo.vcs.weaverth.view.feed.ShareMenu;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.FlowerRecv;
import com.lenovo.vctl.weaverth.model.FlowerSend;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.ProfileItem;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.model.UserSettings;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.MD5;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.InnerImageLoader;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Implements the profile, top-bar, item, feed-row, helper and comment-sent interfaces, so the
 * adapter, the feed rows, the button bar, the comment dialog and the submitted ops can all call
 * back into this one activity.
 */
public class ProfileActivity  extends MyBaseAbstractContactActivity  implements ProfileAction, ProfileTopAction, ProfileItemAction 
,View.OnClickListener, BaseFeedListItemView.GoodListener,FeedActionListener,BaseFeedViewHelper, FeedActionListener2, CommentSentListener
{
	private ProfileTopButtonBarView profileTopBtBarView;
	private LePinchView lePinchView;
	private ProgressBar lePinchView_loading;
	private ListView listview;
	private FeedListAdapter feedListAdapter;
	private View footView;
	 private View topbar;
	 private View mFooterView ;
	 /**
	  * Request code for the personal settings screen opened by callMore. When that screen returns
	  * RESULT_OK, onActivityResult closes this page as well.
	  */
	 public static final int CloseSelf = 2014052601 ;
	  
	
	/**
	 * Greeting menu with video greeting, text greeting and cancel buttons. onAction(1560) opens it
	 * for unblocked contacts, and the back key closes it only when the contact type is 2.
	 */
	private ProfileCallMenuView dmView ;
	
	/**
	 * Request code for the alias editor started by gotoAliasActivity. onActivityResult reads the
	 * new_alias extra only under this code.
	 */
	private final int ModifyAliaseKey = 2014061800;

	 private ProfileTopBarNameView profileTopBarNameView;
	/**
	 * Set to this in onCreate so anonymous listeners can use the activity as a Context and to
	 * start activities for a result.
	 */
	private ProfileActivity mActivity;  
	/**
	 * Page size for the first load and for pull-to-refresh: 20 on your own page and 10 for others,
	 * chosen by getDefaultLoadCount. The scroll listener also uses it as a threshold, so a list
	 * holding fewer rows than one full page never triggers paging.
	 */
	private final int mDefaultLoadCountOhter   = 10 ;
	private final int mDefaultLoadCountMyself   = 20 ;
	public static final String PROFILE_FEED_UPDATE_DATE ="profile_feed_preference";
	
	private PullDownView mPullDownView ;
    /**
     * Status text inside footView. Its content also acts as state: when it equals
     * profile_loadfail_msg and the footer is visible, pull-to-refresh on another account's page
     * retries paging instead of reloading the newest page.
     */
    private TextView tvListMsg;
    /**
     * Spinner and label inside mFooterView. getMyselfMoreFeeds and getOthersMoreFeeds show them,
     * and updateFeedUI hides them again.
     */
    private View mFooterBarPb;
    private TextView mFooterBarTip;

    
    /**
     * Full-screen pager for the picture wall. showWallPic shows it, the back key hides it, and the
     * network receiver refreshes its adapter while it is visible.
     */
    private PicGalleryView galleryImageView ;
    
    
	/**
	 * Number of feeds requested per page when scrolling reaches the end or when a failed load is
	 * retried from pull-to-refresh.
	 */
	private final int DefaultMoreFededCount   = 10 ;
    private ShareMenu mShareMenu;
    private View mShare2WX;
    private View mShare2WB;
    private View mShare2Youyue;
    /**
     * Index just past the last visible row, as of the previous scroll event. Paging is considered
     * only when this value changes, so repeated onScroll calls at the same position do not submit
     * duplicate page requests.
     */
    private int mLastPositon     = 0;
    private PersionDetailMenuView persionDetailMenuView ;
    
    /**
     * Message code that the scroll listener posts to handler. arg1 carries the first visible list
     * position.
     */
    private final int ShowScrollTitle    =  2014011601 ;
    // Hides the top bar while the list is at its first item and shows it once scrolled
    private  Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if (msg.what == ShowScrollTitle) {
    			if (msg.arg1 == 0) {
    				topbar.setVisibility(View.INVISIBLE);
    			} else {
    				topbar.setVisibility(View.VISIBLE);
    			}
    		}

    	}
    };
    
    /**
     * Delete-contact confirmation and own-feed delete confirmation. Both are closed by the back
     * key handling in onKeyUp.
     */
    private PersionDeleteContactMenuView persionDeleteContactMenuView;
    private ProfileDeleteMenuView profileDeleteMenuView;
     /**
      * Contact type exactly as it arrived in the intent, or -1 without a contact. It is captured
      * before the 8-to-2 rewrite and never updated, so the detail menu keeps offering blacklist,
      * delete and alias rows to a contact that was type 1 when the page opened.
      */
     private int srcContactType;
   
    
    /**
     * The account being shown, taken from the intent's detail extra. Its fields are overwritten as
     * fresher details arrive, and its contact type decides the page mode, the visible buttons and
     * which menu rows appear.
     */
    private ContactCloud contactCloud;
    /**
     * True until the first initData run. It keeps the first-time cache and server fetches and the
     * DB contact refresh to one submission per activity instead of one per resume.
     */
    private boolean isCreate = true;
    private boolean isFriendChange      = false;
    /**
     * List of rows handed to the adapter by setAdapterData. Every callback edits this list in
     * place and then calls notifyDataSetChanged. Index 0 holds the profile card and, on your own
     * page, index 1 holds the type 10 row.
     */
    private List<FeedItem> feedData = new ArrayList<FeedItem>();
    
    /**
     * Comment input dialog created in initDialog. publishComment and showCommentDialog bind it to
     * a feed and an optional comment being replied to.
     */
    protected FeedCommentDialog mDialogHelper;
    protected View mFooterBar;
    /**
     * Comments added locally through putAddComment, keyed by tid. When the comment-ok broadcast's
     * op reports back, the entry with the same tid gets the server's comment id and is removed
     * from the table.
     */
    protected Hashtable<String,FeedComment> commentTable ;
    private NetworkChangeReceiver mNetworkChangeReceiver;
    private FeedItem mShareItem;
	/**
	 * Last connectivity state seen by the receiver, starting as connected. Only a change in state
	 * triggers the gallery hint and refresh, so repeated broadcasts with the same state do
	 * nothing.
	 */
	private boolean beforNetwork = true;
	

    /**
     * Builds all views and listeners and seeds the list with the header rows. No feed data is
     * requested here; the first fetches start in onResume through initData.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start time for the elapsed-time log written near the end of onCreate.
        long curTime  = System.currentTimeMillis();
        setContentView(R.layout.profile);
        mActivity = this;
        isGetFailMsg = true;
        commentTable = new Hashtable<String,FeedComment>();
        // ScreenSize holds static fields read elsewhere, so each profile page refreshes them from
        // the current display before any view uses them.
        ScreenSize.screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        ScreenSize.screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // Shows the overlay guide when the intent's gotoFirstGuide extra is the string true or
        // when shouldShowFirstGuide says so. Errors are only logged and never stop the page.
        processFirstGuide(this, this.getIntent());
        
        initInCallTipBar();
        // Loading footer passed to FeedListAdapter instead of being added to the ListView here. It
        // stays hidden until paging shows it.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.vw_generic_loading, null);
        mFooterView.setVisibility(View.GONE);
        this.contactCloud = (ContactCloud) this.getIntent().getParcelableExtra("detail");
       
        srcContactType = (null == contactCloud)?-1:contactCloud.getContactType();
       
        // Without a detail extra there is nothing to show, so the page closes at once. Every later
        // step in onCreate reads contactCloud without a null check.
        if (this.contactCloud == null) {
        	Log.e("Weaver", "ProfileConstants.START_PROFILE_PAGE_KEY_DETAIL is null");
            finish();
            return;
        }
        // Type 8 is rewritten to 2 before anything below reads the type, so every later branch
        // treats the two the same.
        if (contactCloud.getContactType() == 8 ) {
        	contactCloud.setContactType(2);
        }
        mNetworkChangeReceiver = new NetworkChangeReceiver(); 
        
        // When the viewed account is the signed-in user, the page switches to self mode (type 0).
        // Name, age and gender then come from the local account, and picture and sign from its
        // cached detail. Any exception in this block is logged, and the page keeps the type from
        // the intent.
        AccountInfo info = new AccountServiceImpl(this).getCurrentAccount();
        try {
       	 if (info.getUserId().equals(contactCloud.getAccountId()))
       	 {
       		 AccountServiceCacheImpl impl = new AccountServiceCacheImpl(this);
       		 AccountDetailInfo detailInfo = impl.getAccountDetailInfo(info.getToken()).value;
       		 contactCloud.setContactType(0);
           	 contactCloud.setAge(info.getAge());
           	 contactCloud.setGender(info.getGender());
           	 contactCloud.setPictrueUrl(detailInfo.getPictrueUrl());
           	 contactCloud.setSign(detailInfo.getSign());
           	 contactCloud.setUserName(info.getName());
           	 Log.e("TMP", "*************************is self");

       	 }
        }catch(Exception e)
        {
       	 Logger.e("ProfileActivity", "ProfileActivity fail !", e);
        }

        topbar = findViewById(R.id.listtopbar);

        profileTopBarNameView = ((ProfileTopBarNameView)topbar.findViewById(R.id.profileTopBarNameView1));
        lePinchView = ((LePinchView)findViewById(R.id.lePinchView));
        // When the full-size photo view is dismissed, its loading spinner is hidden (8 is
        // View.GONE).
        this.lePinchView.setLePinchViewAction(new PinchViewListener()
        {
          public void dismiss() {
            ProfileActivity.this.lePinchView_loading.setVisibility(8);
          }
        });
        lePinchView_loading = ((ProgressBar)findViewById(R.id.lePinchView_loading));
      
        // Both menus are wired here, before the top bar's more button below can open the detail
        // menu.
        initDeleteMenu() ;
        initDetailMenu() ;
        
        // An age of 0 or less shows as an empty string rather than as a number; the same rule is
        // repeated wherever the top bar name is set.
        String ageStr = "";
        if (contactCloud.getAge() > 0) {
        	ageStr = "" + contactCloud.getAge();
        }
        profileTopBarNameView.setData(CommonUtil.getDisplayName(contactCloud), ageStr, contactCloud.getGender());
        RelativeLayout ibBack = (RelativeLayout)topbar.findViewById(R.id.rl_back);
        ibBack.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            ProfileActivity.this.finish();
          }
        });
        
        
        RelativeLayout ibGoto = (RelativeLayout)topbar.findViewById(R.id.ib_goto);
        // The more button is hidden on your own page and for accounts CommonUtil.isCommonAccount
        // accepts. For everyone else, reSetShowDetailMenu first picks which menu rows to show,
        // then the menu opens.
        if(contactCloud.getContactType() == 0 || CommonUtil.isCommonAccount(ProfileActivity.this, contactCloud.getPhoneNum())) {
          ibGoto.setVisibility(View.INVISIBLE);
        } else {
          ibGoto.setOnClickListener(new View.OnClickListener()
          {
            public void onClick(View v) {
            	
              // Taps are ignored while the menu is already visible, so showMenu does not run
              // twice.
              if (ProfileActivity.this.persionDetailMenuView.getVisibility() != View.VISIBLE) {
                ProfileActivity.this.reSetShowDetailMenu();
                ProfileActivity.this.persionDetailMenuView.setVisibility(View.VISIBLE);
                ProfileActivity.this.persionDetailMenuView.showMenu();
              }
            }
          });
        }
        this.mPullDownView = ((PullDownView)findViewById(R.id.pulldown_view));
        this.mPullDownView.setForProfile();
        this.mPullDownView.setUpdateDate("");
        // Your own page always reloads the newest page. On another account's page, a visible
        // footer with the load-failure text means the last paging attempt failed, so the footer is
        // hidden and paging is retried from the last row. Otherwise the newest page is reloaded.
        this.mPullDownView.setUpdateListener(new OnRefreshListener()
        {
          public void onRefresh() {
            ProfileActivity.this.printLog("mPullDownView.setUpdateListener(new UpdateListener() ");
            if (ProfileActivity.this.isMyself()) {
              ProfileActivity.this.getData(GetProfileItemsOp.FETCH_DATA_TYPE.MANUALLY_NEWEST, -1L, ProfileActivity.this.getDefaultLoadCount(), -1L);
            } else if (footView.getVisibility() == View.VISIBLE 
        			&& tvListMsg.getText().toString().equals(ProfileActivity.this.getResources().getString(R.string.profile_loadfail_msg))) {
        		footView.setVisibility(View.GONE);
        		ProfileActivity.this.getMoreFeeds(DefaultMoreFededCount);
          		}
            else {
              ProfileActivity.this.getData(GetProfileItemsOp.FETCH_DATA_TYPE.MANUALLY_NEWEST, -1L, ProfileActivity.this.getDefaultLoadCount(), -1L);
            }
            ProfileActivity.this.printLog("*****start GetPraiseProfileOp in mPullDownView.setUpdateListener");
          }
        });
        
        
        this.mShareMenu = ((ShareMenu)findViewById(R.id.share_menu));
        this.mShare2Youyue = this.mShareMenu.getLayout().findViewById(R.id.share2Youyue);
        // Shares inside the app by opening the transfer screen with the selected feed and source
        // value 5 for a result. A BiUtil.callBI event follows, with one page code for type 1 and
        // another for other non-self types; nothing is logged on your own page.
        this.mShare2Youyue.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            try {
              Intent intent = new Intent("com.lenovo.vcs.weaverth.contacts.feed.start.TransFeedActivity");
              intent.putExtra("share_video_info", ProfileActivity.this.mShareItem);
              intent.putExtra("video_from_share", 5);
              mActivity.startActivityForResult(intent, ProfileConstants.FRIEND_FEED_SHARE_RESULT_CODE);
              if (ProfileActivity.this.contactCloud.getContactType() == 1) {
                BiUtil.callBI(ProfileActivity.this.getApplicationContext(), null, "P0017", "E0094", "", "100", "");
              } else if(contactCloud.getContactType() != 0) {
                BiUtil.callBI(ProfileActivity.this.getApplicationContext(), null, "P0030", "E0094", "", "100", "");
              }
            } catch (Exception e) {
              Logger.e("ProfileActivity", " feed_share fail", e);
            }
            ProfileActivity.this.mShareMenu.closeMenu();
          }
        });
        this.mShare2WX = this.mShareMenu.getLayout().findViewById(R.id.share2wx);
        // Closes the menu first. If WeChat is not supported only a toast appears. Otherwise the
        // share depends on feed type: 1 is sent as text, 2 as an image, 3 as a video link and 4 as
        // a web page. Types 2 and 4 need at least one picture URL, or nothing is shared.
        this.mShare2WX.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            ProfileActivity.this.mShareMenu.closeMenu();
            if (!ThirdPartyShare.getInstance(mActivity).isWeChatSupported()) {
              Toast.makeText(ProfileActivity.this.mActivity, ProfileActivity.this.mActivity.getResources().getString(R.string.weixin_notinstalled), 0).show();
            } else {
              if (ProfileActivity.this.mShareItem.getType() == 1)
              {
                ThirdPartyShare.getInstance(ProfileActivity.this.mActivity).shareWeChatText(ProfileActivity.this.mShareItem.getContent(), 1);
              }
              else if (ProfileActivity.this.mShareItem.getType() == 2) {
                if ((ProfileActivity.this.mShareItem.getPicUrl() != null) && (ProfileActivity.this.mShareItem.getPicUrl().size() != 0))
                {
                  // The thumbnail comes from the local image cache. The file is named by the MD5
                  // of the small feed-picture URL, and the first character of that MD5 picks the
                  // subfolder, so an MD5 starting with 7 is read from the weaver/7 folder on
                  // external storage.
                  Bitmap bitmap = null;
                  File sdcardDir = Environment.getExternalStorageDirectory();
                  String temp = ProfileActivity.this.mShareItem.getPicUrl().get(0);
                  String md5 = MD5.enCode(Picture.getPictureUrl(temp, Picture.PICTURE.PHONE_PIC_FEED_SMALL), "UTF8");
                  String first = String.valueOf(md5.toCharArray()[0]);
                  String name0 = sdcardDir.getAbsolutePath() + "/weaver/" + first + "/" + md5;
                  File file = new File(name0);
                  Bitmap picWxBitmap = null;
                  // A missing or unreadable file leaves bitmap null. Read errors are caught and
                  // ignored so the share still goes ahead with a fallback thumbnail.
                  if (file.exists()) {
                    try {
                      FileInputStream in = new FileInputStream(file);
                      bitmap = BitmapUtil.getPicByStreamSafe(in);
                    }
                    catch (Exception e) {  
                    }
                  }
                  if (bitmap != null)
                  {
                    picWxBitmap = ThirdPartyShare.getInstance(ProfileActivity.this.mActivity).compressThumb(bitmap);
                  }
                  // Falls back to the app's logo drawable, so an image share always has a
                  // thumbnail.
                  if (picWxBitmap == null) {
                    picWxBitmap = BitmapFactory.decodeResource(YouyueApplication.getYouyueAppContext().getResources(), R.drawable.logo2);
                  }
                  ThirdPartyShare.getInstance(ProfileActivity.this.mActivity).shareWeChatImage(temp, picWxBitmap, ProfileActivity.this.mShareItem.getContent());
                }
              }
              else if (ProfileActivity.this.mShareItem.getType() == 3)
              {
                // The video link is the SHAREPLAY config value with category, uid and tid query
                // parameters, for example base?category=3&uid=42&tid=99. An empty config value is
                // passed on unchanged.
                int category = ProfileActivity.this.mShareItem.getCategory();
                String shareStr = ConfigManager.getInstance(ProfileActivity.this
                    .mActivity).getConfigForKey(ApiAction.SHAREPLAY);
                if (!TextUtils.isEmpty(shareStr)) {
                  shareStr = shareStr + "?category=" + category + "&uid=" + ProfileActivity.this.mShareItem.getUserId() + "&tid=" + ProfileActivity.this.mShareItem.getTid();
                }
               
                File file = null;
                Bitmap picWxBitmap = null;
                Bitmap bitmap = null;
                String newPicPath = "";
                // The first-frame local file is used first. Otherwise the cache path comes from
                // the MD5 of the raw first picture URL, not of its small variant as for image
                // shares. With neither, the path is empty, no file exists and the logo is used.
                if (ProfileActivity.this.mShareItem.getFirstFrameLocalUrl() != null) {
                  newPicPath = ProfileActivity.this.mShareItem.getFirstFrameLocalUrl();
                } else if ((ProfileActivity.this.mShareItem.getPicUrl() != null) && (ProfileActivity.this.mShareItem.getPicUrl().size() != 0)) {
                  File sdcardDir = Environment.getExternalStorageDirectory();
                  String temp = ProfileActivity.this.mShareItem.getPicUrl().get(0);
                  String md5 = MD5.enCode(temp, "UTF8");
                  String first = String.valueOf(md5.toCharArray()[0]);
                  newPicPath = sdcardDir.getAbsolutePath() + "/weaver/" + first + "/" + md5;
                }
                file = new File(newPicPath);
                if (file.exists()) {
                  try {
                    FileInputStream in = new FileInputStream(file);
                    bitmap = BitmapUtil.getPicByStreamSafe(in);
                  }
                  catch (Exception e) {
                  }
                }
                if (bitmap != null) {
                  picWxBitmap = ThirdPartyShare.getInstance(ProfileActivity.this.mActivity).compressThumb(bitmap);
                }
                if (picWxBitmap == null) {
                  picWxBitmap = BitmapFactory.decodeResource(YouyueApplication.getYouyueAppContext().getResources(), R.drawable.logo2);
                }
                ThirdPartyShare.getInstance(ProfileActivity.this.mActivity).shareWeChatVideo(picWxBitmap, shareStr, ProfileActivity.this.mShareItem.getContent() == null ? "" : ProfileActivity.this.mShareItem.getContent());
              }
              else if ((ProfileActivity.this.mShareItem.getType() == 4) && 
                (ProfileActivity.this.mShareItem.getPicUrl() != null) && (ProfileActivity.this.mShareItem.getPicUrl().size() != 0))
              {
                Bitmap bitmap = null;
                File sdcardDir = Environment.getExternalStorageDirectory();
                String temp = ProfileActivity.this.mShareItem.getPicUrl().get(0);
                String md5 = MD5.enCode(Picture.getPictureUrl(temp, Picture.PICTURE.PHONE_PIC_FEED_SMALL), "UTF8");
                String first = String.valueOf(md5.toCharArray()[0]);
                String name0 = sdcardDir.getAbsolutePath() + "/weaver/" + first + "/" + md5;
                File file = new File(name0);
                Bitmap picWxBitmap = null;
                if (file.exists()) {
                  try {
                    FileInputStream in = new FileInputStream(file);
                    bitmap = BitmapUtil.getPicByStreamSafe(in);
                  }
                  catch (Exception e)
                  {
                  }
                }
                if (bitmap != null) {
                  picWxBitmap = ThirdPartyShare.getInstance(ProfileActivity.this.mActivity).compressThumb(bitmap);
                }
                // The web-page link gets the current user's id from PhoneAccountUtil2 as its
                // userid parameter; no logo fallback is applied on this path.
                PhoneAccountUtil2 phoneAccountUtil2 = new PhoneAccountUtil2(mActivity);
                String userid = null;
                AccountDetailInfo accountDetailInfo = phoneAccountUtil2.getAccount();
                if (accountDetailInfo != null) {
                  userid = accountDetailInfo.getUserId();
                }
                ThirdPartyShare.getInstance(ProfileActivity.this.mActivity).shareWeChatWebpage(picWxBitmap, 
                    ProfileActivity.this.mShareItem.getLinkUrl() + "?userid=" + userid, 
                    ProfileActivity.this.mShareItem.getContent(), ProfileActivity.this.mShareItem.getContent(), 1);
              }
              // Logged for non-self contacts whenever WeChat is available, even if the feed type
              // matched none of the branches above.
              if (contactCloud.getContactType() == 1) {
                BiUtil.callBI(ProfileActivity.this.getApplicationContext(), null, "P0017", "E0094", "", "001", "");
              } else if(contactCloud.getContactType() != 0) {
                BiUtil.callBI(ProfileActivity.this.getApplicationContext(), null, "P0030", "E0094", "", "001", "");
              }
            }
          }
        });
        this.mShare2WB = this.mShareMenu.getLayout().findViewById(R.id.share2wb);
        // Follows the WeChat handler for Weibo and is gated on Weibo being installed. When it is
        // not installed, the tap only closes the menu and shows no message.
        this.mShare2WB.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            ProfileActivity.this.mShareMenu.closeMenu();
            if (ThirdPartyShare.getInstance(mActivity).isWeiboInstalled()) {
              if (ProfileActivity.this.mShareItem.getType() == 1)
              {
                ThirdPartyShare.getInstance(ProfileActivity.this.mActivity).shareWeiboText(ProfileActivity.this.mShareItem.getContent());
              }
              else if (ProfileActivity.this.mShareItem.getType() == 2) {
                if ((ProfileActivity.this.mShareItem.getPicUrl() != null) && (ProfileActivity.this.mShareItem.getPicUrl().size() != 0))
                {
                  Bitmap bitmap = null;
                  File sdcardDir = Environment.getExternalStorageDirectory();
                  String temp = ProfileActivity.this.mShareItem.getPicUrl().get(0);
                  String md5 = MD5.enCode(Picture.getPictureUrl(temp, Picture.PICTURE.PHONE_PIC_FEED_SMALL), "UTF8");
                  String first = String.valueOf(md5.toCharArray()[0]);
                  String name0 = sdcardDir.getAbsolutePath() + "/weaver/" + first + "/" + md5;
                  File file = new File(name0);
                  Bitmap picWxBitmap = null;
                  if (file.exists()) {
                    try {
                      FileInputStream in = new FileInputStream(file);
                      bitmap = BitmapUtil.getPicByStreamSafe(in);
                    }
                    catch (Exception e) {
                    }
                  }
                  if (bitmap != null)
                  {
                    picWxBitmap = ThirdPartyShare.getInstance(ProfileActivity.this.mActivity).compressThumb(bitmap);
                  }
                  if (picWxBitmap == null) {
                    picWxBitmap = BitmapFactory.decodeResource(YouyueApplication.getYouyueAppContext().getResources(), R.drawable.logo2);
                  }
                  ThirdPartyShare.getInstance(ProfileActivity.this.mActivity).shareWeiboImage(picWxBitmap, temp, ProfileActivity.this.mShareItem.getContent());
                }
              }
              else if (ProfileActivity.this.mShareItem.getType() == 3) {
                String newPicPath = "";
                if (ProfileActivity.this.mShareItem.getFirstFrameLocalUrl() != null) {
                  newPicPath = ProfileActivity.this.mShareItem.getFirstFrameLocalUrl();
                } else if ((ProfileActivity.this.mShareItem.getPicUrl() != null) && (ProfileActivity.this.mShareItem.getPicUrl().size() != 0))
                {
                  File sdcardDir = Environment.getExternalStorageDirectory();
                  String temp = ProfileActivity.this.mShareItem.getPicUrl().get(0);
                  String md5 = MD5.enCode(temp, "UTF_8");
                  String first = String.valueOf(md5.toCharArray()[0]);
                  newPicPath = sdcardDir.getAbsolutePath() + "/weaver/" + first + "/" + md5;
                }
                Bitmap bitmap = null;
                File file = new File(newPicPath);
                Bitmap picWxBitmap = null;
                if (file.exists()) {
                  try {
                    FileInputStream in = new FileInputStream(file);
                    bitmap = BitmapUtil.getPicByStreamSafe(in);
                  }
                  catch (Exception e)
                  {
                  }
                }
                if (bitmap != null) {
                  picWxBitmap = ThirdPartyShare.getInstance(ProfileActivity.this.mActivity).compressThumb(bitmap);
                }
                if (picWxBitmap == null) {
                  picWxBitmap = BitmapFactory.decodeResource(YouyueApplication.getYouyueAppContext().getResources(), R.drawable.logo2);
                }

                int category = ProfileActivity.this.mShareItem.getCategory();
                String shareStr = ConfigManager.getInstance(ProfileActivity.this.mActivity).getConfigForKey(ApiAction.SHAREPLAY);
                if (!TextUtils.isEmpty(shareStr)) {
                  shareStr = shareStr + "?category=" + category + "&uid=" + ProfileActivity.this.mShareItem.getUserId() + "&tid=" + ProfileActivity.this.mShareItem.getTid();
                }
                ThirdPartyShare.getInstance(ProfileActivity.this.mActivity).shareWeiboVideo(picWxBitmap, shareStr, ProfileActivity.this.mShareItem.getContent() == null ? "" : 
                  ProfileActivity.this.mShareItem.getContent());
              }
              else if ((ProfileActivity.this.mShareItem.getType() == 4) && 
                (ProfileActivity.this.mShareItem.getPicUrl() != null) && (ProfileActivity.this.mShareItem.getPicUrl().size() != 0))
              {
                Bitmap bitmap = null;
                File sdcardDir = Environment.getExternalStorageDirectory();
                String temp = ProfileActivity.this.mShareItem.getPicUrl().get(0);
                String md5 = MD5.enCode(Picture.getPictureUrl(temp, Picture.PICTURE.PHONE_PIC_FEED_SMALL), "UTF8");
                String first = String.valueOf(md5.toCharArray()[0]);
                String name0 = sdcardDir.getAbsolutePath() + "/weaver/" + first + "/" + md5;
                File file = new File(name0);
                Bitmap picWxBitmap = null;
                if (file.exists()) {
                  try {
                    FileInputStream in = new FileInputStream(file);
                    bitmap = BitmapUtil.getPicByStreamSafe(in);
                  }
                  catch (Exception e)
                  {
                  }
                }
                if (bitmap != null) {
                  picWxBitmap = ThirdPartyShare.getInstance(ProfileActivity.this.mActivity).compressThumb(bitmap);
                }
                PhoneAccountUtil2 phoneAccountUtil2 = new PhoneAccountUtil2(mActivity);
                String userid = null;
                AccountDetailInfo accountDetailInfo = phoneAccountUtil2.getAccount();
                if (accountDetailInfo != null) {
                  userid = accountDetailInfo.getUserId();
                }
                ThirdPartyShare.getInstance(ProfileActivity.this.mActivity).shareWeiboWebpage(picWxBitmap, 
                    ProfileActivity.this.mShareItem.getLinkUrl() + "?userid=" + userid, 
                    ProfileActivity.this.mShareItem.getContent(), ProfileActivity.this.mShareItem.getContent());
              }
              if (contactCloud.getContactType() == 1) {
                BiUtil.callBI(ProfileActivity.this.getApplicationContext(), null, "P0017", "E0094", "", "010", "");
              } else if(contactCloud.getContactType() != 0) {
                BiUtil.callBI(ProfileActivity.this.getApplicationContext(), null, "P0030", "E0094", "", "010", "");
              }
            }
          }
        });
        // The call and chat button bar is hidden on your own page. Otherwise it is set up for the
        // contact type and reports taps to onAction(int).
        profileTopBtBarView = ((ProfileTopButtonBarView)topbar.findViewById(R.id.profileTopButtonBarView));
        if (contactCloud.getContactType() == 0) {
        	profileTopBtBarView.setVisibility(View.GONE);
        } else {
        	profileTopBtBarView.setVisibility(View.VISIBLE);
            profileTopBtBarView.reSetView(contactCloud.getContactType());
            profileTopBtBarView.setAction(this);
        	
        }
        
       
        // The top bar starts invisible; the scroll handler makes it visible once the first visible
        // position is no longer 0.
        topbar.setBackgroundResource(R.color.black);
        topbar.setVisibility(View.INVISIBLE);
        listview = ((ListView)findViewById(R.id.lv_list));
        // Footer for status messages such as no feeds or load failure. The callbacks remove it and
        // add it again to toggle it, and addFooterView always appends, so it stays after the last
        // row.
        footView = getLayoutInflater().inflate(R.layout.profile_list_footview, null);
        tvListMsg = ((TextView)footView.findViewById(R.id.tv_list_msg));
        listview.addFooterView(footView);
        footView.setVisibility(View.GONE);
        
        galleryImageView = (PicGalleryView)findViewById(R.id.galleryImageView);
        galleryImageView.setVerticalFadingEdgeEnabled(false);
        galleryImageView.setHorizontalFadingEdgeEnabled(false);
        
        // Each scroll event does three things: it posts the first visible index to handler for the
        // top bar, starts paging when the view reaches the end of the adapter, and stops video
        // playback whose item has scrolled out of view.
        listview.setOnScrollListener(new AbsListView.OnScrollListener()
        {
          public void onScrollStateChanged(AbsListView view, int scrollState) {}

          public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            
        	Message msg = Message.obtain();
        	msg.what = ShowScrollTitle;
        	msg.arg1 = firstVisibleItem;
        	handler.sendMessage(msg);

        	// newLastPosition is one past the last visible row. Paging needs the adapter to hold
        	// at least one full first page and the view to have reached its end. For example, with
        	// a page size of 10 and 12 rows, reaching 12 calls getMoreFeeds(10) once, and
        	// mLastPositon blocks a repeat until the position changes.
        	int newLastPosition = firstVisibleItem + visibleItemCount;

          	if (mLastPositon != newLastPosition) {

              if ((feedListAdapter.getCount() >= getDefaultLoadCount()) && 
          			(newLastPosition == feedListAdapter.getCount())) {
          		ProfileActivity.this.getMoreFeeds(DefaultMoreFededCount);
          	}
          	mLastPositon = newLastPosition;
          	}
          	// The playing item is looked up in feedData and kept only if its index lies in the
          	// visible range firstVisibleItem to firstVisibleItem + visibleItemCount - 1. An item
          	// missing from feedData gives -1 and is stopped too.
          	MediaPlayerHelper h = MediaPlayerHelper.getInstance();
            if (h.isPlaying()) {
              FeedItem f = (FeedItem) h.getTag();
              int idx = feedData.indexOf(f);
              if ((idx >= firstVisibleItem) && (idx <= firstVisibleItem + visibleItemCount - 1)) {
                
              } else {
                ProfileActivity.this.stopCurrentPlay();
              }
            }
          }
        });
        
        dmView = (ProfileCallMenuView)findViewById(R.id.profileCallMenuView);
        dmView.setVisibility(View.INVISIBLE);
        RelativeLayout rlVideocall = (RelativeLayout)dmView.getLayout().findViewById(R.id.rl_videocall);
        rlVideocall.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            // Each menu button acts only when canClickButton allows it, and closes the menu before
            // launching the greeting.
            if (ProfileActivity.this.dmView.canClickButton()) {
              ProfileActivity.this.dmView.closeMenu();
              if (ProfileActivity.this.contactCloud != null) {
                CallExternal.startVideoGreet(ProfileActivity.this.mActivity, ProfileActivity.this.contactCloud.getAccountId());
              }
              BiUtil.callBI(ProfileActivity.this.getApplicationContext(), null, "P0030", "E0010", "P0031");
            }
          }
        });
        RelativeLayout rlTxtcall = (RelativeLayout)dmView.getLayout().findViewById(R.id.rl_txtcall);
        rlTxtcall.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            if (ProfileActivity.this.dmView.canClickButton()) {
              ProfileActivity.this.dmView.closeMenu();
              if (ProfileActivity.this.contactCloud != null) {
                CallInternal.textGreeting(ProfileActivity.this.mActivity, ProfileActivity.this.contactCloud.getAccountId(), ProfileActivity.this.contactCloud.getUserName());
              } else {
              	  com.lenovo.vctl.weaverth.base.util.Log.e(TAG, "start text greeting fail.");
              }
              BiUtil.callBI(ProfileActivity.this.getApplicationContext(), null, "P0030", "E0011", "P0032");
            }
          }
        });
        Button buQX = (Button)dmView.getLayout().findViewById(R.id.bu_qx);
        buQX.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            if (ProfileActivity.this.dmView.canClickButton())
              ProfileActivity.this.dmView.closeMenu();
          }
        });
        // The comment dialog is created before the adapter, whose rows can call publishComment on
        // it.
        this.initDialog();
        this.mFooterBar = this.mFooterView.findViewById(R.id.discuss_more);
        this.mFooterBar.setOnClickListener(this);
        this.mFooterBarTip = ((TextView)this.mFooterView.findViewById(R.id.tv_loading));
        this.mFooterBarPb = this.mFooterView.findViewById(R.id.tv_loading_progressBar);
        
        
        
        // FeedListAdapter receives the loading footer and mode 1, and this activity is registered
        // as both its action listener and its download listener.
        feedListAdapter = new FeedListAdapter(this,this.mFooterView, 1);
        feedListAdapter.setActionListener(this);
        feedListAdapter.setDownloadListener(this);
        if (contactCloud != null){
        	AccountInfo currAccount = new AccountServiceImpl(this).getCurrentAccount();
      			if((currAccount != null)&&(currAccount.getUserId() != null)){
      				if(currAccount.getUserId().equals(contactCloud.getAccountId())){
      					com.lenovo.vctl.weaverth.base.util.Log.i(TAG, "myself profilepage");
      				}
      	}
        }
        
        long endTime  = System.currentTimeMillis();
        printLog("***********************:"+(endTime - curTime));

	    isCreate = true;
	    // Reads the flower limits from config and resets this account's daily counters if needed,
	    // before any flower action can run.
	    initProfileFlowerCache() ;
	    if (contactCloud != null) {
		}
	    
	    // Seeds the list with the profile card and, on your own page, the type 10 row. These
	    // header rows are why index 0 and index 1 get special treatment elsewhere, for example in
	    // removeAdapterData and updateContactType.
	    List<FeedItem> allFeedItemList = new ArrayList();
	    FeedItem feedFirst = getFirstFeedItem();
	    allFeedItemList.add(feedFirst);
	    if(contactCloud.getContactType() == 0){
	    FeedItem feedSecond = getSecondFeedItem();
	    allFeedItemList.add(feedSecond);}
	    setAdapterData(allFeedItemList);
	    this.listview.setAdapter(this.feedListAdapter);
	    this.feedListAdapter.notifyDataSetChanged();
       
      }

    private int getDefaultLoadCount() {
    	if (this.isMyself()) {
    		return mDefaultLoadCountMyself;
    	}
    	return mDefaultLoadCountOhter ;
    }
    
    /**
     * Builds the type 10 row used at index 1 on your own page. It carries nothing but its type.
     */
    private  FeedItem getSecondFeedItem() {
    	FeedItem feedSecond = new FeedItem();
    	feedSecond.setType(10);
    	return feedSecond;
    }
    
    /**
     * Rebuilt by setBIIntface after loading and after each contact type change. A constructor
     * failure leaves the previous value in place.
     */
    private ProfileBiInterface biInterface;

    private void setBIIntface()
    {
        try
        {
          ProfileBiInterface carrierInfo = new ProfileBiInterface(contactCloud.getContactType(), this);
          this.biInterface = carrierInfo;
        } catch (Exception e) {
        	//ignor
        }
    }

    /**
     * Runs on every resume. The first pass also loads the contact from the DB (for others) and
     * sends the first cache and server fetches. Every pass refreshes contact details from the
     * server and reloads the picture wall, so coming back to the page picks up the latest details.
     */
    private void initData()
    {
        if (this.isCreate) {
          this.isCreate = false;
          if ((this.contactCloud != null) && (this.contactCloud.getContactType() != 0) ) {
        	  ViewDealer.getVD().submit(new RefreshContactDetailFromDBOp(this, this.contactCloud.getAccountId()));
          }
          // Both requests are submitted together. refreshWithDbData adds only ids not already in
          // memory, so a cache result arriving after the server's does not duplicate rows.
          getData(GetProfileItemsOp.FETCH_DATA_TYPE.FIRST_TIME_CACHE, -1L, this.getDefaultLoadCount(), -1L);
          getData(GetProfileItemsOp.FETCH_DATA_TYPE.FIRST_TIME_SERVER, -1L, this.getDefaultLoadCount(), -1L);
        }
        if (this.contactCloud != null) {
          refreshContactDetailBackground(this.contactCloud.getAccountId());
          getProfilePicWall();
        }
        
        setBIIntface();
    }
    
    /**
     * Registers on the application context for connectivity changes and for the comment-ok and
     * sensitive-word broadcasts. The matching unregister is in onPause.
     */
    protected void onStart() {
      super.onStart();
      try {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("com.lenovo.vcs.weaverth.contacts.comment.ok");
        filter.addAction("com.lenovo.vcs.weaverth.profile.sensitiveword");
        getApplicationContext().registerReceiver(this.mNetworkChangeReceiver, filter);
      } catch (Exception e) {
        Logger.e("ProfileActivity", "IntentFilter fail !", e);
      }
    }


    protected void onResume() {
      super.onResume();
      initData();
    }

    private boolean isAdapterExists() {
        boolean exists = true;
        if (this.feedListAdapter == null) {
          com.lenovo.vctl.weaverth.base.util.Log.e(TAG, "Error! no data adapter, return");
          exists = false;
        }
        return exists;
      }
    /**
     * Makes feeds the page's list and hands the same list to the adapter. It is synchronized on
     * this activity together with removeAdapterData, so a list swap and a removal cannot
     * interleave.
     */
    private synchronized void setAdapterData(List<FeedItem> feeds) {
        if (this.feedListAdapter != null)
        {
          this.feedData = feeds;
          this.feedListAdapter.setFeedItems(feeds);
        }
      }

      /**
       * The search starts after the header rows: index 2 for self, index 1 for others. That way
       * the profile card and the type 10 row can never be removed, even if their id matched. Only
       * the first match is removed. removeIndex is not used for the lookup.
       */
      private synchronized void removeAdapterData(long feedId, long removeIndex)
      {
        if (this.feedListAdapter != null) {
          // Works on feedData directly; removeSuccess calls notifyDataSetChanged afterwards so the
          // list redraws.
          List<FeedItem> listItems = feedData;
          int i;
          printLog("listItems.size():" + listItems.size());
          FeedItem feeditem;
          if (contactCloud.getContactType() == 0) {
             for (i = 2; i < listItems.size(); i++) {
              feeditem = listItems.get(i);
              if (feeditem.getId() == feedId) {
                listItems.remove(feeditem);
                return;
              }
            }
          } else {
            for (i = 1; i < listItems.size(); i++) {
              feeditem = listItems.get(i);
              if (feeditem.getId() == feedId) {
                listItems.remove(feeditem);
                return;
              }
            }
          }
        }
      }

      /**
       * Submits a cache read (true) and a server read (false). Both can reach getPicWallSuccess,
       * so the wall may be set twice, and whichever result comes last stays.
       */
      private void getProfilePicWall() {
        GetProfilePicWallOp cacheOp = new GetProfilePicWallOp(this, this.contactCloud.getAccountId(), true);
        ViewDealer.getVD().submit(cacheOp);
        GetProfilePicWallOp serverOp = new GetProfilePicWallOp(this, this.contactCloud.getAccountId(), false);
        ViewDealer.getVD().submit(serverOp);
      }

      /**
       * Routes to the own-page op or the other-account op. Note that the two constructors take
       * lastId and lastCreateTime in opposite orders. Callers pass -1 for both when there is no
       * last row to page from.
       */
      private void getData(GetProfileItemsOp.FETCH_DATA_TYPE type, long lastId, int count, long lastCreateTime)
      {
        com.lenovo.vctl.weaverth.base.util.Log.i(TAG, "getData, isFromServer,lastId:" + lastId + ",count:" + count + ",type:" + type + ", lastCreateTime:" + lastCreateTime);
        if (this.isMyself()) {
          ViewDealer.getVD().submit(new GetProfileItemsMyselfOp(this, lastCreateTime, lastId, count, this.contactCloud.getAccountId(), type));
        }
        else {
        	ViewDealer.getVD().submit(new GetProfileItemsOp(this, lastId, lastCreateTime, count, this.contactCloud.getAccountId(), type));
        }
      }
      
      /**
       * Back closes overlays in a fixed order: gallery, delete-contact menu, detail menu, then the
       * greeting menu (type 2 contacts only). Any key other than menu closes the own-feed delete
       * menu. Only when none of these applied does the key reach the superclass.
       */
      public boolean onKeyUp(int keyCode, KeyEvent event)
      {
        boolean handled = true;

        if (keyCode == KeyEvent.KEYCODE_BACK && galleryImageView.getVisibility() == View.VISIBLE) {

           galleryImageView.setVisibility(View.GONE);

         } else if (keyCode == KeyEvent.KEYCODE_BACK && persionDeleteContactMenuView.getVisibility() == View.VISIBLE) {

           persionDeleteContactMenuView.closeMenu();

         } else if (keyCode == KeyEvent.KEYCODE_BACK && persionDetailMenuView.getVisibility() == View.VISIBLE) {


           persionDetailMenuView.closeMenu();

         } else {
          printLog("contactCloud.getContactType():" + this.contactCloud.getContactType());
          if ((this.dmView.getVisibility() == View.VISIBLE) && (keyCode == KeyEvent.KEYCODE_BACK) && (this.contactCloud.getContactType() == 2)) {

            this.dmView.closeMenu();
          } else if ((this.profileDeleteMenuView.getVisibility() == View.VISIBLE) && (keyCode != KeyEvent.KEYCODE_MENU)) {

            this.profileDeleteMenuView.closeMenu();
          } else {
            handled = super.onKeyUp(keyCode, event);
          }
          
        }

        return handled; 
      }

      /**
       * Handles a page request that returned nothing more. It resets the indicators, removes the
       * status footer, trims in-memory feeds with FeedsUtil.clearOlderMemFeeds using lastId, and
       * redraws.
       */
      public void getListSuccessButNoMoreData(long lastId)
    {
      com.lenovo.vctl.weaverth.base.util.Log.i(TAG, "getListSuccessButNoMoreData, lastId:" + lastId);
      try {
        updateFeedUI();
        this.footView.setVisibility(View.GONE);
        this.listview.removeFooterView(this.footView);
        	FeedsUtil.clearOlderMemFeeds(getMemFeeds(), lastId);
        this.feedListAdapter.notifyDataSetChanged();
      } catch (Exception w) {
        com.lenovo.vctl.weaverth.base.util.Log.w(TAG, "exception when getListSuccessButNoMoreData", w);
      }
    }

    /**
     * Shows the no-feed message. The footer is removed and added again so it sits after the last
     * row, then made visible, and all feeds are cleared through FeedsUtil.clearAllMemFeeds. This
     * path is also used for contact types 5 and 7 and after blacklisting.
     */
    public void getListSuccessButNoData()
    {
      com.lenovo.vctl.weaverth.base.util.Log.i(TAG, "getListSuccessButNoData");
      try {
        updateFeedUI();

        this.footView.setVisibility(View.GONE);
        this.listview.removeFooterView(this.footView);
        this.listview.addFooterView(this.footView);
        this.footView.setVisibility(View.VISIBLE);
        this.tvListMsg.setText(getResources().getString(R.string.profile_nofeed_msg));
        FeedsUtil.clearAllMemFeeds(getMemFeeds());
        this.feedListAdapter.notifyDataSetChanged();
      } catch (Exception w) {
        com.lenovo.vctl.weaverth.base.util.Log.w(TAG, "exception when get list success but no data", w);
      }
    }

    /**
     * Feeds held by FeedsUtil that are still being sent. They are merged into your own page on the
     * first cache load, and a deleted failed send is removed from this list.
     */
    private List<FeedItem> getSendingList() {
      return FeedsUtil.getSendingList();
    }

    /**
     * Handles a page of your own feeds. Each item is marked as sent by you and the status footer
     * is cleared. The first cache load attaches the sending list and then the cached feeds. The
     * first server load and a manual refresh first call FeedsUtil.clearSendSuccessFeeds and then
     * attach. Paging only attaches. MORE_CACHE is not merged, and own-page paging only requests
     * MORE_SERVER.
     */
    public void getMyselfListSuccessWithData(List<FeedItem> feedItemList, GetProfileItemsOp.FETCH_DATA_TYPE type, long requestLastId)
    {
    	if ((feedItemList != null) && (feedItemList.size() > 0))
    	      for (int i = 0; i < feedItemList.size(); i++) {
    	        feedItemList.get(i).setSendByMe(1);
    	      }
      try
      {
        this.footView.setVisibility(View.GONE);
        this.listview.removeFooterView(this.footView);
        updateFeedUI();
      } catch (Exception w) {
        com.lenovo.vctl.weaverth.base.util.Log.w(TAG, "exception when getListSuccessWithData", w);
      }
      switch (type)
      {
      case FIRST_TIME_CACHE:
          FeedsUtil.attachFeeds(getMemFeeds(), getSendingList());
          FeedsUtil.attachFeeds(getMemFeeds(), feedItemList);
        break;
      case FIRST_TIME_SERVER:
      case MANUALLY_NEWEST:
          FeedsUtil.clearSendSuccessFeeds(getMemFeeds());
          FeedsUtil.attachFeeds(getMemFeeds(), feedItemList);
        break;
      case MORE_SERVER:
          FeedsUtil.attachFeeds(getMemFeeds(), feedItemList);
        break;
        default:
      }
      // Comments for the page are fetched in the background for every fetch type, including when
      // nothing was merged.
      ViewDealer.getVD().submit(new GetProfileCommentsOp(this, feedItemList, type));
      this.feedListAdapter.notifyDataSetChanged();
    }

    public void getMyselfListSuccessButNoData() {
      com.lenovo.vctl.weaverth.base.util.Log.i(TAG, "getMyselfListSuccessButNoData");
      try {
    	  updateFeedUI();
          this.footView.setVisibility(View.GONE);
          this.listview.removeFooterView(this.footView);
          this.listview.addFooterView(this.footView);
          this.footView.setVisibility(View.VISIBLE);
          this.tvListMsg.setText(getResources().getString(R.string.profile_nofeed_msg));
          FeedsUtil.clearSendSuccessFeeds(getMemFeeds());
          this.feedListAdapter.notifyDataSetChanged();
      } catch (Exception w) {
        com.lenovo.vctl.weaverth.base.util.Log.w(TAG, "exception when getMyselfListSuccessButNoData", w);
      }
    }

    /**
     * Your own list has nothing newer or no more pages. A first load or refresh calls
     * FeedsUtil.clearSendSuccessFeeds, and paging trims with FeedsUtil.clearMyselfOlderMemFeeds
     * from lastId.
     */
    public void getMyselfListSuccessButNoMoreData(long lastId, GetProfileItemsOp.FETCH_DATA_TYPE type) {
      com.lenovo.vctl.weaverth.base.util.Log.i(TAG, "getMyselfListSuccessButNoMoreData, lastId:" + lastId);
      try {
        updateFeedUI();
        this.footView.setVisibility(View.GONE);
        this.listview.removeFooterView(this.footView);
        switch (type)
        {
        case FIRST_TIME_SERVER:
        case MANUALLY_NEWEST:
            FeedsUtil.clearSendSuccessFeeds(getMemFeeds());
          break;
        case MORE_SERVER:
            FeedsUtil.clearMyselfOlderMemFeeds(getMemFeeds(), lastId);
          break;
          default:
        }
        this.feedListAdapter.notifyDataSetChanged();
      } catch (Exception w) {
        com.lenovo.vctl.weaverth.base.util.Log.w(TAG, "exception when getMyselfListSuccessButNoMoreData", w);
      }
    }

    /**
     * Handles another account's feeds. Types 7 and 5 go straight to the no-data path, so a contact
     * in either state never shows feeds. Cache pages merge without duplicates. Server pages go
     * through FeedsUtil.updateMemFeeds, anchored at requestLastId. A manual refresh replaces the
     * list. An empty result is only logged.
     */
    public void getListSuccessWithData(List<FeedItem> feedItemList, GetProfileItemsOp.FETCH_DATA_TYPE type, long requestLastId)
    {
        com.lenovo.vctl.weaverth.base.util.Log.i(TAG, "getListSuccessWithData, type:" + type + ", requestLastId:" + requestLastId);
        try
        {
          this.footView.setVisibility(View.GONE);
          this.listview.removeFooterView(this.footView);
          updateFeedUI();
        } catch (Exception w) {
          com.lenovo.vctl.weaverth.base.util.Log.w(TAG, "exception when getListSuccessWithData", w);
        }
        printFeedsLog(feedItemList, "feeds in getListSuccessWithData");
        if ((this.contactCloud.getContactType() == 7) || (this.contactCloud.getContactType() == 5))
        {
          getListSuccessButNoData();
        } else {
          if ((feedItemList != null) && (feedItemList.size() >= 1))
          {
            // Items are marked as sent by you only for contact types outside 1, 2, 3, 5 and 7.
            // Since 8 was rewritten to 2 in onCreate, this leaves 0 and any unlisted value.
            if ((this.contactCloud.getContactType() != 1) && (this.contactCloud.getContactType() != 2) && 
              (this.contactCloud.getContactType() != 3) && (this.contactCloud.getContactType() != 7) && 
              (this.contactCloud.getContactType() != 5) && (feedItemList.size() > 0)) {
              for (int i = 0; i < feedItemList.size(); i++) {
                feedItemList.get(i).setSendByMe(1);
              }
            }
            switch (type) {
            case FIRST_TIME_CACHE:
            case MORE_CACHE:
              refreshWithDbData(feedItemList);
              break;
            case FIRST_TIME_SERVER:
            case MORE_SERVER:
              replaceWithServerData(feedItemList, requestLastId);
              break;
            case MANUALLY_NEWEST:
              replaceAllWithLatestServerData(feedItemList);
              break;
            default:
              break;
			}
            
            ViewDealer.getVD().submit(new GetProfileCommentsOp(this, feedItemList, type));
            this.feedListAdapter.notifyDataSetChanged();
          } else {
            com.lenovo.vctl.weaverth.base.util.Log.w(TAG, "feeds empty, return," + feedItemList);
          }
        }
      }

	/**
	 * Builds the type 7 profile card from contactCloud. showButton copies the contact type, and
	 * zan and canZan start at 0 until a flower or praise result arrives. The top button bar is
	 * reset for the same type as a side effect.
	 */
	private FeedItem getFirstFeedItem() {
		    FeedItem feed1 = new FeedItem();
		    feed1.setType(7);
		    ProfileItem profileItem = new ProfileItem();
		    profileItem.accountid = contactCloud.getAccountId();
		    profileItem.age = contactCloud.getAge();
		    profileItem.sex = contactCloud.getGender();
		    printLog("++++++++++++++++++++++++getFirstFeedItem contactCloud.getAge():"+contactCloud.getAge() + " sex:" + profileItem.sex);
		    profileItem.showButton = contactCloud.getContactType();
		    profileTopBtBarView.reSetView(contactCloud.getContactType());
		    profileItem.sign = contactCloud.getSign();
		    profileItem.phoneNumber = contactCloud.getPhoneNum();
		    profileItem.username = CommonUtil.getDisplayName(contactCloud);
		    profileItem.userPicurl = contactCloud.getPictrueUrl();
		    printLog(">>>>>>Profile activity --- contactCloud.getPictrueUrl():"+contactCloud.getPictrueUrl());
		    profileItem.zan = 0;
		    profileItem.canZan = 0;
		    feed1.profileitem = profileItem;
		    return feed1;
	}

    /**
     * Replaces all in-memory feeds with the latest page, then sorts by feed id. A null or empty
     * page keeps the current list, so an empty refresh does not blank the page.
     */
    private void refreshWithLatestServerData(List<FeedItem> latestFeeds) {
      com.lenovo.vctl.weaverth.base.util.Log.i(TAG, "refresh with latest data.");
      printFeedsLog(latestFeeds, "feeds in refreshWithLatestServerData");
      if (isAdapterExists())
      {
        if ((latestFeeds != null) && (latestFeeds.size() > 0)) {
          FeedsUtil.clearAllMemFeeds(getMemFeeds());
          getMemFeeds().addAll(latestFeeds);
          FeedsUtil.sortByFeedId(getMemFeeds());
        } else {
          com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "empty latest feeds:" + latestFeeds);
        }
      }
    }

    /**
     * Adds each non-null cached feed whose id is not yet in memory, then sorts by id. The
     * duplicate check scans memory once per cached item; for example, 10 cached feeds against 20
     * rows take up to 200 id comparisons.
     */
    private void refreshWithDbData(List<FeedItem> dbFeeds) {
      com.lenovo.vctl.weaverth.base.util.Log.i(TAG, "refresh with db data.");
      printFeedsLog(dbFeeds, "feeds in refreshWithDbData");
      if (isAdapterExists()) {
        if ((dbFeeds != null) && (dbFeeds.size() > 0)) {
          boolean itemExists = false;
          List<FeedItem> memFeeds = getMemFeeds();
          printFeedsLog(memFeeds, "memFeeds in refreshWithDbData");
          for (int i = 0; i < dbFeeds.size(); i++) {
            if (dbFeeds.get(i) != null) {
              itemExists = false;
              for (int j = 0; j < memFeeds.size(); j++) {
                if (memFeeds.get(j).getId() == dbFeeds.get(i).getId()) {
                  itemExists = true;
                  break;
                }
              }
              if (itemExists)
                com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "feed already exists:" + dbFeeds.get(i).toString());
              else {
                memFeeds.add(dbFeeds.get(i));
              }
            }
          }
          FeedsUtil.sortByFeedId(memFeeds);
        } else {
          com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "empty db feeds:" + dbFeeds);
        }
      }
    }
    /**
     * Delegates the merge to FeedsUtil.updateMemFeeds, which gets the new page, the in-memory list
     * and requestLastId; logs show the list before and after.
     */
    private void replaceWithServerData(List<FeedItem> newFeeds, long requestLastId) {
      com.lenovo.vctl.weaverth.base.util.Log.i(TAG, "refresh with server data.");
      printFeedsLog(newFeeds, "feeds in replaceWithServerData");
      if (isAdapterExists()) {
        if ((newFeeds == null) || (newFeeds.size() < 1))
        {
          com.lenovo.vctl.weaverth.base.util.Log.i(TAG, "new feeds null, return.");
        }
        List<FeedItem> memFeeds = getMemFeeds();
        printFeedsLog(memFeeds, "mem feeds in replaceWithServerData");
        FeedsUtil.updateMemFeeds(newFeeds, memFeeds, requestLastId);
        printFeedsLog(memFeeds, "after updating mem feeds in replaceWithServerData");
      }
    }

    /**
     * Forwards to refreshWithLatestServerData after the adapter check.
     */
    private void replaceAllWithLatestServerData(List<FeedItem> latestNewFeeds)
    {
      com.lenovo.vctl.weaverth.base.util.Log.i(TAG, "refresh with all latest data.");
      printFeedsLog(latestNewFeeds, "feeds in replaceAllWithLatestServerData");
      if (isAdapterExists())
        refreshWithLatestServerData(latestNewFeeds);
    }

    /**
     * Returns feedData. If it is null, a new empty list is installed in the field and the adapter,
     * so callers can always add to the result.
     */
    private List<FeedItem> getMemFeeds()
    {
      List<FeedItem> listItems = feedData;
      if (listItems == null) {
        com.lenovo.vctl.weaverth.base.util.Log.w(TAG, "list null? what happened!");
        listItems = new ArrayList();
        setAdapterData(listItems);
      }
      return listItems;
    }

    /**
     * Debug dump of a feed list. Any exception is caught so a bad item cannot break a load
     * callback.
     */
    private void printFeedsLog(List<FeedItem> feeds, String tag)
    {
      try {
        if ((feeds != null) && (feeds.size() > 0)) {
          for (FeedItem item : feeds) {
            com.lenovo.vctl.weaverth.base.util.Log.d(TAG, tag + ",type: " + item.getType() + ",id:" + item.getId() + ",content:" + item.getContent());
          }

        }
        else
        {
          com.lenovo.vctl.weaverth.base.util.Log.d(TAG, tag + ": null");
        }

        com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "-----------");
      } catch (Exception e) {
        Logger.e("ProfileActivity", "printFeedsLog fail !", e);
      }
    }

    /**
     * Puts the load-failure text into the footer after removing and re-adding it, so it stays
     * after the last row. The pull-to-refresh listener compares against this text, and
     * updateFeedUI then resets the indicators.
     */
    public void getListFail(String msg) {
      printLog("================================getListFail:" + msg);
      try {
        this.footView.setVisibility(View.GONE);
        this.listview.removeFooterView(this.footView);
        this.listview.addFooterView(this.footView);
        this.tvListMsg.setText(getResources().getString(R.string.profile_loadfail_msg));
      } catch (Exception e) {
        Logger.e("ProfileActivity", "getListFail fail !", e);
      }
      updateFeedUI();
    }

    /**
     * Ends any pull-to-refresh in progress and hides the paging footer and its spinner. Every load
     * callback calls it, so the indicators stop however a load ends.
     */
    public void updateFeedUI() {
      this.mPullDownView.endUpdate();
      this.mFooterBarPb.setVisibility(View.GONE);
      this.mFooterBarTip.setVisibility(View.GONE);
      this.mPullDownView.setUpdateDate("");
      this.mFooterView.setVisibility(View.GONE);
    }

    /**
     * Dispatches taps from the profile card. An ItemLoad tap with ItemNeedLoadMore is ignored; all
     * other taps are matched by button type and, for most, position 0. The Item1ShowPicWall tap
     * passes its position as the gallery start index. Button 1556 at position 1 only shows the
     * daily flower limit hint. At position 0 it checks block state and network, reads the cached
     * flower counts for logging, and records a BiUtil.callBI event by contact type.
     */
    public void onAction(int itemType, int buttonType, int position) {
      printLog("itemType:" + itemType + " buttonType:" + buttonType + " position:" + position);
      if ((itemType != ItemLoad) || (buttonType != ItemNeedLoadMore))
          if ((itemType == Item1Click) && (buttonType == Item1ClickBack) && (position == 0)) {
             finish();
          }
          else if ((itemType == Item1Click) && (buttonType == Item1ShowPicWall)){
        	  showWallPic(position);
        	  
          } else if ((itemType == Item1Click) && (buttonType == Item1ClickGoTo) && (position == 0))
        {
          if ((this.contactCloud.getContactType() != 0) && (!(CommonUtil.isCommonAccount(ProfileActivity.this, this.contactCloud.getPhoneNum())))) {
            reSetShowDetailMenu();
            this.persionDetailMenuView.setVisibility(View.VISIBLE);
            this.persionDetailMenuView.showMenu();
            if (this.contactCloud.getContactType() == 1) {
              BiUtil.callBI(getApplicationContext(), null, "P0017", "E0039", "P0022");
            } else if (this.contactCloud.getContactType() == 2) {
              BiUtil.callBI(getApplicationContext(), null, "P0030", "E0039", "P0037");
            }
          }
        }
        else if ((itemType == Item1Click) && (buttonType == 1556) && (position == 1)) {
          showHint(getResources().getString(R.string.set_profile_flower_exceed1) + this.allFlowerCount + getResources().getString(R.string.set_profile_flower_exceed2));
        }
        else if ((itemType == Item1Click) && (buttonType == 1556) && (position == 0)) {
          if (!(isBlackUser())) {
            if (!(netWorkIsFine())) {
              showCustomMSG(getResources().getString(R.string.common_notify_network_error));
            }
            else {
              AccountInfo account = new AccountServiceImpl(this).getCurrentAccount();
              String accountid = account.getUserId();
              String allto = ProfileFlowerCache.getFlowerAllOthers(accountid + "TO", this);
              String allnum = ProfileFlowerCache.getFlowerNumber(accountid + "COUNT", this) + "";
              Log.d("Flower", ">>>>>>>>>OnAction:allto" + allto + " allnum:" + allnum);
              if (this.contactCloud.getContactType() == 1) {
                BiUtil.callBI(getApplicationContext(), null, "P0018", "E0034", "");
              } else if (this.contactCloud.getContactType() == 2) {
                BiUtil.callBI(getApplicationContext(), null, "P0033", "E0034", "");
              }
            }

          }

        }
        else if ((itemType == Item1Click) && (buttonType == Item1ClickAdd) && (position == 0)) {
          Intent intent = new Intent("com.lenovo.vcs.weaverth.contacts.feed.start.PublishFeedActivity");
          intent.putExtra("video_from_share", 7);
          mActivity.startActivityForResult(intent, FeedsUtil.PROFILE_SEND_FEED_RESULT_CODE);
        }
        else if ((itemType == Item1Click) && (buttonType == Item1ClickSign) && (position == 0)) {
        	printLog("itemType == ProfileAction.Item1Click && buttonType == ProfileAction.Item1ClickSign");
        	// The sign editor is started with the card's current sign and request code 2014051201.
        	String oldSign = getNowSign() ;
        	CallInternal.updateSign(getActivity(), 2014051201, oldSign);
          
        } else if ((itemType == Item1Click) && (buttonType == Item1ClickUserImage) && (position == 0)) {

          callMore();

        }
        
    }
    
    /**
     * Reads the sign from the card at index 0, or returns an empty string when the list, the card
     * or its profile item is missing.
     */
    private String getNowSign() { 
    	String singNow = "";
    	List<FeedItem> currData = feedData;
    	if (null != currData && currData.size()>0) {
    		FeedItem currFeed = currData.get(0);
    		if (null != currFeed) {
    			ProfileItem currItem = currFeed.profileitem;
    			if (null != currItem ) {
    				singNow= currItem.sign;
    			}
    		}
    	}
    	
    	return  singNow;
    }

    /**
     * Handles the top button bar. 1530 and 1540 both call CallExternal.startCall and differ only
     * in its boolean argument, 1550 opens chat with the whole contactCloud, and 1560 opens the
     * greeting menu. Blocked contacts only get a hint from isBlackUser; calls and chat also
     * require the network and log failures instead of throwing.
     */
    public void onAction(int itemType) {
      printLog("onAction:itemType:" + itemType);
      switch (itemType) {
      case 1530:
	 	    if (!isBlackUser()) {
	 	      if (!netWorkIsFine()) {
	 	        showCustomMSG(getResources().getString(R.string.common_notify_network_error));
	 	        return;
	 	      }
	 	      
	 	      if (null != contactCloud) {
				 try {
		 	      CallExternal.startCall(this.mActivity, this.contactCloud.getAccountId(), false);
		 	      BiUtil.callBI(mActivity,null,"P0017", "E0020", "");

				 } catch(Exception e) { 
		      	  Logger.e("ProfileActivity", "startCall fail !", e);
				 }
	 	      }
	 	    }
	 	    break;

       case 1540:
	 	   
	 	    if (!isBlackUser()) {
	 	      if (!netWorkIsFine()) {
	 	        showCustomMSG(getResources().getString(R.string.common_notify_network_error));
	 	        return;
	 	      }
	 	      if (null != contactCloud) {
				 try {
					 CallExternal.startCall(this.mActivity, this.contactCloud.getAccountId(), true);
					 BiUtil.callBI(mActivity,null,"P0017", "E0032", "");
				 } catch(Exception e) { 
					Logger.e("ProfileActivity", "startCall fail !", e);
				 }
	 	      }
	 	    }
	 	    break;
	 	 case 1550:
	 	    if (!isBlackUser())
	 	    {
	 	      if (!netWorkIsFine()) {
	 	        showCustomMSG(getResources().getString(R.string.common_notify_network_error));
	 	        return;
	 	      }
	 	 	 try {
	 	 	      CallExternal.startChat(this.getApplicationContext(), this.contactCloud);
					     BiUtil.callBI(mActivity,null,"P0017", "E0033", "");
				 } catch (Exception e) {
					Logger.e("ProfileActivity", "startChat fail !", e);
				}
	 	    }
	 	    break;
	 	 case 1560:
	 	    if (!isBlackUser()) {
	 	      this.dmView.setVisibility(View.VISIBLE);
	 	      this.dmView.showMenu();
	 	    }
	 	    break;
	 	}
    }
    /**
     * Opens the personal settings screen for this contact with request code CloseSelf, so a
     * RESULT_OK from it also closes this page. The BiUtil.callBI event codes differ for types 0, 1
     * and 2.
     */
    private void callMore()
    {
      Intent intent = new Intent(getApplicationContext(), NewPersonalSetActivity.class);
      Log.d("TMP", "call ------- callMore()");
      intent.putExtra("ContactCloud", this.contactCloud);
      startActivityForResult(intent, CloseSelf);
      if(contactCloud != null)
      {
    	  if(this.contactCloud.getContactType() == 0) {
	      	  BiUtil.callBI(getApplicationContext(), null, "P0043", "E0061", "P0044");

    	  } else if(this.contactCloud.getContactType() == 1) {
	      	  BiUtil.callBI(getApplicationContext(), null, "P0017", "E0036", "P0021");

    	  }else if(this.contactCloud.getContactType() == 2) {
	      	  BiUtil.callBI(getApplicationContext(), null, "P0030", "E0036", "P0036");
    	  }
      }
   
    }

    public String getUserID()
    {
      return this.contactCloud.getAccountId();
    }
    /**
     * Only a few popup ids are logged. discuss_more, feed_delete, feed_share and feed_good are
     * excluded up front and produce nothing.
     */
    public void onClick(View v) {
      if ((v.getId() != R.id.discuss_more) && (v.getId() != R.id.feed_delete) && (v.getId() != R.id.feed_share) && (v.getId() != R.id.feed_good)) {
        if (v.getId() == R.id.layout_popup_background) {
          printLog("v.getId() == R.id.layout_popup_background");
        } else if (v.getId() == R.id.publish_text) {
          printLog("v.getId() == R.id.publish_text");
        } else if (v.getId() == R.id.publish_video)
          printLog("v.getId() == R.id.publish_video");
      }
    }

    /**
     * Submits the server delete. The index is passed through unchanged, and removeAdapterData
     * later matches by id only.
     */
    private void removeItem(long feedid, long index)
    {
      RemoveProfileItemsOp op = new RemoveProfileItemsOp(this, feedid, index);
      ViewDealer.getVD().submit(op);
    }

    /**
     * Removes the row by id, redraws the list and confirms with a toast.
     */
    public void removeSuccess(long feedId, long removeIndex) {
      printLog("removeSuccess feedId,long removeIndex:" + feedId + "," + removeIndex);
      removeAdapterData(feedId, removeIndex);
      this.feedListAdapter.notifyDataSetChanged();
      this.listview.invalidate();
      printLog("removeSuccess****************************");
      showCustomMSG(getResources().getString(R.string.feed_delete_success));
    }

    public void removeFail(String msg)
    {
      showCustomMSG(msg);
    }
    /**
     * Your own page, or a missing contact, refreshes through GetSelfDetailOp. Any other page uses
     * RefreshContactDetailOp. Both run in the background through ViewDealer.
     */
    private void refreshContactDetailBackground(String contactId)
    {
        if ((this.contactCloud == null) || (this.contactCloud.getContactType() == 0)) {
        	printLog("#############################is self");
            GetSelfDetailOp opServer = new GetSelfDetailOp(this.mActivity, contactId);
            ViewDealer.getVD().submit(opServer);
          } else {
	          com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "refresh contact detail");
	          RefreshContactDetailOp opServer = new RefreshContactDetailOp(this.mActivity, contactId);
	          ViewDealer.getVD().submit(opServer);
	          printLog("#############################is other");
        }
      }

      /**
       * Maps the server's relation fields to a contact type. blackMe 5 with blackOther 3 gives 7,
       * blackMe 5 alone gives 5, blackOther 3 alone gives 3, and otherwise list relation 2 or 1
       * gives the same number. Any other combination leaves the type as it is. For example,
       * blackMe 5 and blackOther 0 calls updateContactType(5), which also clears every feed row.
       */
      public void updateRelation(ContactDetailCloud cloud)
      {
        com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "update relation, cloud: " + ((cloud == null) ? null : cloud.toString()));
        // The contact's picture is taken from cloud only when none is set yet.
        if (TextUtils.isEmpty(this.contactCloud.getPictrueUrl())) {
          this.contactCloud.setPictrueUrl(cloud.getPictrueUrl());
        }
        if ((cloud.getBlackMe() == 5) && (cloud.getBlackOther() == 3)) {
          updateContactType(7);
        } else {
          if (cloud.getBlackMe() == 5) {
            updateContactType(5);
          } 
          else if (cloud.getBlackOther() == 3) {
            updateContactType(3);
          }
          else if (cloud.getContactListRelation() == 2) {
            updateContactType(2);
          }
          else if (cloud.getContactListRelation() == 1)
            updateContactType(1);
        }
      }

      /**
       * Applies a non-empty alias to the card's name and to the top bar; a null or empty alias
       * changes nothing. The age comes from cloud, but the gender comes from contactCloud.
       */
      public void updateContactAlias(ContactDetailCloud cloud) {
        com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "update contact alias, cloud: " + ((cloud == null) ? null : cloud.toString()));
        if (cloud == null)
          return;
        FeedItem profileFeedItem = getProfileItem();
        if ((profileFeedItem == null) || (profileFeedItem.profileitem == null))
        {
          com.lenovo.vctl.weaverth.base.util.Log.e(TAG, "profileitem null, what happened! + " + profileFeedItem);
          return;
        }if ((cloud.getAlias() != null) && (!(cloud.getAlias().isEmpty()))) {
          profileFeedItem.profileitem.username = cloud.getAlias();
          this.feedListAdapter.notifyDataSetChanged();

          String ageStr = "";
          if (cloud.getAge() > 0) {
          	ageStr = "" + cloud.getAge();
          }
          profileTopBarNameView.setData(cloud.getAlias(), ageStr, contactCloud.getGender());
        }
      }

      /**
       * Copies server details into the card at index 0 and then back into contactCloud, so later
       * reads of contactCloud see the fresh values. The picture is copied only when the card has
       * none, so an existing picture is kept.
       */
      public void updateContactDetail(ContactDetailCloud cloud) {
        com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "update contact detail: " + ((cloud == null) ? null : cloud.toString()));
        if (cloud == null)
          return;
        List<FeedItem> currData = feedData;
        if ((currData == null) || (currData.size() <= 0))
          return;
        FeedItem currFeed = currData.get(0);
        if (currFeed != null) {
          ProfileItem currItem = currFeed.profileitem;
          if (currItem != null) {
            currItem.accountid = cloud.getAccountId();
            currItem.age = cloud.getAge();
            currItem.sex = cloud.getGender();
            currItem.sign = cloud.getSign();
            currItem.username = CommonUtil.getDisplayName(cloud);
            String ageStr = "";
            if (cloud.getAge() > 0) {
            	ageStr = "" + cloud.getAge();
            }
            profileTopBarNameView.setData(CommonUtil.getDisplayName(cloud), ageStr, cloud.getGender());
            this.contactCloud.setAlias(cloud.getAlias());
            if (TextUtils.isEmpty(currItem.userPicurl)) {
              currItem.userPicurl = cloud.getPictrueUrl();
              this.contactCloud.setPictrueUrl(cloud.getPictrueUrl());
            }
            this.contactCloud.setAge(currItem.age);
            this.contactCloud.setGender(currItem.sex);
            this.contactCloud.setSign(currItem.sign);
            this.contactCloud.setUserName(currItem.username);
          }
        }
        this.feedListAdapter.notifyDataSetChanged();

      }

      /**
       * Applies a new contact type to contactCloud, to the card's showButton and to the button
       * bar, then rebuilds the BI helper. If the type is unchanged it returns early after filling
       * a missing card picture.
       */
      private void updateContactType(int type)
      {
        com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "updateContactType,type:" + type);
        FeedItem profileItem = getProfileItem();
        if ((profileItem == null) || (profileItem.profileitem == null))
        {
          com.lenovo.vctl.weaverth.base.util.Log.w(TAG, "profile item null, what happened! " + profileItem);
          return;
        }
        if (this.contactCloud != null) {
          if (TextUtils.isEmpty(profileItem.profileitem.userPicurl)) {
            profileItem.profileitem.userPicurl = this.contactCloud.getPictrueUrl();
          }
          if (this.contactCloud.getContactType() == type) {
            com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "already " + type + " no need to refresh, return");
            return;
          }

          this.contactCloud.setContactType(type);
        }
        switch (type)
        {
        case 5:
          // Types 5 and 7 delete every row after the card, working from the end. With 4 rows, for
          // example, rows 3, 2 and 1 go and the card at 0 stays.
          List<FeedItem> listItemsQ = feedData;
          if (listItemsQ.size() > 1) {
            for (int i = listItemsQ.size() - 1; i >= 1; i--) {
              FeedItem feeditem = listItemsQ.get(i);
              listItemsQ.remove(feeditem);
            }
          }
          profileItem.profileitem.showButton = 5;
          break;
        case 7:
          List<FeedItem> listItems = feedData;
          if (listItems.size() > 1) {
            for (int i = listItems.size() - 1; i >= 1; i--) {
              FeedItem feeditem = listItems.get(i);
              listItems.remove(feeditem);
          	}
        	}
        	profileItem.profileitem.showButton = 7;
        	break;
        case 3:
        	profileItem.profileitem.showButton = 3;
          break;
        case 1:
        	profileItem.profileitem.showButton = 1;
          break;
        case 2:
        	profileItem.profileitem.showButton = 2;
          break;
        case 0:
        	profileItem.profileitem.showButton = 0;
          

        }
            this.profileTopBtBarView.reSetView(contactCloud.getContactType());
      if (this.feedListAdapter != null) {
        this.feedListAdapter.notifyDataSetChanged();

      }
      setBIIntface();
    }

    /**
     * Normally index 0 is the profile card. If it is not, the list is scanned for the first row of
     * type 7 (FeedsUtil.isProfileItem).
     */
    private FeedItem getProfileItem() {
      FeedItem profileData = null;
      if (this.feedListAdapter != null) {
        List<FeedItem> currData = feedData;
        if ((currData != null) && (currData.size() > 0)) {
          profileData = currData.get(0);
          if ((profileData != null) && (profileData.getType() != 7))
            for (FeedItem item : currData)
              if (item.getType() == 7) {
                profileData = item;
                break;
              }
        }
      }
      return profileData;
    }
    /**
     * This applies only to your own profile, where the type 10 row (FeedsUtil.isSendFeedItem) is expected at index 1.
     * Otherwise it is searched for by type.
     */
    private FeedItem getProfileItemAdd() {
        FeedItem profileData = null;
        if (this.feedListAdapter != null) {
          List<FeedItem> currData = feedData;
          if ((currData != null) && (currData.size() > 1) && (contactCloud.getContactType() == 0)) {
            profileData = currData.get(1);
            if ((profileData != null) && (profileData.getType() != 10))
              for (FeedItem item : currData)
                if (item.getType() == 10) {
                  profileData = item;
                  break;
                }
          }
        }
        return profileData;
      }

      /**
       * Copies the signed-in account's detail into the card at index 0 and into contactCloud.
       * Unlike updateContactDetail, the picture URL is always replaced.
       */
      public void updateSelfDetail(AccountDetailInfo detail)
      {
        if (detail == null)
          return;
        List<FeedItem> currData = feedData;
        if ((currData == null) || (currData.size() <= 0))
          return;
        FeedItem currFeed = currData.get(0);
        if (currFeed != null) {
          ProfileItem currItem = currFeed.profileitem;
          if (currItem != null) {
        	 
            currItem.age = detail.getAge();
            currItem.sex = detail.getGender();
            currItem.sign = detail.getSign();
            String showStr = detail.getUserId();
            if ((showStr != null) && (!showStr.isEmpty())) {
              showStr = detail.getName();
            }
            currItem.username = showStr;
            String ageStr = "";
            if (detail.getAge() > 0) {
            	ageStr = "" + detail.getAge();
            }
            profileTopBarNameView.setData(showStr, ageStr, detail.getGender());
            currItem.userPicurl = detail.getPictrueUrl();

            this.contactCloud.setAge(currItem.age);
            this.contactCloud.setGender(currItem.sex);
            this.contactCloud.setSign(currItem.sign);
            this.contactCloud.setUserName(currItem.username);
            this.contactCloud.setPictrueUrl(currItem.userPicurl);
          }
        }
        this.feedListAdapter.notifyDataSetChanged();
      }

      /**
       * After a successful send, the card shows the server's new received total with canZan 1.
       */
      public void setProfileFlowerSuccess(FlowerSend flowerSend) {
    	  updateProfilieFlower(flowerSend.getTotalRecvFlowers(), 1);

      }

      public void setProfilePraiseSuccess(UserPraise userPraise)
      {
    	  updateProfiliePraise(userPraise.getTotal(), userPraise.getHasPraised());

      }

      /**
       * Writes the total and state into the card's zan and canZan, narrowing the total from long
       * to int. Flower and praise results share these two fields, so whichever result arrives last
       * is what the card shows.
       */
      private void updateProfilieFlower(long total, int flowertype)
      {
        List<FeedItem> currData = feedData;
        if ((currData != null) && (currData.size() > 0)) {
          FeedItem currFeed = currData.get(0);
          if (null != currFeed) {
        	 ProfileItem currItem = currFeed.profileitem;
	    	 if (null != currItem ) {
	    		 currItem.zan = (int)total;
	    		 currItem.canZan = flowertype;
	    	 }
          }
          this.feedListAdapter.notifyDataSetChanged();
        }
      }
      
      private void updateProfiliePraise(int total, int hasPrise)
      {
        List<FeedItem> currData = feedData;
        if ((currData != null) && (currData.size() > 0)) {
          FeedItem currFeed = currData.get(0);
          if (null != currFeed) {
        	 ProfileItem currItem = currFeed.profileitem;
	    	 if (null != currItem ) {
	    		 currItem.zan = total;
	    		 currItem.canZan = hasPrise;
	    	 }
          }
          this.feedListAdapter.notifyDataSetChanged();
        }
      }



      /**
       * Adjusts local counters after a failed send: the day's remaining count goes up by one, and
       * this contact's sent count and received total each go down by one. The error id is then
       * turned into a hint, and the card is refreshed with canZan 0. Exceptions are logged.
       */
      public void setProfileFlowerFail(FlowerSend flowerSend) {
        try {
          AccountInfo account = new AccountServiceImpl(this).getCurrentAccount();
          String accountid = account.getUserId();
          int num = ProfileFlowerCache.getFlowerNumber(accountid + "COUNT", this);
          ProfileFlowerCache.writeFlowerNumber(accountid + "COUNT", num + 1, this);
          int  sendNumber = ProfileFlowerCache.findFlowerOther(accountid + "TO", this.contactCloud.getAccountId(), this);
          ProfileFlowerCache.writeFlowerToOthers(accountid + "TO", this.contactCloud.getAccountId(), sendNumber - 1, this);
          int uidAllFlowerNumber = ProfileFlowerCache.findFlowerOther(accountid + "PERSION_ALLFLOWER_NUMBER", this.contactCloud.getAccountId(), this);
          ProfileFlowerCache.writeFlowerToOthers(accountid + "PERSION_ALLFLOWER_NUMBER", this.contactCloud.getAccountId(), uidAllFlowerNumber - 1, this);
          if (flowerSend != null) {
            Log.d("Flower", "setProfileFlowerFail remove uid:" + this.contactCloud.getAccountId() + " ErrorID:" + flowerSend.getId());
            checkErrorCodeForFlower(flowerSend.getId(), this.contactCloud.getAccountId(), accountid);
          } else {
            showHint(getString(R.string.set_profile_flower_exceed_unknow));
          }
          updateProfilieFlower(flowerSend.getTotalRecvFlowers(),0);

        }
        catch (Exception e)
        {
          Logger.e("ProfileActivity", " writePrise fail", e);
        }
      }

      /**
       * -3 shows an empty hint. -2 records this contact as at the per-user limit and quotes
       * toUserFlowerCount. -1 sets the day's remaining count to 0 and quotes allFlowerCount. Any
       * other id shows the unknown-error text.
       */
      private void checkErrorCodeForFlower(long errorCode, String uid, String accountid) {
        String errorMsg = "";
        switch ((int)errorCode)
        {
        case -3:
          break;
        case -2:
          exceedMaxNumForUser(accountid, uid);
          errorMsg = getString(R.string.profile_flower_maxexceed1) + this.toUserFlowerCount + getString(R.string.profile_flower_maxexceed2);
          break;
        case -1:
          exceedMaxNumForAll(uid, accountid);
          errorMsg = getResources().getString(R.string.set_profile_flower_exceed1) + this.allFlowerCount + getResources().getString(R.string.set_profile_flower_exceed2);
          break;
        default:
          errorMsg = getString(R.string.set_profile_flower_exceed_unknow);
          break;
        }

        showHint(errorMsg);
      }

      private void exceedMaxNumForAll(String uid, String accountid) {
        ProfileFlowerCache.writeFlowerNumber(accountid + "COUNT", 0, this);
      }

      /**
       * Stores the full per-user limit as the count already sent to uid.
       */
      private void exceedMaxNumForUser(String accountid, String uid) {
        ProfileFlowerCache.writeFlowerToOthers(accountid + "TO", uid, this.toUserFlowerCount, this);
      }

      /**
       * Removes one from the cached count for this account and removes userId's cached entry, then
       * shows the praise totals that came back.
       */
      public void setProfilePraiseFail(String msg, UserPraise userPraise, String userId)
      {
        try
        {
          AccountInfo account = new AccountServiceImpl(this).getCurrentAccount();
          String accountid = account.getUserId();
          ProfileFlowerCache.deleteNumberOne(accountid + "COUNT", this);
          ProfileFlowerCache.removeFlowerOther(accountid + "TO", userId, this);
        } catch (Exception e) {
          Logger.e("ProfileActivity", " writePrise fail", e);
        }
        updateProfiliePraise(userPraise.getTotal(), userPraise.getHasPraised());
      }

      /**
       * Syncs local counters with the server. The remaining count for today is allFlowerCount
       * minus the count sent today, floored at 0: with a limit of 10, 3 sent stores 7 and 12 sent
       * stores 0. canClick becomes 1 once the count sent to this user reaches toUserFlowerCount,
       * for example 1 sent against a limit of 1. The contact's received total is cached and shown.
       */
      public void getProfileFlowerSuccess(FlowerRecv flowerRecv) {
        if (flowerRecv != null) {
          AccountInfo account = new AccountServiceImpl(this).getCurrentAccount();
          String accountID = account.getUserId();
          int canClick = 0;
          int sentToUser = flowerRecv.getSentCountOfTheUser();
          int sentTo = flowerRecv.getSentCountOfTheDay();
          int othercount = this.allFlowerCount - sentTo;
          String to = ProfileFlowerCache.getFlowerAllOthers(accountID + "TO", this);
          Log.d("Flower", "getProfileFlowerSuccess sentToUser:" + sentToUser + " sentTo:" + sentTo + " othercount:" + othercount + " id:" + flowerRecv.getUserId() + " getFlower:" + flowerRecv.getTotalRecvFlowers());

          Log.d("Flower", "getProfileFlowerSuccess before update shwo to:" + to);
          if (othercount >= 0) {
            ProfileFlowerCache.writeFlowerNumber(accountID + "COUNT", othercount, this);
          } else {
            ProfileFlowerCache.writeFlowerNumber(accountID + "COUNT", 0, this);
          }
          if (sentToUser - this.toUserFlowerCount >= 0) {
            canClick = 1;
          }
          ProfileFlowerCache.writeFlowerToOthers(accountID + "PERSION_ALLFLOWER_NUMBER", flowerRecv.getUserId() + "", flowerRecv.getTotalRecvFlowers(), this);
          updateProfilieFlower(flowerRecv.getTotalRecvFlowers(), canClick);
        }
      }

      /**
       * The card is updated with the server's praise total and state.
       */
      public void getProfilePraiseSuccess(UserPraise userPraise)
      {
        printLog("-----------------------getProfilePraiseSuccess:" + userPraise.getTotal() + "," + userPraise.getHasPraised());
        if (userPraise.getHasPraised() >= 0) {
          AccountInfo account = new AccountServiceImpl(this).getCurrentAccount();
          account.getUserId();
        }
        updateProfiliePraise(userPraise.getTotal(), userPraise.getHasPraised());
      }

      /**
       * Stores the wall's picture URLs on the card at index 0. An empty result stores null, which
       * showWallPic treats like an empty wall; a null list is ignored.
       */
      public void getPicWallSuccess(List<AccountPicCloud> accountPicCloudList)
      {
        printLog("getPicWallSuccess");
        if ((this.feedListAdapter != null) && 
          (accountPicCloudList != null)) { FeedItem feeditem = feedData.get(0);
          ArrayList picwalllist = new ArrayList();
          if (accountPicCloudList.size() == 0)
            picwalllist = null;
          else {
            for (int i = 0; i < accountPicCloudList.size(); i++) {
              picwalllist.add(accountPicCloudList.get(i).getPicUrl());
              printLog("getPicWallSuccess url:" + accountPicCloudList.get(i).getPicUrl());
            }
          }
          printLog("getPicWallSuccess url:" + accountPicCloudList.size());
          feeditem.profileitem.picwalllist = picwalllist;
          this.feedListAdapter.notifyDataSetChanged();
          printLog("feedListAdapter.notifyDataSetChanged()");
          this.listview.invalidate();
        }
      }

      public void getPicWallFail(String msg)
      {
        printLog("getPicWallFail");
      }

      /**
       * True only when a contact is present and its type is 0, which onCreate sets when the viewed
       * account is the signed-in user.
       */
      private boolean isMyself() {
        if ((this.contactCloud == null) || (this.contactCloud.getContactType() != 0)) {
          return false;
        }
        return true;
      }

      private void getMoreFeeds(int count)
      {
        if (isMyself())
          getMyselfMoreFeeds(count);
        else
          getOthersMoreFeeds(count);
      }

      /**
       * With two or more rows, paging continues from the last row's id and creation time;
       * otherwise it starts from -1 with the default page size. The loading footer stays visible
       * until a callback calls updateFeedUI.
       */
      private void getMyselfMoreFeeds(int count)
      {
        if ((feedData != null) && (feedData.size() >= 2)) {
          int index = feedData.size() - 1;
          FeedItem feedItem = feedData.get(index);
          getData(GetProfileItemsOp.FETCH_DATA_TYPE.MORE_SERVER, feedItem.getId(), count, feedItem.getCreateAt());
        } else {
          getData(GetProfileItemsOp.FETCH_DATA_TYPE.MORE_SERVER, -1L, getDefaultLoadCount(), -1L);
        }
        this.mFooterView.setVisibility(View.VISIBLE);
        this.mFooterBarTip.setText(R.string.loading_more);
        this.mFooterBarPb.setVisibility(View.VISIBLE);
        this.mFooterBarTip.setVisibility(View.VISIBLE);
      }

      /**
       * Requests the page after the last row from both cache and server. Both results reach
       * getListSuccessWithData, where the cache page merges without duplicating ids.
       */
      private void getOthersMoreFeeds(int count)
      {
        if ((feedData != null) && (feedData.size() >= 1)) {
          int index = feedData.size() - 1;
          FeedItem feedItem = feedData.get(index);
          getData(GetProfileItemsOp.FETCH_DATA_TYPE.MORE_CACHE, feedItem.getId(), count, feedItem.getCreateAt());
          getData(GetProfileItemsOp.FETCH_DATA_TYPE.MORE_SERVER, feedItem.getId(), count, feedItem.getCreateAt());
        } else {
          getData(GetProfileItemsOp.FETCH_DATA_TYPE.MORE_CACHE, -1L, getDefaultLoadCount(), -1L);
          getData(GetProfileItemsOp.FETCH_DATA_TYPE.MORE_SERVER, -1L, getDefaultLoadCount(), -1L);
        }
        this.mFooterView.setVisibility(View.VISIBLE);
        this.mFooterBarTip.setText(R.string.loading_more);
        this.mFooterBarPb.setVisibility(View.VISIBLE);
        this.mFooterBarTip.setVisibility(View.VISIBLE);
      }

      private void processFirstGuide(ProfileActivity activity, Intent intent)
      {
        try {
          if ((intent != null) && ("true".equals(intent.getStringExtra( "gotoFirstGuide"))))
          {
            showFirstGuide();
          } else if (shouldShowFirstGuide())
            showFirstGuide();
        }
        catch (Exception e) {
          com.lenovo.vctl.weaverth.base.util.Log.w(TAG, "process first guide error", e);
        }
      }

      /**
       * Returns true on the first call ever, or whenever settings report that the user
       * re-registered for the profile. firstTime is saved as false on every call, so the
       * first-time guide shows only once until the app's preferences are cleared.
       */
      private boolean shouldShowFirstGuide() {
    	  boolean defaultResult = false;
        boolean ret = false;
        SharedPreferences configFile = getSharedPreferences("profile_config", 0);
        boolean firstTime = configFile.getBoolean("firstTime", true);
        if (firstTime) {
          ret = true;
      	}
        configFile.edit().putBoolean("firstTime", false).apply();
        boolean userReRegister = new SettingsServiceImpl(this).isUserReRegistered(UserSettings.TYPE.USER_REREGISTERED_PROFILE);
        com.lenovo.vctl.weaverth.base.util.Log.i(TAG, "userReRegister:" + userReRegister);
        return (ret || (userReRegister) )?true:defaultResult;
      }

      /**
       * Full-screen dialog whose four panels get alpha 178 out of 255, about 70 percent opaque. A
       * tap anywhere on the guide closes it.
       */
      private void showFirstGuide() {
        final  Dialog dialog = new  Dialog(this,R.style.FullActivityDialog);
        int alphaValue = 178;
        View firstGuideview = LayoutInflater.from(this).inflate(R.layout.profile_first_guide_new, null);
        RelativeLayout rl_top = (RelativeLayout)firstGuideview.findViewById(R.id.rl_top);
        rl_top.getBackground().setAlpha(alphaValue);
        
        RelativeLayout rl_center_left = (RelativeLayout)firstGuideview.findViewById(R.id.rl_center_left);
        rl_center_left.getBackground().setAlpha(alphaValue);
        
        
        RelativeLayout rl_center_right = (RelativeLayout)firstGuideview.findViewById(R.id.rl_center_right);
        rl_center_right.getBackground().setAlpha(alphaValue);
        RelativeLayout rl_buttom = (RelativeLayout)firstGuideview.findViewById(R.id.rl_buttom);
        rl_buttom.getBackground().setAlpha(alphaValue);
        dialog.setContentView(firstGuideview);
        dialog.show();
        
        firstGuideview.setOnClickListener(new  View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                      dialog.dismiss();
                 }
            });
      }
      
      protected void onActivityResult(int requestCode, int resultCode, Intent data)
      {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go through the share authorisation callback first.
		{
            ThirdPartyShare.getInstance(this).onWeiboActivityResult(requestCode, resultCode, data);     
            // RESULT_OK closes this page after the settings screen finishes.
            if(requestCode == CloseSelf && RESULT_OK == resultCode) {
            	try {
	            	  finish();
	
            	} catch(Exception e) {
            	  Logger.e("ProfileActivity", " finish fail", e);
            	}
             }
            // The alias editor returns new_alias. It is stored on contactCloud, and the display
            // name is recomputed from contactCloud for both the top bar and the card. Without
            // result data nothing changes.
            if (requestCode == ModifyAliaseKey) {
			    if (data != null) {
				    String newAlias = data.getStringExtra("new_alias");
						
				    contactCloud.setAlias(newAlias);
						
					
					String ageStr = "";
					if (contactCloud.getAge() > 0) {
						ageStr = "" + contactCloud.getAge();
					}
					profileTopBarNameView.setData(CommonUtil.getDisplayName(contactCloud), ageStr, contactCloud.getGender());
					FeedItem profileFeedItem = this.getProfileItem();
					if (null != profileFeedItem && null != profileFeedItem.profileitem) {
						profileFeedItem.profileitem.username = CommonUtil.getDisplayName(contactCloud);
						this.feedListAdapter.notifyDataSetChanged();
					}
				    
    			}
			}
        

          // A feed detail screen that returns RESULT_OK with feed_position removes that row.
          // Positions outside 0 to size-1, including the default -1, are ignored. Any other result
          // only redraws.
          if (requestCode == ContactConstants.REQUEST_CODE_TO_FEED_DETAIL) {
            if (resultCode == RESULT_OK)
            {
              int position = data.getIntExtra("feed_position", -1);
              if ((position >= 0) && (position < feedData.size())) {
                feedData.remove(position);
                this.feedListAdapter.notifyDataSetChanged();
              }
            }
            else if (this.feedListAdapter != null)
              this.feedListAdapter.notifyDataSetChanged();
          }
        }
      }
      /**
       * Confirmation for deleting one of your own feeds. Yes submits the delete with the id and
       * position that deleteVideoFeed saved, then closes the menu.
       */
      private void initDeleteMenu()
      {
        this.profileDeleteMenuView = ((ProfileDeleteMenuView)findViewById(R.id.profileDeleteMenuView));

        Button buCancel = (Button)this.profileDeleteMenuView.findViewById(R.id.bu_cancel);
        buCancel.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            ProfileActivity.this.profileDeleteMenuView.closeMenu();
          }
        });
        Button buYes = (Button)this.profileDeleteMenuView.findViewById(R.id.bu_yes);
        buYes.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            ProfileActivity.this.removeItem(ProfileActivity.this.deleteFeedid, ProfileActivity.this.deletePosition);
            ProfileActivity.this.profileDeleteMenuView.closeMenu();
          }
        });
      }
      
      /**
       * Set by deleteVideoFeed just before the confirmation menu opens, and read when yes is
       * tapped.
       */
      private long deleteFeedid;
      private long deletePosition;
      
      /**
       * Toast failures are swallowed so a message can never break a callback.
       */
      public void showCustomMSG(String msg)
      {
        try {
          showToastMsg(msg);
        }
        catch (Exception e) {
        }
      }

      /**
       * Without network, the generic network error replaces msg. With network, a null or empty msg
       * shows nothing.
       */
      public void showCustomFailMSG(String msg) {
        if (!CommonUtil.checkNetwork(this))
          showCustomMSG(getResources().getString(R.string.common_notify_network_error));
        else if ((msg != null) && (!(msg.isEmpty())))
          showCustomMSG(msg);
      }

      /**
       * Marks the item as praised locally before submitting, so the row shows the praise at once.
       * BiUtil.callBI events are logged for types 1 and 2 only.
       */
      public void doDood(FeedItem item)
      {
        item.setHasPraised(1);
        DoProfileFeedItemPraiseOP op = new DoProfileFeedItemPraiseOP(this, item);
        ViewDealer.getVD().submit(op);
        if (this.contactCloud.getContactType() == 1) {
          BiUtil.callBI(this.mActivity.getApplicationContext(), null, "P0019", "E0034", "");
        } else if (this.contactCloud.getContactType() == 2)
          BiUtil.callBI(this.mActivity.getApplicationContext(), null, "P0034", "E0034", "");
      }

      public void notifyDataChange()
      {
        if (this.feedListAdapter != null)
          this.feedListAdapter.notifyDataSetChanged();
      }

      /**
       * Stops any video and unregisters the receiver. If the receiver is not registered,
       * unregisterReceiver throws; this is caught and logged.
       */
      protected void onPause()
      {
        super.onPause();
        stopCurrentPlay();
        try {
          getApplicationContext().unregisterReceiver(this.mNetworkChangeReceiver);
        }
        catch (Exception e) {
          Logger.e("ProfileActivity", " unregisterReceiver fail", e);
        }
      }

      /**
       * Pauses the shared MediaPlayerHelper player if it is playing, then releases it in every
       * case.
       */
      private void stopCurrentPlay() {
        try {
          if (MediaPlayerHelper.getInstance().isPlaying()) {
            MediaPlayerHelper.getInstance().pause();
          }

          MediaPlayerHelper.getInstance().release();
        } catch (Exception e) {
          Logger.e("ProfileActivity", "stopCurrentPlay fail ", e);
        }
      }

      /**
       * Created by showWallPic; the network receiver refreshes it while the gallery is visible.
       */
      GalleryImageAdapter adapter;
      /**
       * A negative index becomes 0. If the card has no wall URLs, the gallery stays hidden. A new
       * adapter is built from the card's URL list each time, and the gallery opens at index.
       */
      private void showWallPic(int index) {
    	
    	  if (index < 0) {
    	        index = 0;
    	      }
    	  if ((this.feedListAdapter != null) && (feedData != null)) {
    		  List<FeedItem> feedList = feedData;
    	      FeedItem firstItem = feedList.get(0);
    	      List<String> itemList = firstItem.profileitem.picwalllist;
    	      if (itemList == null || itemList.size() == 0 ) {
    	    	  return;
    	      }
    	      galleryImageView.setVisibility(View.VISIBLE);
    	      
    	      adapter = new GalleryImageAdapter(getApplicationContext(), itemList, this);
    	      galleryImageView.setAdapter(adapter);
    	      
    	      galleryImageView.setSelection(index);
    	  }
    	 
    	  
      }

      /**
       * The blacklist row shows when the original or the current type is 1, but never for types 7
       * or 3. The delete and alias rows then copy the blacklist row's visibility. For example, a
       * contact that opened as type 1 and was later blacklisted to type 3 hides all three rows.
       */
      private void reSetShowDetailMenu() {
        RelativeLayout buBlackListLine = (RelativeLayout)this.persionDetailMenuView.getLayout().findViewById(R.id.rl_blacklist_line);

        RelativeLayout buBlackList = (RelativeLayout)this.persionDetailMenuView.getLayout().findViewById(R.id.rl_blacklist);

        if ((this.srcContactType == 1) || (this.contactCloud.getContactType() == 1)) {
          buBlackList.setVisibility(View.VISIBLE);
          buBlackListLine.setVisibility(View.VISIBLE);
        } else {
          buBlackList.setVisibility(View.GONE);
          buBlackListLine.setVisibility(View.GONE);
        }
        if ((this.contactCloud.getContactType() == 7) || (this.contactCloud.getContactType() == 3)) {
          buBlackList.setVisibility(View.GONE);
          buBlackListLine.setVisibility(View.GONE);
        }
        RelativeLayout buDeleteLine = (RelativeLayout)this.persionDetailMenuView.getLayout().findViewById(R.id.rl_delete_line);
        RelativeLayout buDelete = (RelativeLayout)this.persionDetailMenuView.getLayout().findViewById(R.id.rl_delete);
        if (buBlackList.getVisibility() == 0) {
          buDelete.setVisibility(View.VISIBLE);
          buDeleteLine.setVisibility(View.VISIBLE);
        } else {
          buDelete.setVisibility(View.GONE);
          buDeleteLine.setVisibility(View.GONE);
        }
        RelativeLayout buBz = (RelativeLayout)this.persionDetailMenuView.getLayout().findViewById(R.id.rl_bz);
        if (buBlackList.getVisibility() == 0)
          buBz.setVisibility(View.VISIBLE);
        else
          buBz.setVisibility(View.GONE);
      }

      /**
       * Wires the more menu's alias, blacklist, report, delete and cancel buttons, plus the
       * delete-contact confirmation. The visibility set here is adjusted again by
       * reSetShowDetailMenu each time the menu opens. Every action checks the network first and
       * then canClickButton.
       */
      private void initDetailMenu()
      {
        this.persionDetailMenuView = ((PersionDetailMenuView)findViewById(R.id.detailMenuView1));

        this.persionDetailMenuView.setVisibility(View.INVISIBLE);

        RelativeLayout buBz = (RelativeLayout)this.persionDetailMenuView.getLayout().findViewById(R.id.rl_bz);
        if ((this.srcContactType == 1) || (this.contactCloud.getContactType() == 5) || (this
          .contactCloud.getContactType() == 1)) {
          buBz.setVisibility(View.VISIBLE);
        } else {
          buBz.setVisibility(View.GONE);
        }
        buBz.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            if (!(ProfileActivity.this.netWorkIsFine())) {
              ProfileActivity.this.showCustomMSG(ProfileActivity.this.getResources().getString(R.string.common_notify_network_error));
              return;
            }if (ProfileActivity.this.persionDetailMenuView.canClickButton()) {
              ProfileActivity.this.persionDetailMenuView.closeMenu();
              ProfileActivity.this.gotoAliasActivity();
    	      BiUtil.callBI(getApplicationContext(), null, "P0022", "E0097", "");
            }
            
          }
        });
        RelativeLayout buBlackList = (RelativeLayout)this.persionDetailMenuView.getLayout().findViewById(R.id.rl_blacklist);
        if (this.contactCloud.getContactType() != 1) {
          buBlackList.setVisibility(View.GONE);
        }
        buBlackList.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            if (!(ProfileActivity.this.netWorkIsFine())) {
              ProfileActivity.this.showCustomMSG(ProfileActivity.this.getResources().getString(R.string.common_notify_network_error));
              return;
            }if (ProfileActivity.this.persionDetailMenuView.canClickButton()) {
              ProfileActivity.this.persionDetailMenuView.closeMenu();
              ProfileActivity.this.gotoBlackList();
              BiUtil.callBI(getApplicationContext(), null, "P0022", "E0023", "");
            }
          }
        });
        RelativeLayout buJB = (RelativeLayout)this.persionDetailMenuView.getLayout().findViewById(R.id.rl_jb);

        buJB.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            if (!(ProfileActivity.this.netWorkIsFine())) {
              ProfileActivity.this.showCustomMSG(ProfileActivity.this.getResources().getString(R.string.common_notify_network_error));
              return;
            }if (ProfileActivity.this.persionDetailMenuView.canClickButton()) {
              ProfileActivity.this.persionDetailMenuView.closeMenu();
              ProfileActivity.this.gotoJB();
            }
          }
        });
        RelativeLayout buDelete = (RelativeLayout)this.persionDetailMenuView.getLayout().findViewById(R.id.rl_delete);
        if (this.contactCloud.getContactType() != 1) {
          buDelete.setVisibility(View.GONE);
        }
        buDelete.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            if (!(ProfileActivity.this.netWorkIsFine())) {
              ProfileActivity.this.showCustomMSG(ProfileActivity.this.getResources().getString(R.string.common_notify_network_error));
              return;
            }if (ProfileActivity.this.persionDetailMenuView.canClickButton()) {
              ProfileActivity.this.persionDetailMenuView.closeMenu();
              ProfileActivity.this.deleteUser();
              BiUtil.callBI(getApplicationContext(), null, "P0022", "E0024", "");
            }
          }
        });
        Button buQX = (Button)this.persionDetailMenuView.getLayout().findViewById(R.id.bu_qx);
        buQX.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            if (ProfileActivity.this.persionDetailMenuView.canClickButton()) {
              ProfileActivity.this.persionDetailMenuView.closeMenu();
            }
            
          }
        });
        this.persionDeleteContactMenuView = ((PersionDeleteContactMenuView)findViewById(R.id.persionDeleteContactMenuView));

        this.persionDeleteContactMenuView.setVisibility(View.INVISIBLE);

        Button buYesContact = (Button)this.persionDeleteContactMenuView.getLayout().findViewById(R.id.bu_yes_contact);
        // Confirming shows a loading message, submits DeleteContactOp and closes the menu. Without
        // network only a hint is shown and the menu stays open.
        buYesContact.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            if (!(ProfileActivity.this.netWorkIsFine()))
            {
              ProfileActivity.this.showHint(ProfileActivity.this.getResources().getString(R.string.common_notify_network_error));
            } else {
              ProfileActivity.this.showLoading(ProfileActivity.this.getResources().getString(R.string.persion_delete_contact_loadingmsg));
            
              ProfileActivity.this.startDeleteContactOP();
              ProfileActivity.this.persionDeleteContactMenuView.closeMenu();
              BiUtil.callBI(getApplicationContext(), null, "P0022", "E0024", "");
            }
          }
        });
        Button buCancelContact = (Button)this.persionDeleteContactMenuView.getLayout().findViewById(R.id.bu_cancel_contact);
        buCancelContact.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            ProfileActivity.this.persionDeleteContactMenuView.closeMenu();
          }
        });
      }

      /**
       * Opens the report screen with the user's token and the contact's id and type. The flags
       * value is passed unchanged, and any failure is silently ignored.
       */
      private void gotoJB() {
        try {
          AccountInfo account = new AccountServiceImpl(this).getCurrentAccount();
          Intent intent = new Intent(this, AccusationActivity.class);
          intent.putExtra("TOKEN", account.getToken());
          intent.putExtra("USERID", this.contactCloud.getAccountId());
          intent.putExtra("contactType", this.contactCloud.getContactType());
          intent.setFlags(268566528);
          startActivity(intent);
        }catch (Exception e) {
       }
      }
      
      /**
       * Starts the alias editor with the contact's id and current alias, under request code
       * ModifyAliaseKey.
       */
      private void gotoAliasActivity() {

      	Intent intent = new Intent("com.lenovo.vcs.weaverth.contacts.contactlist.activity.start.ModifyAliasActivity");
		
		intent.putExtra("friend_id", contactCloud.getAccountId());
		intent.putExtra("old_alias", contactCloud.getAlias());
		startActivityForResult(intent, ModifyAliaseKey);

      }
      private void gotoBlackList() {
        AddToBlackListOp op = new AddToBlackListOp(this.contactCloud, this);
        ViewDealer.getVD().submit(op);
      }

      private void deleteUser() {
        this.persionDeleteContactMenuView.setVisibility(View.VISIBLE);
        this.persionDeleteContactMenuView.showMenu();
      }

      private void startDeleteContactOP() {
        DeleteContactOp op = new DeleteContactOp(this, this.contactCloud);
        ViewDealer.getVD().submit(op);
      }

      /**
       * Sends RESULT_OK to the caller before closing the page.
       */
      public void deleteUserSuccess() {
        setResult(RESULT_OK);
        finish();
      }

      public void deleteUserFail(String txt) {
        showToastMsg(txt);
      }

      private void showHint(String txt) {
        showToastMsg(txt);
      }

      /**
       * Changes the type after blacklisting: 5 becomes 7, 7 stays 7, and anything else becomes 3.
       * Every row except the card is dropped, the card's buttons and the top bar follow the new
       * type, and the no-feed footer is shown.
       */
      public void addBlackListSuccess()
      {
        showHint(getResources().getString(R.string.set_blacklist_success));
        if (this.contactCloud.getContactType() == 5)
          this.contactCloud.setContactType(7);
        else if (this.contactCloud.getContactType() != 7)
          this.contactCloud.setContactType(3);
        List<FeedItem> currData = feedData;

        if ((currData != null) && (currData.size() > 0)) {
          FeedItem currFeed = currData.get(0);
          if (currFeed != null) {
            ProfileItem currItem = currFeed.profileitem;
            if (currItem != null) {
              currItem.showButton = this.contactCloud.getContactType();
              this.profileTopBtBarView.reSetView(this.contactCloud.getContactType());
            }
          }
          currData.clear();
          currData.add(currFeed);
          this.feedListAdapter.notifyDataSetChanged();
        }
        getListSuccessButNoData();
      }

      public void addBlackListFail(String msg) {
        if ((msg != null) && (!(msg.isEmpty()))) {
          showHint(msg);
        }
      }

      /**
       * Returns true and shows a hint for types 7 and 3 (one message) and type 5 (another). Calls,
       * chat, greetings and flowers all use it as a gate.
       */
      private boolean isBlackUser() { boolean isBlack = false;

        if ((this.contactCloud.getContactType() == 7) || (this.contactCloud.getContactType() == 3)) {
          showHint(getResources().getString(R.string.set_profile_blackother_hint));
          isBlack = true;
        } else if (this.contactCloud.getContactType() == 5) {
          showHint(getResources().getString(R.string.set_profile_blackme_hint));
          isBlack = true;
        }
        return isBlack;
      }

      /**
       * Holds a locally added comment until the comment-ok broadcast supplies its server id.
       */
      public void putAddComment(FeedComment comment)
      {
        commentTable.put(comment.getTid(), comment);
      }

      /**
       * Chooses where the full-size photo comes from. An empty URL gives a gender default, a value
       * without http is loaded as an asset, and otherwise the cached bitmap is used or an async
       * load starts with the spinner shown. The async callback applies the image only when the
       * view's tag still equals url, so a late result for an earlier URL is dropped.
       */
      private void showPic(String url, int sex) {
        if ((url == null) || (url.equals(""))) {
          setDefaultPic(this.lePinchView, sex);
        }
        else {
          if (url.indexOf("http") < 0) {
            Bitmap bitmap = CommonUtil.getBitmapByAsset(this, url);
            if (bitmap != null)
            {
              this.lePinchView.setImageBitmap(bitmap);
            }
            else
              setDefaultPic(this.lePinchView, sex);
          } 
          else
          {
            Bitmap result = InnerImageLoader.loadBitmapFromCache(this, url, PostProcess.POSTEFFECT.ORIGINAL, null);
            if ((result == null) || (result.isRecycled())) {
              this.lePinchView_loading.setVisibility(View.VISIBLE);
              CommonUtil.setImageDrawableForProfileBG(this, url, this.lePinchView.getDrawable(), this.lePinchView, new InnerImageLoader.ImageCallback()
              {
                public int imageLoaded(Drawable imageDrawable, String imageUrl, byte[] data) {
                  ProfileActivity.this.printLog("*********&&&&&&&&&&&&&&&&&&***************");
                  int errorState = 2;

                  if ((!(imageDrawable.equals(ProfileActivity.this.lePinchView.getDrawable()))) && 
                    (ProfileActivity.this.lePinchView.getTag() != null) && (ProfileActivity.this.lePinchView.getTag().equals(url))) {
                    ProfileActivity.this.lePinchView.setImageDrawable(imageDrawable);
                    ProfileActivity.this.lePinchView.invalidate();
                    ProfileActivity.this.lePinchView_loading.setVisibility(View.GONE);
                    errorState = 0;
                  }
                  return errorState;
                }
                public int imageFailed(String imageUrl) {
                	return 0;
                }
              }, null);
            }
            else
              this.lePinchView.setImageBitmap(result); 
          }
        }
        this.lePinchView.setVisibility(View.VISIBLE);
      }

      /**
       * sex 1 shows the male portrait, 0 the female one, and any other value the neutral default.
       */
      private void setDefaultPic(ImageView imgView, int sex) {
        if (sex == 1)
          imgView.setImageDrawable(getResources().getDrawable(R.drawable.def_portrait_male));
        else if (sex == 0)
          imgView.setImageDrawable(getResources().getDrawable(R.drawable.def_portrait_female));
        else
          imgView.setImageDrawable(getResources().getDrawable(R.drawable.def_portrait));
      }

      public void resendVideoFeed(FeedItem feed)
      {
      }

      /**
       * A failed send is deleted through DelProfileSendFailedFeedOp, and its result object is then
       * removed from the sending list and from feedData on the UI thread. A sent feed can only be
       * deleted on your own page, after confirmation in profileDeleteMenuView; elsewhere the call
       * does nothing.
       */
      public void deleteVideoFeed(FeedItem feed, boolean isFail, int position) {
        if (isFail) {
          ViewDealer.getVD().submit(new DelProfileSendFailedFeedOp(this, new ITaskListener() {
            public void OnTaskFinished(int action, int responseCode, final Object result) {
              runOnUiThread(new Runnable() {
                public void run() {
                  FeedsUtil.getSendingList().remove(result);
                  feedData.remove(result);
                  feedListAdapter.notifyDataSetChanged();
                }
              });
            }
          }, feed));
        }
        else if (this.contactCloud.getContactType() == 0) {
          try {
            long feedid = feed.getId();
            this.deleteFeedid = feedid;
            this.deletePosition = position;

            this.profileDeleteMenuView.setVisibility(View.VISIBLE);
            this.profileDeleteMenuView.showMenu();
          } catch (Exception w) {
            Logger.e("ProfileActivity", " ", w);
          }
        }
      }

      public void publishComment(FeedItem feedItem, FeedComment feedComment) {
        this.mDialogHelper.bindInputTarget(feedItem, feedComment, true);
      }

      public void shareFeed(FeedItem feedItem)
      {
        showShareMenu(feedItem);
      }

      /**
       * This activity is the dialog's sent listener, so onCommentSent appends each new comment
       * under its feed.
       */
      public void initDialog()
      {
        this.mDialogHelper = new FeedCommentDialog(this.mActivity, null, 0);
        this.mDialogHelper.setSentListener(this);
      }

      /**
       * The sent comment shows at once under its feed.
       */
      public void onCommentSent(FeedComment comment, FeedItem feedItem) {
        List<FeedComment> list = feedItem.getCommentList();
        if (list == null) {
          list = new ArrayList<FeedComment>();
          feedItem.setCommentList(list);
        }
        list.add(comment);
        notifyDataChange();
      }

      // The rows' actions (FeedActionListener2), on this page's own handlers.
      public void onItemProgress(FeedItem feedItem, int result) { updateSyntheticProgress(feedItem); }
      public void onSendStateChanged(FeedItem feedItem, boolean beginSend, int errorCode) { notifyDataChange(); }
      public void onFeedItemAction(FeedItem feedItem) { doDood(feedItem); }
      public void onCancelPraise(FeedItem feedItem) { cancleGood(feedItem); }
      public void onResend(FeedItem feedItem) { resendFeed(feedItem); }
      public void onVideoResend(FeedItem feedItem) { resendVideoFeed(feedItem); }
      public void deleteFailedFeed(int index, FeedItem failedItem) { deleteVideoFeed(failedItem, true, index); }
      public void onOpenComment(FeedItem feedItem) { }
      public void onSortChanged(boolean earlyFirst) { }
      public void onAction(FeedItem feedItem, int action) { notifyDataChange(); }
      public void onGotoClick(FeedItem feedItem, Intent intent) { }
      public void onCommentAdded(FeedItem feedItem, FeedComment comment) { notifyDataChange(); }
      public void onDeleteFeed(FeedItem feedItem, boolean failed, int position) { deleteVideoFeed(feedItem, failed, position); }
      public void onReplyComment(FeedItem feedItem, FeedComment comment) { publishComment(feedItem, comment); }

      public void notifyDataSetChanged()
      {
      }
      
      /**
       * Daily flower limit and per-user limit taken from config. They stay 0 when the config value
       * is missing, not a number or not positive, and then getProfileFlowerSuccess always stores 0
       * remaining.
       */
      private int allFlowerCount = 0;
      private int toUserFlowerCount = 0;
      
      public static final String aPersionNumKey = "flowerCountOneUser" ;
      
      /**
       * One day in milliseconds: 24 × 60 × 60 × 1000.
       */
      private final long aDay = 86400000L ;
      
      private final String aDayCountKey  = "flowerCountPerDay" ;
      
      /**
       * Keeps per-account flower counters in ProfileFlowerCache under the account id plus a
       * suffix. On first use it stores the daily count, the per-person limit and the current time.
       * Later, if more than aDay has passed since the stored time, the daily count is restored,
       * the per-contact entries are removed and the time is reset. The window is a rolling 24
       * hours from the last reset: opening 25 hours later resets, 23 hours later does not. The
       * defaults 10 and 1 apply when config fails.
       */
      private void initProfileFlowerCache()
      {
        int aDayCount = 10;
        int aPersionNum = 1;
        try {
          int t = Integer.parseInt(ConfigManager.getInstance(this).getConfigValue(aDayCountKey));
          if (t > 0) {
            aDayCount = t;
            this.allFlowerCount = t;
          }
          t = Integer.parseInt(ConfigManager.getInstance(this).getConfigValue(aPersionNumKey));
          if (t > 0) {
            aPersionNum = t;
            this.toUserFlowerCount = t;
          }
        } catch (Exception localException) {
        }
        AccountInfo account = new AccountServiceImpl(this).getCurrentAccount();
        String accountid = account.getUserId();
    
        if (ProfileFlowerCache.getFlowerTime(accountid + "TIME", this) == -1L) {
          ProfileFlowerCache.writeFlowerNumber(accountid + "COUNT", aDayCount, this);
          ProfileFlowerCache.writeFlowerNumber(accountid + "PERSION_NUMBER", aPersionNum, this);
          ProfileFlowerCache.writeFlowerTime(accountid + "TIME", System.currentTimeMillis(), this);
        } else {
          long oldTime = ProfileFlowerCache.getFlowerTime(accountid + "TIME", this);
          if (System.currentTimeMillis() - oldTime > aDay) {
            ProfileFlowerCache.writeFlowerNumber(accountid + "COUNT", aDayCount, this);
            ProfileFlowerCache.removeKey(accountid + "TO", this);
            ProfileFlowerCache.removeKey(accountid + "PERSION_ALLFLOWER_NUMBER", this);
            ProfileFlowerCache.writeFlowerTime(accountid + "TIME", System.currentTimeMillis(), this);
          }
          ProfileFlowerCache.writeFlowerNumber(accountid + "PERSION_NUMBER", aPersionNum, this);
        }
      }
      
      /**
       * Any result code other than 200 sets hasPraised back to 1 and redraws, so the row shows the
       * praise again.
       */
      public void cancelGoodResult(int resultCode, FeedItem item)
      {
        if (resultCode != 200) {
          com.lenovo.vctl.weaverth.base.util.Log.w(TAG, "cancel praise fail:" + resultCode + ",item: " + ((item == null) ? null : item.toString()));
          item.setHasPraised(1);
          this.feedListAdapter.notifyDataSetChanged();
        }
      }

	@Override
	public void cancleGood(FeedItem item) {
	    CancelProfileFeedItemPraiseOp cancelPraiseOp = new CancelProfileFeedItemPraiseOp(this, item);
	    ViewDealer.getVD().submit(cancelPraiseOp);
	}

	@Override
	public void showDeleteMenu(FeedItem item) {
	
		
	}

	public void showCommentDialog(FeedItem feedItem,
			FeedComment feedComment) {
		mDialogHelper.bindInputTarget(feedItem, feedComment, true);
	}

	@Override
	public void setSelectionFirst() {
		
		
	}

	@Override
	public void showToast(String toast) {
		
	}
	/**
	 * Remembers the feed for the share buttons, which all read mShareItem, then opens the menu.
	 */
	public void showShareMenu(FeedItem feedItem) {
		 this.mShareItem = feedItem;
	     mShareMenu.setVisibility(View.VISIBLE);
	      mShareMenu.showMenu();
	      
	}

	/**
	 * Finds the on-screen row whose tag is this exact FeedItem object (compared by reference, not
	 * equals) and rebinds only that video row. Rows that are off screen are skipped.
	 */
	@Override
	public void updateSyntheticProgress(FeedItem data) {
		
		int size = listview.getChildCount();
		for (int i = 0; i < size; i++) {
			View view = listview.getChildAt(i);
			Object tag = view.getTag();
			if (tag != null && tag instanceof FeedItem) {
				
				if (data == tag) {
					if (view instanceof VideoSyntheticItem) {
						((VideoSyntheticItem)view).bindData(data, i);
						break;
						
					}
				}
			}
		}
		
	}

	/**
	 * Uses the same reference search but redraws the whole adapter when the finished item's video
	 * row is on screen. Nothing is redrawn here for an item that is off screen.
	 */
	@Override
	public void uploadVideoSuccess(FeedItem data) {

		int size = listview.getChildCount();
		for (int i = 0; i < size; i++) {
			View view = listview.getChildAt(i);
			Object tag = view.getTag();
			if (tag != null && tag instanceof FeedItem) {
				
				if (data == tag) {
					if (view instanceof VideoSyntheticItem) {
						
						feedListAdapter.notifyDataSetChanged();
						break;
						
					}
				}
			}
		}
		
	}


	public void publishFeedSuccess(FeedItem feed, int requestCode) {
		
		
	}

	public void resendFeed(FeedItem item) {
		
		
	}
	
	  /**
	   * Inner receiver, so it can reach the activity's fields and views directly.
	   */
	  public class NetworkChangeReceiver extends BroadcastReceiver
	{
	    
	    public void onReceive(Context context, Intent intent)
	    {
	      String action = intent.getAction();

	      if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
	        boolean isConnected = CommonUtil.checkNetwork(context);

	        // Only changes of state act. Losing the connection while the gallery is open shows a
	        // hint and refreshes the gallery, and regaining it refreshes again; beforNetwork
	        // updates either way.
	        if ((ProfileActivity.this.beforNetwork) && (!isConnected))
	        {
	          ProfileActivity.this.beforNetwork = false;
	          if (ProfileActivity.this.galleryImageView.getVisibility() == View.VISIBLE) {
	            ProfileActivity.this.showHint(ProfileActivity.this.getResources().getString(R.string.set_network_fail));
	            ProfileActivity.this.adapter.notifyDataSetChanged();
	          }
	        } else if ((!(ProfileActivity.this.beforNetwork)) && (isConnected)) {
	          ProfileActivity.this.beforNetwork = true;
	          if (ProfileActivity.this.galleryImageView.getVisibility() == View.VISIBLE)
	            ProfileActivity.this.adapter.notifyDataSetChanged();
	        }
	      }
	      else if ("com.lenovo.vcs.weaverth.contacts.comment.ok".equals(action)) {
	        // The broadcast carries tid, id, objid and type for HandleCommentPushOp. Its result
	        // copies the server comment id onto the pending local comment with the same tid and
	        // drops that entry from commentTable.
	        HandleCommentPushOp op = new HandleCommentPushOp(ProfileActivity.this, intent.getStringExtra("tid"), intent.getLongExtra("id", -1L), intent.getLongExtra("objid", -1L), new FeedEventListener()
	        {
	          public void onFeedEvent(int action, int responseCode, Object result)
	          {
	            FeedComment comment = (FeedComment)result;

	            FeedComment oldComment = ProfileActivity.this.commentTable.get(comment.getTid());

	            if (oldComment != null) {
	              oldComment.setCommentId(comment.getCommentId());

	              ProfileActivity.this.commentTable.remove(comment.getTid());
	            }
	          }
	        }, intent.getIntExtra("type", -1));
	        ViewDealer.getVD().submit(op);
	      } else if ("com.lenovo.vcs.weaverth.profile.sensitiveword".equals(action)) {
	        ProfileActivity.this.showCustomFailMSG(ProfileActivity.this.getResources().getString(R.string.feed_include_sensitive_word));
	      }
	    }
    }
	  /**
	   * Shows the network-failure hint when offline and returns the connection state to the
	   * caller.
	   */
	  public boolean showNetWorkStatus() {
		    boolean isConnected = CommonUtil.checkNetwork(this);

		    if (!isConnected) {

		      showHint(getResources().getString(R.string.set_network_fail));

		    }

		    return isConnected;

		  }

}
