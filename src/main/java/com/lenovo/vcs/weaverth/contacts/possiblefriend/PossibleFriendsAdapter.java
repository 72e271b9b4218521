/*
 * Shows a flat list of NewFriendCacheEntity items, one row each, with a rounded avatar, a name
 * highlighted against mUserKey and an action button whose text and enabled state follow the
 * entity's relation value. Rows are recycled: getView inflates a layout only when no convertView
 * is offered, and otherwise reuses the PossibleFriendViewHolder stored in the view's tag. Taps on
 * the portrait or the button are forwarded to the PossibleFriendActionListener set through
 * setItemListener. If no listener is set, taps do nothing.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.SearchHighlighter;
import com.lenovo.vcs.weaverth.util.PictureUrlMapper;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class PossibleFriendsAdapter extends BaseAdapter {
	private String mUserKey;
	/**
	 * The constructor replaces this empty list with the caller's list object, so later changes the
	 * caller makes to that list show up once the adapter is notified.
	 */
	List<NewFriendCacheEntity> mEntities = new ArrayList<NewFriendCacheEntity>();
	private AbstractActivity mActivity;
	PossibleFriendActionListener mItemListener;

	public PossibleFriendsAdapter(AbstractActivity activity,
			List<NewFriendCacheEntity> entitys) {
		mEntities = entitys;
		this.mActivity = activity;
	}

	/**
	 * Relation 2 and 3 disable the button, with the already-known or awaiting text, and 0 and 1
	 * enable it with the add text; any other value leaves the button as the last bound item set
	 * it.
	 */
	private void updateRelationButton(PossibleFriendViewHolder holder,
			NewFriendCacheEntity entity) {
		if (entity.getRelation() == 2) {
			holder.mActionButton.setEnabled(false);
			holder.mActionButton
					.setText(R.string.search_possible_know_already);
		} else if (entity.getRelation() == 1) {
			holder.mActionButton.setEnabled(true);
			holder.mActionButton.setText(R.string.search_btn_addqy);
		} else if (entity.getRelation() == 0) {
			holder.mActionButton.setEnabled(true);
			holder.mActionButton.setText(R.string.search_btn_addqy);
		} else if (entity.getRelation() == 3) {
			holder.mActionButton.setEnabled(false);
			holder.mActionButton.setText(R.string.search_btn_awaiting);
		}
	}

	/**
	 * The text is set first, then handed to SearchHighlighter together with mUserKey, so the
	 * highlight is applied on top of the plain name.
	 */
	private void bindName(NewFriendCacheEntity entity, TextView textView) {
		textView.setText(entity.getDisplayName());
		SearchHighlighter.getInstance(mActivity).highlightMatch(entity.getDisplayName(), textView, mUserKey);
	}

	public void setItemListener(PossibleFriendActionListener listener)
	{
		this.mItemListener = listener;
	}
	@Override
	public int getCount() {
		return mEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NewFriendCacheEntity entity = mEntities.get(position);
		
		PossibleFriendViewHolder holder = null;		
		// A recycled row already has its holder in the tag, so inflation and findViewById run only
		// for new rows.
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.newfriends_list_item, null);
			
			holder = new PossibleFriendViewHolder(PossibleFriendsAdapter.this);
			holder.mPortrait = (ImageView) convertView.findViewById(R.id.portrait);
			holder.mNameView = (TextView) convertView.findViewById(R.id.friend_name);
			holder.mActionButton = (Button) convertView.findViewById(R.id.btn_know);
			convertView.setTag(holder);
		} else {
			holder = (PossibleFriendViewHolder) convertView.getTag();
		}
		
		// The gender-based rounded portrait is passed as the fallback drawable for the URL load,
		// so rows without a usable picture still get an avatar.
		Drawable defaultAvatar = AvatarDrawableUtil.getPortraitDrawable(mActivity, entity.getGender(), PostProcess.POSTEFFECT.ROUNDED);
		String avatarImageUrl = PictureUrlMapper.getPictureUrl(entity.getPictrueUrl(), PICTURE.PHONE_MID);
        CommonUtil.setImageByUrl(avatarImageUrl, defaultAvatar, 
        		holder.mPortrait, PostProcess.POSTEFFECT.ROUNDED);
		
		updateRelationButton(holder, entity);
		if (entity != null) {
			bindName(entity,holder.mNameView);
		}	
		
		// Listeners are set again on every bind so a recycled row never fires for its old
		// position; the entity is read from mEntities when the tap happens, not when the row was
		// bound.
		holder.mActionButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if(mItemListener!=null)
				{
					mItemListener.onAddClick(mEntities.get(position));
				}
			}
		
		});
		
		holder.mPortrait.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if(mItemListener!=null)
				{
					mItemListener.onPortraitClick(mEntities.get(position));
				}
			}
		
		});
		return convertView;
	}

}
