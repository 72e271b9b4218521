/*
 * A feed row holding a single image button. Its view lookup runs from the constructor through
 * initView, after the base constructor. setAction stores a ProfileAction for the button. The base
 * hooks initSubView and initSubData do nothing here.
 */
package com.lenovo.vcs.weaverth.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.ProfileAction;

public class ProfileAddItemView extends BaseFeedListItemView {
	
	private ImageView ib;
	/**
	 * Null until setAction is called; the click handler checks for null.
	 */
	private ProfileAction action;
	private Context context;
	
	public ProfileAddItemView(YouyueAbstratActivity context, int type) {
		super(context, type);
		this.context = context;
		initView();
	}
	
	@Override
	public void initView(){
		ib = (ImageView) findViewById(R.id.image_bt);
		ib.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(action != null){
				}
			}
		});
	}
	
	
	public void setAction(ProfileAction action) {
		this.action = action;
	}

	@Override
	protected View inflateView() {
		return LayoutInflater.from(mContext).inflate(R.layout.feed_item_profile_add, this);
	}

	@Override
	protected void initSubView() {
		
	}

	@Override
	protected void initSubData() {
		
	}

}
