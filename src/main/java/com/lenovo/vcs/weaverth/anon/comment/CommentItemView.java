/*
 * Renders one comment row of a post: a floor label on a circle background, the comment text with
 * an optional reply prefix, a relative time, and a link to the author's profile. The adapter
 * builds it with the viewer's account and calls setFeedItem before each bind, because bind reads
 * the post's author id. The long-press, click and profile-link callbacks read the same
 * package-visible fields to decide which menu or screen to open.
 */
package com.lenovo.vcs.weaverth.anon.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentActionListener;
import com.lenovo.vcs.weaverth.feed.comment.EmojiText;
import com.lenovo.vcs.weaverth.util.TimeFormatUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;

public class CommentItemView extends RelativeLayout {

    private View contentView;

    private RelativeLayout rootLayout;

    private TextView floorText;

    private ExpressionTextView contentText;

    private RelativeLayout containerBg;

    private TextView timeText;

    private View dividerView;

    /**
     * Package-visible so ChatListCallback, ServerSyncCallback and HistoryLoadCallback can read the
     * bound state directly.
     */
    Context context;

    FeedItem feedItem;

    AccountInfo accountInfo;

    FeedComment comment;

    /**
     * Six floor circles; bindFloor picks one by floor number modulo the array length.
     */
    protected int[] floorBackgrounds = {R.drawable.anon_floor_01, R.drawable.anon_floor_02, R.drawable.anon_floor_03,
            R.drawable.anon_floor_04, R.drawable.anon_floor_05, R.drawable.anon_floor_06 };

    CommentActionListener actionListener;

    FeedEventListener taskListener;

    private ImageView circleImage;

    private TextView addUserText;

    public CommentItemView(Context context, AccountInfo accountInfo) {
        super(context);
        this.context = context;
        // Inflating with this as root attaches the layout to this view, so the later findViewById
        // calls search inside it.
        contentView = LayoutInflater.from(context).inflate(R.layout.anon_comment_detail_item, this);
        this.accountInfo = accountInfo;
        initViews();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.comment_root);
        floorText = (TextView) contentView.findViewById(R.id.anon_floor_textview);
        timeText = (TextView) contentView.findViewById(R.id.anon_comment_time);
        contentText = (ExpressionTextView) contentView.findViewById(R.id.comment_textview);
        containerBg = (RelativeLayout) contentView.findViewById(R.id.container_bg);
        dividerView = contentView.findViewById(R.id.anon_comment_devider);
        // Long press and plain tap are both handled on the whole row, while the profile link has
        // its own listener.
        rootLayout.setOnLongClickListener(new ChatListCallback(this));
        rootLayout.setOnClickListener(new ServerSyncCallback(this));
        circleImage = (ImageView)findViewById(R.id.comment_circle);
        addUserText = (TextView)findViewById(R.id.anon_floor_adduser);
        addUserText.setOnClickListener(new HistoryLoadCallback(this));
    }

    private void bindPosition(int position) {
    }

    private void bindContent(FeedComment comment){
        // Color and plain typeface are reset first because a recycled view may still carry the
        // italic style of a type 9 or 10 comment.
        contentText.setTextColor(Color.parseColor("#605a54"));
        contentText.setTypeface(Typeface.MONOSPACE,0);
        // Types 9 and 10 show the raw content in italics and a lighter color, with no reply prefix
        // and no emoji conversion.
        if(this.comment.getCommentType() == 9){
            contentText.setTypeface(Typeface.MONOSPACE,Typeface.ITALIC);
            String content = comment.getContent();
            contentText.setTextColor(Color.parseColor("#d3cfc9"));
            contentText.setText(content);
        }else if(this.comment.getCommentType() == 10){
            contentText.setTypeface(Typeface.MONOSPACE,Typeface.ITALIC);
            String content = comment.getContent();
            contentText.setTextColor(Color.parseColor("#d3cfc9"));
            contentText.setText(content);
        }else{
            String tip = "";
            String content = comment.getContent();
            long fromUserid = comment.getUserid();
            long postOwnerUserid = feedItem.getUserId();
            // A non-negative target user id marks a reply. The prefix names the target's alias
            // when it has one, else its floor: toFloor 3 fills the floor template with "3".
            if (comment.getToUserid() >= 0) {
                long floor = comment.getToFloor();
                String whofloorStr = context.getResources().getString(R.string.anon_reply);
                String bAliasStr = context.getResources().getString(R.string.anon_reply_alias);
                if(comment.getToBalias() == 1 && comment.getToAliasName() != null){
                    tip = String.format(bAliasStr, comment.getToAliasName());
                }else{
                    tip = String.format(whofloorStr, (floor + ""));
                }
            }
            String cString = tip + content;
            if(cString != null){
                // Emoji codes are converted, and + "" turns the result back into a String.
                cString = EmojiText.toEmojiText (context, cString) + "";
            }
            contentText.setText(cString);
        }

    }

    private void bindFloor() {
        long floor = comment.getFloor();

        String floorOwer = "";

        // The post author's comments always get the fixed label and its own color, even when they
        // carry an alias.
        if(comment.getUserid() == feedItem.getUserId()){
            floorOwer = "楼主";
            floorText.setTextColor(-15485);
        }else{
            if(comment.getBalias() == 1 && !TextUtils.isEmpty(comment.getAliasName())){
                  floorOwer = comment.getAliasName();
                  floorText.setTextColor(-3224115);
            }else{
                    floorOwer = floor + "F";
                floorText.setTextColor(-3224115);
            }
        }
        // Floor is cast to int before the modulo: floor 7 gives 7 % 6 = 1, so anon_floor_02, and
        // the floors cycle through the six circles.
        int len = (int) floor % floorBackgrounds.length;
        circleImage.setBackgroundResource(floorBackgrounds[len]);
        floorText.setText(floorOwer);
        if(canShowAddUser()){
            addUserText.setVisibility(VISIBLE);
        }else{
            addUserText.setVisibility(GONE);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void bindTime() {
        // A zero creation time is treated as unknown and clears the text instead of formatting it.
        if (comment.getCreateAt() == 0) {
            timeText.setText("");
        } else {
            String time = TimeFormatUtil.formatRelativeTime(context, comment.getCreateAt());
            timeText.setText(time);
        }
    }

    /**
     * False when no account or post is set; ids are compared as strings, as in the callbacks.
     */
    final boolean isPostAuthor() {
        return accountInfo != null && feedItem != null && ("" + feedItem.getUserId()).equals(accountInfo.getUserId());
    }

    final boolean isCommentAuthor() {
        return accountInfo != null && comment != null && ("" + comment.getUserid()).equals(accountInfo.getUserId());
    }

    /**
     * The profile link shows only to the post author or the comment's author, and only when the
     * comment allows its account to be shown.
     */
    private boolean canShowAddUser() {
        return (isPostAuthor() || isCommentAuthor()) && comment.isAccountShown();
    }

    /**
     * bindFloor runs first and reads feedItem, so setFeedItem must come before this call.
     */
    public void bind(FeedComment comment, int position) {

        this.comment = comment;

        bindFloor();
        bindContent(comment);
        bindTime();
        bindPosition(position);
    }

    protected AccountDetailInfo getMySelfAccountInfo() {
        // Builds a new service on each call and returns its current account.
        AccountServiceImpl accountServiceImpl = new AccountServiceImpl(context);
        return accountServiceImpl.getCurrentAccount();
    }

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setFeedItem(FeedItem feedItem) {
        this.feedItem = feedItem;
    }

    public void setTaskListener(FeedEventListener taskListener) {
        this.taskListener = taskListener;
    }

}
