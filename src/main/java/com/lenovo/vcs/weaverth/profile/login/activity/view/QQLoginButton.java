/*
 * Clickable view that starts Tencent QQ login with parameters supplied by the host. setLoginParams
 * must be called before the first click, because onClick builds the Tencent instance from the
 * stored appId and activity. It then calls login with the stored scope and listener. An optional
 * external click listener is notified before the login starts.
 */
package com.lenovo.vcs.weaverth.profile.login.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQLoginButton extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private String appId;
    private String scope;
    private IUiListener loginListener;
    private Activity activity;
    
    private Tencent tencent;
    private OnClickListener externalClickListener;

    public QQLoginButton(Context context) {
        this(context, null);
    }

    public QQLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QQLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    private void initView(Context context)
    {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and then added by hand, which places the layout inside this
        // view as a child.
        View rootView = inflater.inflate(R.layout.qq_login, this, false);
        addView(rootView);
        setOnClickListener(this);
    }

    public void setLoginParams(String appId, String scope, IUiListener loginListener, Activity activity) {
        this.appId = appId;
        this.scope = scope;
        this.loginListener = loginListener;
        this.activity = activity;
    }

    @Override 
    public void onClick(View v) {
        if(externalClickListener != null) {
            externalClickListener.onClick(v);
        }
        // Created on the first click and kept. Later setLoginParams calls change scope, listener
        // and activity for login, but not the appId of the existing instance.
        if(tencent == null) {
            tencent = Tencent.createInstance(appId, activity);
        }
        
        if(tencent != null) {
            tencent.login(activity, scope, loginListener);
        } else {
            // A null from createInstance is logged and the click is otherwise ignored; the next
            // click tries to create it again.
            Logger.e("QQLoginButton", "Error initialize tencent sdk");
        }
    }
    
    public void setExternalOnClickListener(OnClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }
}
