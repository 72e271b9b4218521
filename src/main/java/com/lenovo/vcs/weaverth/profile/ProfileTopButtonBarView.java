/*
 * Custom RelativeLayout that inflates the profile top button bar, with a call row and four
 * buttons. It starts with the call row and the zhaohu button hidden. reSetView later shows at most
 * one of the two, chosen by an integer contact type. setAction and setLayout only store
 * references.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;

public class ProfileTopButtonBarView extends RelativeLayout {
    
    private ProfileTopAction action;

    private View layout;
    private RelativeLayout callButton;
    private RelativeLayout txtCallButton;
    private RelativeLayout videoCallButton;
    private RelativeLayout zhaohuCallButton;
    
    private LinearLayout callView;
    
    public ProfileTopButtonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProfileTopButtonBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against this view with attachToRoot false gives the root layout params before
        // addView attaches it.
        layout = inflater.inflate(R.layout.profile_top_buttonbar, this, false);
        callView = (LinearLayout)layout.findViewById(R.id.rl_top_callview);
        zhaohuCallButton = (RelativeLayout)layout.findViewById(R.id.rl_top_zhaohu_call);
        videoCallButton = (RelativeLayout)layout.findViewById(R.id.rl_top_videocall);
        callButton = (RelativeLayout)layout.findViewById(R.id.rl_top_call);
        txtCallButton = (RelativeLayout)layout.findViewById(R.id.rl_top_txtcall);

        // These stay hidden until reSetView runs; this matches reSetView called with any type
        // other than 1 or 2. Both ids must exist in the layout, or construction throws
        // NullPointerException.
        callView.setVisibility(View.GONE);
        zhaohuCallButton.setVisibility(View.GONE);
        addView(layout); 
    }

    public View getLayout() {
        return layout;
    }

    public void setAction(ProfileTopAction action) {
        this.action = action;
    }

    public void setLayout(View layout) {
        // Only the field changes; the view attached in initViews stays in place.
        this.layout = layout;
    }

    /**
     * Shows the call buttons for a friend (contact type 1) and the greeting button for a stranger
     * (type 2); other types (blocked, self) show neither.
     */
    public void reSetView(int contactType) {
        // Each call sets both views, so no earlier visibility carries over. reSetView(2) hides the
        // call row and shows the zhaohu button, and reSetView(3) hides both.
        callView.setVisibility(contactType == 1 ? View.VISIBLE : View.GONE);
        zhaohuCallButton.setVisibility(contactType == 2 ? View.VISIBLE : View.GONE);
    }

    
}
