/*
 * A menu view whose only customization is handing its base class the possible-friend greet layout
 * from the layout hook; every constructor just forwards to the base view.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.content.Context;
import android.util.AttributeSet;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.tools.menu.BaseMenuView;

public class GreetMenu extends BaseMenuView{

	public GreetMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GreetMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GreetMenu(Context context) {
		super(context);
	}

	@Override
	public void onConfigLayout() {
		setLayoutID(R.layout.possible_friend_greet);		
	}

}
