/*
 * Supplies one image cell per picture url to a feed row's grid. A single picture is laid out at
 * the size computed by the owning row. Several pictures use square cells one third of the screen
 * width after an 81 dp margin. Each image is loaded by url for the configured picture type.
 */
package com.lenovo.vcs.weaverth.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.CropImageView;
import com.lenovo.vctl.weaverth.model.Picture;

import java.util.List;

public class PicGridAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private int cellSize;
	private Picture.PICTURE pictureType;
	private int picWidth = 0;
	private int picHeight = 0;

	private List<String> urls = null;

	public PicGridAdapter(Activity context, int Width, int Height,List<String> urls,
			Picture.PICTURE pictureApart) {
		super();
		this.activity = context;
		this.urls = urls;
		this.pictureType = pictureApart;
		// Runs after the activity is stored, because the computation reads the activity's display.
		cellSize = computeCellSize();
		inflater = LayoutInflater.from(activity);
		this.picHeight = Height;
		this.picWidth = Width;
	}

	private int computeCellSize() {
		Display dp = activity.getWindowManager().getDefaultDisplay();
		Point p = new Point();
		dp.getSize(p);

		int availableWidth = p.x - dpToPx(activity, 81);

		return availableWidth / 3;
	}

	public int dpToPx(Context context, float dp) {
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	public String getUrl(int index) {
		return urls.get(index);
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return getUrl(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = inflater.inflate(R.layout.gridview_feed_item, null, false);
		ImageView imageView = (ImageView) contentView.findViewById(R.id.feed_item_pic);
		final CropImageView croppedimage = (CropImageView)contentView.findViewById(R.id.feed_item_croppic);
		String netUrl = urls.get(position);
		
		// With exactly one url, the cell takes the single size passed in. Otherwise each cell is
		// cellSize square, for example 279 px on a 1080-pixel-wide screen at density 3.
		if (getCount() == 1){
			imageView.setVisibility(View.VISIBLE);
			croppedimage.setVisibility(View.GONE);
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			Log.d("asmith: ","netUrl: "+netUrl);
			Log.d("asmith: ","mSingPicW: "+picWidth);
			Log.d("asmith: ","mSingPicH: "+picHeight);
			lp.width = picWidth;
			lp.height = picHeight;
			imageView.setLayoutParams(lp);
			CommonUtil.setImageByUrlSimple(Picture.getPictureUrl(netUrl,
					pictureType), croppedimage.getDrawable(), imageView);
		}else{
			croppedimage.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.width = cellSize;
			lp.height = cellSize;
			imageView.setLayoutParams(lp);
			CommonUtil.setImageByUrlSimple(Picture.getPictureUrl(netUrl,
					pictureType), imageView.getDrawable(), imageView);
		}
		return contentView;
	}

}
