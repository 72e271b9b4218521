/*
 * Hint-window callback: when the binding-success hint is dismissed, it calls closeMyself on the
 * code-check activity, which may broadcast login completion before finishing.
 */
package com.lenovo.vcs.weaverth.profile.binding;

import com.lenovo.vcs.weaverth.profile.tools.hint.PendingCallback;

class BindingSuccessListener extends PendingCallback {

	final BindingCheckActivity checkActivity;
	
	BindingSuccessListener(BindingCheckActivity checkAct) {
		super();
		checkActivity = checkAct;
	}

	@Override
	public void onDismiss() {
		checkActivity.closeMyself();
	}

}
