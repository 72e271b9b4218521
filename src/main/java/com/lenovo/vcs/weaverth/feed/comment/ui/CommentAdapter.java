package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.feed.unread.op.LoadMoreCommentOp;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.List;

/**
 * List of the unread comments screen: one row a comment notice, then a footer row (position
 * comments.size()) that loads older notices. Subclasses make the rows.
 */
public abstract class CommentAdapter extends BaseAdapter implements View.OnClickListener {

    protected UnReadCommentActivity activity;

    protected List<FeedComment> comments;

    /** Whether the notices are replies to the user's comments rather than comments on a feed. */
    protected boolean isRepliesComment;

    public CommentAdapter(UnReadCommentActivity activity, List<FeedComment> comments) {
        this(activity, comments, false);
    }

    public CommentAdapter(UnReadCommentActivity activity, List<FeedComment> comments, boolean isRepliesComment) {
        this.activity = activity;
        this.comments = comments;
        this.isRepliesComment = isRepliesComment;
    }

    /** The comment type of the confirm dialog of a long click. */
    protected abstract int getOpType();

    public abstract View createItemView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // One more row than there are notices: the last row is the load-more footer, present even
        // when the list is empty.
        return comments.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The footer row has no item, so it returns null.
        return position < comments.size() ? comments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    /** Loads the notices older than time, after the last row. */
    public void loadMore(long time) {
        // The op is given the screen, not this adapter; time is the notice time to load before.
        ViewDealer.getVD().submit(new LoadMoreCommentOp(activity, time));
    }

    protected void setTimeText(long time, TextView view) {
        // Shows month-day and time, for example 03-07 14:05; no year is shown.
        view.setText(DateFormat.format("MM-dd kk:mm", time));
    }

    /** Opens the anonymous feed of the comment in the row v (tagged with its position). */
    protected void openAnonDetail(View v) {
        // Rows carry their position as an Integer tag. A position at or past the size (the footer)
        // opens nothing.
        int position = (Integer) v.getTag();
        if (position >= comments.size()) {
            return;
        }
        // The detail screen is started by action name, with from set to 1 and the comment as an
        // extra. Request code 0 brings its result back to this screen.
        Intent intent = new Intent("com.lenovo.vcs.weaverth.anon.comment.AnonCommentDetailActivity");
        intent.putExtra("from", 1);
        intent.putExtra("feed_comment", comments.get(position));
        activity.startActivityForResult(intent, 0);
    }

    /** Opens the feed of the comment in the row v (tagged with its position). */
    protected void openDetail(View v) {
        int position = (Integer) v.getTag();
        if (position >= comments.size()) {
            return;
        }
        // Same extras and request code as the anonymous detail; only the screen opened differs.
        Intent intent = new Intent("com.lenovo.vcs.weaverth.feed.unread.CommentDetailActivity");
        intent.putExtra("from", 1);
        intent.putExtra("feed_comment", comments.get(position));
        activity.startActivityForResult(intent, 0);
    }
}
