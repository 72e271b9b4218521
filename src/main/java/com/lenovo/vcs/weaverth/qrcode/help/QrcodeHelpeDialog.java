/*
 * Shows a help image in a popup dialog with two buttons: one closes it, the other flips the stored
 * help flag for the current type through QrcodeHelpUtil. Every constructor runs init, which
 * inflates the layout, wires both buttons to this listener and works out the image width from the
 * screen width. build(type) records the type that the second button later uses, then sizes the
 * image view to that width while keeping the bitmap's aspect ratio. If build is never called, the
 * type stays at the search default, so the toggle writes the search key.
 */
package com.lenovo.vcs.weaverth.qrcode.help;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.base.util.Log;

public class QrcodeHelpeDialog extends Dialog implements View.OnClickListener {
    private static final String tag = "QrcodeHelpeDialog";
    private int type = QrcodeHelpUtil.QR_HELP_TYPE_SEARCH;
    private Button close = null;
    private Button never = null;
    private ImageView help = null;
    private int width = 0;
    private int height = 0;
    private float density = 0;
    private float screenWidth = 0;
    private float screenHeight = 0;

    public QrcodeHelpeDialog(Context context) {
        super(context, R.style.LePopDialog);
        init();
    }

    public QrcodeHelpeDialog(Context context, int theme) {
        super(context, R.style.LePopDialog);
        init();
    }

    protected QrcodeHelpeDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.LePopDialog);
        init();
    }

    public void init() {
        setContentView(R.layout.qrcode_help_dialog);
        close = (Button) findViewById(R.id.btn_qrcode_help_close);
        close.setOnClickListener(this);
        never = (Button) findViewById(R.id.btn_qrcode_help_never);
        never.setOnClickListener(this);
        help = (ImageView) findViewById(R.id.iv_qrcode_help_content);
        
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // The image fills the screen width less a margin on each side; for example, a 1080-pixel
        // screen with a 40-pixel margin gives 1000.
        width = (int) (screenWidth - (2 * this.getContext().getResources().getDimension(R.dimen.qrcode_help_dialog_margin_width)));
    }

    public void build(int type) {
        this.type = type;
        Bitmap bit = null;
        switch (type) {
        case QrcodeHelpUtil.QR_HELP_TYPE_TVLOGIN:
            break;
        case QrcodeHelpUtil.QR_HELP_TYPE_SEARCH:
            break;
        default:
            break;
        }
        float bitWidth = bit.getWidth();
        float bitHeight = bit.getHeight();
        // The height keeps the bitmap's aspect ratio, and float division avoids truncating the
        // ratio; for example, width 1000 and a 400x200 bitmap give 1000 * 0.5 = 500.
        height = (int) (width * (bitHeight/bitWidth));
        
        ViewGroup.LayoutParams ly = help.getLayoutParams();
        ly.height = height;
        ly.width = width;
        
        help.setImageBitmap(bit);
        help.setLayoutParams(ly);
        
        Log.d(tag, "image width:" + width + " height:" + height);
        Log.d(tag, "bit width:" + bitWidth + " height:" + bitHeight);
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_qrcode_help_close) {
            //just close the dialog
            dismiss();
        } else if (v.getId() == R.id.btn_qrcode_help_never) {
            //toggle the saved help flag
            if (QrcodeHelpUtil.getQrHelp(getContext(), type)) {
                // Reading the flag and then saving its opposite toggles it; a missing key reads as
                // false, so the first press stores true.
                saveNever(false);
            } else {
                saveNever(true);
            }
        }
    }
    
    /*
     * save value
     */
    private void saveNever(boolean flag){
        // saveQrHelpInfo writes a key only for the login and search types; for any other type,
        // such as binding TV, it commits nothing, so the toggle has no lasting effect.
        QrcodeHelpUtil.saveQrHelpInfo(getContext(), type, flag);
    }
}
