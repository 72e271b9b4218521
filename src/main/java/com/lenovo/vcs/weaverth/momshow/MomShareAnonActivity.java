/*
 * Lets the user share an existing show. It reads a ShowInfo from the "ShowInfo" extra, shows its
 * picture and text, and takes the user's own text plus an anonymity flag from the inherited
 * publish screen. doPublish sends these through MomshowControl.publishShare and reports the
 * outcome in a toast. The back key and back requests both open a confirm dialog; only its "yes"
 * button closes the screen. The order in onCreate matters: read the extra, bind views, then fill
 * the preview.
 */
package com.lenovo.vcs.weaverth.momshow;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.feed.ui.AbstractPulishAnonActivity;
import com.lenovo.vcs.weaverth.phone.popup.dialog.DialogButtonListener;
import com.lenovo.vcs.weaverth.phone.popup.dialog.SelectDialog;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.List;

public class MomShareAnonActivity extends AbstractPulishAnonActivity {

    private final static String TAG = MomShareAnonActivity.class.getSimpleName();
    private TextView contentText = null;
    private ShowInfo showInfo = null;

    private void onShowStart() {
        // The extra is read under the key "ShowInfo".
        showInfo = getIntent().getParcelableExtra("ShowInfo");

        if (showInfo == null) {
            finish();
            // return leaves only this method; onCreate keeps running, which is why it checks
            // showInfo again before filling the views.
            return;
        }

        Logger.debug(TAG, "showInfo: " + showInfo.toString());
    }

    private void initAnonViews() {

        // Uses previewImage, which initViews assigns, so this must be called after initViews.
        CommonUtil.setImageByUrl(
                Picture.getPictureUrl(showInfo.getShowPicUrl(), Picture.PICTURE.PHONE_PIC_FEED_MID), previewImage.getDrawable(), previewImage,
                POSTEFFECT.ORIGINAL);
        contentText.setText(showInfo.getContent());
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView)findViewById(R.id.title_mid)).setText(getResources().getString(R.string.mom_share_anon));
        // previewImage is an inherited field; it is assigned here rather than in the superclass.
        previewImage = (ImageView) findViewById(R.id.video_preview);
        inputEdit.setFocusableInTouchMode(true);
        contentText = (TextView)findViewById(R.id.mom_content_text);
    }

    @Override
    protected void publishContent() {

    }

    @Override
    protected void onPublishClicked() {
    }

    @Override
    public void onBackRequested() {
        Logger.debug(TAG, "---onClickBack---");
        showCancelDialog();
    }

    @Override
    protected void onVideoPreviewClicked() {
    }

    @Override
    protected void doPublish() {
        if (CommonUtil.checkNetwork(this)) {
            // Passes the show, the anonymity checkbox state and the typed text as a String.
            MomshowControl.getInstance().publishShare(this, showInfo,  isAnonChecked(), inputEdit.getText().toString(), new IHttpCallback<String>() {

                @Override
                public void onResult(Response<List<String>> response) {
                    // Only the error code "ERROR_1000106" shows the server's own error text.
                    // Success shows a success toast and closes the screen. A null response or any
                    // other failure shows a generic failure toast and keeps the screen open.
                    if (response != null && "ERROR_1000106".equals(response.getErrorCode())) {
                        Toast.makeText(MomShareAnonActivity.this, ""+ response.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    } else if (response != null && response.isSuccess()) {
                        Toast.makeText(MomShareAnonActivity.this, MomShareAnonActivity.this.getString(R.string.baby_share_succ), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(MomShareAnonActivity.this, MomShareAnonActivity.this.getString(R.string.baby_share_fail), Toast.LENGTH_SHORT).show();
                    }
                }

            });
        }
    }

    @Override
    protected void showCancelDialog() {
        // Hides the keyboard so it does not sit over the dialog.
        hideSoftInput();
        final SelectDialog dialog = new SelectDialog(this);
        dialog.showTwoButtons(getString(R.string.text_hint), getString(R.string.mom_share_anon_cancel_yes),
                getString(R.string.no), getString(R.string.yes), new DialogButtonListener() {
                    @Override
                    public void OnLeftClicked() {
                        dialog.dismiss();
                        // "No" keeps the user on the screen and brings the keyboard back after 300
                        // ms.
                        delayShowSoftInput(300);
                    }

                    @Override
                    public void OnRightClicked() {
                        dialog.dismiss();

                        // "Yes" closes the screen 600 ms after the dialog is dismissed, posted on
                        // a Handler bound to the current thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 600);
                    }
                });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen directly; closing only
        // happens through the dialog.
        showCancelDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mom_share_anon);
        onShowStart();
        initViews();
        // Nothing to show when the activity was started without a ShowInfo
        if (showInfo != null) {
            initAnonViews();
        }
    }

    @Override
    protected void onPause() {
        // Hides the keyboard whenever the screen is paused.
        hideSoftInput();
        super.onPause();
    }
}
