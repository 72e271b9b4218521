/*
 * An ImageView that keeps its context and overrides setBackgroundDrawable. It reads the bitmap
 * when the background is a BitmapDrawable, then passes every background to ImageView unchanged.
 * Only the constructor that takes an AttributeSet is provided.
 */
package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LeChatListImageView extends ImageView{
	private Context context;
	public LeChatListImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	@Override
	public void setBackgroundDrawable(Drawable background) {
		if(background instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable)background;
			Bitmap bitmap = bitmapDrawable.getBitmap();		
		}
		super.setBackgroundDrawable(background);
	}
	
	
}
