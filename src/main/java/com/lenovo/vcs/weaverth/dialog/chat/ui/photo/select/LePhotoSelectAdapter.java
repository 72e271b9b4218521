/*
 * Feeds a photo-picking grid in which cell 0 opens the camera and each later cell shows one photo
 * from list with a checkbox. getView binds each cell. It hands a LoadTask to the
 * NativeImageLoaderCtrl to fetch the thumbnail and tracks checked cells in mSelectMap, capped at
 * maxSelectNum. Every selection change pushes the new count to the owning LePhotoSelectActivity
 * through setSelectString, and getSelectItems hands back the chosen paths. setList swaps in a new
 * photo list and keeps only the selections that LePhotoTool.keptSelections returns from the old
 * map.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.photo.select;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.dialog.LoadTask;
import com.lenovo.vcs.weaverth.dialog.NativeImageLoader;
import com.lenovo.vcs.weaverth.dialog.NativeImageLoaderCtrl;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.photo.LePhotoTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LePhotoSelectAdapter extends BaseAdapter {

    private List<LePhotoInfo> list;
    /**
     * Placeholder item returned for position 0; its url is what the camera cell uses as its image
     * tag.
     */
    private LePhotoInfo takeCamera;
    private GridView mGridView;
    private NativeImageLoaderCtrl ctrl;
    protected LayoutInflater mInflater;
    private LePhotoSelectActivity ctx;

    private Point mPoint = new Point(100, 100);// 用来封装ImageView的宽和高的对象
    /**
     * Selection keyed by grid position (1 and up, never the camera cell) to photo path; setList
     * re-keys kept selections by path.
     */
    private HashMap<Integer, String> mSelectMap = new HashMap<Integer, String>();

    /**
     * Upper bound on the number of entries in mSelectMap; checking a cell past it is undone and a
     * toast is shown.
     */
    private int maxSelectNum;

    public LePhotoSelectAdapter(LePhotoSelectActivity context, List<LePhotoInfo> list, GridView mGridView,
            final NativeImageLoaderCtrl ctrl, int maxSelectNum) {
        this.ctx = context;
        this.list = list;
        this.mGridView = mGridView;
        mInflater = LayoutInflater.from(context);
        this.ctrl = ctrl;
        this.maxSelectNum = maxSelectNum;
        takeCamera = new LePhotoInfo();
        takeCamera.setUrl("takeCamera");
        takeCamera.setName("takeCamera");
    }

    /**
     * Replaces the list and the selection map. The activity's count label is refreshed only when
     * the kept map's size differs, e.g. 3 selected before and 2 kept updates the label to 2.
     */
    public void setList(List<LePhotoInfo> list) {
        this.list = list;
        HashMap<Integer, String> kept = LePhotoTool.keptSelections(list, mSelectMap);
        boolean changed = kept.size() != mSelectMap.size();
        mSelectMap = kept;
        if (changed) {
            ctx.setSelectString(mSelectMap.size());
        }
    }

    @Override
    public int getCount() {
        // One extra cell for the camera entry, so an empty list still yields a count of 1.
        return list.size() + 1;
    }

    // position 0 is the camera entry, photos start at position 1
    @Override
    public LePhotoInfo getItem(int position) {
        return position == 0 ? takeCamera : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.w("nativezczc", "getview position:" + position);
        final LePhotoInfo info = getItem(position);
        final String path = info.getUrl();
        ViewHolder viewHolder;
        // A recycled cell is reset to the placeholder drawable so the previous photo does not
        // linger while the new thumbnail loads.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dialog_photo_select_child_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.child_image);
            viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
        }
        // The path tag lets the asynchronous loader callback check that this ImageView still shows
        // the same photo after the cell has been recycled.
        viewHolder.mImageView.setTag(path);
        final ImageView mImageView = viewHolder.mImageView;
        if (position > 0) {
            viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the full view with request code 2; the camera cell launches with
                    // request code 1.
                    LePhotoTool.startPhotoShowForResult(ctx, path, ctx.getString(R.string.dialog_photo_show_finish),
                            2);
                    WeaverRecorder.getInstance(ctx).recordAct("", "PHONE",
                            "P0015", "E0030", "", "", "", true);
                }

            });
            viewHolder.mCheckBox.setVisibility(View.VISIBLE);
            // The listener is cleared before the checked state is restored, so setChecked cannot
            // fire the handler left over from the cell's previous position and alter that
            // selection.
            viewHolder.mCheckBox.setOnCheckedChangeListener(null);
            viewHolder.mCheckBox.setChecked(mSelectMap.containsKey(position));
            final ViewHolder holder = viewHolder;
            viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Worked case with maxSelectNum 9: with 9 entries held, checking a tenth
                        // cell takes the else-if branch, which unchecks the box and shows the
                        // limit toast. That setChecked(false) re-enters this handler with
                        // isChecked false, and since the position is not in the map nothing more
                        // happens.
                        if (!mSelectMap.containsKey(position) && mSelectMap.size() < maxSelectNum) {
                            addAnimation(holder.mCheckBox);
                            mSelectMap.put(position, path);
                            ctx.setSelectString(mSelectMap.size());
                        } else if (mSelectMap.size() >= maxSelectNum) {
                            holder.mCheckBox.setChecked(false);
                            ctx.showToast(ctx.getString(R.string.dialog_photo_select_error_max, maxSelectNum));
                        }
                    } else if (mSelectMap.containsKey(position)) {
                        mSelectMap.remove(position);
                        ctx.setSelectString(mSelectMap.size());
                    }
                }
            });
            // A non-null return from loadNativeImage is shown at once. Otherwise the bitmap
            // arrives later through the callback, which applies it only when the ImageView's tag
            // still equals the requested path.
            LoadTask task = new LoadTask() {
                @Override
                public void loadImage() {
                    super.loadImage();
                    Bitmap bit = NativeImageLoader.getInstance(ctx).loadNativeImage(path, mPoint,
                            new NativeImageLoader.NativeImageCallBack() {

                                @Override
                                public void onImageLoader(final Bitmap bitmap, final String path) {
                                    if (bitmap != null && mImageView != null && mImageView.getTag() != null
                                            && mImageView.getTag().equals(path)) {
                                        Log.w("nativezczc", "loadNativeImage position:" + position);
                                        mImageView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                    if (bit != null) {
                        mImageView.setImageBitmap(bit);
                    }
                }
            };
            task.listItemPosition = position;
            ctrl.loadImage(task);
        } else {
            viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity must have prepared tmpPhotoFile beforehand; without it the
                    // camera is not launched and only an error toast appears.
                    if (ctx.tmpPhotoFile != null) {
                        LePhotoTool.startPhotoCamera(ctx, ctx.tmpPhotoFile, 1);
                        WeaverRecorder.getInstance(ctx).recordAct("", "PHONE",
                                "P0015", "E0029", "", "", "", true);

                    } else {
                        ctx.showToast("error");
                    }
                }
            });
            // The camera cell hides the checkbox and drops its listener, so a view recycled from a
            // photo cell cannot toggle a selection at position 0.
            viewHolder.mCheckBox.setVisibility(View.GONE);
            viewHolder.mCheckBox.setOnCheckedChangeListener(null);
            if (position == 0) {
                Drawable d = ctx.getResources().getDrawable(R.drawable.dialog_photo_select_camera);
                mImageView.setImageDrawable(d);
            }
        }
        return convertView;
    }

    /**
     * Pulses the checkbox when it is selected: both axes scale together through the listed
     * keyframes, rising from 0.5 to a 1.3 peak and settling back at 1.0, all within 150 ms.
     */
    private void addAnimation(View view) {
        final float[] vaules = { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", vaules);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", vaules);
        set.playTogether(anim1, anim2);
        set.setDuration(150);
        set.start();
    }

    public static class ViewHolder {
        public ImageView mImageView;
        public CheckBox mCheckBox;
    }

    /**
     * Collects the selected paths in HashMap iteration order, which need not match grid order, and
     * skips null values. The result is a fresh ArrayList, so the caller can change it without
     * affecting the selection.
     */
    public ArrayList<String> getSelectItems() {
        ArrayList<String> list = new ArrayList<String>();
        Iterator iter = mSelectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (entry.getValue() != null) {
                list.add((String) entry.getValue());
            }
        }
        return list;
    }

}
