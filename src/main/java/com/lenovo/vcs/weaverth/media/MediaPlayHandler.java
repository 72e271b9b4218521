/*
 * Applies UI changes for MediaPlayViewHelper on the handler's thread, chosen by msg.what. Code 0
 * resets the playback bar. Code 1 restores the controls and retries sending. Code 2 sets the
 * upload ring. Code 3 is a timer that reposts itself and moves the ring toward 100, then finishes
 * the activity after a successful upload. It reads and writes the owner's package-private fields
 * directly.
 */
package com.lenovo.vcs.weaverth.media;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class MediaPlayHandler extends Handler {

    final MediaPlayViewHelper owner;

    MediaPlayHandler(MediaPlayViewHelper o) {
        owner = o;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // 0: 隐藏播放进度条
        if (msg.what == 0) {
            // views is null after release, so this reset is skipped then.
            if (owner.views != null && owner.views.playIcon != null) {
                owner.views.playIcon.setVisibility(View.VISIBLE);
                owner.views.progressBar.setVisibility(View.INVISIBLE);
                owner.views.progressBar.setProgress(0);
            }
            return;
        }
        // 1: 恢复控件并发送
        if (1 == msg.what) {
            // These lines touch views without null checks, so the views must still be bound when
            // this message arrives.
            owner.editStopped = false;
            owner.views.playIcon.setVisibility(View.VISIBLE);
            owner.views.controlRateBar.setVisibility(View.GONE);
            owner.views.playButton.setClickable(true);
            owner.views.sendButton.setEnabled(true);
            owner.checkNetworkAndSend();
        } else if (2 == msg.what) {
            // 2: 显示上传进度
            int progress = msg.arg1;
            // The ring is updated only while views are bound.
            if (owner.views != null && owner.views.controlRateBar != null) {
                owner.views.controlRateBar.setProgress(progress);
            }
        } else if (3 == msg.what) {
            // 3: 定时推进上传进度
            int progress = msg.arg1;
            // Each tick moves the ring forward by one.
            progress += 1;
            Message timerMsg = owner.handler.obtainMessage();
            timerMsg.what = 3;

            // Until the upload succeeds, a tick comes every 1500 ms and the value is capped at 99.
            // Starting from 80, it reaches 99 after 19 ticks, about 28.5 s, and then holds there.
            if (!owner.uploadSuccess) {
                if (progress < 99) {
                    timerMsg.arg1 = progress;
                } else {
                    progress = 99;
                    timerMsg.arg1 = 99;
                }
                // The loop keeps re-posting itself until the helper's release removes pending
                // messages.
                owner.handler.sendMessageDelayed(timerMsg, 1500);
            } else {
                // After success, ticks come every 100 ms. From 99 the ring shows 100, and the next
                // tick (101) ends the screen with result 2 and upload_extra 0.
                if (progress <= 100) {
                    timerMsg.arg1 = progress;
                    owner.handler.sendMessageDelayed(timerMsg, 100);
                } else {
                    // The value is reset so the final ring update below shows 0.
                    progress = 0;
                    Intent timeupload_extra = new Intent();
                    timeupload_extra.putExtra("upload_extra", 0);
                    timeupload_extra.putExtra("upload_error_extra", "");
                    MediaPlayViewHelper.activity
                            .setResult(2, timeupload_extra);
                    MediaPlayViewHelper.activity.finish();
                }
            }

            // The ring is redrawn on every tick with the clamped or advanced value.
            if (owner.views != null && owner.views.controlRateBar != null) {
                owner.views.controlRateBar.setProgress(progress);
            }
        }
    }

}
