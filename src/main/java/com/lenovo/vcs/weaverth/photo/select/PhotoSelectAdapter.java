/*
 * Backs a photo picking grid in which position 0 is a fixed camera tile and positions 1 to n show
 * photos 0 to n-1. getView binds each recycled cell. The camera tile opens the camera. Each photo
 * tile gets a checkbox whose listener adds or removes entries in checkedPositions, up to maxCount.
 * After each change it reports the new count to the activity and notifies the SelectionListener.
 * Thumbnails load through the ScrollLoader, and a path tag on each view guards against late
 * bitmaps. setPhotos swaps in a new list and re-keys surviving selections, so getSelectedPaths
 * stays in step with the grid.
 */
package com.lenovo.vcs.weaverth.photo.select;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.photo.BitmapCallback;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.photo.LoadTask;
import com.lenovo.vcs.weaverth.photo.NativeImageLoader;
import com.lenovo.vcs.weaverth.photo.PhotoTool;
import com.lenovo.vcs.weaverth.photo.ScrollLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class PhotoSelectAdapter extends BaseAdapter {
    LePhotoSelectActivity activity;
    protected LayoutInflater inflater;
    private ScrollLoader imageLoader;
    
    private LePhotoInfo cameraItem;
    
    /**
     * Requested thumbnail size, passed to loadNativeImage for every photo cell.
     */
    Point thumbSize = new Point(100, 100);
    
    private ArrayList<LePhotoInfo> photos;
    
    /**
     * Upper bound on the selection size. It decides whether a checkbox may be checked and whether
     * a thumbnail click opens the viewer with a next button.
     */
    int maxCount;
    
    /**
     * Keys are adapter positions, values are photo paths. The map size is the selection count and
     * is capped at maxCount by the checkbox listener. setPhotos re-keys kept selections by path.
     */
    HashMap<Integer, String>  checkedPositions = new HashMap<Integer, String>();
    
    public PhotoSelectAdapter(LePhotoSelectActivity activity, ArrayList<LePhotoInfo> photos,
            ScrollLoader imageLoader, int maxnum) {
        this.activity = activity;
        this.photos = photos;

        inflater = LayoutInflater.from(activity);
        this.imageLoader = imageLoader;
        this.maxCount = maxnum;
        
        // Placeholder item shown first, opens the camera
        cameraItem = new LePhotoInfo();
        cameraItem.setName("takeCamera");
        cameraItem.setPath("takeCamera");
        
    }  
    
    /**
     * Runs the same keyframes on scaleX and scaleY together over 150 ms. The view grows from 0.5
     * to 1.3 and settles back to 1.0, so it ends at its normal size.
     */
    private void animateScale(final View view) {  
        final float[] factors = {
        0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
                1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f,};  
        ObjectAnimator xAnimator = ObjectAnimator
                .ofFloat(view, "scaleX", factors);  
        ObjectAnimator yAnimator = ObjectAnimator
                .ofFloat(view, "scaleY", factors);  
        AnimatorSet animSetXY = new AnimatorSet();  
        animSetXY.playTogether(xAnimator, yAnimator); 
        animSetXY.setDuration(150);
        animSetXY.start();  
        
    }  
    
    /**
     * Shifts past the camera tile, so position 3 returns photos.get(2). Position 0 never reads the
     * list, which means an empty list still yields one valid item.
     */
    public LePhotoInfo getPhotoInfo(int position) {
        return position == 0 ? cameraItem : photos.get(position - 1);
    }
    
    /**
     * Order follows HashMap iteration, not grid position. Entries with a null path are skipped.
     */
    public ArrayList<String> getSelectedPaths(){
        ArrayList<String> list = new ArrayList<String>();
        
        Iterator<Entry<Integer, String>> it = checkedPositions.entrySet().iterator();
        while (it.hasNext()) {
            Entry<Integer,String> entry = it.next();
            if(entry.getValue() != null){
                list.add(entry.getValue());
            }
        }
        
        return list;
    }
    
    /**
     * Optional; while it is null, selection changes are not reported beyond the finish text.
     */
    SelectionListener selectionListener;
    
    public void setSelectionListener(SelectionListener listener){
        this.selectionListener = listener;
    }
    
    /**
     * A path is kept only if it was selected before, and it is stored under its new adapter
     * position. Example: old selection {2:"a", 5:"b"} with new list ["b","c"] gives {1:"b"}. The
     * kept.containsValue check keeps only the first occurrence of a duplicated path. Notification
     * happens only when the selection count changes: here 2 becomes 1, so the finish text and the
     * listener are updated.
     */
    public void setPhotos(ArrayList<LePhotoInfo> photos) {
        this.photos = photos;
        HashMap<Integer, String> kept = new HashMap<Integer, String>();
        for (int i = 0; i < photos.size(); i++) {
            String path = photos.get(i).getPath();
            if (path != null && checkedPositions.containsValue(path) && !kept.containsValue(path)) {
                kept.put(i + 1, path);
            }
        }
        boolean changed = kept.size() != checkedPositions.size();
        checkedPositions = kept;
        if (changed) {
            activity.updateFinishText(checkedPositions.size());
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
        }
    }
    
    @Override
    public int getCount() {
        // One extra slot for the camera tile ahead of the photos.
        return photos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getPhotoInfo(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageView thumb;
        final ViewHolder holder;
        
        final LePhotoInfo photoinfo = getPhotoInfo(position);
        final String path = photoinfo.getPath();
        
        Log.w("nativezczc", "getview position:" + position);
        
        // Inflates a cell and caches its child views in a ViewHolder tag only when nothing can be
        // recycled. A recycled cell is first reset to the default icon, so the previous cell's
        // bitmap does not show while the new one loads.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_photo_select_child_item, null);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.child_image);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            
            /** Set the default icon **/
            holder.thumbnail.setImageResource(R.drawable.friends_sends_pictures_no);
        }
        
        // Tagging with the path lets the asynchronous load callback check that the view still
        // shows this photo. The camera tile gets "takeCamera".
        holder.thumbnail.setTag(path);
        thumb = holder.thumbnail;
        
        if (position > 0) {
            
            // An already selected photo, or any photo once the limit is reached, opens the plain
            // viewer. Otherwise the viewer opens with a finish button and request code 2, so the
            // photo can be picked from there.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkedPositions.containsKey(position)) {
                        PhotoTool.startPhotoShow(activity, path);
                    } else {
                        if(checkedPositions.size() < maxCount){
                            PhotoTool.startPhotoShowWithNext(activity, path, activity.getString(R.string.dialog_photo_show_finish), 2);
                        }else{
                            PhotoTool.startPhotoShow(activity, path);
                        }
                        
                    }
                }
            });

            holder.checkBox.setVisibility(View.VISIBLE);
            // Clearing the listener first lets setChecked restore this position's state without
            // firing the listener left on a recycled view by an earlier position, which would
            // change that position's selection.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(checkedPositions.containsKey(position)); 
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Example with maxCount 3 and three photos already selected: checking a fourth
                    // fails the size test, so the box is set back to false and a toast names the
                    // limit. Setting it back re-enters this listener with isChecked false, but the
                    // position is not in the map, so nothing is removed.
                    if (isChecked) {
                        if (!checkedPositions.containsKey(position)) {
                            if(checkedPositions.size() < maxCount){
                                animateScale(holder.checkBox);
                                checkedPositions.put(position, path);
                                activity.updateFinishText(checkedPositions.size());
                            }else{
                                holder.checkBox.setChecked(false);
                                activity.showToast(activity.getString(R.string.dialog_photo_select_error_max, maxCount));
                            }
                            
                        }else if(checkedPositions.size() >= maxCount){
                            holder.checkBox.setChecked(false);
                            activity.showToast(activity.getString(R.string.dialog_photo_select_error_max, maxCount));
                        }
                        WeaverBiRecorder.getInstance(activity).recordSimpleAct("P1043", "E1228", "");
                    } else {
                        // Unchecking a position that is not selected leaves the count and the
                        // finish text unchanged. The analytics event and listener call still
                        // happen.
                        if (checkedPositions.containsKey(position)) {
                            checkedPositions.remove(position);
                            activity.updateFinishText(checkedPositions.size());
                        }
                        WeaverBiRecorder.getInstance(activity).recordSimpleAct("P1043", "E1229", "");
                    }
                    // Runs after every checkbox event, including one whose change was just
                    // reverted.
                    if(selectionListener != null){
                        selectionListener.onSelectionChanged();
                    }
                }
            });
            
            // Load the thumbnail image

            thumb.setTag(path);
            // loadNativeImage may return a bitmap at once, which is set directly, or deliver one
            // later through the callback. The callback sets the bitmap only if the view's tag
            // still equals the loaded path, so a cell recycled for another photo keeps its own
            // image.
            LoadTask task = new LoadTask() {
                @Override
                public void run() {
                    super.run();
                    Bitmap bitmap = NativeImageLoader.getInstance(activity).loadNativeImage(path, thumbSize,
                        new BitmapCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, String loadedPath) {
                                if (bitmap != null && thumb != null) {
                                    Log.w("nativezczc", "loadNativeImage position:" + position);
                                    if (loadedPath.equals(thumb.getTag())) {
                                        thumb.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        });

                    if (bitmap != null) {
                        thumb.setImageBitmap(bitmap);
                    }
                }
            };
            task.position = position;
            
            imageLoader.loadImage(task);
            
          
        } else {
            // The camera needs activity.cameraPhotoFile as its output target and uses request code
            // 1. Without that file, only an error toast is shown.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != activity.cameraPhotoFile) {
                        PhotoTool.startPhotoCamera(activity, activity.cameraPhotoFile, 1);
                        WeaverBiRecorder.getInstance(activity).recordSimpleAct("P1043", "E1227", "P1044");

                    } else {
                        activity.showToast("error");
                    }
                }
            });
            
            holder.checkBox.setVisibility(View.GONE);
            // Hiding the checkbox and dropping its listener stops a photo cell recycled as the
            // camera tile from carrying selection behaviour.
            holder.checkBox.setOnCheckedChangeListener(null);
            if(position == 0){
                thumb.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.dialog_photo_select_camera));
            }
            
        }
        return convertView;
    }
}
