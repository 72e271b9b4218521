package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.view.CropImageView;

public class ChatItemViews {

    public LinearLayout contentLayout = null;

    public TextView nameText = null;

    public ImageView avatarImage = null;

    public ImageView statusImage = null;

    public ImageView sendFailImage = null;

    public ImageView voiceImage = null;

    public FrameLayout bubbleLayout = null;

    public TextView durationText = null;

    public ExpressionTextView contentText = null;

    public RelativeLayout voiceLayout = null;

    public ImageView voiceIcon = null;

    public TextView unreadText = null;

    public ImageView readIcon = null;

    public RelativeLayout forwardLayout = null;

    public ImageView forwardIcon = null;

    public LinearLayout centerLayout = null;

    public TextView centerTimeText = null;

    public TextView centerTitleText = null;

    public ImageView centerIcon = null;

    public TextView dateText = null;

    public TextView subText = null;

    public TextView centerText = null;

    public RelativeLayout shareLayout = null;

    public TextView shareTitleText = null;

    public CropImageView pictureView = null;

    public ImageView pictureIcon = null;

    public ExpressionTextView subContentText = null;

    /**
     * Resets a recycled item before it is bound. Centered items hide the center parts. Other items
     * hide every bubble, voice, share and picture part, so nothing from an earlier message stays
     * visible. A null message leaves the views unchanged.
     */
    public void applyVisibility(LeChatInfo ci) {
        if (null != ci) {
            if (ci.isCenter()) {
                centerText.setVisibility(View.GONE);
                centerLayout.setVisibility(View.GONE);
            } else {
                avatarImage.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                sendFailImage.setVisibility(View.GONE);
                voiceImage.setVisibility(View.GONE);
                bubbleLayout.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                // The text view may still hold drawables from an earlier message, and hiding it
                // does not remove them, so they are cleared here.
                contentText.setCompoundDrawables(null, null, null, null);
                forwardLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);
                shareTitleText.setVisibility(View.GONE);
                pictureView.setVisibility(View.GONE);
                pictureIcon.setVisibility(View.GONE);
                subContentText.setVisibility(View.GONE);
            }
        }
    }
}
