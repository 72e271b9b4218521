/*
 * Grid adapter for a photo wall: each PicWallItem is drawn either as an upload button or as a
 * picture loaded from its URL, and pictures show a delete icon while delete mode is on. setList
 * replaces the list and addItem appends to it, and both refresh the grid. Taps on a delete icon
 * are passed by position to the PicWallAdapterAction set by the owner.
 */
package com.lenovo.vcs.weaverth.profile.persion;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Picture;

import java.util.List;

public class PicWallAdapter extends BaseAdapter {
	/**
	 * Read by getView for every cell; setDelete does not refresh, so callers call
	 * notifyDataSetChanged to redraw the icons.
	 */
	private boolean isDelete = false;
	
	private PicWallAdapterAction picWallAdapterAction;

	private List<PicWallItem> list;
	private NewPersonalSetActivity context;
	private AccountInfo accountInfo;

	public PicWallAdapter(NewPersonalSetActivity c) {
		this.context = c;
		this.accountInfo = new AccountServiceImpl(context).getCurrentAccount();
	}

	public void setPicWallAdapterAction(
			PicWallAdapterAction picWallAdapterAction) {
		this.picWallAdapterAction = picWallAdapterAction;
	}

	

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void setList(List<PicWallItem> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	public List<PicWallItem> getList() {
		return list;
	}

	
	/**
	 * Appends to the list given to setList, so that list must be non-null and mutable.
	 */
	public void addItem(PicWallItem info) {
		this.list.add(info);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setList is called.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int index) {
		return this.list.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so ids shift when items are removed.
		return index;
	}

	@Override
	public View getView(final int index, View view, ViewGroup arg2) {
		Log.d("TMP", "PicWallAdapter getView:" + index);
		// A new cell is inflated on every call and the recycled view argument is not used, so
		// GridHolder only groups the two views locally.
		View v = LayoutInflater.from(context).inflate(
				R.layout.picwall_item, null);
		
		GridHolder holder = new GridHolder();
		holder.appImage = (ImageView) v.findViewById(R.id.imageView1);
		holder.deleteImage = (ImageView) v.findViewById(R.id.iv_delete);
		
		final PicWallItem info = this.list.get(index);
		if(info.type == PicWallItem.UploadClick) {
			initDefaultImage(holder.appImage);
		}else {
			// The gray placeholder is set first, and its drawable is then passed to the loader as
			// the view's current image.
			holder.appImage.setImageResource(R.color.gray);
			initPicWallImage(holder.appImage, info.accountPicCloud.getPicUrl());
		}
	
		if(isDelete) {
			// Upload items never show a delete icon; the listener below is still attached, but the
			// icon stays invisible.
			if(info.type == PicWallItem.UploadClick) {
				holder.deleteImage.setVisibility(View.INVISIBLE);
			}else {
				holder.deleteImage.setVisibility(View.VISIBLE);
			}
			
			
			holder.deleteImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(picWallAdapterAction != null) {
						// Reports the position captured when the cell was bound, and the owner
						// resolves it against its own list.
						picWallAdapterAction.deleteAction(index);
					}
				}
			});
		}else {
			holder.deleteImage.setVisibility(View.INVISIBLE);
		}
		
		

		return v;
	}
	
	private void initDefaultImage(ImageView appImage) {
		appImage.setImageResource(R.drawable.picwall_btn);
		
	}
	
	private void initPicWallImage(ImageView appImage, String picUrl) {
        loadSuitableImage(appImage, picUrl);
    }
	
	private void loadSuitableImage(ImageView view, String url) {
	        // Values starting with "http" are turned into the small photo-wall size through
	        // Picture.getPictureUrl; any other value is passed to the loader unchanged.
	        if(url != null && url.startsWith("http")) {
	        	 CommonUtil.setImageDrawableForProfileBG(context, Picture.getPictureUrl(url, Picture.PICTURE.PHONE_PIC_WALL_SMALL),
	                     view.getDrawable(), view, null, null);
			}else {
				 CommonUtil.setImageDrawableForProfileBG(context, url,
		                     view.getDrawable(), view, null, null);
			}
	}

	private class GridHolder {
		ImageView appImage;
		ImageView deleteImage;
	}

}
