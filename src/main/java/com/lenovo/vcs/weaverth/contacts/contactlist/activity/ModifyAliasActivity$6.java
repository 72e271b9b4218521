/*
 * Handles the confirm tap. When there is no network it only shows a toast. Otherwise it captures
 * the input as newAlias. An unchanged alias is returned at once as the activity result. A changed
 * alias locks the button and submits a ModifyContactAliasOp carrying the friend's id and the new
 * alias through ViewDealer.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.contacts.contactlist.op.ModifyContactAliasOp;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

class ModifyAliasActivity$6 implements OnClickListener {
	final ModifyAliasActivity activity;

	ModifyAliasActivity$6(ModifyAliasActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtil.checkNetwork(this.activity.getApplicationContext())) {
			this.activity.showToast(this.activity.getApplicationContext().getResources()
					.getString(R.string.dataerror), true);
		} else {
			this.activity.newAlias = this.activity.aliasInput.getText().toString();
			// Example: old_alias "Tom" with input "Tom" finishes with no request; if old_alias was
			// absent, oldAlias is null, equals gives false, and a request is sent.
			if (this.activity.newAlias.equals(this.activity.oldAlias)) {
				Intent data = new Intent();
				data.putExtra("new_alias", this.activity.newAlias);
				this.activity.setResult(2014061800, data);
				this.activity.finish();
			} else {
				// The button stays unclickable and greyed until onModifyFailed restores it, so
				// repeat taps cannot submit the same change twice.
				this.activity.confirmButton.setClickable(false);
				this.activity.confirmButton.setTextColor(this.activity.getResources().getColor(
						R.color.alias_textview_unenabled));

				ContactCloud contactCloud = new ContactCloud();
				// friend_id is read from the launching intent, and the op is handed the activity
				// itself.
				contactCloud.setAccountId(this.activity.getIntent().getStringExtra(
						"friend_id"));
				contactCloud.setAlias(this.activity.newAlias);

				ModifyContactAliasOp op = new ModifyContactAliasOp(this.activity, contactCloud);
				ViewDealer.getVD().submit(op);
			}
		}
	}
}
