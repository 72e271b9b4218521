/*
 * A fallback feed row that shows a fixed title string and the logo2 image for whatever item it
 * gets. Its description is hidden and the row's click listener is removed.
 */
package com.lenovo.vcs.weaverth.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.FeedItem;

public class DefaultFeedItem extends BaseFeedListItemView {

	private ImageView mPic;
	
	public DefaultFeedItem(YouyueAbstratActivity context) {
		super(context);
	}

	@Override
	protected View inflateView() {
		View view =  LayoutInflater.from(mContext).inflate(R.layout.feed_default, this);
		return view;
	}

	@Override
	protected void initView() {
		initSubView();
	}

	@Override
	protected void initSubView() {
		findViewById(R.id.trans_des).setVisibility(View.GONE);
		mPic = (ImageView) findViewById(R.id.truans_video_preview);
		TextView trans_title = (TextView) findViewById(R.id.trans_title);
		trans_title.setText(R.string.apk_not_has_update);
		mParent.setOnClickListener(null);
	}
	
	/**
	 * Only stores the item; the picture is the same for every item, and the position is ignored.
	 */
	@Override
	public void setData(FeedItem data, int position) {
		mData = data;
		mPic.setImageResource(R.drawable.logo2);
	}

	@Override
	protected void initSubData() {
		
	}

}
