/*
 * Popup that reports how many contacts were imported, and closes when its OK button is touched.
 * The count is read in initView from the bundle under NUMOFIMPORTED, and getId supplies the key
 * used to dismiss the popup.
 */
package com.lenovo.vcs.weaverth.contacts.importcontacts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.misc.IMenuViewProvider;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;

public class ImportCompletedDialog implements IMenuViewProvider {
	public static final String NUMOFIMPORTED="NUMOFIMPORTED";
	@Override
	public View getView(Context ctx) {
		View v=LayoutInflater.from(ctx).inflate(R.layout.importcompleted_popup, null);
		TextView btnOK=(TextView) v.findViewById(R.id.popup_btn_ok);
		btnOK.setText(R.string.importcontacts_confirm);
		// Returning true consumes every touch event. A press dims the button to half alpha; on
		// release the alpha goes back to full and the popup closes, while a cancel keeps it dimmed
		// and closes it.
		btnOK.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.5f);
				}
		        else {
		            if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setAlpha(1f);
		                PopupMenuService.dismissPopup(ImportCompletedDialog.this.getId());
		            }
		            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						v.setAlpha(0.5f);
		            	PopupMenuService.dismissPopup(ImportCompletedDialog.this.getId());
		    		}
		        }
				return true;
			}
		});
		return v;
	}

	@Override
	public void initView(Context ctx, View v,Bundle bundle) {
		int numofcontacts=bundle.getInt(NUMOFIMPORTED);
		String message=ctx.getResources().getString(R.string.importcontacts_finish,numofcontacts);
		TextView info1=(TextView) v.findViewById(R.id.popup_text);
		info1.setText(message);
	}

	@Override
	public MenuType getId() {
		return MenuType.ImportContactsCompleted;
	}

	@Override
	public void onBack() {
	}
}
