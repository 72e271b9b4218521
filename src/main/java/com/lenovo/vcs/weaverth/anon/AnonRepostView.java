/*
 * Shows one anonymous repost entry whose embedded item is a ShowInfoItem: its text, one picture
 * and a hidden play icon. bindData stores the item and position, then bindFeed runs the base
 * class's binding steps and finishes with bindContent. Tapping the repost area copies the
 * ShowInfoItem into a ShowInfo and opens the browse activity with it, while long-pressing another
 * user's feed opens the alias dialog.
 */
package com.lenovo.vcs.weaverth.anon;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.dialog.AnonDialogHelper;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.feed.BaseFeedListItemView;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.CropImageView;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.ShowInfoItem;

import java.util.ArrayList;
import java.util.List;

public class AnonRepostView extends BaseFeedListItemView {

    private RelativeLayout repostLayout;

    private ExpressionTextView contentText;

    private CropImageView pictureView;

    private ImageView playIcon;

    private Drawable defaultDrawable;

    public AnonRepostView(YouyueAbstratActivity activity, int displayMode) {
        super(activity, displayMode);
        // Placeholder shown until the repost picture loads and again whenever the view is rebound.
        defaultDrawable = getResources().getDrawable(
                R.drawable.dialog_chat_repost_default);
    }

    @Override
    protected View createItemView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflates into this view itself, so the layout's children become its own and findViewById
        // can reach them.
        return inflater.inflate(R.layout.anon_repost_item, this);
    }

    @Override
    protected View createCommentView(FeedComment comment, int dataType, final int pos,
            boolean needConfirm) {
        return createAnonCommentView(comment, dataType, pos);
    }

    @Override
    protected void openCommentDetail(View v) {
        this.openCommentDetailForResult(v);
    }

    @Override
    public void bindData(FeedItem item, final int position) {
        feedItem = item;
        this.position = position;
        bindFeed();
    }

    @Override
    protected void bindSubviews() {

        contentText = (ExpressionTextView) findViewById(R.id.et_repost_content);
        pictureView = (CropImageView) findViewById(R.id.iv_repost_pic);
        playIcon = (ImageView) findViewById(R.id.iv_repost_play);

        repostLayout = (RelativeLayout) findViewById(R.id.rl_repost);
        // The click does nothing unless the feed carries a ShowInfoItem.
        repostLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedItem != null && feedItem.getShowinfo() != null) {
                    // The target activity is resolved by this action string, not by class.
                    Intent intent = new Intent("com.lenovo.vcs.weaverth.momshow.MomshowBrowseActivity");

                    ShowInfoItem info = feedItem.getShowinfo();
                    ShowInfo data = new ShowInfo(Integer.valueOf(info.objid), info.userid);
                    data.setContent(info.content);
                    data.setId(Integer.valueOf(info.id));
                    // The browse screen gets a list holding only this one picture.
                    List<String> pics = new ArrayList<String>();
                    pics.add(info.pic);
                    data.setPicList(pics);
                    data.setUserPicUrl(info.portrait);
                    data.setUserId(info.userid);
                    data.setUsername(info.username);
                    data.setPraiseCount(info.praise);
                    data.setFlowerCount(info.flower);

                    // The whole ShowInfo travels under the "info" extra.
                    intent.putExtra("info", data);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void bindContent() {
        // Reset to the placeholder first, so a reused view does not keep the previous item's
        // picture while the new one loads; without a ShowInfoItem, the placeholder and any earlier
        // text remain.
        pictureView.setImageDrawable(defaultDrawable);
        if (feedItem != null && feedItem.getShowinfo() != null) {
            ShowInfoItem showInfoItem = feedItem.getShowinfo();
            Log.d("AnonMomShowItemView", "initSubData forward:" + showInfoItem);
            contentText.setText(showInfoItem.content);
            CommonUtil.setImageByUrlSimple(
                    TextUtils.isEmpty(showInfoItem.pic) ? "" : showInfoItem.pic,
                    defaultDrawable, pictureView);
            playIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindFeed() {
        this.bindFeedText();
        this.bindDeleteVisibility();
        this.updateResendView();
        this.bindBottomInfo();
        // feedItem is dereferenced here, so bindData must receive a non-null item.
        this.updateCommentCount(feedItem.getCommentList());
        this.bindTime();
        this.bindTags();
        this.hideReportView();
        this.bindAlias();
        // Content is bound after the shared steps, and the praise view is hidden for reposts.
        this.bindContent();
        this.hidePraiseView();
        this.setReadCount(feedItem);
    }

    @Override
    protected boolean onFeedLongClick() {
        // With no signed-in account, or an account without a user id, the feed counts as another
        // user's.
        AccountDetailInfo account = new AccountTokenHelper(activity)
                .getCurrentAccount();
        // Only feeds of other users offer the alias dialog
        if (account == null || account.getUserId() == null
                || !account.getUserId().equals(String.valueOf(feedItem.getUserId()))) {
            AnonDialogHelper.showAliasDialog(activity, feedItem,
                    new FeedEventListener() {

                        @Override
                        public void onFeedEvent(int eventCode, int feedId, Object data) {
                            if (actionListener != null) {
                                // Any event from the dialog is forwarded as onAction(null, 0) to
                                // this view's action listener, if one is set.
                                actionListener.onAction(null, 0);
                            }
                        }
                    });
            // true marks the long press as handled; for the user's own feed, false is returned
            // instead.
            return true;
        }
        return false;
    }

}
