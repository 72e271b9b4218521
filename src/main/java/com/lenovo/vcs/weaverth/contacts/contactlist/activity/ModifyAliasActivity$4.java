/*
 * Fills the alias input with the string resource nick11 when the eleventh preset label, wired in
 * onCreate, is tapped. It stores that string in the activity's shared nickname field and logs the
 * pick with the recorder under a fixed code pair.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;

class ModifyAliasActivity$4 implements OnClickListener {
	final ModifyAliasActivity activity;

	ModifyAliasActivity$4(ModifyAliasActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.nickname = this.activity.getApplicationContext().getString(R.string.nick11);
		// An empty preset leaves the input unchanged but is still logged; otherwise the cursor
		// goes after its last character so typing appends.
		if ((this.activity.nickname != null) && (!this.activity.nickname.isEmpty())) {
			this.activity.aliasInput.setText(this.activity.nickname);
			this.activity.aliasInput.setSelection(this.activity.nickname.length());
		}
		WeaverBiRecorder.getInstance(this.activity.getApplicationContext())
				.recordActCode("P1048", "E1246", "", this.activity.nickname);
	}
}
