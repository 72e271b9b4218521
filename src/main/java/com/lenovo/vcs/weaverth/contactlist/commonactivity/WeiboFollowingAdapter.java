/*
 * Fills a list of followed accounts, where each row shows an avatar, a user name and a Weibo name.
 * Each row's add-contact button submits an AddContactOp for that contact through ViewDealer.
 * Because isEnabled returns false, the rows themselves cannot be selected or clicked; only the
 * button reacts.
 */
package com.lenovo.vcs.weaverth.contactlist.commonactivity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.operation.AddContactOp;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.List;

public class WeiboFollowingAdapter extends BaseAdapter{
	private WeiboFolowingActivity activity;
	private List<ContactCloud> contacts;
	
	public WeiboFollowingAdapter(WeiboFolowingActivity activity, List<ContactCloud> contacts){
		this.activity = activity;
		this.contacts = contacts;
	}
	
	@Override
	public int getCount() {
		return this.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public boolean isEnabled(int position) {
		// Every row is disabled, so taps on the row body do nothing, while the button's own click
		// listener still fires.
		return false;
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView weiboname;
		TextView addContact;
		TextView addContactYet;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A freshly inflated row caches its child views in a ViewHolder tag; a recycled row reads
		// them back from that tag.
		if(convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.followinglist_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.followinglist_image);
			holder.name = (TextView) convertView.findViewById(R.id.followinglist_name);
			holder.weiboname = (TextView) convertView.findViewById(R.id.weibo_name);
			holder.addContact = (TextView) convertView.findViewById(R.id.followinglist_addcontact);
			holder.addContactYet = (TextView) convertView.findViewById(R.id.followinglist_hasaddedcontact);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ContactCloud contact = contacts.get(position);
		// A gender-based rounded-corner portrait is passed to the image loader as the default
		// drawable.
		Drawable def = AvatarDrawableUtil.getPortraitDrawable(activity, contact.getGender(), PostProcess.POSTEFFECT.ROUNDCORNERED);
        CommonUtil.setImageDrawableByUrl(activity, contact.getSuitablePicture(Picture.PICTURE.PHONE_MID), 
        		def, holder.image, PostProcess.POSTEFFECT.ROUNDCORNERED, null, null, null);
		holder.name.setText(contacts.get(position).getUserName());
		holder.weiboname.setText(contacts.get(position).getWeiboName());
		// The listener is replaced on every bind and captures the final contact, so a recycled row
		// always adds the contact now at this position.
		holder.addContact.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			
				AddContactOp op = new AddContactOp(activity,contact);
				ViewDealer.getVD().submit(op);
			
			}});
		
		return convertView;
	}

}
