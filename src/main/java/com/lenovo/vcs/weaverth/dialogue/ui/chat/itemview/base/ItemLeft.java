/*
 * Base layout for a left-side chat row. The constructor inflates a shared row layout, caches the
 * avatar, name, failure and sending views, and places a subclass-built content view inside the
 * content frame. Each bind goes through setData, which refreshes the name, avatar and the two
 * status icons from the message and then hands the message to the subclass's bindContent.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.itemview.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

public abstract class ItemLeft extends RelativeLayout {
	private FrameLayout contentView = null;
	private ImageView userHead = null;
	private TextView nameView = null;
	private ImageView failIcon = null;
	private ImageView sendingIcon = null;
	private Drawable defaultAvatar;

	public ItemLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Passing attachToRoot true makes this layout the parent of the inflated views, so the
		// findViewById calls below search its own children.
		inflater.inflate(R.layout.dialog_chat_item_left, this, true);

		contentView = (FrameLayout) findViewById(R.id.ui_view);
		userHead = (ImageView) findViewById(R.id.iv_userhead);
		nameView = (TextView) findViewById(R.id.tv_name);
		failIcon = (ImageView) findViewById(R.id.iv_send_isfail);
		sendingIcon = (ImageView) findViewById(R.id.iv_sending);

		// createContent runs from inside the superclass constructor, before any subclass field
		// initializers or constructor body, so an override cannot rely on its own fields here.
		contentView.addView(createContent());

		// Built once per row and handed to every setUserPic call as the placeholder image for
		// setImageByUrl.
		defaultAvatar = AvatarDrawableUtil.getPortraitDrawable(getContext(), 3,
				POSTEFFECT.ROUNDED);

	}

	private void setTime(LeChatInfo info) {

	}

	private void setUserName(LeChatInfo info) {
		// Source 1 hides the name. Source 2 shows it but writes the sender name only for opposing
		// messages, so otherwise the text view keeps the text it already had. Any other source
		// leaves the view untouched.
		switch (info.getSource()) {
		case 1:
			nameView.setVisibility(View.GONE);
			break;
		case 2:
			nameView.setVisibility(View.VISIBLE);
			if (info.isOpposing()) {
				nameView.setText(info.getFromName());
			}
			break;
		default:
			break;
		}

	}

	private void setUserPic(LeChatInfo info) {
		CommonUtil.setImageByUrl(info.getFromPic(), defaultAvatar, userHead,
				POSTEFFECT.ROUNDED);
	}

	private void setMsgStatus(LeChatInfo info) {
		if (info.isFailed()) {
			failIcon.setVisibility(View.VISIBLE);
		} else {
			failIcon.setVisibility(View.GONE);
		}
	}

	private void setMsgLoading(LeChatInfo info) {
		if (info.isSending()) {
			sendingIcon.setVisibility(View.VISIBLE);
		} else {
			sendingIcon.setVisibility(View.GONE);
		}
	}

	public abstract View createContent();

	public abstract void bindContent(LeChatInfo info);

	/**
	 * Every shared view except the name text is reset from info on each call, and bindContent runs
	 * last, after the shared views are set.
	 */
	public void setData(LeChatInfo info) {
		setUserName(info);
		setUserPic(info);
		setMsgStatus(info);
		setMsgLoading(info);
		bindContent(info);
	}
}
