/*
 * Binds a list of photo folders to rows that show each folder's name, a thumbnail of its top image
 * and a selected marker. Rows are recycled through a ViewHolder kept in the row's tag. Each bind
 * first shows the placeholder drawable and then asks NativeImageLoader for a 100x100 thumbnail. A
 * bitmap that arrives later through the callback is applied only if the image view's tag still
 * holds the same path.
 */
package com.lenovo.vcs.weaverth.photo.select;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.photo.NativeImageLoader;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

import java.util.List;

public class LePhotoFolderAdapter extends BaseAdapter{
	
	private AbstractActivity activity;
	private LayoutInflater mInflater;
	private List<LePhotoFolder> list;
	
	private Point mPoint = new Point(100,100);//缩略图的大小
	private Drawable folderDefault;

	public LePhotoFolderAdapter(AbstractActivity ctx, List<LePhotoFolder> list){
		activity = ctx;
		this.list = list;
		mInflater = LayoutInflater.from(activity);
		folderDefault = ctx.getResources().getDrawable(R.drawable.friends_sends_pictures_no);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public LePhotoFolder getItem(int position) {
		// A null list or a position past the end returns null instead of throwing.
		return list != null && list.size() > position ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.lephoto_select_folder, null);
		
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv_folder);
			viewHolder.mFolder = (TextView) convertView.findViewById(R.id.tv_folder);
			viewHolder.mIsselected = (ImageView) convertView.findViewById(R.id.iv_isselected);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mFolder.setText(getItem(position).getFolderName());
		// Resetting to the placeholder first keeps a recycled row from showing the previous
		// folder's thumbnail while the new one loads.
		viewHolder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
		final ViewHolder holder = viewHolder;
		final String imagePath = getItem(position).getTopImagePath();
		// The tag records which path this image view currently stands for. The callback compares
		// it by reference, so it only applies a bitmap for this exact path string and ignores one
		// for a row that has since been rebound.
		holder.mImageView.setTag(imagePath);
		Bitmap bit = NativeImageLoader.getInstance().loadNativeImage(getItem(position).getTopImagePath(), mPoint, new NativeImageLoader.NativeImageCallBack(){

			@Override
			public void onImageLoader(Bitmap bitmap, String path) {
				if (bitmap!=null && holder.mImageView!=null && holder.mImageView.getTag() == imagePath) {
					holder.mImageView.setImageBitmap(bitmap);
				}
			}

		});

		// A non-null return is drawn at once; otherwise the row keeps the placeholder until the
		// callback supplies a bitmap.
		if(bit!=null)
		{
			viewHolder.mImageView.setImageBitmap(bit);
		}
		
		if (getItem(position).isSelected()) {
			viewHolder.mIsselected.setVisibility(View.VISIBLE);
		}else {
			viewHolder.mIsselected.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	static class ViewHolder
	{
		public ImageView mImageView;
		public TextView mFolder;
		public ImageView mIsselected;
	}
}
