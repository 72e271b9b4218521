/*
 * Layout that infers soft keyboard show and hide from changes in its own height. Each onMeasure
 * compares the new height spec with the height from the previous measure and calls the registered
 * listener. On devices whose model contains the tested string, a growing height fires onHidden
 * only when isHide confirms it, and isHide needs the public activity field set.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lenovo.vctl.weaverth.base.util.Log;

public class  SoftKeyBoardListener extends LinearLayout{

	private OnSoftKeyboardListener onSoftKeyboardListener;
	public Activity activity;
    public interface OnSoftKeyboardListener { 
         public void onShown(); 
         public void onHidden();    
    } 
    
    
	public SoftKeyBoardListener(Context context) {
		super(context);
	}
	
	public SoftKeyBoardListener(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(onSoftKeyboardListener != null ){
            //the height of the current window 
            int newSpec = MeasureSpec.getSize(heightMeasureSpec); 
            // Read before super.onMeasure below, which replaces it. On the first measure it is 0,
            // so a listener set beforehand gets onHidden, subject to the model check.
            int oldSpec = getMeasuredHeight();
            Log.w("initLayout", "newSpec is " + newSpec);
            Log.w("initLayout", "oldSpec is " + oldSpec);
            if (oldSpec > newSpec) { 
            	onSoftKeyboardListener.onShown(); 
            } else if ( oldSpec < newSpec ) {   
            	if(isSamsungN9008()){
            		if(isHide()){
                		onSoftKeyboardListener.onHidden(); 
            		}
            	}else{
            		onSoftKeyboardListener.onHidden(); 
            	}

            }   
       } 
       super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
    }
    
    public final void setOnSoftKeyboardListener(OnSoftKeyboardListener l) { 
          onSoftKeyboardListener = l; 
   }

    public static final  boolean isSamsungN9008(){
		return (android.os.Build.MODEL !=null && android.os.Build.MODEL.indexOf("N9008")>=0);
	}
    
    /**
     * A root height of 1920 with a visible frame of 1800 gives 120, below 640, so true; a frame of
     * 1200 gives 720, so false. A null activity gives false, so onHidden never fires on that
     * model.
     */
    private  boolean isHide(){
    	if(activity!=null){
  		  Rect r = new Rect();
  		  /**
  		   * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
  		   * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
  		   */
  		  activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

  		  //获取屏幕的高度
  		  int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
  		  //计算出可见屏幕的高度
  		  int displayHight = r.bottom - r.top;
  		  //获得键盘高度
  		  int softKeyboardHeight = screenHeight - displayHight;
  		  //当键盘未被由显示状态变为隐藏状态时，这个height大于一个界面高度的1／3，我们就不做操作，直接返回，可用于判断键盘收起事件
  		  return softKeyboardHeight < screenHeight / 3;
  		 
  	  }
  	  return false;
  }
	    
}
