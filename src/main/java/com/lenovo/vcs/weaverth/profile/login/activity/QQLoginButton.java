/*
 * Wraps an inflated layout as a clickable view that starts a Tencent SDK login. setQQAuthInfo must
 * be called before the first click, because onClick builds the Tencent instance from its app id
 * and activity and passes its scope and listener to login. A click first runs any external
 * listener, then starts the login. The Tencent instance is created once and reused on later
 * clicks.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQLoginButton extends RelativeLayout implements View.OnClickListener {
	
    /**
     * 登录按钮样式，当前只有一种按钮样式此处保留接口，以后扩充
     */
    
	private static final String TAG = "QQLoginButton";
    public static final int LOGIN_INCON_STYLE_1 = 1;

	private Activity mActivity;
    private SsoHandler mSsoHandler;
    private WeiboAuth.AuthInfo mAuthInfo;
    private Context mContext;

    private Tencent mTencent;
    private String mAppId;
    private String mScope;
    
    /**
     * Must be set before onActivityResult runs with a non-null mSsoHandler, which calls it without
     * a null check.
     */
    public void setReturncallback(LoginActivity.IThreePartCallBack returncallback) {
		this.returncallback = returncallback;
	}

	private LoginActivity.IThreePartCallBack returncallback;
	
    /**
     * QQ 登录授权回调
     */
    private IUiListener mAuthListener;
    /**
     * 外部按钮监听器
     */
    private View.OnClickListener mExternalOnClickListener;

    public QQLoginButton(Context context) {
        this(context, null);
    }

    public QQLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QQLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * 初始化授权信息
     * @param appId QQ 应用 ID
     * @param scope 授权范围
     * @param authListener 授权回调信息
     * @param activity 发起登录的 Activity
     */
    public void setQQAuthInfo( String appId, String scope, IUiListener authListener, Activity activity) {
    	mAppId = appId;
    	mScope = scope;
        mAuthListener = authListener;
        mActivity = activity;
    }

    public void setExternalOnClickListener(View.OnClickListener l) {
        mExternalOnClickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (mExternalOnClickListener != null) {
            mExternalOnClickListener.onClick(v);
        }
        // Created lazily on the first click; if creation yields null, the click only logs an error
        // and creation is tried again on the next click.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(mAppId, mActivity);
        }
        if (mTencent != null) {
            mTencent.login(mActivity, mScope, mAuthListener);
        } else {
            Log.e(TAG, "Error initialize tencent sdk");
        }
    }

	/**
	 * Does nothing unless mSsoHandler is set; when it is, returncallback is notified before the
	 * result is forwarded to authorizeCallBack.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			returncallback.returnCallBack();
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

    private void initialize(Context context) {
        mContext = context;
        
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;

        // Inflated with attachToRoot false and then added explicitly, so the layout's root becomes
        // a child of this view.
        v = inflater.inflate(R.layout.qq_login, this, false);

        addView(v);
        // Registers this view as its own click listener so taps reach onClick.
        setOnClickListener(this);
    }

}
