/*
 * Holds references to the views of one chat row: a centered part (hint text and a common card with
 * title, date, picture, content and show text) and a bubble part with avatar, status icons, text,
 * voice, media and repost views. applyVisibility hides whichever of these a row of the message's
 * kind may have left visible. The fields are public and start null, and they must be assigned
 * before applyVisibility runs, because it uses them without null checks.
 */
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

    public LinearLayout chatRoot = null;

    public TextView sendTime = null;

    public TextView nameText = null;

    public ImageView userHead = null;

    /**
     * applyVisibility does not touch sendingIcon, sendTime or nameText, so whatever binds a row
     * sets their visibility itself.
     */
    public ImageView sendingIcon = null;

    public ImageView sendFailIcon = null;

    public ImageView audioDot = null;

    public FrameLayout chatView = null;

    public TextView audioLength = null;

    public ExpressionTextView contentText = null;

    public RelativeLayout audioLayout = null;

    public ImageView audioIcon = null;

    public RelativeLayout mediaLayout = null;

    public ImageView mediaView = null;

    public ImageView mediaMask = null;

    public LinearLayout commonRoot = null;

    public TextView commonTitle = null;

    public TextView commonDate = null;

    public ImageView commonPic = null;

    public TextView commonContent = null;

    public TextView commonShow = null;

    public TextView hintText = null;

    public RelativeLayout repostLayout = null;

    public TextView repostTitle = null;

    public CropImageView repostPic = null;

    public ImageView repostPlay = null;

    public ExpressionTextView repostContent = null;

    /**
     * Resets a recycled item before it is bound. Centered items hide the center parts. Other items
     * hide every bubble, voice, media and repost part, so nothing from an earlier message stays
     * visible. A null message leaves the views unchanged.
     */
    public void applyVisibility(LeChatInfo ci) {
        if (null != ci) {
            if (ci.isCenter()) {
                hintText.setVisibility(View.GONE);
                commonRoot.setVisibility(View.GONE);
            } else {
                userHead.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
                sendFailIcon.setVisibility(View.GONE);
                audioDot.setVisibility(View.GONE);
                chatView.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                // Visibility alone would leave any drawable a previous message attached around the
                // text, so the drawables are cleared too.
                contentText.setCompoundDrawables(null, null, null, null);
                mediaLayout.setVisibility(View.GONE);
                // The repost layout and each of its children are hidden one by one, so showing the
                // layout alone reveals none of them; a bind must show each child it needs.
                repostLayout.setVisibility(View.GONE);
                repostTitle.setVisibility(View.GONE);
                repostPic.setVisibility(View.GONE);
                repostPlay.setVisibility(View.GONE);
                repostContent.setVisibility(View.GONE);
            }
        }
    }
}
