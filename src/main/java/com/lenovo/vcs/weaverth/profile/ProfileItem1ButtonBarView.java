/*
 * Custom RelativeLayout that inflates the profile item button bar, looks up its call row and four
 * call buttons, and adds the inflated view as a child. Both constructors run the same setup, so
 * the call row and the zhaohu button start hidden whichever constructor the inflater uses.
 * setAction and setLayout only store references.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;

public class ProfileItem1ButtonBarView extends RelativeLayout {
    
    private ProfileItemAction action;

    private View layout;
    private RelativeLayout callButton;
    private RelativeLayout txtCallButton;
    private RelativeLayout videoCallButton;
    private RelativeLayout zhaohuCallButton;
    
    private LinearLayout callView;
    
    public ProfileItem1ButtonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProfileItem1ButtonBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against this view with attachToRoot false gives the root layout params before
        // addView attaches it.
        layout = inflater.inflate(R.layout.profile_item1_buttonbar, this, false);
        callView = (LinearLayout)layout.findViewById(R.id.rl_callview);
        callButton = (RelativeLayout)layout.findViewById(R.id.rl_call);
        txtCallButton = (RelativeLayout)layout.findViewById(R.id.rl_txtcall);
        videoCallButton = (RelativeLayout)layout.findViewById(R.id.rl_videocall);    
        zhaohuCallButton = (RelativeLayout)layout.findViewById(R.id.rl_zhaohu_call);
        
        // Both views must exist in profile_item1_buttonbar. A missing id makes findViewById return
        // null, and these calls then throw NullPointerException during construction.
        callView.setVisibility(View.GONE);
        zhaohuCallButton.setVisibility(View.GONE);
        addView(layout); 
    }

    public View getLayout() {
        return layout;
    }

    public void setAction(ProfileItemAction action) {
        this.action = action;
    }

    /**
     * This changes what getLayout returns without detaching the view already added.
     */
    public void setLayout(View layout) {
        this.layout = layout;
    }

    
}
