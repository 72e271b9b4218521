/*
 * Adapts a list of image urls into ImageViews inflated from push_msg_img_item and loads each one
 * through ImageLoader2. Loaded drawables are kept in a per-position array, so rebinding a row
 * skips the reload. The array is filled later by ImageSetTask, which runs on the UI thread.
 */
package com.lenovo.lsf.push.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lenovo.lsf.push.ui.download.DownloadUtil;

import java.util.ArrayList;

final class ImageListAdapter extends BaseAdapter {
	final DisplayActivity activity;
	private final ArrayList<String> urls;
	final Drawable[] drawableCache;

	public ImageListAdapter(DisplayActivity activity, ArrayList<String> urls) {
		this.activity = activity;
		this.urls = urls;
		// The cache is sized once from urls, so the list must not grow after construction, or
		// positions past the end would throw.
		drawableCache = new Drawable[urls.size()];
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		ImageView imageView;
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			imageView = (ImageView) inflater
					.inflate(DownloadUtil.getResourceId(activity,
							activity.getPackageName(), "layout",
							"push_msg_img_item"), parent, false);
			view = imageView;
		} else if (view instanceof ImageView) {
			imageView = (ImageView) view;
		} else {
			imageView = null;
		}

		if (imageView != null) {
			Drawable drawable = drawableCache[position];
			if (drawable != null) {
				imageView.setImageDrawable(drawable);
			} else {
				// The callback keeps the position, so the loaded drawable is cached under the row
				// that requested it.
				ImageLoadCallback callback = new ImageLoadCallback(this,
						imageView, position);
				ImageLoader2.load((String) getItem(position), callback);
			}
		}

		return view;
	}
}
