/*
 * Custom RelativeLayout that inflates the profile top bar and keeps references to its name, age,
 * count and sex-related views. Both constructors run the same inflation. setData then writes the
 * name and age text and picks the sex icon from an integer gender code.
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

public class ProfileTopBarNameView extends RelativeLayout {
    
    private View layout;
    private TextView usernameText;
    private TextView ageText;
    private TextView zanNumberText;
    private RelativeLayout container;
    private ImageView sexBgIcon;
    private ImageView sexTypeBgIcon;
    /**
     * This is the only image view that setData changes. The two background image views keep
     * whatever the layout resource gives them.
     */
    private ImageView sexIcon;
    
    
    public ProfileTopBarNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        
    }

    public ProfileTopBarNameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        
    }
    
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against this view with attachToRoot false lets the layout take this view's
        // params before addView attaches it.
        layout = inflater.inflate(R.layout.profile_topbar_user_sex, this, false);
        usernameText = (TextView)layout.findViewById(R.id.tv_topbar_username);
        ageText = (TextView)layout.findViewById(R.id.tv_topbar_age);
        zanNumberText = (TextView)layout.findViewById(R.id.tv_topbar_zan_number);
        sexIcon = (ImageView)layout.findViewById(R.id.iv_sextype);
        sexTypeBgIcon = (ImageView)layout.findViewById(R.id.iv_sextype_bg);
        sexBgIcon = (ImageView)layout.findViewById(R.id.iv_sext_bg);
        container = (RelativeLayout)layout.findViewById(R.id.relativeLayout2);
        addView(layout); 
    }

    /**
     * Shows the name, the age text (empty when unknown) and the sex icon: 1 male, 0 female, any
     * other value none.
     */
    public void setData(String name, String age, int gender) {
        usernameText.setText(name);
        ageText.setText(age);
        if (gender == 1) {
            sexIcon.setImageResource(R.drawable.icon_male);
        } else if (gender == 0) {
            sexIcon.setImageResource(R.drawable.icon_female);
        } else {
            // Clearing the drawable matters when the view is reused. setData(name, age, 1)
            // followed by setData(name, age, 2) must not leave the male icon showing.
            sexIcon.setImageDrawable(null);
        }
    }
    
}
