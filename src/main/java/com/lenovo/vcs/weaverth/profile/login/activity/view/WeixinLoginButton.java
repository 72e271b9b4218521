/*
 * Login prompt view with a hint image, a hint text and a login button whose taps go to a
 * WeixinEnterListener. The host sets the image and text by resource id and registers the callback.
 */
package com.lenovo.vcs.weaverth.profile.login.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

public class WeixinLoginButton extends RelativeLayout {

    private LayoutInflater inflater;
    
    private ImageView hintImage;
    
    private TextView hintText;

    private Button loginButton;
    
    WeixinEnterListener callback;

    public WeixinLoginButton(Context context) {
        this(context, null);
    }

    public WeixinLoginButton(Context context, AttributeSet attrs) {
        // initViews runs here, after the three-argument constructor returns, and the one-argument
        // constructor reaches it through this one. Calling the three-argument constructor directly
        // skips it and leaves the fields the setters use unset.
        this(context, attrs, 0);
        initViews();
    }

    public WeixinLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.login_view, this, true);
        hintImage = (ImageView) this.findViewById(R.id.pop_login_image);
        hintText = (TextView) this.findViewById(R.id.pop_login_content);
        loginButton = (Button) this.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Clicks are dropped while no callback is set.
                if(callback != null) {
                    callback.onEnterClick();
                }
            }
        });
    }
    
    public void setHintImage(int resId) {
        hintImage.setImageResource(resId);
    }
    
    public void setHintStr(int resId) {
        hintText.setText(resId);
    }

    public void setCallback(WeixinEnterListener callback) {
        this.callback = callback;
    }
}
