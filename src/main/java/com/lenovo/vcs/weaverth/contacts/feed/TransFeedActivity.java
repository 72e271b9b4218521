/*
 * Lets the user forward an existing feed item with an optional comment of their own. onCreate
 * builds the views, then initTrans reads the item and its source type from the launching intent;
 * mFeedItem, mFromType, mPreview, mEditText, mPublish and mEmoj are fields from the parent class
 * that these methods share. On publish the typed text is joined in front of the original content,
 * and then the item is either rebuilt as the current user's post and submitted through ViewDealer
 * (source type 5) or returned to the caller as the activity result. Tapping the preview opens a
 * video, photo or campaign screen, depending on the item type.
 */
package com.lenovo.vcs.weaverth.contacts.feed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.feed.op.ShareFriendFeedOp;
import com.lenovo.vcs.weaverth.feed.util.TextViewUtil;
import com.lenovo.vcs.weaverth.photo.LePhotoTool;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.MD5;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.io.File;
import java.util.List;

public class TransFeedActivity extends AbstractPublishFeedActivity implements
        View.OnClickListener {

    private ExpressionTextView mTransContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView looks views up, so it must follow setContentView, and
        // initTrans writes into mTransContent and mPreview, so it must follow initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_feed);
        initView();
        initTrans();
    }

    @Override
    protected void initView() {
        // The parent's initView runs first, because mEmoj, mPublish and mEditText are used here
        // and in onClick.
        super.initView();
        mEmoj.setOnClickListener(this);
        mPreview = (ImageView) findViewById(R.id.truans_video_preview);
        findViewById(R.id.cancel_share).setOnClickListener(this);
        mPublish.setOnClickListener(this);
        mPreview.setOnClickListener(this);
        mTransContent = (ExpressionTextView) findViewById(R.id.trans_content);
    }

    /**
     * Shows a rounded avatar that depends on gender, then passes it as the current drawable to
     * setImageDrawableByUrl for the mid-size portrait. When the URL is null or "", only that
     * avatar is shown.
     */
    protected void handlePortrait() {
        String url = mFeedItem.getPortraitUrl();
        if (url != null && !url.equals("")) {
            mPreview.setImageDrawable(AvatarDrawableUtil.getPortraitDrawable(this, mFeedItem.getGender(),
                                    PostProcess.POSTEFFECT.ROUNDCORNERED));
            CommonUtil
                    .setImageDrawableByUrl(
                            this,
                            Picture.getPictureUrl(url,
                                    Picture.PICTURE.PHONE_MID),
                            mPreview.getDrawable(), mPreview,
                            PostProcess.POSTEFFECT.ROUNDCORNERED, null, null, null);
        } else {
            mPreview.setImageDrawable(AvatarDrawableUtil.getPortraitDrawable(this, mFeedItem.getGender(),
                            PostProcess.POSTEFFECT.ROUNDCORNERED));
        }
    }

    /**
     * mFromType stays -1 when the extra is missing. Only source types 4, 8 and 5 load the shared
     * item and fill the preview.
     */
    private void initTrans() {
        Intent intent = getIntent();
        if (intent != null) {
            mFromType = intent.getIntExtra("video_from_share", -1);
        }
        if ((4 == mFromType)
                || (8 == mFromType)
                || (5 == mFromType)) {

            mFeedItem = intent.getParcelableExtra("share_video_info");
            if (!TextUtils.isEmpty(mFeedItem.getContent())) {
                CharSequence content = TextViewUtil.getContentCS(this, mFeedItem.getContent());
                mTransContent.setText(content);
            }
            // Type 1 shows the author's portrait. Any other type shows the first picture URL
            // without effects, and an empty picture list leaves the preview unchanged.
            if (mFeedItem.getType() == 1) {
                handlePortrait();
            } else {
                List<String> list = mFeedItem.getPicUrl();
                if (list != null && !list.isEmpty()) {
                    String picNetUrl = list.get(0);
                    CommonUtil.setImageDrawableByUrl(this, picNetUrl,
                            mPreview.getDrawable(), mPreview, PostProcess.POSTEFFECT.ORIGINAL,
                            null, null, null);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Sends each click to its handler by view id. Ids that match no branch are ignored.
        int id = v.getId();
        if (id == R.id.publish_share) {
            // The typed comment goes before the original text, e.g. "nice" with original "hello"
            // gives "nice//hello". An empty comment leaves the content as it was.
            String content = mEditText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                if (!TextUtils.isEmpty(mFeedItem.getContent())) {
                    content += "//" + mFeedItem.getContent();
                }
                mFeedItem.setContent(content);
            }
            // For source type 5 the publish button is dimmed to 0.4 and disabled before the direct
            // share, so further taps do nothing. This branch does not finish the activity.
            if (mFromType == 5) {
                mPublish.setAlpha(0.4F);
                mPublish.setEnabled(false);
                shareFriendFeed(mFeedItem, false, false);
            } else {
                // For every other source, the item goes back to the caller marked as source type
                // 4, with both the weixin and weibo flags false, and the activity finishes.
                Intent intent = new Intent("com.lenovo.vcs.weaverth.main.NavigationActivity");
                intent.putExtra("share_video_info", mFeedItem);
                intent.putExtra("video_from_share", 4);
                intent.putExtra("weixin", false);
                intent.putExtra("weibo", false);
                sendTrans(intent);
                WeaverRecorder.getInstance(this).recordAct("", "PHONE", "P0054",
                        "E0094", "", "100", "", true);
            }
        } else if (id == R.id.cancel_share) {
            cancelButtonClick();
        } else if (id == R.id.truans_video_preview) {
            toPreview();
        } else if (id == R.id.emoj) {
            changeEmojPager();
        }
    }

    /**
     * The keyboard is hidden before finish, and the intent is delivered to the caller as the
     * RESULT_OK data.
     */
    private void sendTrans(Intent intent) {

        hideSoftInput();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Resets the praise state, sets the id to -1 and the tid to null, so the item is sent as a new
     * post, not the original one. The author fields are then overwritten from the current account.
     */
    private void shareFriendFeed(FeedItem feedItem, boolean isWxShare, boolean isWbShare) {
        feedItem.setHasPraised(0);
        feedItem.setUserpraise(0);
        feedItem.setId(-1L);
        feedItem.setTid(null);

        AccountDetailInfo account = new PhoneAccountUtil2(this).getAccount();
        // An account without a name falls back to the feed_user string followed by the user id.
        String name = TextUtils.isEmpty(account.getName()) ? getResources().getString(R.string.feed_user)
                + account.getUserId() : account.getName();
        String portraitUrl = account.getPictrueUrl();
        // The item keeps its old portrait URL when the account has none.
        if (!TextUtils.isEmpty(portraitUrl)) {
            feedItem.setPortraitUrl(portraitUrl);
        }
        feedItem.setGender(account.getGender());
        feedItem.setRealName(name);
        feedItem.setWbShare(isWbShare);
        feedItem.setWxShare(isWxShare);
        feedItem.setTimestap(System.currentTimeMillis());
        // The share runs on ViewDealer, and the item's own type is passed along as the feed type.
        ShareFriendFeedOp op = new ShareFriendFeedOp(this, feedItem, feedItem.getType());
        ViewDealer.getVD().submit(op);
        hideSoftInput();
        WeaverRecorder.getInstance(this).recordAct("", "PHONE", "P0054",
                "E0094", "", "100", "", true);
    }

    /**
     * Does nothing when no item is loaded. Types 3 (video), 2 (photo) and 4 (campaign) each open a
     * viewer; other types do nothing.
     */
    private void toPreview() {
        if (mFeedItem != null) {
            if (mFeedItem.getType() == 3) {

                String dirPath = null;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Log.isSDCardReady()) {
                    File sdcardDir = Environment.getExternalStorageDirectory();
                    dirPath = sdcardDir.getAbsolutePath();
                }

                // Cached videos are stored under the external storage root as weaver/videosms/<MD5
                // of the video URL>.vm. If that file exists it plays locally; otherwise the video
                // is downloaded.
                String path = dirPath + "/weaver/videosms/"
                        + MD5.enCode(mFeedItem.getVideoUrl(), "UTF8") + ".vm";
                File file = new File(path);

                // The first picture URL, if any, is passed on as the first frame of the video. It
                // stays null when the list is empty.
                String firstFrameUrl = null;
                List<String> listPic = mFeedItem.getPicUrl();
                if (listPic != null && !listPic.isEmpty()) {
                    firstFrameUrl = listPic.get(0);
                }

                if (file.exists()) {
                    playLocalVideo(path, firstFrameUrl);
                } else {
                    downloadAndPlayVideo(mFeedItem.getVideoUrl(), firstFrameUrl);
                }

            } else if (mFeedItem.getType() == 2) {
                List<String> urls = mFeedItem.getPicUrl();
                if (urls != null && !urls.isEmpty()) {
                    LePhotoTool.startPhotoShow(this, urls.get(0));
                }
            } else if (mFeedItem.getType() == 4) {
                toCampaignRoleActivity();
            }
        }
    }

    /**
     * Builds a contact of type 8 from the feed author's fields and opens the campaign screen with
     * Action 2 and the item's link URL.
     */
    protected void toCampaignRoleActivity() {
        ContactCloud contact = new ContactCloud();
        contact.setAge(mFeedItem.getAge());
        contact.setGender(mFeedItem.getGender());
        contact.setSign(mFeedItem.getSign());
        contact.setPictrueUrl(mFeedItem.getPortraitUrl());
        contact.setAccountId(String.valueOf(mFeedItem.getUserId()));
        contact.setContactType(8);
        contact.setUserName(mFeedItem.getRealName());
        contact.setPhoneNum(mFeedItem.getMobileNo());

        Intent intent = new Intent("com.lenovo.vcs.weaverth.contacts.campaign.CampaignRoleActivity");
        intent.putExtra("Action", 2);
        intent.putExtra("Url", mFeedItem.getLinkUrl());
        intent.putExtra("Contact", contact);
        startActivity(intent);
    }
}
