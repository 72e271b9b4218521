/*
 * Watches a chat input field: after each edit it enables or disables the send control on the
 * shared chat view helper, passes the text through a length fit with limit 2000 and writes back
 * any changed result, then reapplies the cursor position.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatViewHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.base.util.Log;

public class ExpressionEditWatcher implements TextWatcher{

	private EditText view = null;
	public ExpressionEditWatcher(EditText view) {
		super();
		this.view = view;
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.w("TextWatcher", "in after " + s.length());

		LeChatViewHelper lc = LeChatViewHelper.getInstance();
		if(lc != null){
			// Empty text only disables sending; any text both shows and enables it.
			if(s.length() == 0){
				lc.setSendEnable(false);
			}
			else{
				lc.setSendShow(true);
				lc.setSendEnable(true);
			}
		}
		CharSequence c = s.subSequence(0,s.length());
		CharSequence newCharSequence = CommonUtil.getFitLengthChar(c,2000);
        // Replacing the content re-enters this watcher with the new text.
        if(!newCharSequence.equals(c)){
        	Editable ea = view.getEditableText();
        	ea.replace(0, s.length(), newCharSequence);
        	
        }
		
		int selectionIndex = view.getSelectionStart();
		view.setSelection(selectionIndex);
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.w("TextWatcher", "in after " + s.length());
		
	}

	
}
