/*
 * Click listener for the back button that finishes the activity without setting any result.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.view.View;

class SelectContactActivity$1 implements View.OnClickListener {
		final SelectContactActivity activity;


		 SelectContactActivity$1(SelectContactActivity activity) {
             this.activity = activity;
         }

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
