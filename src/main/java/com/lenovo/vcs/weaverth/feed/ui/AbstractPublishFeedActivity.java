/*
 * Base screen for composing and publishing a feed post: it wires the title bar, a word-counting
 * text input and the soft keyboard, and leaves the actual publishing steps to subclasses. A
 * subclass calls initViews after its layout is set, which binds the input and title views. Clicks
 * then route through onClick to the abstract hooks onPublishClicked, doPublish, publishContent and
 * onVideoPreviewClicked. Leaving by the back key or back button goes through a confirmation dialog
 * whose "yes" finishes with RESULT_CANCELED. The launch methods open a media preview screen for a
 * video and expect its answer under request code 805.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.media.DialogCallback;
import com.lenovo.vcs.weaverth.media.MediaUtil;
import com.lenovo.vcs.weaverth.phone.popup.dialog.DialogButtonListener;
import com.lenovo.vcs.weaverth.phone.popup.dialog.SelectDialog;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.CountWordEditView;
import com.lenovo.vcs.weaverth.view.OnCountChangeListener;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractPublishFeedActivity extends YouyueAbstratActivity
        implements View.OnClickListener, OnCountChangeListener {

    /**
     * Shows how many characters remain; assigned in initViews and updated by onCountChanged.
     */
    private TextView wordCountView;
    protected CountWordEditView inputEdit;
    protected TextView titleRightText;
    protected ImageView previewImage;
    protected Intent resultIntent;
    /**
     * Must be set before launchSizedVideoPublish, which reads its video size.
     */
    protected FeedItem feedItem;
    /**
     * Compared with 4 in both launch methods; at that value the MEDIA_FROM extra is left out of
     * the preview intent.
     */
    protected int publishSource;
    protected boolean inputHidden;
    
    @Override
    public void onCountChanged(int count) {
        // Remaining characters out of 140: for example, 30 typed characters show 110, and past 140
        // the value goes negative.
        wordCountView.setText(String.valueOf(140 - count));
    }

    /**
     * Unlike onBackPressed, this path first calls the subclass's publishContent and only then asks
     * for confirmation.
     */
    public void onBackRequested() {
        publishContent();
        showCancelDialog();
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            onBackRequested();
        } else if (v.getId() == R.id.title_right) {
            // The subclass hook runs before the network check, so it has already run even if the
            // user then cancels the non-Wi-Fi warning.
            onPublishClicked();
            // network type 2 is Wi-Fi
            if (CommonUtil.checkNetworkType(this) != 2) {
                // Off Wi-Fi, publishing waits for the user's confirmation; cancelling does nothing
                // and leaves the screen as it is.
                hideSoftInput();
                MediaUtil.showThreeButtonDialog(this, R.string.feed_publish_not_wifi, R.string.feed_publish_ok,
                        R.string.feed_publish_cancel, new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                doPublish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            } else {
                doPublish();
            }
        } else if (v.getId() == R.id.video_preview) {
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                    "P1045", "E1234", "P1043");
            onVideoPreviewClicked();
        }
    }

    /**
     * Empty by default; it is called on every click of the input field, so subclasses can override
     * it.
     */
    protected void onInputClicked() {
    }

    protected abstract void doPublish();

    protected abstract void onVideoPreviewClicked();

    protected abstract void onPublishClicked();

    protected abstract void publishContent();

    /**
     * Must run after the layout is inflated, since every view is looked up by id; inputEdit is set
     * here and is later used by hideSoftInput and delayShowSoftInput, so those fail if called
     * first.
     */
    protected void initViews() {
        inputEdit = (CountWordEditView) findViewById(R.id.edittext_input);
        inputEdit.setWordCountChangeListener(this);
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInputClicked();
            }
        });
        wordCountView = (TextView) findViewById(R.id.count_word);
        onShowStart();
    }

    /**
     * Focus is taken at once, but the keyboard request runs on the Timer's own background thread
     * after delay milliseconds; each call creates a new Timer.
     */
    protected void delayShowSoftInput(int delay) {
        inputEdit.requestFocus();
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) inputEdit.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputEdit, 2);
            }
        };
        timer.schedule(task, delay);
    }

    /**
     * Closes the keyboard, then asks whether to abandon the post.
     */
    protected void showCancelDialog() {
        hideSoftInput();
        final SelectDialog dialog = new SelectDialog(this);
        dialog.showTwoButtons(getString(R.string.text_hint), getString(R.string.feed_publish_cancel_yes),
                getString(R.string.no), getString(R.string.yes), new DialogButtonListener() {
                    @Override
                    public void OnLeftClicked() {
                        // "No" keeps the user editing and reopens the keyboard 300 ms after the
                        // dialog goes away.
                        dialog.dismiss();
                        delayShowSoftInput(300);
                    }

                    @Override
                    public void OnRightClicked() {
                        // "Yes" marks the result canceled, dismisses the dialog, and finishes 600
                        // ms later through a Handler on the calling thread's looper.
                        AbstractPublishFeedActivity.this.setResult(RESULT_CANCELED, null);
                        dialog.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_CANCELED);
                                finish();
                            }

                        }, 600);
                    }
                });
        dialog.show();
    }

    protected void hideSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the input's window token, so inputEdit must already be initialized.
        inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    public void exitActivity() {
        finish();
    }

    /**
     * Binds the back button and the right title button to this activity's onClick and sets both
     * title texts; it is only called from initViews.
     */
    private void onShowStart() {
        findViewById(R.id.title_back).setOnClickListener(this);

        TextView titleMidText = (TextView) findViewById(R.id.title_mid);
        titleMidText.setText(getResources().getString(R.string.feed_publish_title));
        titleRightText = (TextView) findViewById(R.id.title_right);
        titleRightText.setOnClickListener(this);
        titleRightText.setText(getResources().getString(R.string.feed_publish_title_right));
    }

    /**
     * Opens the media preview screen with content as the entry's url and videoPath as its
     * first-frame url; the result comes back to onActivityResult with request code 805.
     */
    protected void launchVideoPublish(String content, String videoPath) {
        Intent nextActivity = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
        nextActivity.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_PREVIEW);
        MediaEntry data = new MediaEntry();
        data.setUrl(content);
        data.setTo(MediaEntry.TYPE_PUBLISH_VIDEO_FEED);
        data.setFirFrameUrl(videoPath);
        nextActivity.putExtra(MediaEntry.MEDIA_ENTRY, data);
        if (publishSource != 4) {
            nextActivity.putExtra(MediaEntry.MEDIA_FROM, MediaEntry.Media_VIEW_FROM);
        }
        startActivityForResult(nextActivity, 805);
    }

    /**
     * Same as launchVideoPublish, except that content goes in as the network url and the size is
     * copied from feedItem, which must not be null.
     */
    protected void launchSizedVideoPublish(String content, String videoPath) {
        Intent nextActivity = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
        nextActivity.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_PREVIEW);
        MediaEntry data = new MediaEntry();
        data.setNetUrl(content);
        data.setTo(MediaEntry.TYPE_PUBLISH_VIDEO_FEED);
        data.setSize(feedItem.getVideoSize());
        data.setFirFrameUrl(videoPath);
        nextActivity.putExtra(MediaEntry.MEDIA_ENTRY, data);
        if (publishSource != 4) {
            nextActivity.putExtra(MediaEntry.MEDIA_FROM, MediaEntry.Media_VIEW_FROM);
        }
        startActivityForResult(nextActivity, 805);
    }

}
