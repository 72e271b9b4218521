package com.lenovo.vcs.weaverth.babyshow.praise.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;

/**
 * Shows a picture center-cropped to the card's aspect ratio, computed from the screen width and a
 * fixed item height.
 */
public class PraiseImageView extends ImageView {

	private int itemWidth = 0;
	private int itemHeight = 0;
	
	private String praiseImageUrl = null;
	
	public PraiseImageView(Context context) {
		super(context);
		initSize();
	}

	public PraiseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSize();
	}

	public PraiseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSize();
	}
	
    public static Bitmap cropBitmap(Bitmap bmp, int finalWidth, int finalHeight) {
        if (bmp == null) {
            return null;
        }

        // A zero target size skips cropping, which also avoids dividing by zero.
        if (finalWidth == 0 || finalHeight == 0) {
        	return bmp;
        }

        // The target and bitmap aspect ratios, width to height, and their inverses. For example, a
        // 1000x500 bitmap (ratio 2) with a 2:3 target keeps the central third of the columns.
        float targetAspect = ((float) finalWidth) / finalHeight;
        float bitmapAspect = ((float) bmp.getWidth()) / bmp.getHeight();
        float targetInverseAspect = ((float) finalHeight) / finalWidth;
        float bitmapInverseAspect = ((float) bmp.getHeight()) / bmp.getWidth();
        if (targetAspect == bitmapAspect) {
            // Nothing to do
        } else if (bitmapAspect > targetAspect) {
            // Extra space left and right of bitmap
            // Extract central columns
            float c = targetAspect / bitmapAspect * bmp.getWidth();
            float x0 = (bmp.getWidth() - c) / 2.0f;

            bmp = Bitmap.createBitmap(bmp, (int) x0, 0, (int) c,
                    bmp.getHeight(), null, false);
        } else {
            // Extra space on top and bottom of bitmap
            // Extract central rows
            float c = targetInverseAspect / bitmapInverseAspect * bmp.getHeight();
            float y0 = (bmp.getHeight() - c) / 2.0f;

            bmp = Bitmap.createBitmap(bmp, 0, (int) y0, bmp.getWidth(),
                    (int) c, null, false);
        }

        return bmp;
    }
    private void initSize(){
    	DisplayMetrics dm = new DisplayMetrics();
    	((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
    	// The item width is the screen width minus the padding on both sides.
    	itemWidth = (int) (dm.widthPixels - 2 * getContext().getResources().getDimension(R.dimen.baby_praise_item_padding));
    	itemHeight = (int) getContext().getResources().getDimension(R.dimen.baby_praise_item_height);
    }
	public void setImageBitmap(Bitmap bm) {
		if(bm != null && bm != null){
			super.setImageBitmap(cropBitmap(bm, itemWidth, itemHeight));
		} else {
			super.setImageBitmap(bm);
		}
	}
	public void setImageDrawable(Drawable dr){
		// Only a bitmap is cropped; any other drawable is shown as it is.
		if(dr instanceof BitmapDrawable){
			Bitmap b = ((BitmapDrawable) dr).getBitmap();
			if(b != null){
				Bitmap bor = cropBitmap(b, itemWidth, itemHeight);
				BitmapDrawable bdr = new BitmapDrawable(bor);
				super.setImageDrawable(bdr);
				return;
			}
		}
		super.setImageDrawable(dr);
	}
	
    public void setPraiseImageURL(String url) {
    	this.praiseImageUrl = url;
    }
}
