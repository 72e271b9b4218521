/*
 * Binds a list of ContactCloud entries to bindingtv_item rows for the binding screen, showing each
 * account id with the user name in parentheses. The list is kept by reference, so changes the
 * activity makes to that same list show up when the view redraws. getItem and getItemId map
 * straight to the list index.
 */
package com.lenovo.vcs.weaverth.profile.bindingtv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.List;

public class BindingTVAdapter extends BaseAdapter {

	private BindingTVActivity activity;
	private List<ContactCloud> contacts;
	
	public BindingTVAdapter(BindingTVActivity activity, List<ContactCloud> contacts) {
		this.activity = activity;
		this.contacts = contacts;
	}
	
	public ContactCloud getContact(int position){
		return contacts.get(position);
	}
	
	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BindingTVItemHolder holder;
		// Recycled rows reuse the BindingTVItemHolder stored in the view's tag, so findViewById
		// runs only when a row is first inflated.
		if (convertView == null) {
			convertView =activity.getLayoutInflater().inflate(R.layout.bindingtv_item,null);
			holder = new BindingTVItemHolder();
			holder.accountView = (TextView) convertView.findViewById(R.id.tv_account);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else{
			holder= (BindingTVItemHolder) convertView.getTag();
		}
		ContactCloud contact = contacts.get(position);
		holder.accountView.setText(contact.getAccountId());
		// A user name of Tom is shown as (Tom).
		holder.nameView.setText("(" + contact.getUserName() + ")");
		
		return convertView;
	}
	

}
