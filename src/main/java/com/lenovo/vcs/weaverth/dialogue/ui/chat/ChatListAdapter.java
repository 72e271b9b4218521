/*
 * Feeds a chat ListView from a shared list of LeChatInfo messages. getView picks one of three row
 * layouts: left for the other party, right for own messages, and center for system-style rows. It
 * inflates each layout once and caches its views in a ChatItemViews tag, and bindItemView then
 * fills that holder by message type: text, image, voice, call records, notices, reposts and group
 * events. Each tappable part gets a small listener from this package that keeps a reference back
 * here and reads messages, activity and actionListener. The static status helpers drive the
 * sending spinner and the failure icon, and ChatViewClickListener calls one of them too.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialogue.ChatConstants;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp.ChatViewCallback;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp.LeSingleChatView;
import com.lenovo.vcs.weaverth.dialogue.ui.view.PullListView;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.photo.PhotoTool;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.CropDirection;
import com.lenovo.vcs.weaverth.view.CropImageView;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {

	/**
	 * Log tag that the listener classes of this package also use.
	 */
	public static String TAG = "LeChatListAdapter";

	/**
	 * Holds the caller's list as given, not a copy. getCount, getView and the listeners all read
	 * it live, so callers must call notifyDataSetChanged after changing it.
	 */
	List<LeChatInfo> messages = new ArrayList<LeChatInfo>();

	private LayoutInflater inflater = null;

	/**
	 * Package-visible so the listeners can start activities and read resources through it.
	 */
	YouyueAbstratActivity activity = null;

	private ChatViewCallback chatViewHelper = null;

	/**
	 * Gray image shown in image and notice views while a remote picture loads, or when there is
	 * none.
	 */
	private Drawable placeholderDrawable = null;

	/**
	 * Rounded default portrait, used as the placeholder for every avatar load.
	 */
	private Drawable avatarDrawable = null;

	/**
	 * Call-record icons. The constructor sets their bounds because setCompoundDrawables draws with
	 * a drawable's existing bounds.
	 */
	private Drawable audioLeftIcon = null;
	private Drawable audioRightIcon = null;
	private Drawable videoLeftIcon = null;
	private Drawable videoRightIcon = null;
	private Drawable repostIcon = null;
	private Drawable quizShareIcon = null;
	/**
	 * Gap between a call icon and its label. It holds 10 in dp until the constructor converts it
	 * once with CommonUtil.dipToPixels.
	 */
	private int drawablePadding = 10;

	/**
	 * Own account. Its picture URL is logged for every own row in bindItemView, so it must not be
	 * null when such rows are bound.
	 */
	private AccountInfo accountInfo = null;

	/**
	 * Used only by enableTranscriptMode.
	 */
	private PullListView listView = null;

	/**
	 * Loads every drawable up front, so binding a row only reuses them. actionListener may be
	 * null; when it is a LeSingleChatView, it also decides whether avatars use anonymous mask
	 * pictures.
	 */
	public ChatListAdapter(List<LeChatInfo> messages,
			AccountInfo accountInfo,
			YouyueAbstratActivity activity, ChatViewCallback viewHelper,
			ChatMenuListener actionListener, PullListView listView) {
		this.chatViewHelper = viewHelper;
		this.actionListener = actionListener;
		this.messages = messages;
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		this.listView = listView;
		// getDrawable on a color resource yields a plain color drawable, which serves as the gray
		// placeholder.
		placeholderDrawable = activity.getResources().getDrawable(R.color.lightgray);
		avatarDrawable = AvatarDrawableUtil.getPortraitDrawable(this.activity, 3, PostProcess.POSTEFFECT.ROUNDED);
		
		audioLeftIcon = this.activity.getResources().getDrawable(R.drawable.dialog_chat_item_call_audio_left);
		audioLeftIcon.setBounds(0, 0, audioLeftIcon.getIntrinsicWidth(), audioLeftIcon.getIntrinsicHeight());
		audioRightIcon = this.activity.getResources().getDrawable(R.drawable.dialog_chat_item_call_audio_right);
		audioRightIcon.setBounds(0, 0, audioRightIcon.getIntrinsicWidth(), audioRightIcon.getIntrinsicHeight());
		videoRightIcon = this.activity.getResources().getDrawable(R.drawable.dialog_chat_item_call_video_right);
		videoRightIcon.setBounds(0, 0, videoRightIcon.getIntrinsicWidth(), videoRightIcon.getIntrinsicHeight());
		videoLeftIcon = this.activity.getResources().getDrawable(R.drawable.dialog_chat_item_call_video_left);
		videoLeftIcon.setBounds(0, 0, videoLeftIcon.getIntrinsicWidth(), videoLeftIcon.getIntrinsicHeight());
		
		// These two serve only as image-load placeholders, so they need no bounds.
		repostIcon = this.activity.getResources().getDrawable(R.drawable.dialog_chat_repost_default);
		quizShareIcon = this.activity.getResources().getDrawable(R.drawable.quiz_share_icon);
		drawablePadding = CommonUtil.dipToPixels(this.activity.getResources(), drawablePadding);
		this.accountInfo = accountInfo;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift whenever messages are inserted above.
		return position;
	}

	/** Rows of the three layouts (see getItemViewType) are recycled only into their own kind. */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * A center row wins over side: isCenter gives 1 even for an opposing message. Otherwise an
	 * opposing message gives 0 (left layout) and an own message gives 2 (right layout). A position
	 * past the end returns -1, and getView binds nothing for it.
	 */
	@Override
	public int getItemViewType(int position) {
		int itemType = -1;
		if ((messages != null) && (messages.size() > position)) {
			LeChatInfo ci = messages.get(position);
			itemType = ci.isCenter() ? 1
					: itemType;
			itemType = (itemType == -1) ? ci.isOpposing() ? 0
					: 2 : itemType;
		}
		return itemType;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		LeChatInfo ci = (LeChatInfo) getItemAt(position);
		ChatItemViews civs = null;
		if (ci != null) {
			int viewType = getItemViewType(position);
			if (rowView == null) {
				civs = new ChatItemViews();
				if (viewType == 0) {
					// With a null root, inflation applies no parent layout params. attachToRoot is
					// false because the ListView adds the row itself.
					rowView = this.inflater.inflate(
							R.layout.dialog_chat_list_item_msg_text_left, null, false);
					civs.contentText = (ExpressionTextView) rowView
							.findViewById(R.id.etv_chatcontent);
					civs.contentText
							.setEmojSize(activity.getResources()
									.getDimensionPixelOffset(R.dimen.emoj_edit_size));
					civs.audioLayout = (RelativeLayout) rowView.findViewById(R.id.rl_audio);
					civs.audioIcon = (ImageView) rowView.findViewById(R.id.iv_audio);
					civs.audioLength = (TextView) rowView
							.findViewById(R.id.tv_audio_length);
					civs.userHead = (ImageView) rowView.findViewById(R.id.iv_userhead);
					civs.audioDot = (ImageView) rowView
							.findViewById(R.id.iv_audio_dot);
					civs.sendFailIcon = (ImageView) rowView
							.findViewById(R.id.iv_send_isfail);
					civs.sendingIcon = (ImageView) rowView.findViewById(R.id.iv_sending);
					civs.chatView = (FrameLayout) rowView
							.findViewById(R.id.rl_chatview);
					civs.nameText = (TextView) rowView.findViewById(R.id.tv_name);
					civs.mediaLayout = (RelativeLayout) rowView
							.findViewById(R.id.rl_chatmedia);
					civs.mediaView = (ImageView) rowView
							.findViewById(R.id.iv_mediaview);
					civs.mediaMask = (ImageView) rowView.findViewById(R.id.iv_mask);
					civs.repostLayout = (RelativeLayout) rowView
							.findViewById(R.id.rl_chatrepost);
					civs.repostTitle = (TextView) rowView.findViewById(R.id.tv_repost_title);
					civs.repostPic = (CropImageView) rowView.findViewById(R.id.iv_repost_pic);
					civs.repostPlay = (ImageView) rowView.findViewById(R.id.iv_repost_play);
					civs.repostContent = (ExpressionTextView) rowView.findViewById(R.id.et_repost_content);
				} else if (viewType == 2) {
					rowView = this.inflater.inflate(
							R.layout.dialog_chat_list_item_msg_text_right, null,
							false);
					civs.contentText = (ExpressionTextView) rowView
							.findViewById(R.id.etv_chatcontent);
					civs.contentText
							.setEmojSize(activity.getResources()
									.getDimensionPixelOffset(R.dimen.emoj_edit_size));
					civs.audioLayout = (RelativeLayout) rowView.findViewById(R.id.rl_audio);
					civs.audioIcon = (ImageView) rowView.findViewById(R.id.iv_audio);
					civs.audioLength = (TextView) rowView
							.findViewById(R.id.tv_audio_length);
					civs.userHead = (ImageView) rowView.findViewById(R.id.iv_userhead);
					civs.audioDot = (ImageView) rowView
							.findViewById(R.id.iv_audio_dot);
					civs.sendFailIcon = (ImageView) rowView
							.findViewById(R.id.iv_send_isfail);
					civs.sendingIcon = (ImageView) rowView.findViewById(R.id.iv_sending);
					civs.chatView = (FrameLayout) rowView
							.findViewById(R.id.rl_chatview);
					civs.nameText = (TextView) rowView.findViewById(R.id.tv_name);
					civs.mediaLayout = (RelativeLayout) rowView
							.findViewById(R.id.rl_chatmedia);
					civs.mediaView = (ImageView) rowView
							.findViewById(R.id.iv_mediaview);
					civs.mediaMask = (ImageView) rowView.findViewById(R.id.iv_mask);
					civs.repostLayout = (RelativeLayout) rowView
							.findViewById(R.id.rl_chatrepost);
					civs.repostTitle = (TextView) rowView.findViewById(R.id.tv_repost_title);
					civs.repostPic = (CropImageView) rowView.findViewById(R.id.iv_repost_pic);
					civs.repostPlay = (ImageView) rowView.findViewById(R.id.iv_repost_play);
					civs.repostContent = (ExpressionTextView) rowView.findViewById(R.id.et_repost_content);
				} else if (viewType == 1) {
					rowView = this.inflater.inflate(
							R.layout.dialog_chat_list_item_msg_text_center, null, false);
					civs.commonRoot = (LinearLayout) rowView
							.findViewById(R.id.Ll_commonchat_root);
					civs.commonTitle = (TextView) rowView
							.findViewById(R.id.tv_commonchat_title);
					civs.commonDate = (TextView) rowView
							.findViewById(R.id.tv_commonchat_date);
					civs.commonPic = (ImageView) rowView
							.findViewById(R.id.iv_commonchat_pic);
					civs.commonContent = (TextView) rowView
							.findViewById(R.id.tv_commonchat_content);
					civs.commonShow = (TextView) rowView
							.findViewById(R.id.tv_commonchat_show);
					civs.hintText = (TextView) rowView
							.findViewById(R.id.dialog_chat_hint);
				}
				// Every layout needs these two ids, because bindItemView sets the time header on
				// all rows.
				civs.chatRoot = (LinearLayout) rowView.findViewById(R.id.ll_chat_root);
				civs.sendTime = (TextView) rowView.findViewById(R.id.tv_sendtime);
				rowView.setTag(civs);
			} else {
				civs = (ChatItemViews) rowView.getTag();
			}
			if ((viewType == 1)
					|| (viewType == 0)
					|| (viewType == 2)) {
				bindItemView(position, rowView, ci);
			}
		}
		return rowView;
	}

	/**
	 * Binds one message into a row whose holder getView prepared. The order matters: side-specific
	 * listeners and the avatar come first, then civs.applyVisibility, then the time header. Last
	 * comes the per-type switch, which sets the views each type uses to VISIBLE and sets or
	 * replaces their listeners.
	 */
	private void bindItemView(int position, View rowView, LeChatInfo ci) {
		ChatItemViews civs = (ChatItemViews) rowView.getTag();
		boolean isOpposing = ci.isOpposing();

		int viewType = getItemViewType(position);
		switch (viewType) {
		case 0:
		case 2:
			// Side rows only; this block uses the fail icon, bubble and avatar, which only the
			// side layouts fill.
			bindResendClick(civs.sendFailIcon, ci);
			bindRowLongClick(civs, position, 0);
			// Clears a click listener left over from a recycled row. Only the voice, repost, quiz
			// and invite cases below set a new one.
			civs.chatView.setOnClickListener(null);
			updateSourceName(ci, civs);
			civs.chatView.setTag(ci);

			// For another party's message, avatar taps copy the message or open its menu. In a
			// local-anonymous single chat, the contact's mask picture (or an empty string if none)
			// replaces the sender's picture, and the listeners are rebound with a null message.
			if (isOpposing && activity != null) {
				bindItemLongClick(civs.userHead, ci);
				bindItemClick(civs.userHead, ci);
				
				String url = ci.getFromPic();
				if (actionListener != null && actionListener instanceof LeSingleChatView) {
					final LeSingleChatView chatView = (LeSingleChatView) actionListener;
					if (chatView.isLocalAnon()) {
						url = !TextUtils.isEmpty(chatView.getContact().getMaskPic()) ? chatView.getContact().getMaskPic() : "";
						bindItemLongClick(civs.userHead, null);// avatar onclick event
						bindItemClick(civs.userHead, null);
					}
				}
				CommonUtil.setImageByUrl(url, avatarDrawable, civs.userHead, PostProcess.POSTEFFECT.ROUNDED);
			} else if (!isOpposing && activity != null) {
				Logger.debug(TAG, "self url:" + accountInfo.getPictrueUrl());
				boolean isSetAccount = false;
				if (actionListener != null && actionListener instanceof LeSingleChatView) {
					final LeSingleChatView chatView = (LeSingleChatView) actionListener;
					if (chatView.isLocalAnon()) {
						isSetAccount = true;
						AccountServiceImpl accountService = new AccountServiceImpl(chatView.getActivity());
						AccountDetailInfo account = accountService.getCurrentAccount();
						Logger.debug(TAG, "account.getMaskPic(): " + account.getMaskPic());
						CommonUtil.setImageByUrl(account.getMaskPic(), avatarDrawable, civs.userHead, PostProcess.POSTEFFECT.ROUNDED);
					}
				}
				if (!isSetAccount) {
					CommonUtil.setImageByUrl(ci.getFromPic(), avatarDrawable, civs.userHead, PostProcess.POSTEFFECT.ROUNDED);
				}
			}
			break;
		}

		civs.applyVisibility(ci);

		// The first row always shows its time. Later rows show it only when they lie more than
		// ChatConstants.TIMEOUT_MS from the previous message, in either direction. For example,
		// with messages at t and t + TIMEOUT_MS the header is hidden (the test is strict >); at t
		// + TIMEOUT_MS + 1 it shows.
		if (position == 0) {
			civs.sendTime.setVisibility(View.VISIBLE);
			civs.sendTime.setText(ChatInfoConverter.formatChatTime(activity,
					new Date(ci.getLocalMsgtime())));
		} else {
			LeChatInfo ciLast = messages.get(position - 1);
			long currentTime = ciLast.getLocalMsgtime();
			long nextTime = ci.getLocalMsgtime();
			if ((Math.abs(nextTime - currentTime)) > ChatConstants.TIMEOUT_MS) {
				civs.sendTime.setVisibility(View.VISIBLE);
				civs.sendTime.setText(ChatInfoConverter.formatChatTime(activity,
						new Date(ci.getLocalMsgtime())));
			} else {
				// GONE is set explicitly because a recycled row may still show a header.
				civs.sendTime.setVisibility(View.GONE);
			}
		}

		int type = ci.getType();
		switch (type) {
		case 1://文字信息
			civs.chatView.setVisibility(View.VISIBLE);
			civs.contentText.setVisibility(View.VISIBLE);
			civs.userHead.setVisibility(View.VISIBLE);
			// Removes a call icon that a recycled row may carry from setAudioLabel.
			civs.contentText.setCompoundDrawables(null, null, null, null);
			civs.contentText.setCompoundDrawablePadding(0);
			civs.contentText.setText(ci.getContent());
			updateSendStatus(ci, civs);
			break;
		case 2://图片消息
			civs.userHead.setVisibility(View.VISIBLE);
			civs.mediaLayout.setVisibility(View.VISIBLE);
			civs.contentText.setText(null);
			civs.mediaView.setBackgroundResource(0);
			// Sizes the thumbnail box from the picture's ratio; computeThumbSize returns the
			// height at index 0 and the width at index 1.
			ViewGroup.LayoutParams lp = civs.mediaLayout.getLayoutParams();
			int[] wh = ChatInfoConverter.computeThumbSize(activity, ci.getRation());
			lp.height = wh[0];
			lp.width = wh[1];
			civs.mediaLayout.setLayoutParams(lp);
			// The placeholder goes in first, so a recycled row stops showing its previous picture
			// while the new one loads.
			civs.mediaView.setImageDrawable(placeholderDrawable);
			// The local stored file wins over the network URL, and each is loaded as its small
			// variant. With neither, the placeholder stays.
			if(ci.getImageStoreURL() != null && !"".equals(ci.getImageStoreURL())){
				final String smallUrl = PhotoTool.getSmallPicName(ci.getImageStoreURL());
				CommonUtil.setImageByUrl(smallUrl, placeholderDrawable, civs.mediaView, null);
			}else if(ci.getImageNetURL() != null && !"".equals(ci.getImageNetURL())){
				final String smallUrl = Picture.getPictureUrl(ci.getImageNetURL(), Picture.PICTURE.PHONE_PIC_WALL_SMALL);
				CommonUtil.setImageByUrl(smallUrl, placeholderDrawable, civs.mediaView, null);
			}else{
				civs.mediaView.setImageDrawable(placeholderDrawable);
			}
			if (ci.isOpposing()) {
				civs.mediaMask.setBackgroundResource(R.drawable.dialog_chat_list_item_media_left);
			} else {
				civs.mediaMask.setBackgroundResource(R.drawable.dialog_chat_list_item_media_right);
			}
			updateSendingStatus(ci, civs);
			// The listener keeps only the position and looks the message up again on tap.
			civs.mediaLayout.setOnClickListener(new ImageClickListener(this, position));
			break;
		case 4://语音消息
			civs.chatView.setVisibility(View.VISIBLE);
			civs.userHead.setVisibility(View.VISIBLE);
			civs.audioLayout.setVisibility(View.VISIBLE);
			// Bubble width grows with clip length through CommonUtil.getAudioTextLen; height is
			// fixed at 34 dp.
			civs.audioLayout
					.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
							CommonUtil.getAudioTextLen(ci.getTimeLen()),
							CommonUtil.dipToPixels(this.activity.getResources(),
									34)));
			// Shows the length followed by a double quote; e.g. a length of 12 shows as 12".
			civs.audioLength.setText(ci.getTimeLen() + "\"");
			updateAudioStatus(ci, civs);
			civs.chatView.setOnClickListener(new ChatViewClickListener(this, position, ci, civs));
			break;

		// Group membership event shown as a centered hint: the sender name (or the raw id when the
		// name is empty) plus a phrase chosen by the numeric content. Content must parse as an
		// int, or Integer.valueOf throws. An unlisted code leaves only the name, e.g. content "3"
		// gives the name followed by the kick phrase.
		case 0://添加/删除小组成员
			civs.hintText.setVisibility(View.VISIBLE);
			StringBuilder sb = new StringBuilder();
			String userName = ci.getFromName();
			if(userName == null || userName.isEmpty()){
				userName = ci.getFrom();
			}
			sb.append(userName).append(" ");
			switch (Integer.valueOf(ci.getContent())) {
			case 1:
				sb.append(activity.getString(R.string.dialog_group_add));
				break;
			case 2:
				sb.append(activity.getString(R.string.dialog_group_refuse));
				break;
			case 3:
				sb.append(activity.getString(R.string.dialog_group_kick));
				break;
			case 4:
				sb.append(activity.getString(R.string.dialog_group_quit));
				break;
			// Code 9 also puts the target's name between two phrases.
			case 9:
				String toName = ci.getToName();
				sb.append(activity.getString(R.string.dialog_group_replace));
				sb.append(toName).append(activity.getString(R.string.dialog_group_replace2));
				break;
			}
			civs.hintText.setText(sb.toString());
			break;//群系统消息

		// Call records put the icon left of the text for the other party and right of it for own
		// calls. An own call with zero duration passes an empty string instead of a formatted
		// duration.
		case 9://语音聊天
			civs.chatView.setVisibility(View.VISIBLE);
			civs.contentText.setVisibility(View.VISIBLE);
			civs.userHead.setVisibility(View.VISIBLE);
			if (ci.isOpposing()) {
				setAudioLabel(civs, audioLeftIcon, activity
						.getString(R.string.dialog_chat_item_audio_call,
								ChatInfoConverter.formatDuration(ci.getTimeLen())), true);
			} else {
				if (ci.getTimeLen() > 0) {
					setAudioLabel(civs, audioRightIcon, activity
							.getString(R.string.dialog_chat_item_audio_call_fromself,
									ChatInfoConverter.formatDuration(ci.getTimeLen())) , false);
				} else {
					setAudioLabel(civs, audioRightIcon, activity
							.getString(R.string.dialog_chat_item_audio_call_fromself, "") , false);
				}
			}
			break;
		// Types 11 and 52 use the no-answer text. Types 10 and 51 show the duration on both sides.
		// Type 53 uses the add-account text with the video icons.
		case 11:
			civs.chatView.setVisibility(View.VISIBLE);
			civs.contentText.setVisibility(View.VISIBLE);
			civs.userHead.setVisibility(View.VISIBLE);
			if (ci.isOpposing()) {
				setAudioLabel(civs, audioLeftIcon, activity
						.getString(R.string.dialog_chat_item_audio_noanswer, "") , true);
			} else {
				setAudioLabel(civs, audioRightIcon, activity
						.getString(R.string.dialog_chat_item_audio_noanswer, "") , false);
			}
			break;
		case 10:
			civs.chatView.setVisibility(View.VISIBLE);
			civs.contentText.setVisibility(View.VISIBLE);
			civs.userHead.setVisibility(View.VISIBLE);
			if (ci.isOpposing()) {
				setAudioLabel(civs, audioLeftIcon, activity
						.getString(R.string.dialog_chat_item_audio_call,
								ChatInfoConverter.formatDuration(ci.getTimeLen())), true);
			} else {
				setAudioLabel(civs, audioRightIcon, activity
						.getString(R.string.dialog_chat_item_audio_call,
								ChatInfoConverter.formatDuration(ci.getTimeLen())), false);
			}
			break;
		case 50://视频聊天
			civs.chatView.setVisibility(View.VISIBLE);
			civs.contentText.setVisibility(View.VISIBLE);
			civs.userHead.setVisibility(View.VISIBLE);
			if (ci.isOpposing()) {
				setAudioLabel(civs, videoLeftIcon, activity
						.getString(R.string.dialog_chat_item_video_call,
								ChatInfoConverter.formatDuration(ci.getTimeLen())), true);
			} else {
				if (ci.getTimeLen() > 0) {
					setAudioLabel(civs, videoRightIcon, activity
							.getString(R.string.dialog_chat_item_video_call_fromself,
									ChatInfoConverter.formatDuration(ci.getTimeLen())), false);
				} else {
					setAudioLabel(civs, videoRightIcon, activity
							.getString(R.string.dialog_chat_item_video_call_fromself, "") , false);
				}
			}
			break;
		case 52:
			civs.chatView.setVisibility(View.VISIBLE);
			civs.contentText.setVisibility(View.VISIBLE);
			civs.userHead.setVisibility(View.VISIBLE);
			if (ci.isOpposing()) {
				setAudioLabel(civs, videoLeftIcon, activity
						.getString(R.string.dialog_chat_item_video_noanswer, "") , true);
			} else {
				setAudioLabel(civs, videoRightIcon, activity
						.getString(R.string.dialog_chat_item_video_noanswer, "") , false);
			}
			break;
		case 51:
			civs.chatView.setVisibility(View.VISIBLE);
			civs.contentText.setVisibility(View.VISIBLE);
			civs.userHead.setVisibility(View.VISIBLE);
			if (ci.isOpposing()) {
				setAudioLabel(civs, videoLeftIcon, activity
						.getString(R.string.dialog_chat_item_video_call,
								ChatInfoConverter.formatDuration(ci.getTimeLen())), true);
			} else {
				setAudioLabel(civs, videoRightIcon, activity
						.getString(R.string.dialog_chat_item_video_call,
								ChatInfoConverter.formatDuration(ci.getTimeLen())), false);
			}
			break;
		case 53:
			civs.chatView.setVisibility(View.VISIBLE);
			civs.contentText.setVisibility(View.VISIBLE);
			civs.userHead.setVisibility(View.VISIBLE);
			if (ci.isOpposing()) {
				setAudioLabel(civs, videoLeftIcon, activity
						.getString(R.string.dialog_chat_item_addaccount, "") , true);
			} else {
				setAudioLabel(civs, videoRightIcon, activity
						.getString(R.string.dialog_chat_item_addaccount, "") , false);
			}
			break;
		// Notice card in the center layout. A picture, if present, replaces the text body. The
		// body is colored by position % 4, e.g. row 6 uses level 2, while row 8 uses level 0,
		// which takes the default colors.
		case 13://通知
			civs.commonRoot.setVisibility(View.VISIBLE);
			if (ci.getTitle() != null) {
				civs.commonTitle.setText(ci.getTitle());
			}
			civs.commonDate.setText(ChatInfoConverter.formatMonthDay(activity, ci.getDate()));
			if (ci.getImageNetURL() != null && !ci.getImageNetURL().isEmpty()) {
				civs.commonContent.setVisibility(View.GONE);
				civs.commonPic.setVisibility(View.VISIBLE);
				CommonUtil.setBackgroundByUrl(ci.getImageNetURL(), placeholderDrawable, civs.commonPic, PostProcess.POSTEFFECT.ORIGINAL);
			} else if (ci.getContent() != null && !ci.getContent().isEmpty()) {
				civs.commonPic.setVisibility(View.GONE);
				civs.commonContent.setVisibility(View.VISIBLE);
				civs.commonContent.setText(ci.getContent());
				applyLevelColors(civs.commonContent, (position % 4));
			} else {
				civs.commonContent.setVisibility(View.GONE);
				civs.commonPic.setVisibility(View.GONE);
			}
			// Without a link, the show label is hidden and any listener from a recycled row is
			// removed. With one, the listener copies the URL and title at bind time.
			if ((ci.getNetURL() == null) || ci.getNetURL().isEmpty()) {
				civs.commonShow.setVisibility(View.GONE);
				civs.commonRoot.setOnClickListener(null);
			} else {
				civs.commonShow.setVisibility(View.VISIBLE);
				final String noti_url = ci.getNetURL();
				final String noti_title = ci.getTitle();
				civs.commonRoot.setOnClickListener(new NotifyClickListener(this, noti_url, noti_title));
			}
			break;
		// Center hint that names the sender through the add-account template.
		case 8:
			Logger.info(TAG, "getViewtimestamp acconut start");
			civs.hintText.setVisibility(View.VISIBLE);
			final String userNickName = ci.getFromName();
			civs.hintText.setText(activity.getString(R.string.dialog_chat_item_addaccount, userNickName));
			break;
		// Anonymous-comment repost card. The play overlay is turned on only when intSpec1 is 3,
		// and a tap opens the comment whose id is in strSpec1.
		case 30:
			civs.chatView.setVisibility(View.VISIBLE);
			civs.userHead.setVisibility(View.VISIBLE);
			civs.repostLayout.setVisibility(View.VISIBLE);
			civs.repostTitle.setVisibility(View.VISIBLE);
			civs.repostPic.setVisibility(View.VISIBLE);
			civs.repostContent.setVisibility(View.VISIBLE);
			if(ci.getIntSpec1() == 3){ //视频评论
				civs.repostPlay.setVisibility(View.VISIBLE);
			}
			civs.repostPic.setsDirection(CropDirection.WITHD);
			civs.repostTitle.setText(activity.getString(R.string.dialog_repost_anon));
			civs.repostContent.setText(ci.getContent());
			CommonUtil.setImageByUrl(ci.getImageNetURL(), repostIcon, civs.repostPic, PostProcess.POSTEFFECT.ORIGINAL);
			civs.chatView.setOnClickListener(new AnonCommentClickListener(this, ci));
			break;
		// Both types share one card, with title and body strings chosen by type. ShowClickListener
		// routes the tap by the same type codes.
		case 31:
		case 33:
			civs.chatView.setVisibility(View.VISIBLE);
			civs.userHead.setVisibility(View.VISIBLE);
			civs.repostLayout.setVisibility(View.VISIBLE);
			civs.repostTitle.setVisibility(View.VISIBLE);
			civs.repostPic.setVisibility(View.VISIBLE);
			civs.repostContent.setVisibility(View.VISIBLE);
			civs.repostPic.setsDirection(CropDirection.WITHD);
			String repostTitle = "";
			if (ci.getType() == 31) {
				repostTitle = activity.getString(R.string.dialog_repost_baby);
			} else if (ci.getType() == 33) {
				repostTitle = activity.getString(R.string.dialog_repost_mom);
			}
			civs.repostTitle.setText(repostTitle);
			String repostContent = "";
			if (ci.getType() == 31) {
				repostContent= activity.getString(R.string.dialog_repost_baby_content);
			} else if (ci.getType() == 33) {
				repostContent = activity.getString(R.string.dialog_repost_mom_content);
			}
			civs.repostContent.setText(repostContent);
			CommonUtil.setImageByUrl(ci.getImageNetURL(), repostIcon, civs.repostPic, PostProcess.POSTEFFECT.ORIGINAL);
			civs.chatView.setOnClickListener(new ShowClickListener(this, ci));
			break;
		// Quiz share card. Title and body come from the message, and strSpec1 carries the JSON
		// that QuizClickListener parses.
		case 32:
			civs.chatView.setVisibility(View.VISIBLE);
			civs.userHead.setVisibility(View.VISIBLE);
			civs.repostLayout.setVisibility(View.VISIBLE);
			civs.repostTitle.setVisibility(View.VISIBLE);
			civs.repostPic.setVisibility(View.VISIBLE);
			civs.repostContent.setVisibility(View.VISIBLE);
			civs.repostPic.setsDirection(CropDirection.WITHD);
			civs.repostTitle.setText(ci.getTitle());
			civs.repostContent.setText(ci.getContent());
			CommonUtil.setImageByUrl(ci.getImageNetURL(), quizShareIcon, civs.repostPic, PostProcess.POSTEFFECT.ORIGINAL);
			civs.chatView.setOnClickListener(new QuizClickListener(this, ci));
			break;
			//群聊拉人邀请
		case 34:
			// Group invite card. The title is the group_chat_invite template filled with the
			// message title, the picture loads with no placeholder, and strSpec1 holds the group
			// JSON for GroupInfoClickListener.
			civs.chatView.setVisibility(View.VISIBLE);
			civs.userHead.setVisibility(View.VISIBLE);
			civs.repostLayout.setVisibility(View.VISIBLE);
			civs.repostTitle.setVisibility(View.VISIBLE);
			civs.repostPic.setVisibility(View.VISIBLE);
			civs.repostContent.setVisibility(View.VISIBLE);
			
			civs.repostPic.setsDirection(CropDirection.WITHD);
			
			String groupRepostTitle = String.format(activity.getResources().getString(R.string.group_chat_invite), ci.getTitle());
			
			civs.repostTitle.setText(groupRepostTitle);
			civs.repostContent.setText(ci.getContent());
			CommonUtil.setImageByUrl(ci.getImageNetURL(), null, civs.repostPic, PostProcess.POSTEFFECT.ORIGINAL);
			civs.chatView.setOnClickListener(new GroupInfoClickListener(this, ci));
			break;
		// An unknown type still renders as a text bubble with a fixed notice, and any call icon is
		// removed.
		default:
			civs.chatView.setVisibility(View.VISIBLE);
			civs.contentText.setVisibility(View.VISIBLE);
			civs.userHead.setVisibility(View.VISIBLE);
			civs.contentText.setCompoundDrawables(null, null, null, null);
			civs.contentText.setCompoundDrawablePadding(0);
			civs.contentText.setText(activity.getString(R.string.dialog_chat_unknow_type));
			break;
		}
	}

	/**
	 * Puts a call icon left or right of the bubble text, with the converted drawablePadding
	 * between them. A null drawable leaves the current compound drawables and padding as they are
	 * and only sets the text.
	 */
	public void setAudioLabel(ChatItemViews viewHolder, Drawable d, String text, boolean isLeft) {
		if (d != null) {
			viewHolder.contentText.setCompoundDrawablePadding(drawablePadding);
			if (isLeft) {
				viewHolder.contentText.setCompoundDrawables(d, null, null, null);
			} else {
				viewHolder.contentText.setCompoundDrawables(null, null, d, null);
			}
		}
		viewHolder.contentText.setText(text);
	}

	/**
	 * Returns null instead of throwing when the list is null or the position is past the end.
	 * getView and the position-based listeners rely on that.
	 */
	public LeChatInfo getItemAt(int position) {
		LeChatInfo info = null;
		if ((messages != null) && (messages.size() > position)) {
			info = messages.get(position);
		}
		return info;
	}

	/**
	 * Receives copy and menu requests and may be null. Package-visible so the listener classes can
	 * reach it.
	 */
	ChatMenuListener actionListener = null;

	private void bindResendClick(View view, LeChatInfo info) {
		view.setOnClickListener(new ResendClickListener(this, info));
	}

	/**
	 * Forwards a long-pressed message to the view callback given in the constructor.
	 */
	public void notifyItemRead(LeChatInfo info, int flag) {
		chatViewHelper.onChatInfo(info);
	}

	/**
	 * Binds a long press on the bubble; the only caller in this adapter passes flag 0.
	 */
	public void bindRowLongClick(ChatItemViews view, int rowIndex, int flag) {
		view.chatView
				.setOnLongClickListener(new RowLongClickListener(this, rowIndex, flag));
	}

	/**
	 * Colors for notice text. Levels 1 to 4 each have their own text and background pair, and any
	 * other value, including 0, uses the level 1 pair.
	 */
	private void applyLevelColors(TextView tvContent, int level) {
		switch (level) {
		case 1:
			tvContent.setTextColor(Color.rgb(200, 175, 130));
			tvContent.setBackgroundColor(Color.rgb(245, 220, 176));
			break;
		case 2:
			tvContent.setTextColor(Color.rgb(244, 150, 104));
			tvContent.setBackgroundColor(Color.rgb(255, 201, 175));
			break;
		case 3:
			tvContent.setTextColor(Color.rgb(156, 179, 98));
			tvContent.setBackgroundColor(Color.rgb(205, 231, 142));
			break;
		case 4:
			tvContent.setTextColor(Color.rgb(103, 157, 217));
			tvContent.setBackgroundColor(Color.rgb(152, 197, 247));
			break;
		default:
			tvContent.setTextColor(Color.rgb(200, 175, 130));
			tvContent.setBackgroundColor(Color.rgb(245, 220, 176));
			break;
		}
	}

	/**
	 * Status indicators for text rows. For own messages, 3 hides both indicators, 5 shows the
	 * failure icon and 1 spins; other codes leave the indicators as the row last had them. For the
	 * other party's messages, only 4 has an effect, which hides them.
	 */
	public static void updateSendStatus(LeChatInfo ci, ChatItemViews viewHolder) {
		if (!ci.isOpposing()) {
			if (3 == ci.getMsgStatus()) {// 发送成功
				hideSendStatus(viewHolder);
			} else if (5 == ci.getMsgStatus()) {
				//上传失败
				showSendFailure(viewHolder);
			} else if(1 == ci.getMsgStatus()){
				startSendingAnimation(viewHolder);
			}
		} else {
			if (4 == ci.getMsgStatus()) {
				hideSendStatus(viewHolder);
			}
		}
	}

	/**
	 * Indicators for image rows: 1 or 2 spin, 5 or 6 show failure, and anything else hides both.
	 */
	public static void updateSendingStatus(LeChatInfo ci, ChatItemViews viewHolder){
		if(ci.getMsgStatus() == 2
				|| ci.getMsgStatus() == 1){
			startSendingAnimation(viewHolder);
		}else if(ci.getMsgStatus() == 6
				|| ci.getMsgStatus() == 5){
			showSendFailure(viewHolder);
		}else{
			hideSendStatus(viewHolder);
		}
	}
	/**
	 * Sets the voice-row indicators, then the play icon and the unplayed dot. For own messages, 3,
	 * 4 and 7 hide, 5 and 6 show failure, and every other code spins. For the other party's, 6
	 * shows failure, 4 and 7 hide, 2 spins, and other codes leave the indicators unchanged.
	 * ChatViewClickListener also calls this after stopping playback.
	 */
	public static void updateAudioStatus(LeChatInfo ci, ChatItemViews viewHolder) {
		if (!ci.isOpposing()) {
			if (3 == ci.getMsgStatus()) {// 发送成功
				hideSendStatus(viewHolder);
			} else if (5 == ci.getMsgStatus()) {
				//上传失败

				showSendFailure(viewHolder);
			} else if (7 == ci.getMsgStatus()) {
				hideSendStatus(viewHolder);
			} else if (2 == ci.getMsgStatus()) {
				//上传中
				startSendingAnimation(viewHolder);
			} else if (4 == ci.getMsgStatus()) {
				hideSendStatus(viewHolder);
			} else if(1 == ci.getMsgStatus()){
				//发送中状态
				startSendingAnimation(viewHolder);
			}else if(6 == ci.getMsgStatus()){
				showSendFailure(viewHolder);
			}else{
				startSendingAnimation(viewHolder);
			}
		} else {
			if(6 == ci.getMsgStatus()){
				showSendFailure(viewHolder);
			}else if (4 == ci.getMsgStatus()) {
				hideSendStatus(viewHolder);
			}else if (7 == ci.getMsgStatus()) {
				hideSendStatus(viewHolder);
			}else if (2 == ci.getMsgStatus()) {
				startSendingAnimation(viewHolder);
			}
		}
		// A stopped clip shows a still icon. A playing one swaps in an animation-list drawable,
		// which must be an AnimationDrawable for the cast and start below to work.
		if (!ci.isPlaying()) {
			if (ci.isOpposing()) {
				viewHolder.audioIcon.setImageResource(R.drawable.yuyin0);
			} else {
				viewHolder.audioIcon.setImageResource(R.drawable.yuyina0);
			}
		} else {
			if (ci.isPlaying()) {
				if (ci.isOpposing()) {
					viewHolder.audioIcon.setImageResource(R.drawable.dialog_audio_play_left);
				} else {
					viewHolder.audioIcon.setImageResource(R.drawable.dialog_audio_play_right);
				}
				AnimationDrawable ad = (AnimationDrawable) viewHolder.audioIcon.getDrawable();
				ad.start();
			}
		}
		// The unplayed dot shows only for the other party's clips with isPlay 0 and hides for
		// isPlay 1. Any other value leaves it as it was.
		if(ci.getIsPlay() == 0 && ci.isOpposing()){
			viewHolder.audioDot.setVisibility(View.VISIBLE);
		}else if(ci.getIsPlay() == 1){
			viewHolder.audioDot.setVisibility(View.GONE);
		}
	}

	/**
	 * Attaches a rotation only when none is running, so rebinding a row does not restart the spin.
	 * The spin turns once counter-clockwise about the icon's center every 720 ms, linearly,
	 * repeating forever.
	 */
	private static void startSendingAnimation(final ChatItemViews viewHolder) {
		viewHolder.sendFailIcon.setVisibility(View.GONE);
		viewHolder.sendingIcon.setVisibility(View.VISIBLE);
		if (viewHolder.sendingIcon.getAnimation() == null) {
			Animation operatingAnim = new RotateAnimation(0, -360,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			operatingAnim.setRepeatCount(Animation.INFINITE);
			operatingAnim.setDuration(720);
			viewHolder.sendingIcon.startAnimation(operatingAnim);
		}
	}

	/**
	 * clearAnimation also lets the next startSendingAnimation attach a fresh rotation.
	 */
	private static void hideSendStatus(final ChatItemViews viewHolder) {
		viewHolder.sendFailIcon.setVisibility(View.GONE);
		viewHolder.sendingIcon.setVisibility(View.GONE);
		viewHolder.sendingIcon.clearAnimation();
	}

	private static void showSendFailure(final ChatItemViews viewHolder) {
		viewHolder.sendingIcon.setVisibility(View.GONE);
		viewHolder.sendingIcon.clearAnimation();
		viewHolder.sendFailIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Sender name above the bubble. Source 1 hides it. Source 2 shows it but sets text only for
	 * the other party's messages, so an own row keeps whatever text the layout or a recycled row
	 * held. Other sources leave it unchanged.
	 */
	private void updateSourceName(final LeChatInfo ci, ChatItemViews viewHolder) {
		switch (ci.getSource()) {
		case 1:
			viewHolder.nameText.setVisibility(View.GONE);
			break;
		case 2:
			viewHolder.nameText.setVisibility(View.VISIBLE);
			if (ci.isOpposing()) {
				viewHolder.nameText.setText(ci.getFromName());
			}
			break;
		}
	}

	private void bindItemClick(View view, LeChatInfo info) {
		view.setOnClickListener(new ItemClickListener(this, info));
	}

	private void bindItemLongClick(View view, LeChatInfo info) {
		view.setOnLongClickListener(new ItemLongClickListener(this, info));
	}

	/**
	 * With TRANSCRIPT_MODE_NORMAL, the list scrolls to the newest row on a data change only if the
	 * last row is already visible. Listeners call this before acting on a tap.
	 */
	final void enableTranscriptMode() {
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
	}
}
