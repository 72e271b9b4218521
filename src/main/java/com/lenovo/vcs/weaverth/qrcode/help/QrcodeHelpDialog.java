/*
 * Shows a help image sized to the screen width, with a close button and a button that toggles the
 * stored 'never show' flag for the current help type. The constructor inflates the layout and
 * computes contentWidth, which setHelpType then uses to size contentImage from the bitmap's aspect
 * ratio.
 */
package com.lenovo.vcs.weaverth.qrcode.help;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.common.log.Logger;

/*
 * Help dialog for the QR code login (type 0) and search (type 1) screens.
 */
public class QrcodeHelpDialog extends Dialog implements View.OnClickListener{
    
    /**
     * Defaults to the search type (1) until setHelpType replaces it; saveNeverShow writes under
     * this type.
     */
    private int helpType = 1;
    
    private Button closeButton = null;
    private Button neverButton = null;
    private ImageView contentImage = null;
    private int contentWidth = 0;
    private int contentHeight = 0;
    private float screenScale = 0.0f;
    private float screenWidth = 0;
    private float screenHeight = 0;
    
    public QrcodeHelpDialog(Context context) {
        super(context, R.style.LePopDialog); 
        initViews();
    }
    
    private void saveNeverShow(boolean never){
        QrHelpUtil.saveHelpInfo(getContext(),  helpType, never);     
    }
    
    public void initViews(){
        setContentView(R.layout.qrcode_help_dialog);
        
        closeButton = (Button) findViewById(R.id.btn_qrcode_help_close);
        closeButton.setOnClickListener(this);
        
        neverButton = (Button)findViewById(R.id.btn_qrcode_help_never);
        neverButton.setOnClickListener(this);
        
        contentImage = (ImageView) findViewById(R.id.iv_qrcode_help_content);
        
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        
        // The margin is taken off both sides; for example, a 720-pixel-wide screen with a 30-pixel
        // margin dimension gives 720 - 2*30 = 660 pixels.
        contentWidth = (int)(screenWidth-2*getContext().getResources().getDimension(R.dimen.qrcode_help_dialog_margin_width)) ;
        
    }
    
    public void setHelpType(int type){
        helpType = type;
        Bitmap bitmap = null;
        switch(helpType){
            default:
        }
        
        float width, height;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // The height-to-width ratio keeps the image's proportions; for example, a 400x600 bitmap
        // gives 1.5, so a 660-pixel width yields a height of 990.
        float scale = (height/width);

        contentHeight = (int)(contentWidth*scale);
         
        ViewGroup.LayoutParams params = contentImage.getLayoutParams(); 
        params.height = contentHeight;
        params.width = contentWidth;
        
        contentImage.setImageBitmap(bitmap);
        contentImage.setLayoutParams(params);
        
        Logger.log("QrcodeHelpeDialog", "image width:" + contentWidth + " height:" + contentHeight);
        Logger.log("QrcodeHelpeDialog", "bit width:" + width + " height:" + height);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_qrcode_help_close){
            this.dismiss();
        }else if(v.getId() == R.id.btn_qrcode_help_never){
            // The never button flips the stored flag instead of setting it, and it leaves the
            // dialog open; pressing it twice restores the original value.
            if(QrHelpUtil.isHelpShown( getContext(), helpType)){
                saveNeverShow(false);
            }else{
                saveNeverShow(true);
            }
        }
        
    }
    



}
