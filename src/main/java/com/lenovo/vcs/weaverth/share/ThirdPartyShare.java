/*
 * Shares text, images, videos and web pages to Sina Weibo and WeChat, using one process-wide
 * instance bound to the Activity passed most recently. Weibo shares work in two steps. First, a
 * share method stores its payload in a field, sets shareType and starts SSO authorization. Then
 * WeiboAuthCallback picks the stored payload by shareType and sends it once login succeeds, so the
 * host Activity must forward onActivityResult to onWeiboActivityResult. WeChat shares build a
 * WXMediaMessage and send it at once, creating the API client first if it does not exist yet.
 */
package com.lenovo.vcs.weaverth.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.comment.FeedFileUtils;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ThirdPartyShare {
	
	/**
	 * Static and overwritten on every getInstance call, so resource lookups and Weibo auth objects
	 * always use the Activity passed last.
	 */
	private static Activity activity;
	private static ThirdPartyShare instance;
	
	private SsoHandler ssoHandler; 
	private WeiboAuthListener authListener;
	
	private ThirdPartyShare() {}
	
	/**
	 * Builds a WeChat transaction id from the prefix followed by the millisecond clock, e.g.
	 * "text" then the current millis; a null prefix gives the bare millisecond count.
	 */
	private String appendTimestamp(String prefix) {
        if (prefix != null) {
            return prefix + System.currentTimeMillis();
        }
        return String.valueOf(System.currentTimeMillis());
    }
	
	/**
	 * Creates the instance lazily under the class lock, and rebinds the activity on every call,
	 * even when the instance already exists.
	 */
	public static synchronized ThirdPartyShare getInstance(Activity context) {
		if (instance == null) {
			instance = new ThirdPartyShare();
		}
		activity = context;
		return instance;
	}
	
/*---------------------sina weibo start-------------------------------*/
	public void initWeiboApi() {
		// registerApp is not called here; isWeiboInstalled and WeiboAuthCallback call it before
		// they use the API.
		weiboApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
    }
	/**
	 * Creates the API if needed and registers the app before it asks whether the Weibo client is
	 * installed.
	 */
	public boolean isWeiboInstalled(){
    	if(weiboApi == null){
    		initWeiboApi();
    	}
    	weiboApi.registerApp();
    	boolean result = weiboApi.isWeiboAppInstalled();
    	
    	return result;
    }
	
    IWeiboShareAPI weiboApi;
	
	/**
	 * Nothing is sent here: shareType 1 and the TextObject wait until WeiboAuthCallback sees a
	 * successful login.
	 */
	public void shareWeiboText(String text) {
        shareType = 1;
		textObject = new TextObject();
        textObject.text = text;
        
        AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", 
                "https://api.weibo.com/oauth2/default.html", 
                "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write");
        WeiboAuth mWeiboAuth = new WeiboAuth(activity, authInfo);
        // Each share makes a new handler that replaces the previous one, so onWeiboActivityResult
        // delivers results only to the latest authorization.
        ssoHandler=new SsoHandler(activity, mWeiboAuth);
        authListener = new WeiboAuthCallback(this);
        if (ssoHandler != null) {
            ssoHandler.authorize(authListener);
        } else {
            LogUtil.e("ThirdPartyShare", "Please setWeiboAuthInfo(...) for first");
        }            
    }
	
	/**
	 * Pending Weibo payloads that WeiboAuthCallback reads. shareType selects one of them: 1 text,
	 * 2 image, 3 web page, 4 video. The value 0 means none pending and is set again on cancel or
	 * error.
	 */
	VideoObject videoObject;
	WebpageObject webpageObject;
	TextObject textObject;
	ImageObject imageObject;
	/**
	 * Full-size image downloaded by shareWeiboImage and attached in authorizeWeibo; the bitmap
	 * passed to shareWeiboImage is used only as the thumbnail.
	 */
	Bitmap bitmap;
	int shareType = 0;
	
	/**
	 * An empty msg is replaced by the sharefromyouyue string, which then serves as title,
	 * description and default text; the data URLs are left empty and the duration is fixed at 10.
	 */
	public void shareWeiboVideo(Bitmap thumb,String videoUrl,String msg) {
		if(TextUtils.isEmpty(msg)){
			msg = activity.getResources().getString(R.string.sharefromyouyue);
		}
		shareType = 4;
		videoObject = new VideoObject();
		videoObject.identify = Utility.generateGUID();
		videoObject.title = msg;
		videoObject.description = msg;
		videoObject.setThumbImage(thumb);
		videoObject.actionUrl = videoUrl;
		videoObject.dataUrl = "";
		videoObject.dataHdUrl = "";
		videoObject.duration = 10;
		videoObject.defaultText = msg;
		
		AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", 
                "https://api.weibo.com/oauth2/default.html", 
                "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write");
        WeiboAuth mWeiboAuth = new WeiboAuth(activity, authInfo);
        ssoHandler=new SsoHandler(activity, mWeiboAuth);
        authListener = new WeiboAuthCallback(this);
        if (ssoHandler != null) {
            ssoHandler.authorize(authListener);
        } else {
            LogUtil.e("ThirdPartyShare", "Please setWeiboAuthInfo(...) for first");
        }            
	}
	
	public void shareWeiboWebpage(Bitmap thumb,String actionUrl,String title,String msg) {
		shareType = 3;
		webpageObject = new WebpageObject();
		// The suffix is appended as given, so actionUrl must already carry a query string; a URL
		// ending in "?id=5" becomes "?id=5&youyue=1&to=weibo".
		webpageObject.actionUrl = actionUrl + "&youyue=1&to=weibo";
		if(TextUtils.isEmpty(title)){
			title = activity.getResources().getString(R.string.sharefromyouyue);
		}
		webpageObject.title = title;
		if(!TextUtils.isEmpty(msg)){
			webpageObject.description = msg;
		}else{
			webpageObject.description = "";
		}
		// The default post text is the title, not msg.
		webpageObject.defaultText = title;
		webpageObject.identify = Utility.generateGUID();
		if(thumb != null){
			webpageObject.setThumbImage(thumb);
		}
		
		AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", 
                "https://api.weibo.com/oauth2/default.html", 
                "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write");
        WeiboAuth mWeiboAuth = new WeiboAuth(activity, authInfo);
        ssoHandler=new SsoHandler(activity, mWeiboAuth);
        authListener = new WeiboAuthCallback(this);
        if (ssoHandler != null) {
            ssoHandler.authorize(authListener);
        } else {
            LogUtil.e("ThirdPartyShare", "Please setWeiboAuthInfo(...) for first");
        }            
	}
	

	/**
	 * Unlike the other Weibo paths, authorization waits for the full image to download from path,
	 * decoded as RGB_565 and cached in memory and on disk. authorizeWeibo runs only from the
	 * completion callback. If loading fails or is cancelled, nothing further happens: shareType
	 * stays 2 and imageObject has no image attached.
	 */
	public void shareWeiboImage(Bitmap bitmap,final String path,String msg) {
		if(TextUtils.isEmpty(msg)){
			msg = activity.getResources().getString(R.string.sharefromyouyue);
		}
		shareType = 2;
		imageObject = new ImageObject();
        imageObject.setThumbImage(bitmap);
        imageObject.title = msg;
        imageObject.description = msg;
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inInputShareable = true;
         
        DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .build();// 构建完成
        ImageLoader.getInstance().loadImage(path, options1, new ImageLoadingListener(){
			public void onLoadingCancelled(String imageUri, View view) {
				}

			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				ThirdPartyShare.this.bitmap = loadedImage;
				authorizeWeibo();
				}

			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				}

			public void onLoadingStarted(String imageUri, View view) {
				}
        });
    }

	/**
	 * Runs only after shareWeiboImage has set imageObject and bitmap; it attaches the full image,
	 * then starts SSO the same way as the other share methods.
	 */
	final void authorizeWeibo() {
		imageObject.setImageObject(bitmap);
        
        AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", 
                "https://api.weibo.com/oauth2/default.html", 
                "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write");
        WeiboAuth mWeiboAuth = new WeiboAuth(activity, authInfo);
        ssoHandler=new SsoHandler(activity, mWeiboAuth);
        authListener = new WeiboAuthCallback(this);
        if (ssoHandler != null) {
            ssoHandler.authorize(authListener);
        } else {
            LogUtil.e("ThirdPartyShare", "Please setWeiboAuthInfo(...) for first");
        }            
	}
	
	/**
	 * Lets the SSO handler parse the login result and call WeiboAuthCallback; if no Weibo share
	 * has started, the call is ignored.
	 */
	public void onWeiboActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
/*---------------------sina weibo end---------------------------------*/	
	
	
	
/*---------------------weichat start----------------------------------*/
    private IWXAPI wxApi;
    
    public void initWeChatApi(){
    	// Built with the application context rather than the stored activity; the final false
    	// turns off the SDK's signature check.
    	wxApi = WXAPIFactory.createWXAPI(YouyueApplication.getInstance(), "YOUR_WECHAT_APP_ID", false);
    }
    
    /**
     * True only when the installed WeChat reports an API level at least
     * TIMELINE_SUPPORTED_VERSION.
     */
    public boolean isWeChatSupported() {
        if (wxApi == null) {
            initWeChatApi();
        }
        if (wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
        	return true;
        }
        return false;
    }
    
    /**
     * Hands a WeChat callback intent to eventHandler, creating the client first if needed.
     */
    public void handleWeChatIntent(Intent intent,IWXAPIEventHandler eventHandler) {
    	if (wxApi == null) {
            initWeChatApi();
        }
		wxApi.handleIntent(intent, eventHandler);
	}
    
    /**
     * Requests the snsapi_userinfo scope. This method does not create wxApi, so another WeChat
     * method must have run first.
     */
    public void loginWeChat() {
    	SendAuth.Req req = new SendAuth.Req();
    	req.scope = "snsapi_userinfo";
    	req.state = "wechat_sdk_demo";
    	wxApi.sendReq(req);
    }
    
    /**
     * type 0 posts to the timeline and 1 to a chat session; any other value leaves scene at the
     * request's default.
     */
    public void shareWeChatText(String text,int type) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.mediaObject = textObject;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("text");
        req.message = msg;
        if(type == 0){
        	req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }else if(type == 1){
        	req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        if (wxApi == null) {
            initWeChatApi();
        }
        wxApi.sendReq(req);
    }
    
    /**
     * The returned bitmap is decoded from the final JPEG bytes, so it keeps the original pixel
     * size but carries the quality loss.
     */
    public Bitmap compressThumb(Bitmap bitmap) {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
        int options = 100;  
        // Re-encodes at JPEG quality 100, 90, 80 and so on, clearing the buffer each time, until
        // the encoded size is 32 KB or less or quality 0 is reached. The size is integer KB, so
        // 32.9 KB (33 689 bytes) counts as 32 and ends the loop.
        while ( baos.toByteArray().length / 1024>32 && options > 0) {  
            baos.reset();  
            options -= 10;  
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);  
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());  
        return BitmapFactory.decodeStream(isBm, null, null);
    }   
    
    /**
     * Video shares always go to the timeline; an empty msg becomes the sharefromyouyue string, and
     * the thumbnail goes through FeedFileUtils.bitmapToPng.
     */
    public void shareWeChatVideo(Bitmap thumb,String path,String msg) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = path;
        
        WXMediaMessage msgm = new WXMediaMessage(video);
        if(TextUtils.isEmpty(msg)){
        	msg = activity.getResources().getString(R.string.sharefromyouyue);
        }
        msgm.title = msg;
        msgm.description = "";
        msgm.thumbData = FeedFileUtils.bitmapToPng(thumb,true);
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("video");
        req.message = msgm;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        if (wxApi == null) {
            initWeChatApi();
        }
        wxApi.sendReq(req);
    }
    
    /**
     * url is used exactly as given, while shareWeChatWebpageUrl appends tracking parameters; type
     * picks the scene as in shareWeChatText.
     */
    public void shareWeChatWebpage(Bitmap thumb,String url,String title,String msg,int type) {
        if(TextUtils.isEmpty(title)){
        	title = activity.getResources().getString(R.string.sharefromyouyue);
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msgm = new WXMediaMessage(webpage);
        if(!TextUtils.isEmpty(title)){
        	msgm.title = title;
        }
        if(!TextUtils.isEmpty(msg)){
        	msgm.description = msg;
        }else{
        	msgm.description = "";
        }
        if(thumb != null){
        	msgm.thumbData = FeedFileUtils.bitmapToPng(thumb,true);
        }
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("webpage");
        req.message = msgm;
        if(type == 0){
        	req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }else if(type == 1){
        	req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        if (wxApi == null) {
            initWeChatApi();
        }
        wxApi.sendReq(req);
    }
    
    public void shareWeChatWebpageUrl(Bitmap thumb,String path,String title,String msg,int type) {
        WXWebpageObject webpage = new WXWebpageObject();
        // As in shareWeiboWebpage, the suffix assumes path already has a query string.
        webpage.webpageUrl = path + "&youyue=1&to=weixin";
        WXMediaMessage msgm = new WXMediaMessage(webpage);
        if(TextUtils.isEmpty(title)){
        	title = activity.getResources().getString(R.string.sharefromyouyue);
        }
        if(!TextUtils.isEmpty(title)){
        	msgm.title = title;
        }
        if(!TextUtils.isEmpty(msg)){
        	msgm.description = msg;
        }else{
        	msgm.description = "";
        }
        if(thumb != null){
        	msgm.thumbData = FeedFileUtils.bitmapToPng(thumb,true);
        }
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("webpage");
        req.message = msgm;
        if(type == 0){
        	req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }else if(type == 1){
        	req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        if (wxApi == null) {
            initWeChatApi();
        }
        wxApi.sendReq(req);
    }
    
    
    /**
     * Shrinks an image to a thumbnail about 36 pixels on its shorter side, then passes it to
     * compressThumb. It first re-encodes at JPEG quality 100, or at 50 if that exceeds 1024 KB.
     * Both branches then make inSampleSize equal height / 36: for 1200x900, ratio is 48 and 1200 /
     * 48 gives 25. BitmapFactory rounds that down to 16, so the decode is 75x56. A portrait
     * 600x900 gets 900 / 36 = 25, also rounded to 16, giving 37x56.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if ( baos.toByteArray().length / 1024 > 1024) {  
            baos.reset();  
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);  
        } 
    	ByteArrayInputStream bs = new ByteArrayInputStream(baos.toByteArray());
    	
    	BitmapFactory.Options options1 = new BitmapFactory.Options();  
        options1.inJustDecodeBounds = true;  
        BitmapFactory.decodeStream(bs, null, options1);//此时返回为null，但是outXXX将有值  
        options1.inJustDecodeBounds = false;//返回真实图片数据  
        float ratio = options1.outWidth * 36.0f / options1.outHeight;  
        if (options1.outWidth > options1.outHeight && options1.outWidth > ratio) {  
            options1.inSampleSize = (int) (options1.outWidth / ratio);  
        } else if (options1.outWidth <= options1.outHeight && options1.outHeight > 36) {  
            options1.inSampleSize = (int) (options1.outHeight / 36.0f);  
        } else {  
            options1.inSampleSize = 1;  
        }  
        // Keeps the sample size at least 1 for images whose computed value truncates to 0.
        if (options1.inSampleSize <= 0) {
            options1.inSampleSize = 1;
        }
          
        // The bounds-only pass consumed the first stream, so the bytes need a fresh stream for the
        // real decode.
        bs = new ByteArrayInputStream(baos.toByteArray());  
        Bitmap bm2 = BitmapFactory.decodeStream(bs, null, options1);
        bitmap = compressThumb(bm2);
        return bitmap;
    }
    
    
    /**
     * Image shares always go to the timeline; an empty msg becomes the sharefromyouyue string and
     * serves as both title and description.
     */
    public void shareWeChatImage(final String path,Bitmap thumb,String msg) {
    	
    	WXImageObject imageobject = new WXImageObject();
    	imageobject.imageUrl = path;
    	WXMediaMessage msgm = new WXMediaMessage(imageobject);
    	msgm.mediaObject = imageobject;
    	msgm.thumbData = FeedFileUtils.bitmapToPng(thumb,true);
    	
    	if(TextUtils.isEmpty(msg)){
			msg = activity.getResources().getString(R.string.sharefromyouyue);
		}
    	msgm.description = msg;
    	msgm.title = msg;
    	
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("image");
        req.message = msgm;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        if (wxApi == null) {
            initWeChatApi();
        }
        wxApi.sendReq(req);
    }
   
/*------------------------weichat end---------------------------------*/
	
    // Minimum WeChat API level that supports sharing to the timeline
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
}
