/*
 * Base screen for composing a feed post. It connects an emoji pager to an expression edit field
 * and switches between the pager and the soft keyboard, so that opening one closes the other. It
 * also asks for confirmation before the post is discarded. Subclasses must call initView after
 * their layout is set, because the other methods read the mEditText or mEmojPager that initView
 * fills. The two video helpers build the same media intent and start it for a result with request
 * code 805; they differ only in whether a local file is played or a network URL is downloaded
 * first.
 */
package com.lenovo.vcs.weaverth.contacts.feed;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.lenovo.vcs.emoj.EmojiListener;
import com.lenovo.vcs.emoj.LeEmojViewPager;
import com.lenovo.vcs.emoj.expression.ExpressionEditView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.phone.ui.util.dialog.LePopSelectDialog;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.util.Timer;
import java.util.TimerTask;

public class AbstractPublishFeedActivity extends YouyueAbstratActivity {

    protected LeEmojViewPager mEmojPager;
    protected ExpressionEditView mEditText;
    protected View mEmoj;
    protected View mPublish;
    protected View mCancelYes;
    protected View mCancelNo;
    protected ImageView mPreview;
    /**
     * Read by downloadAndPlayVideo for the video size, so it must be set before that method is
     * called.
     */
    protected FeedItem mFeedItem;
    /**
     * Compared with 4 in both video helpers: any other value adds the MEDIA_FROM extra to the
     * media intent.
     */
    protected int mFromType;

    protected void initView() {
        mEmojPager = (LeEmojViewPager) findViewById(R.id.emojpager);
        mEmoj = findViewById(R.id.emoj);
        mEditText = (ExpressionEditView) findViewById(R.id.edittext_input);
        mPublish = findViewById(R.id.publish_share);
        // Touching the text field closes the emoji pager. Returning false lets the touch still
        // reach the field, so it takes focus as usual.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEmojPager.getVisibility() == View.VISIBLE) {
                    mEmojPager.setVisibility(View.GONE);
                }
                return false;
            }
        });
        mEmojPager.setClickListener(new EmojiListener() {

            @Override
            public void onEmojiPreview(String id) {

            }

            @Override
            public void onEmojiClick(String id) {
                // Emoji picks and the pager's delete key are both routed to the edit field.
                mEditText.insertEmoji(id);
            }

            @Override
            public void onDeleteClick() {
                mEditText.deleteBackward();
            }
        });
        mEmojPager.loadType(0);
    }

    /**
     * Closing the pager schedules the keyboard 300 ms later. Opening the pager hides the keyboard
     * before the pager appears.
     */
    protected void changeEmojPager() {
        if (mEmojPager.getVisibility() == View.VISIBLE) {
            showSoftInput(300);
            mEmojPager.setVisibility(View.GONE);
        } else {
            hideSoftInput();
            mEmojPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the emoji pager. Back leads to the discard prompt only
        // when the pager is not shown.
        if (mEmojPager.isShown()) {
            mEmojPager.setVisibility(View.GONE);
        } else {
            cancelButtonClick();
        }
    }

    /**
     * Hides the keyboard and asks whether to discard the post. The right button dismisses the
     * prompt and reopens the keyboard after 300 ms. The left button finishes with RESULT_CANCELED
     * and no data.
     */
    protected void cancelButtonClick() {
        hideSoftInput();
        final LePopSelectDialog shareDialog = new LePopSelectDialog(this);
        shareDialog.build(getString(R.string.weaver_app_name),
                getString(R.string.feed_publish_cancel_yes),
                getString(R.string.yes),
                getString(R.string.no), new LePopSelectDialog.OnPopSelectDialogClick() {

            @Override
            public void OnRightClicked() {
                shareDialog.dismiss();
                showSoftInput(300);
            }

            @Override
            public void OnLeftClicked() {
                setResult(RESULT_CANCELED, null);
                finish();
            }

        });

    }

    /**
     * Focus is taken at once. The keyboard request is delayed by time milliseconds (300 from each
     * caller in this class) and runs on a new Timer thread.
     */
    protected void showSoftInput(int time) {
        mEditText.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditText, 2);
            }
        }, time);
    }

    /**
     * Uses the edit field's window token, so it works only once initView has set mEditText.
     */
    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Plays a file already on the device. The entry carries the local path and the first-frame
     * image and is tagged publish_video, and the result returns with request code 805.
     */
    protected void playLocalVideo(String localUrl, String firstUrl) {
        Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
        intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE,
                MediaEntry.Media_VIEW_TYPE_PLAY);
        MediaEntry entr = new MediaEntry();
        entr.setUrl(localUrl);
        entr.setTo("publish_video");
        entr.setFirFrameUrl(firstUrl);
        intent.putExtra(MediaEntry.MEDIA_ENTRY, entr);
        if (mFromType != 4) {
            intent.putExtra(MediaEntry.MEDIA_FROM, MediaEntry.Media_VIEW_FROM);
        }
        startActivityForResult(intent, 805);
    }

    /**
     * Same launch as playLocalVideo, but in download mode. It uses a network URL and takes the
     * size from mFeedItem, which must not be null here.
     */
    protected void downloadAndPlayVideo(String url, String firstFrameUrl) {
        Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
        intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_DOWNLOAD);
        MediaEntry entry = new MediaEntry();
        entry.setNetUrl(url);
        entry.setTo("publish_video");
        entry.setSize(mFeedItem.getVideoSize());
        entry.setFirFrameUrl(firstFrameUrl);
        intent.putExtra(MediaEntry.MEDIA_ENTRY, entry);
        if (mFromType != 4) {
            intent.putExtra(MediaEntry.MEDIA_FROM, MediaEntry.Media_VIEW_FROM);
        }
        startActivityForResult(intent, 805);
    }
}
