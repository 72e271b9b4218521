/*
 * Back-control click handler that closes the alias-editing screen without setting a result, so any
 * typed input is dropped.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ModifyAliasActivity$1 implements OnClickListener {
	final ModifyAliasActivity activity;

	ModifyAliasActivity$1(ModifyAliasActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
