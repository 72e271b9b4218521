/*
 * Supplies the pages of a recycling pager from a list of GalleryPhotoItem: each page loads its
 * item's picture URL into a touch image view, while modes 1 and 3 turn the last page into a
 * caption. getView inflates a page only when no recycled view is given, caching its child views in
 * a GalleryItemHolder tag, then rebinds every field for the requested position.
 */
package com.lenovo.vcs.weaverth.photo.gallery;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.photo.show.LoadTouchImageView;
import com.lenovo.vcs.weaverth.photo.show.PhotoShowCallback;
import com.lenovo.vcs.viewrecycle.RecyclingPagerAdapter;

import java.util.List;

public class GalleryPageAdapter extends RecyclingPagerAdapter {
    /**
     * The caller's list object itself is kept; when it is null getCount reports no pages.
     */
    private List<GalleryPhotoItem> items;

    private LayoutInflater inflater;

    private PhotoShowCallback listener;
    
    /**
     * Compared only with 1 and 3; any other value shows a photo on every page.
     */
    private int mode;

    public GalleryPageAdapter(Context context, List<GalleryPhotoItem> gpItemList, int mode) {
        this.items = gpItemList;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        Log.d("GalleryPageAdapter", "getItemPosition");
        // -2 marks every page as changed so it gets rebuilt
        return -2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        GalleryItemHolder holder = null;
        // A recycled view already carries its holder as the tag set when it was inflated.
        if (null != convertView) {
            holder = (GalleryItemHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.gallery_item, container, false);
            holder = new GalleryItemHolder();
            holder.image = (LoadTouchImageView) convertView.findViewById(R.id.liv_show);
            holder.errorLayout = (RelativeLayout) convertView.findViewById(R.id.rl_error);
            holder.errorText = (TextView) convertView.findViewById(R.id.tv_error_info);
            // The listener is read only when a view is first inflated, so setListener must be
            // called before the first page is built; views made earlier keep the old value.
            holder.image.getImageView().setListener((listener));
            convertView.setTag(holder);
        }
        // Reset first, because a recycled view may come from the caption page with the error
        // layout still showing.
        holder.errorLayout.setVisibility(View.GONE);
        // in modes 1 and 3 the last page shows a caption instead of a photo
        if(mode == 1 ||
               mode == 3){
            // For example, with 5 items the page at position 4 shows the caption and positions 0
            // to 3 show photos.
            if(getCount() -1 == position) {  
                holder.errorLayout.setVisibility(View.VISIBLE);
                holder.image.getImageView().setImageDrawable(null);
                String caption = items.get(position).getCaption();
                holder.errorText.setText(caption);
            }
            else{
                holder.errorLayout.setVisibility(View.GONE);
                holder.image.getImageView().setImageDrawable(null);
                holder.image.setUrl(items.get(position).getPicUrl());
            }
            
        }else{
            // Clearing the drawable before setUrl keeps a recycled view from showing the picture
            // of the page it held before.
            holder.image.getImageView().setImageDrawable(null);
            holder.image.setUrl(items.get(position).getPicUrl());
        }
        
        return convertView;
    }

    public void setListener(PhotoShowCallback listener) {
        this.listener = listener;
    }

}
