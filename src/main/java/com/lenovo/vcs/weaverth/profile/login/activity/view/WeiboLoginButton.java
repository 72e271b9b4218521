/*
 * Custom view that inflates a Weibo login layout into itself and, when tapped, starts Weibo SSO
 * authorization with the auth info and listener supplied earlier. Callers set the auth info
 * through setLoginParams or setWeiboAuthInfo before the first click. They also forward the host
 * activity's onActivityResult to this view, so the SSO handler can finish the flow after the
 * three-party callback has been notified.
 */
package com.lenovo.vcs.weaverth.profile.login.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginActivity.IThreePartCallBack;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.LogUtil;

public class WeiboLoginButton extends RelativeLayout implements OnClickListener{

	private static final String TAG = "WeiboLoginButton";
	
	public static final int LOGIN_INCON_STYLE_1 = 1;
	
	private Context mContext;
	
	/**
	 * Created on the first click that finds auth info set, then reused by later clicks and by
	 * onActivityResult.
	 */
	private SsoHandler mSsoHandler;
	
	private WeiboAuth.AuthInfo mAuthInfo;
    private WeiboAuthListener mAuthListener;
	
    private OnClickListener mExternalOnClickListener;
    private IThreePartCallBack returncallback;
	public void setReturncallback(IThreePartCallBack returncallback) {
		this.returncallback = returncallback;
	}
	public WeiboLoginButton(Context context) {
		this(context, null);
	}
	
	public WeiboLoginButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every constructor ends here, so inflation and click wiring happen once per instance.
	 */
	public WeiboLoginButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	public void setLoginParams(AuthInfo authInfo, WeiboAuthListener authListener) {
        this.mAuthInfo = authInfo;
        this.mAuthListener = authListener;
    }

	public void setWeiboAuthInfo(String appKey, String redirectUrl, String scope, WeiboAuthListener authListener) {
        // Builds AuthInfo from the view's own context and replaces any value given through
        // setLoginParams; an SsoHandler that already exists is not rebuilt.
        mAuthInfo = new AuthInfo(mContext, appKey, redirectUrl, scope);
        mAuthListener = authListener;
    }
	
	public void setExternalOnClickListener(OnClickListener l) {
        mExternalOnClickListener = l;
    }
	
	@Override
	public void onClick(View v) {
		// The external listener runs before authorization starts, so it sees the tap even when no
		// auth info is set.
		if (null != mExternalOnClickListener) {
            mExternalOnClickListener.onClick(v);
        }
		if (null == mSsoHandler && null != mAuthInfo) {
            WeiboAuth authApi = new WeiboAuth(mContext, mAuthInfo);
            // The cast requires the view to be created with an Activity context, because
            // SsoHandler is built from that activity.
            mSsoHandler = new SsoHandler((Activity) mContext, authApi);
        }
        
        if (null != mSsoHandler) {
            mSsoHandler.authorize(mAuthListener);
        } else {
            LogUtil.e(TAG, "Please setWeiboAuthInfo(...) for first");
        }
	}
	/**
	 * Does nothing until a click has created the SSO handler; after that, the callback set by
	 * setReturncallback is invoked before the result reaches the handler, so it must be set by
	 * then.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
        	returncallback.returnCallBack();
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
	
	private void initialize(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added explicitly as a child; the click
        // listener is set on this whole view, not on that child.
        View more = inflater.inflate(R.layout.weibo_login, this, false);
        addView(more);
        setOnClickListener(this);
    }
}
