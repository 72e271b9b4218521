/*
 * Shows a list of ContactCloud entries for AccountAuthorityActivity as rows with a rounded
 * portrait and a display name. The list comes in through setAuthList and is read by the
 * BaseAdapter methods. getView reuses row views through a ViewHolder kept in each view's tag. It
 * picks the name through a fallback chain of alias, user name and account id.
 */
package com.lenovo.vcs.weaverth.profile;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class AuthorityAdapter extends BaseAdapter {
	
	/**
	 * Starts empty, so getCount returns 0 until a list is set.
	 */
	private List<ContactCloud> authList = new ArrayList<ContactCloud>();
	private AccountAuthorityActivity mContext;
	
	public AuthorityAdapter(AccountAuthorityActivity context){
		mContext = context;
	}

	/**
	 * Keeps the given reference rather than a copy and does not notify observers itself; a null
	 * list would make getCount throw.
	 */
	public void setAuthList(List<ContactCloud> authList){
		this.authList = authList;
	}
	
	@Override
	public int getCount() {
		return authList.size();
	}

	@Override
	public Object getItem(int position) {
		return authList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// Stays null when the item at this position is null, so such a position yields no row
		// view.
		View view = null;
		ContactCloud contact = (ContactCloud) getItem(position);
		if (contact != null) {
			ViewHolder mHolder;
			// A recycled row already carries its ViewHolder in the tag, so the view lookups run
			// only for newly inflated rows.
			if (v == null) {
				v = mContext.getLayoutInflater().inflate(R.layout.account_authority_item, null, false);
				mHolder = new ViewHolder();
				mHolder.ivPortrait = (ImageView) v.findViewById(R.id.iv_portrait);
				mHolder.tvName = (TextView) v.findViewById(R.id.tv_name);
				v.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) v.getTag();
			}
			
			// The rounded default portrait depends on gender and is handed to the URL loader
			// together with the small phone picture URL.
			Drawable d = AvatarDrawableUtil.getPortraitDrawable(mContext, contact.getGender(),PostProcess.POSTEFFECT.ROUNDED);
			CommonUtil.setImageDrawableByUrl(mContext, 
					Picture.getPictureUrl(contact.getPictrueUrl(),Picture.PICTURE.PHONE_SMALL), 
					d, mHolder.ivPortrait, PostProcess.POSTEFFECT.ROUNDED, null, null, null);
			mHolder.tvName.setText(this.getContactDisplayName(contact));
			view = v;
		}
		return view;
	}

	/**
	 * Tries alias, then user name, then account id. For example, alias "" and user name null with
	 * account id "123" yield the user_default_pre string followed by "123". If all three are null
	 * or empty, the result is "".
	 */
	private String getContactDisplayName(ContactCloud contact){
		String result = contact.getAlias();
		if (result == null || result.isEmpty()) {
			if ((result = contact.getUserName()) == null || result.isEmpty()) {
				if ((result = contact.getAccountId()) == null || result.isEmpty()){
					result = "";
				}else{
					result = mContext.getString(R.string.user_default_pre) + result;
				}
			}
		}
		return result;
	}
	
	static class ViewHolder {
		ImageView ivPortrait;
		TextView tvName;
	}
}
