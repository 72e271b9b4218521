/*
 * Popup showing an animated image with a message. The content is inflated at construction but
 * joins the popup only on the first setMessage call. show starts the animation and dismiss stops
 * it.
 */
package com.lenovo.vcs.weaverth.phone.popup.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;

public class LoadingDialog extends ShareSuccessDialog {

    private ImageView animView;

    private RelativeLayout contentView = null;

    TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.LePopDialog);
        initWindow();
    }

    /**
     * Separate from the base class's private initWindow, which has already run from the super
     * constructor; this one builds and sizes the content view.
     */
    private void initWindow() {
        contentView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.fullscreen_loading, null);
        animView = (ImageView) contentView.findViewById(R.id.sync_anim);
        messageView = (TextView) contentView.findViewById(R.id.progressbar_tip);
        
        // Sizes are in dp: at density 2.0 the content is 580 by 120 pixels.
        float density = getContext().getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (290 * density), (int) (60 * density));
        contentView.setLayoutParams(layoutParams);
    }

    public LoadingDialog setMessage(String msg) {
    	messageView.setText(msg);
    	// Adds the content only once, so later calls just change the text; background taps do not
    	// dismiss this popup.
    	if (contentView.getParent() == null) {
    		addContentWithDismiss(contentView, false);
    	}
    	return this;
    }
    
    @Override
    public void dismiss() {
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) animView.getDrawable();
        animationDrawable.stop();
        super.dismiss();
    }

    @Override
    public void show() {
        AnimationDrawable animationDrawable = (AnimationDrawable) animView.getDrawable();
        animationDrawable.start();
        super.show();
    }

}
