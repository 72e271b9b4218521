package com.lenovo.vcs.weaverth.anon.comment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.comment.ui.AbsCommentAdapter;
import com.lenovo.vcs.weaverth.feed.comment.ui.UnReadCommentActivity;
import com.lenovo.vcs.weaverth.feed.util.TextViewUtil;
import com.lenovo.vcs.weaverth.util.CommentDialogUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter for unread comments on anonymous feeds; the row at index mList.size() is a "load more"
 * row, not a comment.
 */
public class UnReadAnonCommentAdapter extends AbsCommentAdapter implements View.OnClickListener {

    private static final String TAG = "UnReadAnonCommentAdapter";

    /**
     * Floor badges cycle through these eleven drawables by floor number modulo the array length,
     * so floor 12 gets index 1.
     */
    protected int[] floorBgId = new int[] { R.drawable.anon_floor_01, R.drawable.anon_floor_02,
            R.drawable.anon_floor_03, R.drawable.anon_floor_04, R.drawable.anon_floor_05,
            R.drawable.anon_floor_06, R.drawable.anon_floor_07, R.drawable.anon_floor_08,
            R.drawable.anon_floor_09, R.drawable.anon_floor_10, R.drawable.anon_floor_11 };

    public UnReadAnonCommentAdapter(UnReadCommentActivity context, List<FeedComment> list) {
        super(context, list);
    }

    @Override
    public void onClick(View v) {
        onClickGoAnonComment(v);
    }

    @Override
    public View getSubView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.anon_unread_comment_item,
                    parent, false);
            initViewHolder(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Recycled rows may have been the load-more row, so both halves are reset to the comment
        // state before either branch runs.
        initLoadMoreUI(viewHolder);
        // Only the position one past the last comment reaches this branch, so mList.get is never
        // called with mList.size().
        if (position == mList.size()) {
            viewHolder.comment_layout.setVisibility(View.GONE);
            viewHolder.load_more_comment.setVisibility(View.VISIBLE);
            viewHolder.load_more_comment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no comments yet, the current time is the paging anchor; otherwise
                    // paging continues from the createAt of the last loaded comment.
                    if (mList.size() == 0) {
                        loadMoreComment(System.currentTimeMillis());
                    } else {
                        loadMoreComment(mList.get(mList.size() - 1).getCreateAt());
                    }
                }
            });
        } else {
            final FeedComment dataItem = mList.get(position);
            initCommentContent(viewHolder.comment_content, dataItem);
            handleTime(viewHolder.comment_time, dataItem);
            initAnonContent(viewHolder.anon_text_content, viewHolder.anon_img_content, dataItem);
            initFloorUI(viewHolder.comment_floor, dataItem.getFloor());
            // The position stored as the tag is what the shared click handler reads to find the
            // tapped comment.
            setTag(viewHolder.comment_layout, position);
        }

        return convertView;
    }

    private void setTag(RelativeLayout comment_layout, int position) {
        comment_layout.setOnClickListener(this);
        comment_layout.setTag(position);
    }

    private void initAnonContent(TextView anon_text_content, ImageView anon_img_content,
            FeedComment dataItem) {
        int type = dataItem.getFeedType();
        // Type 1 shows the feed's text, types 2 and 3 show its image, and any other type hides
        // both views while keeping their space.
        if (type == 1) {// text feed
            anon_text_content.setVisibility(View.VISIBLE);
            anon_img_content.setVisibility(View.INVISIBLE);
            anon_text_content.setText(dataItem.getFeedContent());
        } else if (type == 2 || type == 3) {// picture or video feed
            anon_img_content.setVisibility(View.VISIBLE);
            anon_text_content.setVisibility(View.INVISIBLE);
            String netUrl = dataItem.getContentImgUrl();
            // The default background is set first so rows with no URL, or still loading, never
            // show a recycled row's image.
            anon_img_content.setBackgroundResource(R.drawable.comment_difault_img_contect);
            if (!TextUtils.isEmpty(netUrl)) {
                CommonUtil.setImageDrawableByUrl(mContext, netUrl,
                        anon_img_content.getDrawable(), anon_img_content,
                        PostProcess.POSTEFFECT.ROUNDCORNERED, null, null, null);
            }
        } else {
            anon_text_content.setVisibility(View.INVISIBLE);
            anon_img_content.setVisibility(View.INVISIBLE);
        }
    }

    private void initViewHolder(ViewHolder viewHolder, View convertView) {
        viewHolder.comment_layout = (RelativeLayout)convertView.findViewById(R.id.coment_layout);
        viewHolder.comment_content = (ExpressionTextView)convertView
                .findViewById(R.id.comment_content);
        viewHolder.anon_img_content = (ImageView)convertView.findViewById(R.id.comment_img);
        viewHolder.anon_text_content = (TextView)convertView.findViewById(R.id.anon_content);
        viewHolder.comment_time = (TextView)convertView.findViewById(R.id.comment_time);
        viewHolder.comment_floor = (TextView)convertView.findViewById(R.id.comment_floor);
        viewHolder.load_more_comment = (TextView)convertView.findViewById(R.id.load_more_comment);
    }

    private void initCommentContent(ExpressionTextView view, final FeedComment feedComment) {
        CharSequence content = TextViewUtil.getContentCS(mContext, feedComment.getContent());
        view.setText(content);
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                CommentDialogUtil.showDeleteCommentDialog(mContext, 2, feedComment, null);
                // Returning false leaves the long click unconsumed, so other long-click handling
                // still runs after the dialog opens.
                return false;
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private void handleTime(TextView view, final FeedComment feedComment) {
        long timeCreate = feedComment.getCreateAt();
        // A createAt of 0 shows an empty time instead of a date formatted from the epoch.
        if (timeCreate == 0) {
            view.setText("");
        } else {
            Date date = new Date(timeCreate);
            SimpleDateFormat dataDay = new SimpleDateFormat("yyyy-MM-dd");
            String dataDayString = dataDay.format(date).toString();
            String todayString = DateFormat.format("yyyy-MM-dd",
                    System.currentTimeMillis()).toString();
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            String textView;
            // Same calendar day shows only HH:mm, the day before shows the yesterday label plus
            // HH:mm, and older comments show month, day and HH:mm.
            if (todayString.equals(dataDayString)) {// 今天
                textView = timeFormat.format(date).toString();
            } else if (CommonUtil.getDateOfYesterday().equals(dataDayString)) {// 昨天
                textView = mContext.getResources().getString(R.string.send_yestoday)
                        + mContext.getResources().getString(R.string.emty)
                        + timeFormat.format(date).toString();
            } else {// 更早
                textView = DateFormat.format("MM", timeCreate).toString()
                        + mContext.getResources().getString(R.string.month)
                        + DateFormat.format("dd", timeCreate).toString()
                        + mContext.getResources().getString(R.string.day)
                        + mContext.getResources().getString(R.string.emty)
                        + timeFormat.format(date).toString();
            }
            view.setText(textView);
        }
    }

    private void initLoadMoreUI(ViewHolder viewHolder) {
        viewHolder.comment_layout.setVisibility(View.VISIBLE);
        viewHolder.load_more_comment.setVisibility(View.GONE);
    }

    private void initFloorUI(TextView view, long loftCount) {
        // The cast binds to loftCount before the modulo, so a floor above the int range wraps
        // first, and a negative result would index out of bounds.
        int picIndex = (int)loftCount % floorBgId.length;
        view.setBackgroundResource(floorBgId[picIndex]);
        view.setText(loftCount + "F");
    }

    @Override
    protected int getType() {
        // Comment-list type code that this adapter hands to AbsCommentAdapter.
        return 7;
    }

    private static class ViewHolder {
        public RelativeLayout comment_layout;
        public ExpressionTextView comment_content;
        public ImageView anon_img_content;
        public TextView anon_text_content;
        public TextView comment_time;
        public TextView comment_floor;
        public TextView load_more_comment;
    }

}
