/*
 * Renders one comment row: the author's name and round portrait, a reply-to prefix ahead of the
 * emoji-converted text, and a short relative time stamp. The constructor inflates
 * comment_detail_item into this layout, and initViews wires the name, portrait, click and
 * long-click listeners. Those listeners read the comment field, so bindComment must run before any
 * of them fire. A tap on the reply name in the text sets skipNextLongClick, which
 * ItemLongClickListener clears. Background calls are redirected to the inflated comment_root view.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.feed.comment.EmojiText;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("rawtypes")
public class CommentDetailItemView extends RelativeLayout {

	/**
	 * Set by bindComment and read by every listener on this row.
	 */
	public FeedComment comment;

	public Context context;

	protected RelativeLayout rootLayout;

	protected View itemView;

	protected View rootView;

	protected TextView dateView;

	protected ExpressionTextView contentView;

	protected ExpressionTextView nameView;

	protected ImageView portraitView;

	/**
	 * Set by ReplyToSpan when the reply name is tapped, so that the next long press on the row is
	 * ignored once.
	 */
	public boolean skipNextLongClick;

	/**
	 * Receives taps on comments the current user did not write.
	 */
	protected CommentActionListener actionListener;
	
	/**
	 * Passed to the comment menu only for the user's own comments.
	 */
	public FeedEventListener taskListener;

	public CommentDetailItemView(Context context) {
		super(context);
		this.context = context;
		itemView = LayoutInflater.from(this.context).inflate(
				R.layout.comment_detail_item, this);
		rootView = itemView.findViewById(R.id.comment_root);
		initViews();
	}

	public int getSpanColor() {
		return context.getResources().getColor(R.color.comment_span);
	}

	@SuppressWarnings("deprecation")
	public void bindReplyTo(int spanColor) {
		String replyToName = "";
		String headName = "";
		String headText;
		// Only a negative toUserid means no reply target; zero still builds a prefix.
		if (comment.getToUserid() < 0) {
			headText = "";
		} else {
			headName = context.getResources().getString(
					R.string.comtacts_comment_str);
			// Falls back to the numeric id when the target has no name.
			replyToName = TextUtils.isEmpty(comment.getToUserRealName()) 
					? String.valueOf(comment.getToUserid()) : comment.getToUserRealName();
			replyToName = replyToName.trim();
			headText = headName + replyToName
					+ context.getResources().getString(
							R.string.comtacts_comment_colon);
		}
		SpannableString headSpan = new SpannableString(headText);
		// The clickable span covers only the name, between headName and the colon: with a
		// two-character headName and the name Ann it spans 2 to 5. With no reply target it covers
		// the empty range 0 to 0 of an empty string.
		int start = headName.length();
		int end = start + replyToName.length();
		headSpan.setSpan(new ReplyToSpan(this, spanColor), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		CharSequence emContents = EmojiText
				.toEmojiText(context, comment.getContent());
		contentView.setText(headSpan);
		contentView.append(emContents);
		// Without LinkMovementMethod the ReplyToSpan would not receive taps.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void bindComment(FeedComment feedComment, int position) {
		// Stored first because every bind step below and every listener reads this.comment.
		this.comment = feedComment;
		int spanColor = getSpanColor();
		bindName(spanColor);
		bindReplyTo(spanColor);
		bindPortrait();
		bindDate();
	}

	private void bindDate() {
		// A createAt of 0 shows no date at all.
		if (comment.getCreateAt() == 0) {
			dateView.setText("");
			return;
		}
		long commentDate = comment.getCreateAt();
		Date commentD = new Date(commentDate);
		// Both formats use the default time zone, and days are compared as yyyy-MM-dd strings, so
		// getDateOfYesterday must return that same form to match.
		SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd");
		String comDate = dateTime.format(commentD).toString();
		String createTime = DateFormat.format("yyyy-MM-dd",
				System.currentTimeMillis()).toString();
		String createTime2 = CommonUtil.getDateOfYesterday();
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		String timeResult = null;
		timeResult = timeFormat.format(commentD).toString();
		StringBuilder dateBuilder = new StringBuilder();
		// Today shows only HH:mm, for example 09:05; yesterday shows send_yestoday, the emty
		// string and the time. Any other day shows the two-digit month and day with the month and
		// day strings, then the time, with no year, so days in different years look alike.
		if (createTime.equals(comDate)) {
			dateBuilder.append(timeResult);
		} else if (createTime2.equals(comDate)) {
			dateBuilder
					.append(context.getResources().getString(
							R.string.send_yestoday))
					.append(context.getResources().getString(R.string.emty))
					.append(timeResult);
		} else {
			dateBuilder
					.append(DateFormat.format("MM", commentDate).toString())
					.append(context.getResources().getString(R.string.month))
					.append(DateFormat.format("dd", commentDate).toString())
					.append(context.getResources().getString(R.string.day))
					.append(context.getResources().getString(R.string.emty))
					.append(timeResult);
		}
		dateView.setText(dateBuilder.toString());
	}

	/**
	 * Starts the profile screen by action string, with a ContactCloud extra under "detail" that
	 * uses realName as both user name and alias.
	 */
	protected void openProfile(String uid, int type, String realName) {
		Intent intent = new Intent("com.lenovo.vcs.weaver.contacts.feed.start.FeedProfileActivity");
		ContactCloud dto = new ContactCloud();
		dto.setAccountId(uid);
		dto.setContactType(type);
		dto.setUserName(realName);
		dto.setAlias(realName);
		intent.putExtra("detail", dto);
		context.startActivity(intent);

	}

	public void setLastItem(boolean lastItem) {
	}

	protected void initViews() {
		// rootLayout and rootView come from the same comment_root id; the click and long-click
		// listeners go on that inner view, not on this outer layout.
		rootLayout = (RelativeLayout) itemView
				.findViewById(R.id.comment_root);

		dateView = (TextView) itemView.findViewById(R.id.comment_detail_date);

		contentView = (ExpressionTextView) itemView
				.findViewById(R.id.content);
		portraitView = (ImageView) itemView
				.findViewById(R.id.comment_detail_portrait);

		nameView = (ExpressionTextView) itemView
				.findViewById(R.id.name);
		nameView.setOnClickListener(new NameClickListener(this));

		portraitView.setOnClickListener(new PortraitClickListener(this));
		

		rootLayout.setOnLongClickListener(new ItemLongClickListener(this));
		rootLayout.setOnClickListener(new ItemClickListener(this));
	}

	public void bindName(int color) {
		// An empty real name falls back to the numeric user id; the text takes the span color
		// passed in.
		String name = TextUtils.isEmpty(comment.getRealName()) ? String
				.valueOf(comment.getUserid()) : comment.getRealName();
		name = name.trim();
		nameView.setText(name);
		nameView.setTextColor(color);
	}

	protected void bindPortrait() {
		if (portraitView == null) {
			return;
		}
		String url = comment.getUserImgUrl();
		// The portrait's current drawable is the placeholder while the small picture loads; with
		// no URL the default avatar for flag 0 is shown.
		if (url != null && !url.equals("")) {
			Drawable defPic = portraitView.getDrawable();
			CommonUtil.setImageByUrl(
					Picture.getPictureUrl(url, PICTURE.PHONE_SMALL), defPic,
					portraitView, POSTEFFECT.ROUNDED);
		} else {
			portraitView.setImageDrawable(AvatarDrawableUtil.getPortraitDrawableByFlag(context, 0, true, POSTEFFECT.ROUNDED));
		}
	}

	public void setActionListener(CommentActionListener listener) {
		this.actionListener = listener;
	}

	/**
	 * Overridden so the adapter's backgrounds land on comment_root instead of this wrapper.
	 */
	@Override
	public void setBackgroundColor(int color) {
		rootView.setBackgroundColor(color);
	}

	@Override
	public void setBackgroundDrawable(Drawable drawable) {
		rootView.setBackgroundDrawable(drawable);
	}
	
	public void setTaskListener(FeedEventListener listener){
		this.taskListener = listener;
	}
}
