/*
 * Fills a folder list: each row shows a PhotoFolder's name, a cover thumbnail and a check mark
 * when the folder is selected. Covers are requested from NativeImageLoader at 100 by 100. A bitmap
 * returned at once is shown directly, and one delivered later through the callback is shown only
 * if the row still belongs to the same folder. Rows are recycled through a FolderViewHolder stored
 * as each row's tag.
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
import com.lenovo.vcs.weaverth.photo.BitmapCallback;
import com.lenovo.vcs.weaverth.photo.NativeImageLoader;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private List<PhotoFolder> folders;
    private LayoutInflater inflater;
    private AbstractActivity activity;
    /**
     * Requested thumbnail size, passed to the loader for each cover.
     */
    private Point thumbSize = new Point(100, 100);
    private Drawable placeholder;

    public FolderAdapter(AbstractActivity activity,
            List<PhotoFolder> folders) {
        this.activity = activity;
        this.folders = folders;
        inflater = LayoutInflater.from(activity);
        placeholder= activity.getResources().getDrawable(R.drawable.friends_sends_pictures_no);
    }
    
    /**
     * Returns null when the list is null or the position is past its end, e.g. position 3 of a
     * 3-entry list.
     */
    public PhotoFolder getFolder(int poi){
        return folders!=null&&folders.size()>poi?folders.get(poi):null;
    }
    
    @Override
    public int getCount() {
        return folders!=null?folders.size():0;
    }

    @Override
    public Object getItem(int position) {
       return getFolder(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FolderViewHolder holder;
        if( convertView == null ){
            convertView = inflater.inflate(R.layout.lephoto_select_folder, null);
            holder = new FolderViewHolder();
            holder.cover = (ImageView)convertView.findViewById(R.id.iv_folder);
            holder.name = (TextView)convertView.findViewById(R.id.tv_folder);
            holder.checkMark = (ImageView)convertView.findViewById(R.id.iv_isselected);
            convertView.setTag(holder);
        }
        else holder = (FolderViewHolder)convertView.getTag();
        holder.name.setText(getFolder(position).getFolderName());
        // A recycled row still holds the previous folder's cover, so it falls back to the
        // placeholder until this folder's bitmap arrives.
        holder.cover.setImageResource(R.drawable.friends_sends_pictures_no);
        final String coverPath = getFolder(position).getCoverPath();
        // The tag records which cover path the view now wants; a later getView on the same
        // recycled row replaces it.
        holder.cover.setTag(coverPath);
        Bitmap cacheBitmap = NativeImageLoader.getInstance().loadNativeImage(
                getFolder(position).getCoverPath(), thumbSize,
                new BitmapCallback(){
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap,
                            String path) {
                        // Compares by reference with the very String captured here, so a late
                        // bitmap for a row since rebound to another folder is dropped.
                        if(bitmap!=null&&holder.cover!=null&&holder.cover.getTag()==coverPath){
                            holder.cover.setImageBitmap(bitmap);
                        }
                    }
                    
                });
        // A non-null return is shown immediately instead of waiting for the callback.
        if(cacheBitmap!=null){
            holder.cover.setImageBitmap(cacheBitmap);
        }
        // The selected flag is set by the activity's folder click handler, which clears it on
        // every other folder.
        if(getFolder(position).isSelected()){
            holder.checkMark.setVisibility(View.VISIBLE);
        }else{
            holder.checkMark.setVisibility(View.GONE);
        }
        return convertView;
    }

}
