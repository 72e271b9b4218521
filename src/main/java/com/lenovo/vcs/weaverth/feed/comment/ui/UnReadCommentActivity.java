package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.lenovo.vcs.weaverth.anon.comment.AnonUnreadCommentAdapter;
import com.lenovo.vcs.weaverth.feed.comment.FeedCommentPushDao;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.FeedComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment notices of the feed tab (extra "type_from" 19) or of the anonymous feeds (18):
 * the unread ones first, marked read once shown, then older ones page by page.
 */
public class UnReadCommentActivity extends YouyueAbstratActivity {

    public static final int FROM_FEED = 19;

    public static final int FROM_ANON = 18;

    private int category;

    private final List<FeedComment> comments = new ArrayList<FeedComment>();

    private CommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int from = getIntent().getIntExtra("type_from", FROM_FEED);
        // the notice categories the feed tab counts: 2 the feeds, 7 the anonymous feeds
        category = from == FROM_ANON ? 7 : 2;
        ListView list = new ListView(this);
        setContentView(list);
        comments.addAll(FeedCommentPushDao.queryUnreadByCategory(this, category));
        if (comments.isEmpty()) {
            comments.addAll(FeedCommentPushDao.queryUnreadBefore(this, -1, category));
        }
        FeedCommentPushDao.markAllRead(comments, this);
        adapter = from == FROM_ANON ? new AnonUnreadCommentAdapter(this, comments)
                : new UnReadCommentAdapter(this, comments);
        list.setAdapter(adapter);
    }

    public int getCategory() {
        return category;
    }

    /** Older notices loaded by LoadMoreCommentOp. */
    public void onMoreLoaded(List<FeedComment> more) {
        if (more != null && !more.isEmpty()) {
            comments.addAll(more);
            adapter.notifyDataSetChanged();
        }
    }

    public void onCommentsCleared() {
        comments.clear();
        adapter.notifyDataSetChanged();
    }

    public void onCommentDeleted(FeedComment comment) {
        comments.remove(comment);
        adapter.notifyDataSetChanged();
    }
}
