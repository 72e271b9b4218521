package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.comment.EmojiText;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.List;

/**
 * Adapter for unread comments; one extra row at position comments.size() acts as the load-more
 * footer.
 */
@SuppressWarnings("rawtypes")
public class UnReadCommentAdapter extends CommentAdapter {
	public UnReadCommentAdapter(UnReadCommentActivity ac,
			List<FeedComment> comments) {
		super(ac, comments);

	}

	public UnReadCommentAdapter(UnReadCommentActivity ac,
			List<FeedComment> comments, boolean isAnone) {
		super(ac, comments, isAnone);
	}

	@Override
	protected int getOpType() {
		// The op type 2 here matches the 2 passed to the confirm dialog on long click.
		return 2;
	}

	@Override
	public View createItemView(final int position, View convertView,
			ViewGroup parent) {

		// Recycled views keep their click listener; only the tag holding the position is refreshed
		// on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.comment_unread_item, null);
			convertView.setOnClickListener(this);
		}
		convertView.setTag(position);

		// The footer row hides the comment layout. The comment branch makes it visible again, so a
		// recycled footer view can be reused as a comment row.
		if (position == comments.size()) {
			convertView.findViewById(R.id.comment_connect_layout).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.load_more_comment).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.load_more_comment).setOnClickListener(
					new LoadMoreClickListener(this));
		} else {
			convertView.findViewById(R.id.comment_connect_layout).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.load_more_comment).setVisibility(
					View.GONE);
			FeedComment comment = comments.get(position);
			((TextView) convertView.findViewById(R.id.comment_name))
					.setText(comment.getRealName() == null ? "" + comment.getUserid()
							: comment.getRealName());
			((ExpressionTextView) convertView.findViewById(R.id.comment_content))
					.setText(EmojiText.toEmojiText(activity, comment.getContent()));
			convertView
					.setOnLongClickListener(new CommentLongClickListener(this, comment));
			setTimeText(comment.getCreateAt(),
					((TextView) convertView.findViewById(R.id.comment_time)));
			ImageView headView = ((ImageView) convertView.findViewById(R.id.head_img_view));
			String userImgUrl = comment.getUserImgUrl();
			// A rounded avatar placeholder is set first, then handed to setImageByUrl as the
			// drawable to show while the image loads.
			if(!TextUtils.isEmpty(userImgUrl)) {
				headView.setImageDrawable(AvatarDrawableUtil.getPortraitDrawable(activity, 0, POSTEFFECT.ROUNDED));
				CommonUtil.setImageByUrl(Picture.getPictureUrl(userImgUrl, PICTURE.PHONE_SMALL), headView.getDrawable(), headView, POSTEFFECT.ROUNDED);
			} else {
				headView.setImageDrawable(AvatarDrawableUtil.getPortraitDrawableByFlag(activity, 0, true, POSTEFFECT.ROUNDED));
			}
			

			ImageView commentPic = (ImageView) convertView.findViewById(R.id.comment_img);
			String contentImgUrl = comment.getContentImgUrl();
			
			// The default background is reset on every bind, so a recycled view does not keep the
			// old comment's state when there is no image.
			commentPic.setBackgroundResource(R.drawable.comment_difault_img_contect);
			if (!TextUtils.isEmpty(contentImgUrl)) {
				CommonUtil.setImageByUrl(contentImgUrl,
							commentPic.getDrawable(), commentPic, POSTEFFECT.ROUNDCORNERED);

			} 
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		this.openDetail(v);
	}

	
}
