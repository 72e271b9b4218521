/*
 * Shows a static thanks screen: on creation it inflates the about_thanks layout, sets its title
 * and then adds the in-call tip bar from the base activity.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.os.Bundle;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;

public class AboutThanksActivity extends MyBaseAbstractContactActivity {

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_thanks);
        initTitle(R.string.set_about_thanks_title);
        initInCallTipBar();
    }

    

}
