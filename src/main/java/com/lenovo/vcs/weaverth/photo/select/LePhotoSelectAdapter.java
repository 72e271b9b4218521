/*
 * Backs a photo grid whose first cell opens the camera and whose other cells each show a thumbnail
 * and a checkbox for one entry of list. Selections live in mSelectMap, keyed by grid position with
 * the photo path as the value. Checking is capped at maxSelectNum. Each add or remove updates the
 * count shown by the activity, records an event through WeaverRecorder and notifies the optional
 * OnCheckChangeListener. Thumbnail loads are wrapped in LoadTask objects and passed to ctrl, and
 * the image view's tag guards against late results. getSelectItems reads the chosen paths back out
 * of the map.
 */
package com.lenovo.vcs.weaverth.photo.select;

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
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.photo.LePhotoTool;
import com.lenovo.vcs.weaverth.dialog.LoadTask;
import com.lenovo.vcs.weaverth.photo.NativeImageLoader;
import com.lenovo.vcs.weaverth.photo.NativeImageLoaderCtrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LePhotoSelectAdapter extends BaseAdapter{

	private LePhotoSelectActivity ctx;
	private ArrayList<LePhotoInfo> list;
	protected LayoutInflater mInflater;
	private OnCheckChangeListener mOnCheckChange;
	private NativeImageLoaderCtrl ctrl;
	private int maxSelectNum;
	/**
	 * Placeholder item returned for position 0, the camera tile. Its url "takeCamera" becomes that
	 * tile's image view tag.
	 */
	private LePhotoInfo takeCamera;
	
	/**
	 * Keyed by adapter position, not list index; setList re-keys kept selections by path.
	 */
	private HashMap<Integer, String> mSelectMap = new HashMap<Integer, String>();//选择的文件集合

	private Point mPoint = new Point(100,100);//缩略图的大小
	
    public LePhotoSelectAdapter(final LePhotoSelectActivity context, ArrayList<LePhotoInfo> list, NativeImageLoaderCtrl ctrl, int maxSelectNum) {
    	this.ctx = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.ctrl = ctrl;
		this.maxSelectNum = maxSelectNum;
		takeCamera = new LePhotoInfo();
		takeCamera.setUrl("takeCamera");
		takeCamera.setName("takeCamera");
    }
    
    public void setmOnCheckChange(OnCheckChangeListener onCheckChange) {
		this.mOnCheckChange = onCheckChange;
	}

	public void setList(ArrayList<LePhotoInfo> list) {
		this.list = list;
		// Example: three photos are selected and the new list drops one of their paths, so kept
		// has two entries, changed is true and the activity is told the count is 2. If the size
		// stays the same, no update is sent.
		HashMap<Integer, String> kept = LePhotoTool.keptSelections(list, mSelectMap);
		boolean changed = kept.size() != mSelectMap.size();
		mSelectMap = kept;
		if (changed) {
			ctx.setSelectString(mSelectMap.size());
		}
	}

    @Override
	public int getCount() {
		// The extra slot is the camera tile at position 0.
		return list.size()+1;
	}

	@Override
	public LePhotoInfo getItem(int position) {
		// Positions are shifted by one, so position 5 maps to list index 4.
		return position == 0 ? takeCamera : list.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) { 
		Log.w("nativezczc", "getview position:"+position);
		LePhotoInfo info = getItem(position);
		final String path = info.getUrl();
		final ViewHolder viewHolder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.dialog_photo_select_child_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.child_image);
			viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
			//防止复用时候之前的显示还在。
			viewHolder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		viewHolder.mImageView.setTag(path);
		final ImageView mImageView = viewHolder.mImageView;
		if(position>0)
		{
			viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LePhotoTool.startPhotoShowForResult(ctx, path,
							ctx.getString(R.string.dialog_photo_show_finish), 2);
				}
			});
			
			viewHolder.mCheckBox.setVisibility(View.VISIBLE);
			// The old listener is detached before setChecked. Otherwise rebinding a recycled
			// checkbox would run the previous row's listener and add or remove a selection for the
			// wrong position.
			viewHolder.mCheckBox.setOnCheckedChangeListener(null);
			viewHolder.mCheckBox.setChecked(mSelectMap.containsKey(position));
	
			viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						// A photo is added only when it is not yet selected and the count is below
						// the limit. Example: with maxSelectNum 9 and 9 entries, checking a tenth
						// photo falls to the next branch, which unchecks the box and shows the
						// limit toast.
						if (!mSelectMap.containsKey(position )&& mSelectMap.size() < maxSelectNum)
						{
							addAnimation(viewHolder.mCheckBox);
							
							mSelectMap.put(position, path);
							ctx.setSelectString(mSelectMap.size());
						}else if (mSelectMap.size() >= maxSelectNum) {
							
							// This setChecked(false) calls the listener again with isChecked
							// false. Because the position is not in the map, nothing is removed,
							// but the uncheck event is recorded and mOnCheckChange fires once
							// more.
							viewHolder.mCheckBox.setChecked(false);
							ctx.showToast(ctx.getString(R.string.dialog_photo_select_error_max, maxSelectNum));
						}
						
						WeaverRecorder.getInstance(ctx).recordAct("P1043", 
								"E1228", "");
					}else{
						if (mSelectMap.containsKey(position)) {
							mSelectMap.remove(position);
							ctx.setSelectString( mSelectMap.size());
						}
						
						WeaverRecorder.getInstance(ctx).recordAct("P1043", 
								"E1229", "");
					}
					
					if (mOnCheckChange != null) {
						mOnCheckChange.onCheckChanged();
					}
				}
			});
			
			mImageView.setTag(path);
			// The thumbnail load is wrapped in a task tagged with this row's position and handed
			// to ctrl instead of running here.
			LoadTask task = new LoadTask(){
				@Override
				public void loadImage() {
					super.loadImage();
					Bitmap bit = NativeImageLoader.getInstance(ctx).loadNativeImage(path, mPoint, new NativeImageLoader.NativeImageCallBack(){
						@Override
						public void onImageLoader(Bitmap bitmap, String path) {
							if (bitmap!=null && mImageView!=null) {
								Log.w("nativezczc", "loadNativeImage position:"+position);
								// The path is compared by value with the current tag, so a bitmap
								// that arrives after the view was rebound to another photo is
								// dropped.
								if (path.equals(mImageView.getTag()))
								{
									mImageView.setImageBitmap(bitmap);
								}
								
							}
						}
					});
	
					if(bit!=null)
					{
						mImageView.setImageBitmap(bit);
					}
                }
			};
			task.listItemPosition = position;
			ctrl.loadImage(task);
			
		}else
		{
			viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The camera opens only when the activity has prepared tmpPhotoFile. It uses
					// request code 1, while the photo viewer above uses 2.
					if (ctx.tmpPhotoFile!=null) {
						LePhotoTool.startPhotoCamera(ctx, ctx.tmpPhotoFile, 1);
						
						WeaverRecorder.getInstance(ctx).recordAct("P1043", 
								"E1227", "P1044");
					}else
					{
						ctx.showToast("error");
					}
				}
			});
			
			viewHolder.mCheckBox.setVisibility(View.GONE);
			// Clearing the listener stops a checkbox recycled from a photo row from acting on the
			// hidden camera tile.
			viewHolder.mCheckBox.setOnCheckedChangeListener(null);
			if (position == 0)
			{
				Drawable drawable = ctx.getResources().getDrawable(R.drawable.dialog_photo_select_camera);
				mImageView.setImageDrawable(drawable);
			}
		}
		return convertView;
	}
	
	private void addAnimation(View view) {
		// Fourteen scale keyframes are spread evenly over 150 ms, about 11.5 ms per step. The box
		// grows from half size to 1.3 and then settles back to 1.
		float [] vaules = new float []{0.5f,0.6f,0.7f,0.8f,0.9f,1f,1.1f,1.2f,1.3f,1.25f,1.2f,1.15f,1.1f,1f};
		AnimatorSet set = new AnimatorSet();
		set.playTogether(
				ObjectAnimator.ofFloat(view, "scaleX", vaules)
				, ObjectAnimator.ofFloat(view, "scaleY", vaules)
				);
		set.setDuration(150);
		set.start();
	}

	public static class ViewHolder
	{
		public ImageView mImageView;
		public CheckBox mCheckBox;
	}
	
	public interface OnCheckChangeListener {
		void onCheckChanged();
	}
	
	public ArrayList<String> getSelectItems()
	{
		ArrayList<String> list = new ArrayList<String>();
		Iterator<Map.Entry<Integer, String>> ite = mSelectMap.entrySet().iterator();
		
		while (ite.hasNext()) {
			Map.Entry<Integer, String> entry = ite.next();
			if (entry.getValue()!=null) {
				list.add(entry.getValue());
			}
		}
		
		return list;
	}
}
