package com.lenovo.vcs.weaverth.anon.publish;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;

import java.util.List;

/**
 * Grid of the photos chosen for a post, as square thumbnails, followed by an "add" cell while
 * fewer than nine are chosen. The publish screens treat a tap at or past the last photo as the
 * add cell.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private static final int MAX_PHOTOS = 9;

    private final Activity activity;

    private final List<LePhotoInfo> photos;

    private final int cellSize;

    public PhotoGridAdapter(Activity activity, List<LePhotoInfo> photos) {
        this.activity = activity;
        this.photos = photos;
        // three cells a row, as the other feed picture grids
        this.cellSize = activity.getResources().getDisplayMetrics().widthPixels / 3;
    }

    @Override
    public int getCount() {
        // Nine photos fill the grid and leave no add cell. Under nine, one extra cell at position
        // photos.size() is the add cell: four photos give five cells.
        return photos.size() < MAX_PHOTOS ? photos.size() + 1 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so it returns null.
        return position < photos.size() ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only an ImageView is reused. Anything else is replaced by a new square, centre-cropped
        // cell.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : null;
        if (image == null) {
            image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        }
        if (position < photos.size()) {
            image.setImageBitmap(decodeThumb(photos.get(position).getPicPath()));
        } else {
            image.setImageResource(R.drawable.qyy_share_add_bg);
        }
        return image;
    }

    private Bitmap decodeThumb(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the size, not the pixels, to pick the sample.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Keeps halving while the next halving still leaves both sides at least one cell wide, so
        // the bitmap is never smaller than the cell. For example, a 4000x3000 photo with 360 px
        // cells gets sample 8, which decodes to 500x375.
        while (bounds.outWidth / (sample * 2) >= cellSize && bounds.outHeight / (sample * 2) >= cellSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
