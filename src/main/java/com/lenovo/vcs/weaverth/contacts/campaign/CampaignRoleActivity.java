/*
 * Shows a campaign web page in a WebView, built from the intent's "Url" extra plus a userId query
 * parameter (and a token for the feed action), and lets the user share it. For the role action,
 * each finished page load runs a script that calls back through the JSAPI bridge with the page
 * title and first image URL. That image is loaded and compressed into the thumbnail held in map.
 * The share menu either publishes a feed item or hands map, m3rdUrl and title to ThirdPartyShare.
 * A third-party share tapped before the image is ready is remembered in a flag, and mShareHandler
 * performs it once imageLoaded runs. A connectivity receiver, registered in onCreate and
 * unregistered in onDestroy, keeps isConnected current and reloads the page when the network
 * returns.
 */
package com.lenovo.vcs.weaverth.contacts.campaign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.feed.op.PublishFeedTextOp;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.InnerImageLoader;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;

public class CampaignRoleActivity extends AbstractActivity implements FeedEventListener
{	
	/**
	 * Values of the "Action" intent extra; they choose which parameters are appended to the URL,
	 * which title bar is set up and whether the share menu is bound.
	 */
	public static final int ACTION_DEFAULT = 0;
	public static final int ACTION_ROLE_URL= 1;
	public static final int ACTION_FEED_URL= 2;
	private static final int  MAX_SIZE = 2048*1000;
	
	/**
	 * Application context, used for toasts, event recording and the connectivity receiver, so the
	 * receiver is registered and unregistered on the same context.
	 */
	private Context mcontext;
	private ImageView imgView;
	private  String url = null;
	private  String mFeedUrl = null;
	private  String m3rdUrl = null;
	/**
	 * First image URL reported by the page. It stays null until JSGetTitle sets it, is cleared on
	 * every page start and on a failed image load, and must be non-null before a feed can be
	 * published.
	 */
	private  String imgUrl = null;
	private  String title = null;
	private boolean mIsLoadError = false;
	/**
	 * Thumbnail produced by ThirdPartyShare.compressThumb from the loaded image; shares receive
	 * copies of it, and onDestroy recycles it.
	 */
	private  Bitmap map = null;
	private int imgWidth;
	private int imgHeight;
	
	private  WebView webview;
	
	/**
	 * Set by either image callback; the third-party share buttons share at once only when this is
	 * true.
	 */
	private boolean mIsloadImgFinished = false;
	/**
	 * Pending-share flags, set when a share button is tapped while the image is still loading and
	 * cleared by mShareHandler after it shares.
	 */
	private boolean mShare2WXClicked = false;
	private boolean mShare2WBClicked = false;
    private int mAction = ACTION_DEFAULT;
    private ContactCloud contact = null;
    
    private CampaignShareMenuView menu;
    private View publish_dynamic;
    private View publish_weixin;
    private View publish_weibo;
	private final String THIS_FILE = "CampaignRoleActivity";
	/**
	 * Last connectivity state seen by the receiver, so the page is reloaded only on a change from
	 * disconnected to connected, not on every broadcast.
	 */
	private boolean beforeNetwork = true;
	private boolean isConnected = true;

	@Override 
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		mcontext = getApplicationContext();
		setContentView(R.layout.campaign_role);
		
		Intent intent = getIntent();
	    mAction = intent.getIntExtra("Action", ACTION_DEFAULT);
	    contact = intent.getParcelableExtra("Contact");
	    url = intent.getStringExtra("Url");
	    // A fallback contact with an empty account id keeps the userId appends below from failing;
	    // they then add "userId=" with no value.
	    if (null == contact)
		{
			contact = new ContactCloud();
			contact.setAccountId("");
		}
	    
	    // Every branch appends with "?" or "&" depending on whether a query already exists; for
	    // example, in the default case a Url of "page?a=1" with account "42" becomes
	    // "page?a=1&userId=42".
	    switch (mAction) {
		case ACTION_ROLE_URL:
			// Only the role action reads the share URLs from config, and m3rdUrl also gets the
			// userId, so third-party shared links carry the user id.
			mFeedUrl = ConfigManager.getInstance(this).getConfigForKey(ApiAction.CONTACT_CAMPAIGN_ROLE_SHARE_FEED);
	   		m3rdUrl = ConfigManager.getInstance(this).getConfigForKey(ApiAction.CONTACT_CAMPAIGN_ROLE_SHARE_3RD);
	   		if (m3rdUrl.indexOf("?") == -1){
	   			m3rdUrl += "?userId=" + contact.getAccountId() ;
	   		} else {
	   			m3rdUrl += "&userId=" + contact.getAccountId() ;
	   		}
	   		
			setUpTitleBar(R.string.set_join_campaign);
			if (url.contains("?")) {
    			url += "&userId=" + contact.getAccountId() ;
    		} else {
    			url += "?userId=" + contact.getAccountId() ;
    		}
			// The menu is bound only for the role action, and it is the one case whose title bar
			// shows the share icon that opens it.
			menu=(CampaignShareMenuView) findViewById(R.id.campaign_menu);
			setMenuAction();
			break;
		case ACTION_FEED_URL:
			// The token comes from the stored account and is empty when there is none, so the feed
			// URL always has a token parameter, even if it is blank.
			PhoneAccountUtil2 mPhonemgr = new PhoneAccountUtil2(mcontext);
			AccountDetailInfo info = mPhonemgr.getAccount();
			String token = "";
			if (info != null)
			{
				token = info.getToken();
			}
    		if (url.contains("?")) {
    			url += "&token="+ token +"&userId=" + contact.getAccountId() ;
    		} else {
    			url += "?token=" + token +"&userId=" + contact.getAccountId() ;
    		}	
			setUpTitleFeedBar(R.string.set_join_campaign);
			break;
		default:
			if (url.contains("?")) {
	   			url += "&userId=" + contact.getAccountId() ;
	   		} else {
	   			url += "?userId=" + contact.getAccountId() ;
	   		}	
			setUpTitleFeedBar(R.string.set_join_campaign);
			break;
		}
	   
		
		// The view must be found before initWebView, which configures it, installs the bridge and
		// starts loading url.
		webview = (WebView) findViewById(R.id.campaign_web_view);
		initWebView();
		
		imgView = (ImageView) findViewById(R.id.image_network_unavaiable);
		imgView.setVisibility(View.INVISIBLE);
		

		   
		try {
	           IntentFilter filter = new IntentFilter();
	           filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	           mcontext.registerReceiver(mNetworkChangeReceiver,  filter);  
		} catch (Exception e) {
			Logger.e("ProfileActivity", "IntentFilter fail !", e);
		}
		
	}


	private void showHint(String txt) {
		AnimatorToast.makeText(mcontext, txt, 2750).show();
	}
	
	/**
	 * Title bar for the role action: back finishes the activity, and the share icon records the
	 * tap and opens the share menu.
	 */
	private void setUpTitleBar(int resId){
    	RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
		back.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v){
				finish();
				
			}
		});
    	
    	if (resId != 0){
    		TextView title = (TextView) findViewById(R.id.edit_title);
    		title.setText(getResources().getString(resId));
    	}
    	
    	ImageView share =(ImageView) findViewById(R.id.image_share_btn);
    	share.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				WeaverRecorder.getInstance(mcontext).recordAct("", "PHONE", "P0053", "E0106", "", "", "", true);
				
				menu.setVisibility(View.VISIBLE);
				menu.showMenu();
			}
		});
    	
    }
	
	/**
	 * Title bar for the feed and default actions; the share icon is hidden because no menu is
	 * bound in these cases.
	 */
	private void setUpTitleFeedBar(int resId){
    	RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
		back.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v){
				finish();
				
			}
		});
    	
    	if (resId != 0){
    		TextView title = (TextView) findViewById(R.id.edit_title);
    		title.setText(getResources().getString(resId));
    	}
    	
    	ImageView share =(ImageView) findViewById(R.id.image_share_btn);
    	share.setVisibility(View.INVISIBLE);
    	
    }
	
	private void initWebView() {
		WebSettings setting = webview.getSettings();
		// JavaScript is required because the page and the script run in onPageFinished both call
		// the JSAPI bridge.
		setting.setJavaScriptEnabled(true);

		setting.setBuiltInZoomControls(false);
		setting.setSupportZoom(false);

		
		// A wide viewport with overview mode scales the page to fit the screen width.
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Bridge exposed to the page scripts as window.JSAPI
		webview.addJavascriptInterface(new Object() { 
			
			public void JSGotoMYProfile() {
				startActivity(new Intent("com.lenovo.vcs.weaverth.profile.edit.detail"));
			}
			
			// Marks the contact with type 8 and passes it as the "detail" extra to the profile
			// screen.
			public void JSGotoTAProfile() {
				Intent itent = new Intent("com.lenovo.vcs.weaverth.profile.profileDetail.start");
				contact.setContactType(8);
				itent.putExtra("detail",  contact);
				startActivity(itent);
			}
			
			public void JSGotoPhotoWall() {
				Intent intent = new Intent("com.lenovo.vcs.weaverth.main.StartNavigationWithTab");
				intent.putExtra("target_tab", 0);
				intent.putExtra("photo_wall_from_type",  7);
				startActivity(intent);
			}
			
			// Stores the title on every call, but loads an image only for the first image-like URL
			// after each page start. A non-null immediate return supplies the size straight away,
			// while map is filled only in the callback.
			public void JSGetTitle(String value, String url){
				title = value;
				if (imgUrl == null && isImage(url)) {
					imgUrl = url;
					mIsloadImgFinished = false;					
					BitmapDrawable mapDraw = (BitmapDrawable) InnerImageLoader.loadDrawable(CampaignRoleActivity.this, PostProcess.POSTEFFECT.RAWDATA, imgUrl, 
							new InnerImageLoader.ImageCallback() {	
								@Override
								public int imageLoaded(Drawable imageDrawable,
										String imageUrl, byte[] data) {
									mIsloadImgFinished = true;
									if  (imageDrawable != null) {
										 Bitmap tmp = (drawableToBitamp(imageDrawable));
										 imgWidth = tmp.getWidth();
										 imgHeight = tmp.getHeight();
										 map = ThirdPartyShare.getInstance(CampaignRoleActivity.this).compressThumb(tmp);
									} else if  (data != null) {
										 Bitmap tmp = BitmapFactory.decodeByteArray(data, 0, data.length);
										 imgWidth = tmp.getWidth();
										 imgHeight = tmp.getHeight();
										 map = ThirdPartyShare.getInstance(CampaignRoleActivity.this).compressThumb(tmp);
										 tmp.recycle();
									}  else {
										 imgUrl = null;
										 imgWidth = 0;
										 imgHeight = 0;
										 map=null;
									}
									
									// If a share was tapped while waiting, the flags travel as
									// arg1 and arg2 so mShareHandler runs the share once the
									// thumbnail is ready.
									Message msg = mShareHandler.obtainMessage();
									if (mShare2WXClicked || mShare2WBClicked) {
										if (mShare2WXClicked) msg.arg1 = 1;
										if (mShare2WBClicked) msg.arg2 = 1;
										mShareHandler.sendMessage(msg);
	                        		}
									return 0;
								}

								@Override
								public int imageFailed(String imageUrl) {
									mIsloadImgFinished = true;
									imgUrl = null;
									imgWidth = 0;
									imgHeight = 0;
									map=null;
									return 0;
								}
							}, null, null, null);
					if (mapDraw != null){
						imgWidth = mapDraw.getBitmap().getWidth();
						imgHeight = mapDraw.getBitmap().getHeight();
					}
				}
			}
			
			
		}, "JSAPI"); 

		webview.loadUrl(url);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Clearing imgUrl on each page start lets JSGetTitle accept the new page's image
				// instead of keeping the previous one.
				imgUrl = null;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i(THIS_FILE, "onPageFinished called, return Url:" + url + "Img url:" + imgUrl);
				// While mIsLoadError is set, no title or image script runs; a reload from the menu
				// or the receiver clears it first.
				if(!mIsLoadError) {
					switch (mAction){
					case ACTION_ROLE_URL:
						imgView.setVisibility(View.INVISIBLE);
						// The script passes document.title and the src of the first img element;
						// on a page without an img the script throws before calling JSGetTitle, so
						// imgUrl stays null.
						view.loadUrl("javascript:window.JSAPI.JSGetTitle(document.title, document.getElementsByTagName('img')[0].src);");
						break;
					case ACTION_FEED_URL:
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On a load error the page is stopped and blanked, the network-unavailable image
				// is shown, and mIsLoadError is set for the share buttons and onPageFinished to
				// check.
				view.stopLoading();
				view.clearView();
				imgView.setVisibility(View.VISIBLE);
				mIsLoadError = true;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Links whose host matches the activity's url host, compared case-insensitively,
				// load inside the WebView; any other link goes to an ACTION_VIEW intent. Returning
				// true means the WebView never navigates on its own.
				Uri target = Uri.parse(url);
				String host = Uri.parse(CampaignRoleActivity.this.url).getHost();
				if (host != null && host.equalsIgnoreCase(target.getHost())) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, target));
					} catch (ActivityNotFoundException e) {
						Logger.e(THIS_FILE, "no activity for url", e);
					}
				}
				return true;
			}
			
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
		});
	}
	
	/**
	 * Case-insensitive suffix test: "x.Jpeg" passes, but "x.png?v=1" fails because of the query
	 * string.
	 */
	private boolean isImage(String url) {
		return (url.toUpperCase().endsWith("PNG") || url.toUpperCase().endsWith("JPG") 
				|| url.toUpperCase().endsWith("JPEG") || url.toUpperCase().endsWith("BMP") 
				|| url.toUpperCase().endsWith("GIF"));
	}
	
	private void setMenuAction(){
		publish_dynamic =menu.getLayout().findViewById(R.id.publish_dynamic);
		publish_weixin =menu.getLayout().findViewById(R.id.publish_weixin);
		publish_weibo =menu.getLayout().findViewById(R.id.publish_weibo);

		publish_dynamic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// canClickButton gates the handler; offline is checked first, publishing needs
				// both imgUrl and title, and otherwise the page is reloaded so the title and image
				// can be fetched again.
				if(menu.canClickButton()){

					WeaverRecorder.getInstance(mcontext).recordAct("", "PHONE", "P0053", "E0114", "", "1", "", true);
					if (!isConnected) {
						showHint(getResources().getString(R.string.network_disabled));
						menu.closeMenu();
					} else if (imgUrl != null && title != null){
						FeedItem feed = new FeedItem();
						feed.setType(4);
						feed.setLinkUrl(mFeedUrl);
						ArrayList<String> imgUrlList = new ArrayList<String>();
						if (imgUrl != null) {
							imgUrlList.add(imgUrl);
							}
						feed.setPicUrl(imgUrlList);
						// Ratio is height then width, so a 200-wide, 300-high image gives
						// "300_200".
						feed.setRatio(imgHeight+"_"+imgWidth);
						feed.setContent(title);
						
						// The activity is passed as the FeedEventListener, so the publish result
						// arrives in onFeedEvent.
						PublishFeedTextOp op = new PublishFeedTextOp(CampaignRoleActivity.this, feed, 
								CampaignRoleActivity.this, false, 0, FlashContent.FeedList.CONTENT_URI);
						ViewDealer.getVD().submit(op);
						menu.closeMenu();	
				} else {
					showHint(getResources().getString(R.string.network_disabled));
					mIsLoadError = false;
					webview.loadUrl(url);
					menu.closeMenu();
				}
				}
			}
		});
		
		publish_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
				if(menu.canClickButton()){

					WeaverRecorder.getInstance(mcontext).recordAct("", "PHONE", "P0053", "E0114", "", "2", "", true);
					// If the app is present: share now when the image load has finished, show a
					// hint on a load error or when offline, and otherwise remember the tap for
					// mShareHandler.
					if (ThirdPartyShare.getInstance(getActivity()).isWeChatSupported()) {
						if (mIsloadImgFinished) {
							Share2WX();
						} else if (mIsLoadError || !isConnected){
							showHint(getResources().getString(R.string.network_disabled));
						} else {
							mShare2WXClicked =true;
						}
					} else {
						showHint(getResources().getString(R.string.weixin_notinstalled));
					}
					menu.closeMenu();	
				}
				
				
			} }); 

        publish_weibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
				if(menu.canClickButton()){

					WeaverRecorder.getInstance(mcontext).recordAct("", "PHONE", "P0053", "E0114", "", "3", "", true);
					if (ThirdPartyShare.getInstance(getActivity()).isWeiboInstalled()) {
						if  (mIsloadImgFinished){
							Share2WB();
						} else if(mIsLoadError || !isConnected){
							showHint(getResources().getString(R.string.network_disabled));
						} else {
							mShare2WBClicked =true;
						}
					} else {
						showHint(getResources().getString(R.string.weibo_notinstalled));
					}
					menu.closeMenu();	
				}
				
			} }); 
        
	}
	
	/**
	 * Shows the publish result that onFeedEvent forwards; a responseCode in arg2 of 0 counts as
	 * success and any other value as failure.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg2 == 0){
				showHint(getResources().getString(R.string.publish_dynamic_success));
			} else {
				showHint(getResources().getString(R.string.publish_dynamic_failed));
			}
		}

	};
	
	/**
	 * arg1 equal to 1 asks for Share2WX and arg2 equal to 1 for Share2WB; both can run for one
	 * message, and each clears its own flag.
	 */
	private Handler mShareHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 ==1)
			{
				Share2WX();
				mShare2WXClicked = false;
			}
			if (msg.arg2 ==1)
			{
				Share2WB();
				mShare2WBClicked = false;
			}
		}
	};
	 	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Back steps through the WebView history first and leaves the activity only when there is
	    // no page to go back to.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {  
	    	webview.goBack();  
	        return true;  
	    }  
	    return super.onKeyDown(keyCode, event);  
	}  

	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		try {
			mcontext.unregisterReceiver(mNetworkChangeReceiver);
		} catch (Exception e) {
			Logger.e("ProfileActivity", " unregisterReceiver fail", e);
		}  
		
		// Shares were given copies, so recycling map here does not touch the bitmaps handed to
		// ThirdPartyShare.
		if(map!=null)
		{
			map.recycle();
			map=null;
		}
	}
	
	@Override
	public void onFeedEvent(int action, int responseCode, Object result) {
	
		// The result is posted to mHandler, which was created on the thread that built the
		// activity, and the toast is shown from there.
		Message msg = mHandler.obtainMessage();
		msg.arg1 = action;
		msg.arg2 = responseCode;
		mHandler.sendMessage(msg);
	}
	
	
	/**
	 * Casts without checking, so it accepts only a BitmapDrawable.
	 */
	private static Bitmap drawableToBitamp(Drawable drawable) {
		BitmapDrawable bitDrawable = (BitmapDrawable) drawable;
		return bitDrawable.getBitmap();
	}
	

	/**
	 * Passes a copy of map, or null if there is no image, so the stored thumbnail remains usable
	 * for later shares and for onDestroy.
	 */
	private void Share2WX() {
		
		ThirdPartyShare.getInstance(getActivity())
		.shareWeChatWebpageUrl(map == null ? null : map.copy(map.getConfig(), map.isMutable()), m3rdUrl, title, null, 0);
		
	}
	
	private void Share2WB() {

		ThirdPartyShare.getInstance(getActivity())
		.shareWeiboWebpage(map == null ? null : map.copy(map.getConfig(), map.isMutable()), m3rdUrl, title, null);

	}
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data){  
		// Forwards every activity result to ThirdPartyShare.onWeiboActivityResult for that share
		// flow.
		ThirdPartyShare.getInstance(CampaignRoleActivity.this).onWeiboActivityResult(requestCode, resultCode, data);
  
	}  
	
	private BroadcastReceiver mNetworkChangeReceiver =new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// A drop only records the state; the later reconnect clears mIsLoadError and
				// reloads url, so a page that failed while offline recovers.
				isConnected = CommonUtil.checkNetwork(context);
				if (beforeNetwork && !isConnected) {
					beforeNetwork = false;
				} else if (!beforeNetwork && isConnected) {
					beforeNetwork = true;
					mIsLoadError = false;
					webview.loadUrl(url);
				}
			}
		}
	};

	
	
}
