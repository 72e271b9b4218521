/*
 * Builds the forced-logout popup for the popup menu service. getView inflates the layout and sets
 * the message and button text. The button's touch listener dismisses the popup by the id from
 * getId and, on release, logs out.
 */
package com.lenovo.vcs.weaverth.profile.push;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.misc.IMenuViewProvider;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;
import com.lenovo.vcs.weaverth.util.CommonUtil;

public class ForceLogoutDialog implements IMenuViewProvider{
	
	private Context mContext;

	@Override
	public View getView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);	
		
		// Kept so the touch listener can pass it to the logout call later.
		mContext = context;
		
		View v = inflater.inflate(R.layout.force_logout_popup, null);
		
		TextView mTvMsg = (TextView)v.findViewById(R.id.popup_text);
		
		mTvMsg.setText(R.string.profile_logout_dialog_title);

		TextView mTv = (TextView)v.findViewById(R.id.popup_btn_ok);
		mTv.setText(R.string.profile_logout_dialog_btnOK);
		mTv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing dims the button as feedback.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setAlpha(0.5f);
				}else {
					// On release the popup is dismissed first, then the logout runs with the saved
					// context.
					if(event.getAction() == MotionEvent.ACTION_UP){
						v.setAlpha(1f);
						
						PopupMenuService.dismissPopup(getId());
						
						CommonUtil.processLogout(mContext, true);
					}
					
					// A cancelled gesture closes the popup without logging out.
					if(event.getAction() == MotionEvent.ACTION_CANCEL){
						v.setAlpha(0.5f);
						
						PopupMenuService.dismissPopup(getId());
					}
				}
				

				// Consuming every event, including the press, is what lets this listener receive
				// the later release or cancel.
				return true;
			}
		});
		
		return v;
	}

	@Override
	public void onBack() {

	}

	@Override
	public void initView(Context context, View v, Bundle bundle) {

	}

	@Override
	public MenuType getId() {
		// The service uses this id to find the popup to dismiss.
		return MenuType.ForceLogout;
	}
	

}
