/*
 * Dialog subclass that only forwards the context to Dialog's constructor.
 */
package com.lenovo.vcs.weaverth.view;

import android.app.Dialog;
import android.content.Context;

public class PublishMenuDialog extends Dialog {
	
	public PublishMenuDialog(Context context) {
        super(context);
    }

}
