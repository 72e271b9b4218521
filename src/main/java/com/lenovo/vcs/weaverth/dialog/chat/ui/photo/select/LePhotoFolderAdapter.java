/*
 * Supplies the rows of a photo-folder list, where each row shows a folder's name, a thumbnail of
 * its top image and a marker when that folder is selected. Rows reuse their inflated views through
 * a ViewHolder kept in the view's tag. Thumbnails come from NativeImageLoader: a bitmap it returns
 * at once is shown immediately, and otherwise its callback shows the bitmap later, but only if the
 * row is still bound to the same path.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.photo.select;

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
import com.lenovo.vcs.weaverth.dialog.NativeImageLoader;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

import java.util.List;

public class LePhotoFolderAdapter extends BaseAdapter {
    
    private AbstractActivity activity;
    private Drawable folderDefault;
    private List<LePhotoFolder> list;
    private LayoutInflater mInflater;
    /**
     * Passed to loadNativeImage as the Point argument for every row's thumbnail.
     */
    private Point mPoint = new Point(100, 100);
    
    public LePhotoFolderAdapter(AbstractActivity ctx, List<LePhotoFolder> list) {
        this.activity = ctx;
        this.list = list;
        this.mInflater = LayoutInflater.from(this.activity);
        this.folderDefault = this.activity.getResources().getDrawable(R.drawable.friends_sends_pictures_no);
    }
    
    /**
     * A null list counts as empty, so the list view shows no rows.
     */
    public int getCount() {
        if (this.list != null) {
            return this.list.size();
        }
        return 0;
    }
    
    public LePhotoFolder getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        if (this.list == null || this.list.size() <= position) {
            return null;
        }
        return this.list.get(position);
    }
    
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder viewHolder = null;
        // Only a fresh view needs inflating and lookups; a recycled view already carries its
        // holder in the tag.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.lephoto_select_folder, null);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (ImageView)convertView.findViewById(R.id.iv_folder);
            viewHolder.mFolder = (TextView)convertView.findViewById(R.id.tv_folder);
            viewHolder.mIsselected = (ImageView)convertView.findViewById(R.id.iv_isselected);
            convertView.setTag(viewHolder);
        } else {
            
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.mFolder.setText(getItem(position).getFolderName());
        // Resets to the placeholder first so a recycled row does not keep showing the previous
        // folder's thumbnail while the new one loads.
        viewHolder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
        
        final ViewHolder holder = viewHolder;
        final String imagePath = getItem(position).getTopImagePath();
        // The tag records which path this image view is currently waiting for.
        holder.mImageView.setTag(imagePath);
        Bitmap bit = NativeImageLoader.getInstance()
            .loadNativeImage(getItem(position).getTopImagePath(), mPoint,
                new NativeImageLoader.NativeImageCallBack() {
                    
                    public void onImageLoader(Bitmap bitmap, String path) {
                        if (bitmap != null) {
                            // The tag is compared by reference with the String captured for this
                            // binding, so a late bitmap is dropped once the row has been rebound
                            // to another folder.
                            if (holder.mImageView != null && holder.mImageView.getTag() == imagePath) {
                                holder.mImageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
        // A non-null result means the loader had the bitmap ready without waiting for the
        // callback.
        if (bit != null) {
            
            viewHolder.mImageView.setImageBitmap(bit);
        }
        // Both branches set visibility because a recycled row keeps whatever state it last had.
        if (getItem(position).isSelected()) {
            viewHolder.mIsselected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIsselected.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    static class ViewHolder {
        public ImageView mImageView;
        public TextView mFolder;
        public ImageView mIsselected;
    }
    
}
