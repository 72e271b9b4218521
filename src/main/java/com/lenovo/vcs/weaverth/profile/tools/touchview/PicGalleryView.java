/*
 * Wraps an image gallery, inflated from a layout, together with a page counter. setAdapter must
 * run before items are selected, because the selection listener builds the counter from the
 * adapter's count, for example "3/5" for position 2 of five items. Tapping any item hides the
 * whole container.
 */
package com.lenovo.vcs.weaverth.profile.tools.touchview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

public class PicGalleryView extends RelativeLayout {
	private GalleryImageAdapter adapter;
	private View contentView;
	private PicGallery gallery;
	private int selected = 0;
	TextView numberText;

	public PicGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PicGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	final String formatPageNumber(int position) {
		return (position + 1) + "/" + adapter.getCount();
	}

	private void initView() {
		// The layout is inflated without attaching, and the root is added explicitly once its
		// children have been looked up.
		contentView = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pic_gallery_view, this, false);
		gallery = (PicGallery) contentView.findViewById(R.id.galleryImageView_view);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				Log.d("TMP", "PicGallery-->"+position);
				numberText.setText(formatPageNumber(position));
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Hides this whole container, not just the gallery.
				setVisibility(View.GONE);
			}
		});
		numberText =  (TextView) contentView.findViewById(R.id.tv_number);
		addView(contentView);
	}

	public GalleryImageAdapter getAdapter() {
		return adapter;
	}

	public PicGallery getGalleryImageView() {
		return gallery;
	}

	/**
	 * Selection is read from and set on the gallery directly; no position is kept here.
	 */
	public int getSelection() {
		return gallery.getSelectedItemPosition();
	}

	public void setAdapter(GalleryImageAdapter a) {
		adapter = a;
		gallery.setAdapter(a);
	}

	public void setSelection(int position) {
		gallery.setSelection(position);
	}
}
