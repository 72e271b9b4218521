/*
 * Shows the voice-recording indicator: a layout with seven volume bars, a countdown or message
 * line and a background, inflated into this RelativeLayout. It implements AudioRecordView, so
 * RadioHelper drives show, stop and the text through the interface methods, which forward to
 * showVisible, hide and showTimeAlert. The volume level is set separately through setVolumeLevel,
 * which maps a level to the enabled state of the bars. Hiding the whole view also hides the text
 * line, but showing it again does not bring the text back.
 */
package com.lenovo.vcs.weaverth.audio.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

public class ControlChatVolume extends RelativeLayout implements AudioRecordView{

    /**
     * The bars that setImgRes enables according to the level; volume7 is the first to be enabled
     * and volume1 the last.
     */
    private ImageView volume1;
    private ImageView volume2;
    private ImageView volume3;
    private ImageView volume4;
    private ImageView volume5;
    private ImageView volume6;
    private ImageView volume7;
    /**
     * Line for the countdown or a message; hideText makes it INVISIBLE, so it keeps its place in
     * the layout.
     */
    private TextView timeAlertText;
    private ImageView disableImage;
    private TextView audioText;
    private View rootView;
    private DisplayMetrics displayMetrics = null;
    /**
     * Half the screen width in pixels, for example 540 on a display 1080 pixels wide; defaultWidth
     * starts at the same value.
     */
    private int halfWidth = 0;
    private int defaultWidth = 0;
    private Context context;

    public ControlChatVolume(Context context) {
        super(context);
        init(context);
    }

    public ControlChatVolume(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this. Inflating with this as the root attaches the layout's views as
     * children here, so the findViewById lookups must come after the inflate.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.audio_volume_chat, this);
        displayMetrics = this.context.getResources().getDisplayMetrics();
        halfWidth = displayMetrics.widthPixels / 2;
        defaultWidth = halfWidth;

        rootView = findViewById(R.id.audio_root);
        volume1 = (ImageView) findViewById(R.id.volume1);
        volume2 = (ImageView) findViewById(R.id.volume2);
        volume3 = (ImageView) findViewById(R.id.volume3);
        volume4 = (ImageView) findViewById(R.id.volume4);
        volume5 = (ImageView) findViewById(R.id.volume5);
        volume6 = (ImageView) findViewById(R.id.volume6);
        volume7 = (ImageView) findViewById(R.id.volume7);
        timeAlertText = (TextView) findViewById(R.id.audio_timealert);
        disableImage =  (ImageView) findViewById(R.id.audio_disable_image);
        audioText = (TextView)findViewById(R.id.audio_text);
    }

    @Override
    public void hideText() {
        timeAlertText.setVisibility(INVISIBLE);
    }
    
    public void showTimeAlert(int leftSecond) {
        timeAlertText.setVisibility(VISIBLE);
        // Fills the chat_time_alert string resource with the seconds as text, so 10 is passed as
        // "10".
        String msg = this.context.getString(R.string.chat_time_alert, String.valueOf(leftSecond));
        timeAlertText.setText(msg);
    }
    
    public void showTimeAlert(String msg) {
        timeAlertText.setVisibility(VISIBLE);
        timeAlertText.setText(msg);
    }
    
    @Override
    public void show() {
    	// Changes only the visibility, so text hidden by an earlier hide stays hidden until
    	// showTime or showText runs.
    	showVisible();
    }
    
    @Override
    public void showTime(int leftSecond) {
    	showTimeAlert(leftSecond);    
        
    }
    
    @Override
    public void showText(String msg) {
    	showTimeAlert(msg);    	
    }
    
    @Override
    public void stop() {
    	// Stopping the indicator removes it entirely, including the text line.
    	hide();
    }
    
    /**
     * Public entry point for the level; the mapping from level to bars is in setImgRes.
     */
    public void setVolumeLevel(int progress) {
        setImgRes(progress);
    }

    @Override
    public void showVisible() {
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // The text goes INVISIBLE before the whole view goes GONE, so a later show starts without
        // an old alert.
        hideText();
        setVisibility(View.GONE);
    }

    public void setImgBg(int res) {
        // Sets the background of the audio_root view from the inflated layout, not of this layout
        // itself.
        rootView.setBackgroundResource(res);
    }

    // Levels 1..7 enable the volume bars from the bottom up; level 1 disables every bar.
    public void setImgRes(int dtSelection) {
        // Subtracting one turns level 1 into case 0, so a level of 3 reaches case 2 and enables
        // volume6 and volume7.
        switch (dtSelection - 1) {
        // Case 0 disables every bar; like the other cases it only changes the enabled state, so
        // volume1 stays visible for the higher levels.
        case 0:
            volume1.setEnabled(false);
            volume2.setEnabled(false);
            volume3.setEnabled(false);
            volume4.setEnabled(false);
            volume5.setEnabled(false);
            volume6.setEnabled(false);
            volume7.setEnabled(false);
            break;
        case 1:
            volume1.setEnabled(false);
            volume2.setEnabled(false);
            volume3.setEnabled(false);
            volume4.setEnabled(false);
            volume5.setEnabled(false);
            volume6.setEnabled(false);
            volume7.setEnabled(true);
            break;
        case 2:
            volume1.setEnabled(false);
            volume2.setEnabled(false);
            volume3.setEnabled(false);
            volume4.setEnabled(false);
            volume5.setEnabled(false);
            volume6.setEnabled(true);
            volume7.setEnabled(true);
            break;
        case 3:
            volume1.setEnabled(false);
            volume2.setEnabled(false);
            volume3.setEnabled(false);
            volume4.setEnabled(false);
            volume5.setEnabled(true);
            volume6.setEnabled(true);
            volume7.setEnabled(true);
            break;
        case 4:
            volume1.setEnabled(false);
            volume2.setEnabled(false);
            volume3.setEnabled(false);
            volume4.setEnabled(true);
            volume5.setEnabled(true);
            volume6.setEnabled(true);
            volume7.setEnabled(true);
            break;
        case 5:
            volume1.setEnabled(false);
            volume2.setEnabled(true);
            volume3.setEnabled(true);
            volume4.setEnabled(true);
            volume5.setEnabled(true);
            volume6.setEnabled(true);
            volume7.setEnabled(true);
            break;
        // Level 7 is the only level that enables every bar.
        case 6:
            volume1.setEnabled(true);
            volume2.setEnabled(true);
            volume3.setEnabled(true);
            volume4.setEnabled(true);
            volume5.setEnabled(true);
            volume6.setEnabled(true);
            volume7.setEnabled(true);
            break;
        // Levels outside 1..7, such as 0 or 8, end up here and look like level 2, with only
        // volume7 enabled.
        default:
            volume1.setEnabled(false);
            volume2.setEnabled(false);
            volume3.setEnabled(false);
            volume4.setEnabled(false);
            volume5.setEnabled(false);
            volume6.setEnabled(false);
            volume7.setEnabled(true);
            break;
        }
    }
}
