/*
 * Custom RelativeLayout that inflates the profile button bar and hands its call and focus buttons
 * to a ButtonClickHandler. A click on the call button reaches the listener set through setAction
 * as action 1550, and a click on the focus button goes to the handler's dispatchAction. Both
 * constructors run the same setup, so the handler exists as soon as the view is built.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

public class ProfileButtonView extends RelativeLayout {
    
    ButtonClickHandler clickHandler;

    private View layout;
    private RelativeLayout callButton;
    private RelativeLayout focusButton;
    private TextView focusText;
    private ImageView focusIcon;
    
    
    public ProfileButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProfileButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against this view with attachToRoot false gives the inflated root
        // RelativeLayout layout params, and the addView call below then attaches it.
        layout = inflater.inflate(R.layout.profile_buttonbar, this, false);
        callButton = (RelativeLayout)layout.findViewById(R.id.rl_txtcall);
        focusButton = (RelativeLayout)layout.findViewById(R.id.rl_focus);
        focusText = (TextView)layout.findViewById(R.id.tv_focus);
        focusIcon = (ImageView) layout.findViewById(R.id.iv_focus);
        clickHandler = new ButtonClickHandler(callButton,focusButton);
        addView(layout); 
    }

    public View getLayout() {
        return layout;
    }

    public void setAction(ActionListener action) {
        clickHandler.setAction(action);
    }

    /**
     * This replaces only the reference that getLayout returns; the child added in initViews stays
     * on screen.
     */
    public void setLayout(View layout) {
        this.layout = layout;
    }
    
}
