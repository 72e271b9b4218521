/*
 * Supplies gallery cells that each show one image URL from a list, loaded asynchronously by
 * Universal Image Loader. getView inflates a cell or reuses one, keeping its child views in a
 * ViewHolder stored as the cell's tag, and then calls showPic. showPic tags the image view with
 * its URL and starts the load. The completion callback applies the bitmap only while the tag still
 * matches, so a recycled cell does not show an image meant for an earlier position. Nothing is
 * loaded while the activity is null.
 */
package com.lenovo.vcs.weaverth.profile.tools.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class GalleryImageAdapter extends BaseAdapter {
	private Context context;
	private List<String> urls;
	private LayoutInflater inflater;
	private AbstractActivity activity;

	public GalleryImageAdapter(Context context, List<String> urls, AbstractActivity activity) {
		this.context = context;
		this.urls = urls;
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The spinner appears only when the network check on the activity passes. Bitmaps are decoded
	 * as RGB_565 and cached in memory and on disk, so showing the same URL again can skip the
	 * download.
	 */
	private void showPic(final ViewHolder holder, final String url) {
		Log.d("TMP", "--------------showPic url:"+url);
		if (activity == null) {
			return;
		}
		if (CommonUtil.checkNetwork(activity)) {
			holder.progressBar.setVisibility(View.VISIBLE);
		}
		holder.image.setTag(url);

		DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// The listener is the only place the bitmap reaches the view, since loadImage is not given
		// the view itself.
		ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri,  View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// only apply if the view still shows the same url
				if(holder.image.getTag()!=null && holder.image.getTag().equals(url)){
					holder.image.setImageBitmap(loadedImage);
					holder.progressBar.setVisibility(View.INVISIBLE);
					holder.image.invalidate();
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

		});
		holder.image.setVisibility(View.VISIBLE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the gallery shows no cells.
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("TMP", "--------------GalleryImageAdapter getView");
		ViewHolder viewHolder = null;
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.galleryimageview_item,
					null);
			viewHolder = new ViewHolder(this);
			convertView.setTag(viewHolder);

			viewHolder.image = (MyImageView) convertView.findViewById(R.id.myImageView);
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			viewHolder.indexText = (TextView) convertView.findViewById(R.id.tv_index);
			viewHolder.indexText.setVisibility(View.INVISIBLE);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The index is 1-based, so position 2 of five URLs reads "3/5". The text stays hidden
		// because the cell made it invisible at inflation.
		if (urls != null && urls.size() > 0) {
			String url = urls.get(position);
			viewHolder.indexText.setText((position+1) + "/" + urls.size());
			if (activity == null) {
				return convertView;
			}

			// A failed load start is logged, and the cell is still returned without its image.
			try {
				showPic(viewHolder, url);
			} catch (Exception e) {
				Logger2.error("GalleryImageAdapter", "showPic fail ", e);
			}
		}
		return convertView;
	}
}
