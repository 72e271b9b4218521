package com.lenovo.vcs.weaverth.profile.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;

/**
 * The default portraits offered on the choose-photo grid, three to a row; an item's source url
 * names its drawable in the image loader's "drawable://" form.
 */
public class DefaultPhotoAdapter extends BaseAdapter {

    /**
     * This order fixes each photo's position and so the url handed out for it.
     */
    private static final int[] PHOTOS = {R.drawable.def_portrait, R.drawable.def_portrait_male,
            R.drawable.def_portrait_female};

    private final Context context;
    private final int itemSize;

    public DefaultPhotoAdapter(Context context, int screenWidth) {
        this.context = context;
        // Three to a row: a 1080-pixel screen gives square items of 360 pixels. Integer division
        // drops any remainder.
        this.itemSize = screenWidth / 3;
    }

    @Override
    public int getCount() {
        return PHOTOS.length;
    }

    @Override
    public Object getItem(int position) {
        return PHOTOS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getSourceUrl(int position) {
        // The resource id is written in decimal after the scheme.
        return "drawable://" + PHOTOS[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        // Only new views get the size and crop; recycled ones keep them and just change the
        // picture.
        if (view == null) {
            view = new ImageView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        view.setImageResource(PHOTOS[position]);
        return view;
    }
}
