/*
 * Holds the widget references for one comment row, a container, expression text for the comment
 * and the anonymous post, an image, time and floor labels, and a load-more label.
 */
package com.lenovo.vcs.weaverth.anon.comment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;

class CommentViewHolder {
	public RelativeLayout commentLayout;
	public ExpressionTextView commentContent;
	public ImageView commentImg;
	public TextView commentTime;
	public TextView commentFloor;
	public TextView loadMoreComment;
	public ExpressionTextView anonContent;
}
