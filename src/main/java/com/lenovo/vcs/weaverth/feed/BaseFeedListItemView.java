/*
 * Renders one row of a feed list: the poster's name, text and age, praise and comment controls, a
 * block of praise users above up to ten comment lines, and resend, delete, share, sort and report
 * controls. Subclasses supply the row layout through createItemView and fill their own parts
 * through bindSubviews and bindContent. The constructor calls createItemView and then initViews,
 * which finds the shared child views, wires them to one FeedClickListener and calls bindSubviews.
 * bindData stores the FeedItem and position, rebuilds the comment block with renderComments and
 * then runs the field binders in bindFeed. Praise, comment deletion and report results change the
 * shared feedItem in place and re-render, while network work and navigation go to the
 * FeedActionListener2 set by the owner.
 */
package com.lenovo.vcs.weaverth.feed;

import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.op.ReportAnonOp;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.comment.ui.PraiseDetailView;
import com.lenovo.vcs.weaverth.feed.comment.EmojiText;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.media.DialogCallback;
import com.lenovo.vcs.weaverth.media.MediaUtil;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.utils.TextHelper;
import com.lenovo.vcs.weaverth.share.ShareGroupUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.FeedPraiseUser;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFeedListItemView extends RelativeLayout {

    /**
     * Hosting activity, used for inflating, for resources, for starting other screens and for
     * posting work back to the UI thread.
     */
    public YouyueAbstratActivity activity;

    /**
     * Data of the row as last passed to bindData; the praise handlers and the delete callback
     * change this same object in place.
     */
    public FeedItem feedItem;

    /**
     * Stays 0 when the one-argument constructor is used; it is assigned before createItemView
     * runs, so a subclass can read it while building its layout.
     */
    protected int type;

    protected TextView nameView;

    protected TextView aliasView;

    protected TextView dateView;

    protected ExpressionTextView contentView;

    protected LinearLayout commentLayout;

    protected TextView goodView;

    protected TextView voteView;

    protected TextView commentCountView;

    protected View rootView;

    protected TextView deleteView;

    private View dividerView;

    protected ImageView portraitView;

    private OnClickListener clickListener;

    protected ImageView commentIcon;

    public FeedActionListener2 actionListener;

    protected View bottomInfoView;

    protected TextView commentSortText;

    protected ViewGroup commentSortLayout;

    public TextView readCountView;

    protected View placeholderView;

    protected View resendView;

    /**
     * List index from bindData; bindTags stores it as the tag of the delete and comment-count
     * views, and openCommentDetailForResult sends it with the intent.
     */
    protected int position;

    /**
     * When false, renderComments returns at once and leaves the comment block as it was, so it
     * must be set before bindData to take effect.
     */
    protected boolean needComment = true;

    protected View itemView;

    /**
     * Child slot reused by the last comment-view builder call; renderComments resets it to -1
     * before each pass.
     */
    protected int childIndex = -1;

    /**
     * Sort toggle state: false shows the anon_comment_new label and icon, true shows
     * anon_comment_early; each tap flips it and passes the new value to onSortChanged.
     */
    boolean sortEarly = false;

    /**
     * Badge backgrounds for anonymous comment floors, picked by floor modulo the array length in
     * createAnonCommentView.
     */
    protected int[] floorBackgrounds = {
            R.drawable.anon_floor_01, R.drawable.anon_floor_02, R.drawable.anon_floor_03,
            R.drawable.anon_floor_04, R.drawable.anon_floor_05, R.drawable.anon_floor_06
    };

    /**
     * Optional portrait loader; when it is null, bindPortrait falls back to
     * CommonUtil.setImageByUrl.
     */
    protected ImageLoaderCallback downloadImageInterface;

    /**
     * Set to true by the two name spans' click handlers in createCommentView.
     */
    boolean commentClicked = false;

    /**
     * One shared listener attached to every comment line; as a field initializer it exists before
     * the constructor body runs, so it is ready when initViews and the comment builders use it.
     */
    private View.OnLongClickListener longClickListener = new FeedCommentLongClickListener(this);

    /**
     * activity must be assigned before createItemView and initViews, because both inflate and read
     * resources through it.
     */
    public BaseFeedListItemView(YouyueAbstratActivity activity) {
        super(activity);
        this.activity = activity;
        itemView = createItemView();
        initViews();
    }

    /**
     * type is assigned before createItemView so the subclass layout can depend on it; otherwise
     * this matches the other constructor.
     */
    public BaseFeedListItemView(YouyueAbstratActivity activity, int type) {
        super(activity);
        this.activity = activity;
        this.type = type;
        itemView = createItemView();
        initViews();
    }

    /**
     * Called from the base constructor, before any subclass field initializers have run. The
     * returned view is kept as itemView, but initViews looks children up with this.findViewById,
     * so the layout must be attached under this row. deleteView, goodView and commentCountView are
     * used without null checks, so the layout must contain them.
     */
    protected abstract View createItemView();

    /**
     * On confirm, feedItem goes to actionListener.onResend with no null check, so the listener
     * must be set before the resend control is long-pressed; cancel does nothing.
     */
    private void showAnonFailDialog() {
        MediaUtil.showThreeButtonDialog(getContext(), R.string.anon_fail_dialog_tip,
                R.string.anon_fail_dialog_ok, R.string.anon_fail_dialog_cancel, new DialogCallback() {

                    @Override
                    public void onConfirm() {
                        actionListener.onResend(feedItem);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * commentCount is this comment's index and childCount is commentLayout's child count at the
     * start of the pass. An index at or past the existing children inflates a new
     * anon_comment_item and appends it. A lower index rewrites the child at that slot; for
     * example, with 3 children and index 1, child 1 is reused. Unlike createCommentView, no slot
     * is set aside for a praise block.
     */
    protected View createAnonCommentView(FeedComment comment, int commentCount, int childCount) {

        View view;
        if (commentCount >= childCount) {
            view = LayoutInflater.from(activity).inflate(R.layout.anon_comment_item, null);
            commentLayout.addView(view);
        } else {
            childIndex = commentCount;
            view = commentLayout.getChildAt(childIndex);
        }

        ExpressionTextView commentContent = (ExpressionTextView) view.findViewById(R.id.comment_textview);

        TextView floorView = (TextView)view.findViewById(R.id.anon_floor_textview);
        // Shows the floor number with an F suffix, for example 5F.
        floorView.setText(comment.getFloor() + "F");

        View separater = view.findViewById(R.id.anon_comment_devider);
        // Made visible on every bind so a reused view that was once the last line gets its divider
        // back; it is hidden again below if this comment is the last one.
        separater.setVisibility(View.VISIBLE);

        String content = comment.getContent();

        // The shared click listener reads the comment back from this tag.
        commentContent.setTag(comment);
        commentContent.setOnClickListener(clickListener);

        commentContent.setOnLongClickListener(longClickListener);

        String commentPrefix = "";
        long commentUserid = comment.getUserid();
        long feedOwnerId = feedItem.getUserId();
        // A negative toUserid marks a comment on the feed itself, which gets a prefix only when
        // the commenter owns the feed. Otherwise it is a reply to another floor: anon_reply is
        // formatted with the target floor, and the owner marker goes in front when the commenter
        // owns the feed.
        if (comment.getToUserid() < 0) {
            //comment the feeditem
            if (commentUserid == feedOwnerId) {
                commentPrefix = activity.getResources().getString(R.string.anon_loft_owner_02);
            }
        } else {
            //reply to the someone of the feeditem
            long fromFloor = comment.getToFloor();
            String ownerPre = activity.getResources().getString(R.string.anon_loft_owner);
            String anonReply = activity.getResources().getString(R.string.anon_reply);
            if (commentUserid == feedOwnerId) {
                commentPrefix = ownerPre + String.format(anonReply, fromFloor + "");
            } else {
                commentPrefix = String.format(anonReply, fromFloor + "");
            }
        }

        // The prefix and content pass through the emoji conversion together, so emoji codes in
        // either are converted.
        commentContent.setText("" + EmojiText.toEmojiText(activity, (commentPrefix + content)));
        commentContent.setMovementMethod(LinkMovementMethod.getInstance());

        List<FeedComment> commentList = feedItem.getCommentList();
        int size = commentList.size();
        if (size > 0) {
            FeedComment lastComment = commentList.get(size - 1);
            // The divider is hidden only when this comment equals the last entry of the feed's
            // full comment list.
            if (lastComment.equals(comment)) {
                separater.setVisibility(View.INVISIBLE);
            }
        }

        // The floor badge background cycles through the six drawables. For example, floor 7 uses 7
        // % 6 = 1, which is anon_floor_02. A negative floor would give a negative index.
        int floor = comment.getFloor();
        int index = floor % floorBackgrounds.length;
        floorView.setBackgroundResource(floorBackgrounds[index]);

        return view;
    }

    /**
     * Builds a ContactCloud from the caller's fields, using userName as the alias too, and opens
     * the feed profile screen by action string; it is final and package-private, so subclasses in
     * other packages can neither override nor call it.
     */
    final void openContactProfile(int age, int gender, String sign, String pictrueUrl,
                                  String accountId, int contactType, String userName, String phoneNum) {
        Intent intent = new Intent("com.lenovo.vcs.weaver.contacts.feed.start.FeedProfileActivity");
        ContactCloud cloud = new ContactCloud();
        cloud.setAge(age);
        cloud.setGender(gender);
        cloud.setSign(sign);
        cloud.setPictrueUrl(pictrueUrl);
        cloud.setAccountId(accountId);
        cloud.setContactType(contactType);
        cloud.setUserName(userName);
        cloud.setAlias(userName);
        cloud.setPhoneNum(phoneNum);
        intent.putExtra("detail", cloud);
        activity.startActivity(intent);
    }

    /**
     * Shorter form of openContactProfile that fills only id, contact type, name, alias and
     * picture; the comment name spans call it with type 8.
     */
    private void openUserProfile(String userId, int type, String userName, String pictrueUrl) {
        Intent intent = new Intent("com.lenovo.vcs.weaver.contacts.feed.start.FeedProfileActivity");
        ContactCloud cloud = new ContactCloud();
        cloud.setAccountId(userId);
        cloud.setContactType(type);
        cloud.setUserName(userName);
        cloud.setAlias(userName);
        cloud.setPictrueUrl(pictrueUrl);
        intent.putExtra("detail", cloud);
        activity.startActivity(intent);
    }

    /**
     * needOffset is true when a praise block holds child 0, so comment i sits at child i+1. New
     * lines are appended once the index reaches the comment slots that already exist. For example,
     * with a praise block and childCount 4, index 2 reuses child 3 and index 3 inflates a new
     * line. childCount is fixed for the whole pass, so after the first append every later index
     * also appends.
     */
    protected View createCommentView(final FeedComment comment, int commentCount, int childCount,
            boolean needOffset) {
        ExpressionTextView commentContent;
        if ((!needOffset && commentCount >= childCount) || (needOffset && commentCount >= childCount - 1)) {
            commentContent = (ExpressionTextView) LayoutInflater.from(activity)
                    .inflate(R.layout.comment_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Bottom margin of 8 pixels between comment lines, since LayoutParams margins are in
            // pixels.
            params.setMargins(0, 0, 0, 8);
            commentLayout.addView(commentContent, params);
        } else {
            childIndex = commentCount;
            if (needOffset) {
                childIndex++;
            }
            // Reusing a slot assumes the child there is an ExpressionTextView; renderComments
            // removes extra children past the comment range before this runs.
            commentContent = (ExpressionTextView) commentLayout.getChildAt(childIndex);
        }
        commentContent.setTag(comment);
        commentContent.setOnClickListener(clickListener);

        commentContent.setOnLongClickListener(longClickListener);

        String commenter = comment.getRealName();

        // A commenter with no name is shown by numeric user id.
        if (TextUtils.isEmpty(commenter)) {
            commenter = String.valueOf(comment.getUserid());
        }

        // Trimmed before its length is taken, so the first span covers exactly the visible name.
        commenter = commenter.trim();
        String commentMember = commenter;
        String repliedUser = null;
        // A non-negative toUserid marks a reply, shown as commenter, then comtacts_comment_str,
        // then the replied user's name or id.
        if (comment.getToUserid() >= 0) {
            repliedUser = comment.getToUserRealName();
            if (TextUtils.isEmpty(repliedUser)) {
                repliedUser = String.valueOf(comment.getToUserid());
            }
            repliedUser = repliedUser.trim();
            commentMember += activity.getResources().getString(R.string.comtacts_comment_str) + repliedUser;
        }

        String  content = activity.getResources().getString(R.string.comtacts_comment_colon) +
                comment.getContent();

        // Spans are applied by character offset over this joined text, so the name parts must come
        // first and unchanged.
        String newComment = commentMember + EmojiText.toEmojiText(activity, content);
        SpannableString sp = new SpannableString(newComment);
        final int color = activity.getResources().getColor(R.color.comment_span);
        // Width of the first span; for the name Ann it covers offsets 0 to 3.
        int commenterLength = commenter.length();
        sp.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                openUserProfile("" + comment.getUserid(), 8, comment.getRealName(), comment.getUserImgUrl());
                commentClicked = true;
            }

            // Overriding without calling super keeps ClickableSpan's default underline off and
            // paints the name in comment_span at full alpha.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setAlpha(255);
            }

        }, 0, commenterLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (comment.getToUserid() > -1) {
            // The offset of 2 lines up with the replied name only when comtacts_comment_str is two
            // characters long; for example, Ann plus a two-character connector puts the replied
            // name Bob at offsets 5 to 8.
            int repliedIndex = commenterLength + 2;

            sp.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    openUserProfile("" + comment.getToUserid(), 8, comment.getToUserRealName(), comment.getUserImgUrl());
                    commentClicked = true;
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setAlpha(255);
                }

            }, repliedIndex, repliedIndex + repliedUser.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        commentContent.setText(sp);
        // LinkMovementMethod makes the ClickableSpans respond to taps inside the text.
        commentContent.setMovementMethod(LinkMovementMethod.getInstance());
        // A reused line is measured again for its new text.
        commentContent.requestLayout();
        return commentContent;
    }

    /**
     * The divider's layout params are cast to LinearLayout.LayoutParams, so its parent must be a
     * LinearLayout; height is in pixels.
     */
    public void setDividerStyle(int height, int color) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        params.height = height;
        dividerView.setLayoutParams(params);
        dividerView.setBackgroundColor(color);
    }

    /**
     * bindFeed calls this after the time and tags are bound, and before vote visibility and alias.
     */
    protected abstract void bindContent();
    
    /**
     * initViews calls this after the shared views are found and before the report control is set
     * up, so subclasses can use those fields here.
     */
    protected abstract void bindSubviews();

    /**
     * The FeedItem comes from the clicked view's tag rather than from the feedItem field, so the
     * caller's view must carry it; setItemClick passes itemView.
     */
    protected void openCommentDetail(View view) {
        FeedItem item = (FeedItem) view.getTag();
        Intent detailActivityIntent = new Intent("com.lenovo.vcs.weaverth.feed.unread.CommentDetailActivity");
        detailActivityIntent.putExtra("feed_item", item);
        activity.startActivity(detailActivityIntent);
    }

    /**
     * Uses the feedItem field and tells the listener, if one is set, only after the detail screen
     * has been started.
     */
    protected void openAnonCommentDetail() {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.anon.comment.AnonCommentDetailActivity");
        intent.putExtra("feed_item", feedItem);
        activity.startActivity(intent);
        if (actionListener != null) {
            actionListener.onOpenComment(feedItem);
        }
    }

    /**
     * Sends the row position with the item, so the result for request code 29 can be matched back
     * to this row.
     */
    protected void openCommentDetailForResult(View view) {
        FeedItem item = (FeedItem) view.getTag();
        Intent detailActivityIntent = new Intent("com.lenovo.vcs.weaverth.anon.comment.AnonCommentDetailActivity");
        detailActivityIntent.putExtra("feed_item", item);
        detailActivityIntent.putExtra("feed_position", position);
        activity.startActivityForResult(detailActivityIntent, 29);
    }

    /**
     * Works on the item passed in, not the feedItem field; a visit count of 12 formats
     * group_read_count with 12, and 0 or less shows plain group_read.
     */
    public void setReadCount(FeedItem feedItem) {
        if (readCountView != null) {
            if (feedItem.getVisitCount() > 0) {
                readCountView.setText(getContext().getString(R.string.group_read_count, feedItem.getVisitCount()));
            } else {
                readCountView.setText(getContext().getString(R.string.group_read));
            }
        }
    }

    /**
     * feedItem must be assigned first, because renderComments reads its praise users; comments are
     * laid out before bindFeed fills the other fields.
     */
    public void bindData(FeedItem feedItem, int position) {
        this.feedItem = feedItem;
        this.position = position;
        renderComments(this.feedItem.getCommentList());
        bindFeed();
    }

    /**
     * Re-renders only the comment block from the given list, for example a resorted one, and
     * leaves the feed fields unchanged.
     */
    public void refreshComments(List<FeedComment> feedComments) {
        renderComments(feedComments);
    }

    public void onExtraBind() {
    }

    public void onRecycle() {
    }

    public void onDetach() {
    }

    /**
     * Any non-zero refCategory shows the vote control; rows whose layout has no vote view are
     * skipped.
     */
    private void updateVoteVisibility() {
        if (voteView == null) {
            return;
        }
        if (feedItem.getRefCategory() != 0) {
            voteView.setVisibility(View.VISIBLE);
        } else {
            voteView.setVisibility(View.GONE);
        }
    }

    /**
     * The last child is checked in the commentLayout field, but a new spread control is added to
     * commentLayout2. A trailing LinearLayout is treated as the spread control from an earlier
     * bind and reused. The feedItem tag lets the shared click listener find the feed.
     */
    protected void addSpreadView(List<FeedComment> commentList, LinearLayout commentLayout2) {
        View child = commentLayout.getChildAt(commentLayout.getChildCount() - 1);
        if (child == null || !(child instanceof LinearLayout)) {
            child = activity.getLayoutInflater().inflate(R.layout.comment_item_spread,
                    null);
            commentLayout2.addView(child);
            child.setOnClickListener(clickListener);
        }
        child.setTag(feedItem);
    }

    /**
     * Child 0 of the sort layout is the female-only filter and child 1 is the sort toggle. Both
     * flags show both children, neither hides the whole layout, and a single flag shows only its
     * own child. The layout must have at least two children.
     */
    public void setSortVisibility(boolean isShowSort, boolean isShowOnlyFemaleComment) {
        Log.d("BaseFeedListItemView", "set_Sort_OnlyFelmaleComment_Visibility isShowSort: "+isShowSort+" isShowOnlyFemaleComment: "+isShowOnlyFemaleComment);
        if (commentSortLayout != null) {
            if (isShowOnlyFemaleComment && isShowSort) {
                Log.d("BaseFeedListItemView", "isShowOnlyFemaleComment && isShowSort");
                commentSortLayout.setVisibility(View.VISIBLE);
                commentSortLayout.getChildAt(0).setVisibility(View.VISIBLE);
                commentSortLayout.getChildAt(1).setVisibility(View.VISIBLE);
            } else if (!isShowOnlyFemaleComment && !isShowSort) {
                Log.d("BaseFeedListItemView", "!isShowOnlyFemaleComment && !isShowSort");
                commentSortLayout.setVisibility(View.GONE);
            } else if (isShowOnlyFemaleComment) {
                Log.d("BaseFeedListItemView", "isShowOnlyFemaleComment");
                commentSortLayout.setVisibility(View.VISIBLE);
                commentSortLayout.getChildAt(0).setVisibility(View.VISIBLE);
                commentSortLayout.getChildAt(1).setVisibility(View.GONE);
            } else if (isShowSort) {
                Log.d("BaseFeedListItemView", "isShowSort");
                commentSortLayout.setVisibility(View.VISIBLE);
                commentSortLayout.getChildAt(0).setVisibility(View.GONE);
                commentSortLayout.getChildAt(1).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A top feed of the user gets the new-comment colour, icon and label and returns early. Any
     * other feed shows its count, for example 5, or the feed_comment label when the count is zero,
     * with the normal icon.
     */
    protected void updateCommentCount(List<FeedComment> commentList) {
        int commentCount = feedItem.getCommentCount();
        if (feedItem.isMyTopFeed()) {
            commentCountView.setVisibility(View.VISIBLE);
            if (commentIcon != null) {
                commentIcon.setVisibility(View.VISIBLE);
            }
            commentCountView.setTextColor(getResources().getColor(R.color.new_comment));
            commentCountView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.comment_icon_press),
                    null, null, null);
            commentCountView.setText(getResources().getString(R.string.new_comment));
            return;
        } else if (commentIcon != null) {
            commentIcon.setVisibility(View.GONE);
        }

        if (commentCount > 0) {
            commentCountView.setVisibility(View.VISIBLE);
            commentCountView.setText(commentCount + "");
        } else {
            commentCountView.setVisibility(View.VISIBLE);
            commentCountView.setText(getResources().getString(R.string.feed_comment));
        }

        commentCountView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.feed_share_comment),
                null, null, null);
    }

    /**
     * Keeps commentLayout as an optional PraiseDetailView at child 0, then up to ten comment
     * lines, then an optional spread control at the end. Existing children are reused where
     * possible, so a recycled row only inflates what it lacks. childCount is kept in step with
     * every add and remove, because the later index arithmetic depends on it.
     */
    protected void renderComments(List<FeedComment> commentList) {
        if (commentLayout == null || !needComment) {
            return;
        }

        boolean needOffset = false;

        List<FeedPraiseUser> praiseList = feedItem.getPraiseUser();

        int childCount = commentLayout.getChildCount();

        boolean needLimit = false;

        // A praise block at child 0 is reused or inserted there; childCount grows by one so the
        // later slot arithmetic counts it.
        if (praiseList != null && !praiseList.isEmpty()) {
            PraiseDetailView praiseView = null;
            if (childCount != 0 && commentLayout.getChildAt(0) instanceof PraiseDetailView) {
                praiseView = (PraiseDetailView) commentLayout.getChildAt(0);
            } else {
                praiseView = new PraiseDetailView(activity, true, 1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 12);
                commentLayout.addView(praiseView, 0, params);
                childCount = childCount + 1;
            }
            praiseView.setData(feedItem);
            needLimit = true;
            needOffset = true;

            if (commentLayout.getVisibility() == View.GONE) {
                commentLayout.setVisibility(View.VISIBLE);
            }
        } else if (childCount > 0) {
            View view = commentLayout.getChildAt(0);
            if (view != null && commentLayout.getChildAt(0) instanceof PraiseDetailView) {
                commentLayout.removeView(view);
                childCount = childCount - 1;
            }
        }

        // With no comments, a praise block keeps the layout visible and everything after child 0
        // is removed; without one the whole layout is hidden.
        if (commentList == null || commentList.isEmpty()) {
            if (needLimit) {
                while (childCount > 1) {
                    commentLayout.removeViewAt(1);
                    childCount = childCount - 1;
                }
            } else {
                commentLayout.setVisibility(View.GONE);
            }
            return;
        }

        if (commentLayout.getVisibility() == View.GONE) {
            commentLayout.setVisibility(View.VISIBLE);
        }

        // At most ten comment lines are shown; with 25 comments, count is 10.
        int count = Math.min(commentList.size(), 10);

        int childPostion;
        // First child index past the comment lines, for example 11 with a praise block and ten
        // comments.
        if (needOffset) {
            childPostion = count + 1;
        } else {
            childPostion = count;
        }

        // Removes every child from childPostion on, except a trailing LinearLayout that is kept as
        // the spread control when there are more than ten comments. A removal shifts later
        // children down, so the loop continues without advancing. For example, with childCount 5
        // and childPostion 3, child 3 is removed and the new last child is checked at the same
        // index.
        while (childPostion < childCount) {
            View view = commentLayout.getChildAt(childPostion);
            if (view != null) {
                if (childPostion != childCount - 1
                        || !(view instanceof LinearLayout)) {
                    commentLayout.removeView(view);
                    childCount = childCount - 1;
                    continue;
                }
                if (commentList.size() <= 10) {
                    commentLayout.removeView(view);
                    childCount = childCount - 1;
                    continue;
                }
            }
            // The index advances only past a kept spread control or a null child.
            childPostion = childPostion + 1;
        }

        // Cleared so childIndex afterwards reflects only this pass.
        childIndex = -1;
        for (int i = 0; i < count; i++) {
            FeedComment comment = commentList.get(i);
            // Each comment is bound on its own; an exception is printed and skipped so that one
            // bad comment does not stop the rest.
            try {
                createCommentView(comment, i, childCount, needOffset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // More than ten comments add or refresh the trailing spread control.
        if (commentList.size() > 10) {
            addSpreadView(commentList, commentLayout);
            return;
        }
    }

    /**
     * Order matters where binders share views: bindPraiseState and bindBottomInfo both depend on
     * the feed id, bindContent runs after time and tags, and alias is bound last.
     */
    protected void bindFeed() {
        bindName();

        bindFeedText();

        bindDeleteVisibility();

        updateResendView();

        bindBottomInfo();

        bindPraiseState();

        bindTime();

        bindTags();

        bindContent();

        updateVoteVisibility();

        bindAlias();
    }

    /**
     * Records the long-press event and shows the report control.
     */
    protected boolean onFeedLongClick() {
        WeaverBiRecorder.getInstance(YouyueApplication.getApplication()).recordSimpleAct("P1054", "E1293", "");
        // Returning true consumes the long click, so the row click does not follow.
        layoutReportView();
        // Returning true consumes the long click, so the row click does not follow.
        return true;
    }

    /**
     * Network is checked first. A praised feed is un-praised: the user's entry is removed,
     * hasPraised is set to 0, the listener is told, and the praise state and comment block are
     * redrawn. Otherwise the user's entry is added and the listener is told. actionListener is
     * used without a null check, so it must be set first.
     */
    protected void onPraiseClick() {
        if (!CommonUtil.checkNetwork(activity)) {
            ToastUtil.showToast(activity, getResources().getString(R.string.network_disabled));
            return;
        } else if (feedItem.getHasPraised() == 1) {
            WeaverBiRecorder.getInstance(YouyueApplication.getApplication()).recordSimpleAct("p1053", "E1218", "");
            goodView.setText(R.string.feed_good);
            removeSelfPraise();
            feedItem.setHasPraised(0);
            actionListener.onCancelPraise(feedItem);
            bindPraiseState();
            renderComments(feedItem.getCommentList());
            return;
        } else {
            WeaverBiRecorder.getInstance(YouyueApplication.getApplication()).recordSimpleAct("p1053", "E1216", "");
            addSelfPraise();
            actionListener.onFeedItemAction(feedItem);
            bindPraiseState();
            renderComments(feedItem.getCommentList());
            goodView.setText(R.string.cancel_feed_good);
        }
    }

    public FeedItem getData() {
        return feedItem;
    }

    /**
     * A new AccountServiceImpl is built on each call to read the current account.
     */
    protected AccountDetailInfo getMySelfAccountInfo() {
        AccountServiceImpl accountCache = new AccountServiceImpl(activity);
        return accountCache.getCurrentAccount();
    }

    public int getPosition() {
        return position;
    }

    /**
     * Long-press handling on the row is opt-in; owners call this after construction.
     */
    public void setItemLongClick() {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onFeedLongClick();
            }
        });
    }

    /**
     * A visible report control is hidden first, then the detail screen opens with itemView as the
     * source view, so itemView's tag must hold the FeedItem.
     */
    public void setItemClick() {
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != reportView && reportView.getVisibility() == View.VISIBLE) {
                    reportView.setVisibility(View.GONE);
                }
                openCommentDetail(v);
            }
        });
    }

    /**
     * clickListener is created before any view is wired to it. Optional views are checked for
     * null, but deleteView, goodView and commentCountView are not. bindSubviews runs after the
     * shared lookups, and the report control is set up last.
     */
    protected void initViews() {
        rootView = findViewById(R.id.root_feed_item);
        nameView = (TextView) findViewById(R.id.feed_name);
        dateView = (TextView) findViewById(R.id.feed_date);
        contentView = (ExpressionTextView) findViewById(R.id.feed_content);
        bottomInfoView = findViewById(R.id.feed_bottom_info);
        commentCountView = (TextView) findViewById(R.id.feed_comment);
        goodView = (TextView) findViewById(R.id.layout_good);
        commentIcon = (ImageView) findViewById(R.id.comment_icon);
        resendView = findViewById(R.id.layout_resend);
        deleteView = (TextView)findViewById(R.id.feed_delete);
        clickListener = new FeedClickListener(this);

        // Returning false leaves the long press unconsumed, so the resend view's click listener
        // can still run on release.
        if (resendView != null) {
            resendView.setOnClickListener(clickListener);
            resendView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showAnonFailDialog();
                    return false;
                }
            });
        }

        // Hidden until setSortVisibility asks for it.
        commentSortLayout = (ViewGroup) findViewById(R.id.anon_comment_sort_layout);
        if (commentSortLayout != null) {
            commentSortLayout.setVisibility(View.GONE);
        }

        commentSortText = (TextView) findViewById(R.id.anon_comment_sort_text);
        if (commentSortText != null) {
            sortEarly = false;
            commentSortText.setText(R.string.anon_comment_new);
            commentSortText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.anon_comment_sort_new),
                    null, null, null);
            // Without an action listener a tap changes nothing, so the label stays in step with
            // the order the listener last received.
            commentSortText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        sortEarly = !sortEarly;
                        if (sortEarly) {
                            commentSortText.setText(R.string.anon_comment_early);
                            commentSortText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.anon_comment_sort_early),
                                    null, null, null);
                        } else {
                            commentSortText.setText(R.string.anon_comment_new);
                            commentSortText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.anon_comment_sort_new),
                                    null, null, null);
                        }
                        actionListener.onSortChanged(sortEarly);
                    }
                }
            });
        }

        deleteView.setOnClickListener(clickListener);

        goodView.setOnClickListener(clickListener);

        commentCountView.setOnClickListener(clickListener);

        portraitView = (ImageView) findViewById(R.id.feed_portrait);
        if (portraitView != null) {
            portraitView.setOnClickListener(clickListener);
        }

        if (nameView != null) {
            nameView.setOnClickListener(clickListener);
        }
        // Layouts without this id leave commentLayout null, and renderComments then returns at
        // once.
        commentLayout = (LinearLayout) findViewById(R.id.coment_layout);

        dividerView = findViewById(R.id.divider);

        shareView = (TextView) findViewById(R.id.layout_share);
        if (shareView != null) {
            shareView.setOnClickListener(clickListener);
        }

        voteView = (TextView) findViewById(R.id.layout_show_vote);
        if (voteView != null) {
            voteView.setVisibility(View.GONE);
            voteView.setOnClickListener(clickListener);
        }

        readCountView = (TextView) findViewById(R.id.layout_read_count);

        aliasView = (TextView) findViewById(R.id.alias_from);

        bindSubviews();

        // init reportView
        setupReportView();
    }

    /**
     * Shows the alias only when balias is 1 and the alias name is non-empty; the name fills both
     * placeholders of alias_from.
     */
    protected void bindAlias() {
        if (aliasView != null) {
            if (feedItem.getBalias() == 1 && !TextUtils.isEmpty(feedItem.getAliasName())) {
                aliasView.setVisibility(View.VISIBLE);
                aliasView.setText(getResources().getString(R.string.alias_from, feedItem.getAliasName(), feedItem.getAliasName()));
            } else {
                aliasView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Without a real name the label is feed_user followed by the user id, so id 42 gives that
     * label plus 42.
     */
    protected void bindName() {
        String realName = feedItem.getRealName();

        String userName =  TextUtils.isEmpty(realName) ? getContext().getResources()
                .getString(R.string.feed_user) + feedItem.getUserId() : realName;
        if (nameView != null) {
            nameView.setText(userName);
        }
    }

    /**
     * A topic is wrapped in hash signs before the content, so spec Tea and content hi show
     * #Tea#hi. When both are empty the view is hidden. A null emoji result leaves the previous
     * text in place.
     */
    protected void bindFeedText() {
        String spec = feedItem.getSpec();
        String content = feedItem.getContent();

        if (TextUtils.isEmpty(spec)) {
            spec = "";
        } else {
            spec = "#" + spec + "#";
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (TextUtils.isEmpty(content)&&TextUtils.isEmpty(spec)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            String contentText = spec + content;
            CharSequence text = EmojiText.toEmojiText(activity, contentText);
            if (text != null) {
                contentView.setText(text);
            }
        }
    }

    /**
     * Delete shows when the feed was sent by this user and has an id other than -1, or when
     * isSuccess returns 1.
     */
    protected void bindDeleteVisibility() {
        if ((feedItem.getSendByMe() == 1 && feedItem.getId() != -1)
                || feedItem.isSuccess() == 1) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
    }

    /**
     * Resend visibility follows isSuccess through setVisibilityOfResendView.
     */
    public void updateResendView() {
        if (resendView != null) {
            setVisibilityOfResendView(feedItem.isSuccess());
        }
    }

    /**
     * An id of -1 hides the bottom bar; any other id shows it.
     */
    protected void bindBottomInfo() {
        if (feedItem.getId() == -1) {
            if (bottomInfoView != null) {
                bottomInfoView.setVisibility(View.GONE);
            }
        } else {
            if (bottomInfoView != null) {
                bottomInfoView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Position tags let the shared click listener tell which row's delete or comment control was
     * tapped.
     */
    protected void bindTags() {
        deleteView.setTag(position);
        commentCountView.setTag(position);
    }

    /**
     * An id of -1 makes the controls INVISIBLE, so they keep their space. The label is feed_good
     * in either case; only the selected state marks the user's praise.
     */
    protected void bindPraiseState() {
        if (feedItem.getId() == -1) {
            goodView.setVisibility(View.INVISIBLE);
            commentCountView.setVisibility(View.INVISIBLE);
        } else {
            goodView.setVisibility(View.VISIBLE);
            commentCountView.setVisibility(View.VISIBLE);

            if (feedItem.getHasPraised() == -1 || feedItem.getHasPraised() == 0) {
                goodView.setText(R.string.feed_good);
            } else {
                goodView.setText(R.string.feed_good);
            }
            if (feedItem.getHasPraised() == 1) {
                goodView.setSelected(true);
            } else {
                goodView.setSelected(false);
            }
        }
    }

    public void setActionListener(FeedActionListener2 actionListener2) {
        actionListener = actionListener2;
    }

    /**
     * No-op in this base class.
     */
    public void setBackGround(int position) {

    }

    public void setDownloadImageInterface(ImageLoaderCallback downloadImageInterface) {
        this.downloadImageInterface = downloadImageInterface;
    }

    /**
     * Takes effect on the next renderComments call.
     */
    public void setNeedComment(boolean need) {
        needComment = need;
    }

    public void setVisibilityOfResendView(int success) {
        if (resendView != null) {
            resendView.setVisibility((success == 1) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * GONE removes the praise control from layout, unlike the INVISIBLE used for id -1.
     */
    protected void hidePraiseView() {
        goodView.setVisibility(View.GONE);
    }

    /**
     * Like bindPraiseState, but the label shows the praise count: 3 shows 3, and 0 or less shows
     * feed_good.
     */
    protected void updatePraiseView() {
        if (feedItem.getId() == -1) {
            goodView.setVisibility(View.INVISIBLE);
            commentCountView.setVisibility(View.INVISIBLE);
        } else {
            goodView.setVisibility(View.VISIBLE);
            commentCountView.setVisibility(View.VISIBLE);
            if (feedItem.getHasPraised() == 1) {
                goodView.setSelected(true);
            } else {
                goodView.setSelected(false);
            }
            int praiseCount = feedItem.getUserpraise();
            if (praiseCount > 0) {
                goodView.setText(praiseCount + "");
            } else {
                goodView.setText(getResources().getString(R.string.feed_good));
            }
        }
    }

    /**
     * Runs only when tid is non-empty; otherwise a reused row keeps its old text. Under an hour
     * shows minutes, at least 1, so 30 seconds shows 1. Under a day shows whole hours, so 5 h 30
     * min shows 5. Under two days shows yesterday when the calendar date matches, else 2 days.
     * Beyond that shows whole days, so 3.5 days shows 3. A future time gives a negative offset and
     * shows 1 minute.
     */
    protected void bindTime() {
        String tid = feedItem.getTid();
        if (!TextUtils.isEmpty(tid)) {
            long time = feedItem.getCreateAt();
            long offset = System.currentTimeMillis() - time;
            if (offset < 3600000L) {
                long minutes = offset / (60 * 1000);
                if (minutes <= 0) {
                    minutes = 1;
                }
                dateView.setText(minutes + getResources().getString(R.string.feed_publish_befor_minute));
            } else if (offset < 86400000L) {
                long hours = offset / (60 * 60 * 1000);
                dateView.setText(hours + getResources().getString(R.string.feed_publish_befor_hour));
            } else if (offset < 172800000L) {
                String yesterdayString = CommonUtil.getDateOfYesterday();
                String itemDate = DateFormat.format("yyyy-MM-dd", time).toString();
                if (yesterdayString.equals(itemDate)) {
                    dateView.setText(getResources().getString(R.string.feed_publish_yestoday));
                } else {
                    dateView.setText("2" + getResources().getString(R.string.feed_publish_befor_day));
                }
            } else {
                long days = offset / 86400000L;
                dateView.setText(days + getResources().getString(R.string.feed_publish_befor_day));
            }
        }
    }

    /**
     * bindFeed does not call this, so subclasses call it. A gender-based placeholder is set first
     * and the image then loads over it, through downloadImageInterface when set or CommonUtil
     * otherwise. An empty URL keeps a gender default.
     */
    protected void bindPortrait() {
        if (portraitView != null) {
            String portraitUrl = feedItem.getPortraitUrl();
            if (portraitUrl != null && !portraitUrl.equals("")) {
                portraitView.setImageDrawable(AvatarDrawableUtil.getPortraitDrawable(activity,
                        feedItem.getGender(), POSTEFFECT.ROUNDED));
                if (downloadImageInterface == null) {
                    CommonUtil.setImageByUrl(
                            Picture.getPictureUrl(portraitUrl, (PICTURE.PHONE_SMALL)),
                            portraitView.getDrawable(), portraitView, POSTEFFECT.ROUNDED);
                } else {
                    downloadImageInterface.loadImage(activity,
                            Picture.getPictureUrl(portraitUrl, (PICTURE.PHONE_SMALL)),
                            portraitView, POSTEFFECT.ROUNDED);

                }
            } else {
                portraitView.setImageDrawable(AvatarDrawableUtil.getPortraitDrawableByFlag(activity,
                        feedItem.getGender(), true, POSTEFFECT.ROUNDED));
            }
        }
    }

    /**
     * The count is lowered but never below 0, so 1 and 0 both become 0. The first praise entry
     * whose id string matches the current account is removed, then the method returns.
     */
    protected void removeSelfPraise() {
        int praise = feedItem.getUserpraise();
        --praise;
        praise = praise <= 0 ? 0 : praise;
        feedItem.setUserpraise(praise);
        List<FeedPraiseUser> praiseUsers = feedItem.getPraiseUser();
        if (praiseUsers != null && !praiseUsers.isEmpty()) {
            AccountServiceImpl accountCache = new AccountServiceImpl(activity);
            String userId = accountCache.getCurrentAccount().getUserId();
            int size = praiseUsers.size();
            for (int i = 0; i < size; i++) {
                FeedPraiseUser user = praiseUsers.get(i);
                if (String.valueOf(user.getUserid()).equals(userId)) {
                    praiseUsers.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Builds an entry from the current account, with the feed_user label plus id when the name is
     * empty, and puts it at the head of the list. A missing list is created and set on the feed.
     * The count goes up by one. A non-numeric account id makes Long.valueOf throw
     * NumberFormatException.
     */
    protected void addSelfPraise() {
        FeedPraiseUser user = new FeedPraiseUser();
        AccountServiceImpl accountCache = new AccountServiceImpl(activity);
        AccountDetailInfo account = accountCache.getCurrentAccount();
        user.setUserid(Long.valueOf(account.getUserId()));
        user.setObjid((int) feedItem.getObjectId());
        String realName = account.getName();
        if (TextUtils.isEmpty(realName)) {
            String accountName = activity.getResources().getString(R.string.feed_user);
            accountName += account.getUserId();
            user.setRealName(accountName);
        } else {
            user.setRealName(account.getName());
        }

        user.setPortraitUrl(account.getPictrueUrl());

        List<FeedPraiseUser> praiseUsers = feedItem.getPraiseUser();
        if (praiseUsers == null) {
            praiseUsers = new ArrayList<FeedPraiseUser>();
            feedItem.setPraiseUser(praiseUsers);
        }
        praiseUsers.add(0, user);
        int praise = feedItem.getUserpraise();
        ++praise;
        feedItem.setUserpraise(praise);
    }

    /**
     * Returns when the login check returns false, then when there is no network. Cancelling also
     * requires a non-empty praise label. Unlike onPraiseClick, only the praise control is
     * refreshed, through updatePraiseView, and the comment block is left as it was.
     */
    protected void onPraiseWithLogin() {

        LoginCheckUtil loginCheck = LoginCheckUtil.getInstance();
        if (loginCheck.loginThenStartWithOptions(activity,CommonUtil.getIntentToNavActivity(0, false, 26), false, 0, true, R.drawable.login_hint_default, R.string.login_hint_default) == false) {
            return;
        }

        if (!CommonUtil.checkNetwork(activity)) {
            ToastUtil.showToast(activity, getResources().getString(R.string.network_disabled));
            return;
        }

        if (feedItem.getHasPraised() == 1) {
            if (!TextUtils.isEmpty(goodView.getText().toString())) {
                removeSelfPraise();
                feedItem.setHasPraised(0);
                actionListener.onCancelPraise(feedItem);
                updatePraiseView();
            }
        } else {
            addSelfPraise();
            actionListener.onFeedItemAction(feedItem);
            updatePraiseView();
        }
    }

    /**
     * A result of 200 removes the comment with the same id from the feed's list and rebinds the
     * row; any other result shows a toast. Both paths post to the UI thread through runOnUiThread,
     * so the callback may arrive on any thread.
     */
    FeedEventListener createCommentCallback(final FeedComment comment) {

        return new FeedEventListener() {

            @Override
            public void onFeedEvent(int operator, int result, Object data) {
                Log.w("BaseFeedListItemView", "OnTaskFinished  " + result);
                if (result == 200) {
                    List<FeedComment> comments = feedItem.getCommentList();
                    if (comments != null && !comments.isEmpty()) {
                        for (FeedComment c : comments) {
                            if (c.getCommentId() == comment.getCommentId()) {
                                // The break follows the remove right away, so the for-each
                                // iterator is never advanced after the list changes.
                                feedItem.getCommentList().remove(c);
                                break;
                            }
                        }
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindData(feedItem, position);
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(activity, getResources()
                                    .getString(R.string.comment_delete_failed));
                        }
                    });
                }
            }
        };
    }

    // init ui of anonymous report
    protected View reportView = null;

    /**
     * The report control starts hidden; a tap files the report and hides it again.
     */
    protected void setupReportView() {
        reportView = findViewById(R.id.anon_jb);
        if (reportView != null) {
            reportView.setVisibility(View.GONE);
            reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportFeed();
                    reportView.setVisibility(View.GONE);
                }
            });
        }
    }

    // hide the view of report
    protected void hideReportView() {
        if (null != reportView) {
            reportView.setVisibility(View.GONE);
        }
    }

    // layout the view of report
    protected void layoutReportView() {
        // Empty text centres the control. Otherwise the text width modulo the row width gives the
        // width used on the last line. Under half the row, the control gets a left margin instead;
        // for example, padding 20, width 400 and control 60 give (20 + 420) / 4 - 30 = 80. The row
        // must already be measured. A hide is posted for 3 seconds later on the calling thread's
        // looper.
        if (reportView != null) {
            int padding_side = (int) getResources().getDimension(R.dimen.anon_padding_left);
            int width_jb = (int) getResources().getDimension(R.dimen.anon_jb_width);

            if (android.text.TextUtils.isEmpty(contentView.getText().toString())) {
                reportView.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams lp = (LayoutParams) reportView.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                lp.setMargins(0 , 0, 0, 0);
                reportView.setLayoutParams(lp);
            } else {
                reportView.setVisibility(View.VISIBLE);
                int item_width = getMeasuredWidth() - padding_side * 2;
                int text_width = (int) TextHelper.measureWidth(contentView.getText().toString(), getResources().getDimension(R.dimen.anon_jb_text_size)) % item_width;
                if (text_width < item_width / 2) {
                    RelativeLayout.LayoutParams lp = (LayoutParams) reportView.getLayoutParams();
                    Log.d("jdoe: ", "itemWidth " + item_width);
                    Log.d("jdoe: ", "leftFrame " + padding_side);
                    int margin_left = (padding_side + (item_width + padding_side)) / 4 - width_jb / 2;
                    lp.setMargins(margin_left, 0, 0 , 0);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    reportView.setLayoutParams(lp);
                } else {
                    RelativeLayout.LayoutParams lp = (LayoutParams) reportView.getLayoutParams();
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    lp.setMargins(0 , 0, 0, 0);
                    reportView.setLayoutParams(lp);
                }
            }

            //controller the showtime of Report menu
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    reportView.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    //report feed item
    protected void reportFeed() {
        // Submits an anonymous report for this feed and its author. A result of 200 shows the
        // success toast, REPEAT_REPORT shows the repeat toast, and any other result shows the
        // failure toast.
        WeaverBiRecorder.getInstance(YouyueApplication.getApplication()).recordSimpleAct("E1293", "E1294", "");
        ReportAnonOp reportOp = new ReportAnonOp(activity, null, feedItem.getId(), feedItem.getUserId());
        ViewDealer.getVD().submit(reportOp);
        reportOp.setITaskListener(new FeedEventListener() {

            @Override
            public void onFeedEvent(int operator, int result, Object data) {
                if (result == 200) {
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.anonymous_report_success));
                } else if (result == ReportAnonOp.REPEAT_REPORT) {//重复举报
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.anonymous_report_fail_repeat));
                } else {
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.anonymous_report_fail));
                }
            }
        });
    }

    /**
     * Found in initViews and wired to the shared click listener when the layout has it.
     */
    protected TextView shareView;
    /**
     * Sharing needs the user to be logged in and at least one cached group with role 1 and group
     * state 1, or role 3 and user status 1. Without that, a dialog offers to open the group
     * screen.
     */
    public void shareFeed() {
        boolean isLogin = LoginCheckUtil.getInstance().isLoggedIn();
        boolean hasGroup = false;
        if(!GroupControl.getInstance().getCachedGroups().isEmpty()) {
            hasGroup = true;
        }
        boolean manageGroup = false;
        for(GroupInfo group: GroupControl.getInstance().getCachedGroups()) {
            if(group.getRoleType() == 1 && group.getmMyGroupState() == 1) {
                manageGroup = true;
                break;
            } else if(group.getRoleType() == 3 && group.getUserstatus() == 1) {
                manageGroup = true;
                break;
            }
        }
        boolean canShare = isLogin && hasGroup && manageGroup;
        if(canShare) {
            ShareGroupUtil.shareFeedItem(this.getContext(), feedItem );
        } else {
            MediaUtil.showThreeButtonDialog(this.getContext(), R.string.group_share_no_group, R.string.group_share_ok,
                    R.string.group_share_cancel,
                    new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent("com.lenovo.vcs.weaverth.group.start.MyGroupActivity");
                            getContext().startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * Praise and cancel-praise of a feed row, answered by its screen.
     */
    public interface GoodListener {
        void doDood(FeedItem item);

        void cancleGood(FeedItem item);
    }

    /**
     * Usage recording of comment taps on a feed row.
     */
    public interface BiInterface {
        void onCommentClick();

        void onAnswerCommentClick();
    }
}
