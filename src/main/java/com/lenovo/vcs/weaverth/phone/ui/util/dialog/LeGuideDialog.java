/*
 * A dialog with no content of its own; both constructors pass R.style.LePopDialog to the parent
 * and then call setBackgroundAlpa.
 */
package com.lenovo.vcs.weaverth.phone.ui.util.dialog;

import android.content.Context;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.ui.util.LePopDialog;

public class LeGuideDialog extends LePopDialog {
	
	public LeGuideDialog(Context context) {
		super(context, R.style.LePopDialog);
		setBackgroundAlpa();
	}

	public LeGuideDialog(Context context, int theme) {
		super(context, R.style.LePopDialog);
		setBackgroundAlpa();
	}	

}
