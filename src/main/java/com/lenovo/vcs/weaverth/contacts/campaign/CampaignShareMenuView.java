/*
 * Share menu for the campaign page: a BaseMenuView whose layout holds the three publish buttons
 * that CampaignRoleActivity binds.
 */
package com.lenovo.vcs.weaverth.contacts.campaign;

import android.content.Context;
import android.util.AttributeSet;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.tools.menu.BaseMenuView;

public class CampaignShareMenuView extends BaseMenuView{

	public CampaignShareMenuView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	 public CampaignShareMenuView(Context context, AttributeSet attrs) {
			super(context, attrs);
	 }
	 
	 public CampaignShareMenuView(Context context) {
			super(context);
	 }

	 @Override
	public void onConfigLayout() {
		// Supplies the campaign_share_menu layout id.
		setLayoutID(R.layout.campaign_share_menu);
	}

}
