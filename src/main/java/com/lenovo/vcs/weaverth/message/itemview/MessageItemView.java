/*
 * Base row view for the message list. It inflates the message_item layout into itself, looks up
 * the shared child views and then calls the subclass hook attachView. setData finds the local
 * contact for the sender and fills in the avatar, name, status text, time and unread dot.
 * Subclasses supply the status text (getStatus), the row click (rootClick) and the extra control
 * area (button, spinner, label).
 */
package com.lenovo.vcs.weaverth.message.itemview;

import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.message.MessageManager;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.ProfileUtil;
import com.lenovo.vcs.weaverth.view.ClockProgressBar;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.MessageInfo;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

public abstract class MessageItemView extends FrameLayout {

	protected View root = null;

	protected ImageView userHead;

	protected TextView userName;

	protected ExpressionTextView userStatus;

	protected TextView msgTime;

	protected ImageView unreadSlot;

	protected RelativeLayout rlControl;

	protected Button btnControl;

	protected ClockProgressBar loadControl;

	protected TextView textControl;

	protected float density;

	protected ContactCloud contact;

	protected AbstractActivity activity;

	protected MessageInfo info;

	public MessageItemView(AbstractActivity context) {
		super(context);
		// initView runs before activity is assigned, so attachView in a subclass sees activity as
		// null and may use it only later, such as inside listeners.
		initView();
		activity = context;
	}

	public MessageItemView(AbstractActivity context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		activity = context;
	}

	public void initView() {
		// Inflating with this view as the parent attaches the layout as children and returns this
		// view, so the click listener covers the whole row.
		root = LayoutInflater.from(getContext()).inflate(R.layout.message_item, this);
		root.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rootClick();
			}
		});
		density = getResources().getDisplayMetrics().density;

		userHead = (ImageView) findViewById(R.id.iv_msg_item_userhead);
		userName = (TextView) findViewById(R.id.tv_msg_item_content_name);
		userStatus = (ExpressionTextView) findViewById(R.id.etv_msg_item_text);
		msgTime = (TextView) findViewById(R.id.tv_msg_item_date);
		unreadSlot = (ImageView) findViewById(R.id.iv_msg_item_unread);
		rlControl = (RelativeLayout) findViewById(R.id.rl_control);
		btnControl = (Button) findViewById(R.id.btn_control);
		loadControl = (ClockProgressBar) findViewById(R.id.load_control);
		textControl = (TextView) findViewById(R.id.tv_control);

		attachView();
	}

	public abstract void attachView();

	public void setData(MessageInfo info) {
		// info is stored before the null check, so passing null clears the stored message but
		// leaves the views as they were.
		this.info = info;
		if (info == null)
			return;
		// The contact is looked up first because initHeadImg reads it to choose the default
		// avatar.
		contact = RelationControl.getInstance().getContactOfMine(info.getFriendId());
		initHeadImg(info);
		initUserName(info);
		initUserStatus(info);
		initUnread(info);
	}

	private void initHeadImg(MessageInfo info) {
		if (info == null)
			return;
		Drawable d;
		boolean isRelation;
		if (contact != null) {
			// A relation status of 1 picks the related-contact portrait. A TV contact then
			// overrides it with the TV picture. With no local contact, the non-related portrait is
			// used.
			isRelation = (contact.getRelationStatus() == 1) ? true : false;
			d = AvatarDrawableUtil.getPortraitDrawableByFlag(getContext(), info.getGender(), isRelation, PostProcess.POSTEFFECT.ROUNDED);
			if (contact.isTV()) {
				d = activity.getResources().getDrawable(R.drawable.relation_default_tv);
			}
		} else {
			d = AvatarDrawableUtil.getPortraitDrawableByFlag(getContext(), info.getGender(), false, PostProcess.POSTEFFECT.ROUNDED);
		}

		// The chosen drawable is handed to the loader together with the small phone-size URL of
		// the sender's picture, both with rounded post-processing.
		CommonUtil.setImageDrawableByUrl(getContext(), Picture.getPictureUrl(info.getFriendPic(), Picture.PICTURE.PHONE_SMALL), d, userHead,
				PostProcess.POSTEFFECT.ROUNDED, null, null, null);
	}

	private void initUserName(MessageInfo info) {
		String target = "";
		// TV numbers show the name, or the friend id when the name is empty, wrapped in the
		// message_tv format. For other numbers an empty name becomes message_no_name with the id;
		// for example, id "123" with no name gives message_no_name formatted with "123".
		if (CommonUtil.isTvPhone(info.getFriendMobile())) {
			if (info.getFriendName() != null && !"".equals(info.getFriendName())) {
				target = info.getFriendName();
			} else {
				target = info.getFriendId();
			}
			target = activity.getString(R.string.message_tv, target);
		} else {
			if (info.getFriendName() == null || "".equals(info.getFriendName())) {
				target = activity.getString(R.string.message_no_name, info.getFriendId());
			} else {
				target = info.getFriendName();
			}
		}
		userName.setText(target);
	}

	private void initUserStatus(MessageInfo info) {
		if (info == null)
			return;
		userStatus.setText(getStatus(info));
		String date = CommonUtil.convertDateStr(getContext(), info.getCreate_time());
		// A null date leaves whatever time text the view already had.
		if (date != null){
			msgTime.setText(date);
		}
	}

	private void initUnread(MessageInfo info) {
		if (info == null)
			return;
		// msgRead 1 hides the dot and any other value shows it. The branches below only repeat
		// this for 1 and 0.
		unreadSlot.setVisibility((info.getMsgRead() == 1) ? View.GONE : View.VISIBLE);

		if (info.getMsgRead() == 1) {
			unreadSlot.setVisibility(View.GONE);
		} else if (info.getMsgRead() == 0) {
			unreadSlot.setVisibility(View.VISIBLE);
		}
	}

	protected void setRead() {
		setRead(info);
	}

	/** Marks the given message read; a callback passes the message it was made for. */
	protected void setRead(MessageInfo info) {
		if (info != null) {
			// Already-read messages are skipped, so a repeated tap sends no second read request;
			// otherwise the single id goes to readMessage as a one-element array.
			if (info.getMsgRead() != 1) {
				MessageManager.getInstance(getContext()).readMessage(new int[] { info.getId() });
			}
		}

	}

	protected void showControl() {
		rlControl.setVisibility(View.VISIBLE);
	}

	protected void hideControl() {
		rlControl.setVisibility(View.GONE);
	}

	/**
	 * Called by the listener from initView whenever the row is tapped.
	 */
	public abstract void rootClick();

	/**
	 * Called during setData; the returned text fills the status line.
	 */
	public abstract String getStatus(MessageInfo info);
}
