/*
 * Caches one row's code and name TextViews so CountryListAdapter can reuse them.
 */
package com.lenovo.vcs.weaverth.profile.forgetpassword;

import android.widget.TextView;

class ViewHolder{
	final CountryListAdapter adapter;

	ViewHolder(CountryListAdapter adapter){
		this.adapter = adapter;
	}
    TextView codeView; 
    TextView nameView; 
}
