package com.lenovo.vcs.weaverth.anon.comment;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.comment.EmojiText;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentAdapter;
import com.lenovo.vcs.weaverth.feed.comment.ui.UnReadCommentActivity;
import com.lenovo.vcs.weaverth.util.CommentDialogUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AnonUnreadCommentAdapter extends CommentAdapter implements OnClickListener {

	protected int[] floorIcons = { R.drawable.anon_floor_01, R.drawable.anon_floor_02, R.drawable.anon_floor_03,
			R.drawable.anon_floor_04, R.drawable.anon_floor_05, R.drawable.anon_floor_06 };


	public AnonUnreadCommentAdapter(UnReadCommentActivity activty, List<FeedComment> comments) {
		super(activty, comments);
	}

	public AnonUnreadCommentAdapter(UnReadCommentActivity activty, List<FeedComment> comments, boolean isRepliesComment) {
		super(activty, comments, isRepliesComment);
	}

	private void bindRowClicks(RelativeLayout commentLayout, final int position, final FeedComment comment) {
		commentLayout.setTag(Integer.valueOf(position));
		commentLayout.setOnClickListener(this);
		commentLayout.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				CommentDialogUtil.showCommentConfirmDialog(activity, 2, comment, null);
				return false;
			}

		});

	}

	@SuppressLint("SimpleDateFormat")
	private void bindTime(TextView timeTextView, FeedComment comment) {
		long createAt = comment.getCreateAt();
		if (createAt == 0) {

			timeTextView.setText("");
		} else {

			// 设置动态时间
			Date date_time = new Date(createAt);
			SimpleDateFormat getFormat = new SimpleDateFormat("yyyy-MM-dd");
			String get_time = getFormat.format(date_time).toString();
			String current_time = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			if (current_time.equals(get_time)) {
				timeTextView.setText(format.format(date_time).toString());
			} else if (CommonUtil.getDateOfYesterday().equals(get_time)) {
				timeTextView.setText(activity.getResources().getString(R.string.send_yestoday)
						+ activity.getResources().getString(R.string.emty) + format.format(date_time).toString());
			} else {
				timeTextView.setText(DateFormat.format("MM", createAt).toString()
						+ activity.getResources().getString(R.string.month)
						+ DateFormat.format("dd", createAt).toString()
						+ activity.getResources().getString(R.string.day)
						+ activity.getResources().getString(R.string.emty) + format.format(date_time).toString());
			}

		}
	}

	private void bindContent(ExpressionTextView contentTextView, ImageView contentImg, FeedComment comment) {
		int feedType = comment.getFeedType();
		if ((feedType == 1)) {
			contentTextView.setVisibility(View.VISIBLE);
			contentImg.setVisibility(View.INVISIBLE);
			Spannable spannable = EmojiText.toEmojiText(activity, comment.getFeedContent());
			contentTextView.setText(spannable);

		} else if ((feedType == 2) || (feedType == 3)) {

			contentImg.setVisibility(View.VISIBLE);
			contentTextView.setVisibility(View.INVISIBLE);
			String url = comment.getContentImgUrl();
			contentImg.setBackgroundResource(R.drawable.comment_difault_img_contect);
			if (!TextUtils.isEmpty(url)) {
				CommonUtil.setImageByUrl(url, contentImg.getDrawable(), contentImg, POSTEFFECT.ROUNDCORNERED);
			}

		} else {
			// invalid
			contentTextView.setVisibility(View.INVISIBLE);
			contentImg.setVisibility(View.INVISIBLE);
		}
	}

	private void bindText(ExpressionTextView commentContent, FeedComment commentFrom) {

		if (commentFrom.getFeedDelType() == 1) {
			commentContent.setText(activity.getString(R.string.anon_already_report2));
		} else {
			Spannable spannable = EmojiText.toEmojiText(activity, commentFrom.getContent());
			commentContent.setText(spannable);
		}
	}

	private void showCommentRow(CommentViewHolder holder) {
		holder.commentLayout.setVisibility(View.VISIBLE);
		holder.loadMoreComment.setVisibility(View.GONE);
	}

	private void findViews(CommentViewHolder holder, View v) {
		holder.commentLayout = (RelativeLayout) v.findViewById(R.id.coment_layout);
		holder.commentContent = (ExpressionTextView) v.findViewById(R.id.comment_content);
		holder.commentImg = (ImageView) v.findViewById(R.id.comment_img);
		holder.anonContent = (ExpressionTextView) v.findViewById(R.id.anon_content);
		holder.commentTime = (TextView) v.findViewById(R.id.comment_time);
		holder.commentFloor = (TextView) v.findViewById(R.id.comment_floor);
		holder.loadMoreComment = (TextView) v.findViewById(R.id.load_more_comment);
	}

	@Override
	protected int getOpType() {
		return 7;
	}

	private void bindFloor(TextView commentFloor, FeedComment comment) {
		if (comment.getFeedDelType() == 1) {
			commentFloor.setVisibility(View.GONE);
		} else {

			commentFloor.setVisibility(View.VISIBLE);
			int floor = comment.getFloor();
			if (comment.getBalias() == 1 && comment.getAliasName() != null) {
				commentFloor.setText(comment.getAliasName());
			} else {
				int index = floor % floorIcons.length;
				commentFloor.setText(floor + "F");
			}
		}
	}

	@Override
	public View createItemView(int positon, View convertView, ViewGroup parent) {

		CommentViewHolder holder = null;

		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.anon_unread_comment_item, parent, false);
			findViews(holder, convertView);
			convertView.setTag(holder);

		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		showCommentRow(holder);

		if (positon == comments.size()) {
			holder.commentLayout.setVisibility(View.GONE);
			holder.loadMoreComment.setVisibility(View.VISIBLE);
			holder.loadMoreComment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (comments.size() == 0) {
						long creatAt = System.currentTimeMillis();
						loadMore(creatAt);
					} else {
						FeedComment lasterComment = comments.get(comments.size() - 1);
						loadMore(lasterComment.getCreateAt());
					}

				}
			});
		} else {
			FeedComment comment = comments.get(positon);
			bindText(holder.commentContent, comment);
			bindTime(holder.commentTime, comment);
			bindContent(holder.anonContent, holder.commentImg, comment);
			bindFloor(holder.commentFloor, comment);
			bindRowClicks(holder.commentLayout, positon, comment);

		}
		return convertView;
	}

	@Override
	public void onClick(View v) {

		openAnonDetail(v);
	}
}
