/*
 * Feeds a two-column grid of the user's baby show entries, sizing each cell from the screen width
 * and binding it through a view holder. Position 0 is always drawn as the upload cell, which is
 * why the activity inserts a placeholder there. Every other position shows one entry's photo,
 * rank, praise count and review state. Clicks route back to the owning activity for photo
 * selection and deletion, or open the preview and detail screens.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.ArrayList;
import java.util.List;

public class BabyshowAdapter extends BaseAdapter {
	/**
	 * Both values feed computeItemWidth, and padding is subtracted once from the full width, not
	 * once per column.
	 */
	private int columnCount = 2;
	private int padding = 10;
	private int itemWidth;
	private int itemHeight;
	private List<BabyshowInfo> items = new ArrayList<BabyshowInfo>();
	MyBabyShowActivity activity;
	public BabyshowAdapter(MyBabyShowActivity context) {
		this.activity = context;
		// This must run after activity is set, because computeItemWidth reads the window manager
		// through it.
		itemWidth = computeItemWidth();
		// This keeps a fixed 355:525 width-to-height ratio, so an itemWidth of 535 gives
		// 535*525/355 = 791 after integer division.
		itemHeight = itemWidth * 525 / 355;
	}
	
	private int computeItemWidth() {
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		// For example, a display 1080 pixels wide gives (1080 - 10) / 2 = 535, and integer
		// division drops any remainder.
		return (width - padding)/columnCount;
	}
	
	private void openPreview(int position) {
		// Only the vote view of entry cells calls this, so the position never points at the upload
		// placeholder.
		BabyMainUtils.loadBabyShareImage(activity, (BabyshowInfo)getItem(position));
		}
	
	
	/**
	 * Only the upload cell at position 0 calls this, and the activity then chains photo selection
	 * and publishing.
	 */
	final void onUploadClick() {
		activity.openPhotoSelector();
	}

	// Only entries whose review passed (apply state 1) open the detail page
	final void openDetail(int position) {
		if (((BabyshowInfo)getItem(position)).getApplyState() == 1) {
			Intent intent = new Intent("com.lenovo.vcs.weaverth.babyshow.detail.BabyShowDetailActivity");
			intent.putExtra("BabyshowInfo", (BabyshowInfo)getItem(position));
			activity.startActivity(intent);
		}
		}
	
	/**
	 * The click is logged first, then a dialog asks for confirmation. Only onRightClicked deletes,
	 * and each choice records its own event.
	 */
	final void confirmDelete(final int position) {
		WeaverBiRecorder.getInstance(YouyueApplication.getInstance())
		.recordSimpleAct("P1065", "E1403", "");
		DialogUtil.showTwoButtonDialog(activity,
				R.string.baby_del_confirm,
				R.string.yes, 0,
				R.string.cancel, 0, new ConfirmCallback() {

					@Override
					public void onRightClicked() {
						WeaverBiRecorder
								.getInstance(YouyueApplication.getInstance())
								.recordSimpleAct("P1065",
										"E1405", "");
						// This is the adapter position captured when the dialog opened, and the
						// activity maps it to an entry id before asking the server.
						activity.deleteItem(position);
					}

					@Override
					public void onLeftClicked() {
						WeaverBiRecorder
								.getInstance(YouyueApplication.getInstance())
								.recordSimpleAct("P1065",
										"E1404", "");
					}

				});
		}
	
	/**
	 * A rank of zero or below yields an empty string, so the rank view is blank for unranked
	 * entries.
	 */
	private String rankText(int rank) {
		String text = "";
		if (rank > 0) {
			text = activity.getString(R.string.baby_curr_rank, rank);
		}
		return text;
	}
	
	private String praiseText(int praiseCount) {
		// A negative count is shown as 0.
		if (praiseCount < 0) {
			praiseCount = 0;
		}
		return activity.getString(R.string.baby_praise, praiseCount);
	}
	
	/**
	 * This stores the reference without copying it, so callers must call notifyDataSetChanged
	 * afterwards, as the activity does.
	 */
	public void setItems(List<BabyshowInfo> list) {
		items = list;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		BabyshowViewHolder holder;
		final BabyshowInfo item = (BabyshowInfo) getItem(position);
		// A view is inflated only when no recycled one is given, and the AbsListView params fix
		// every cell at itemWidth by itemHeight.
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.my_babyshow_item, null, false);
			view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
			
			holder = new BabyshowViewHolder();
			holder.showLayout = (LinearLayout) view.findViewById(R.id.ll_show);
			
			holder.uploadLayout = (RelativeLayout) view.findViewById(R.id.rl_upload);
			
			holder.rankView = (TextView) view.findViewById(R.id.tv_rank);
			holder.voteView = (TextView) view.findViewById(R.id.tv_vote);
			
			holder.photoView = (ImageView) view.findViewById(R.id.iv_photo);
			holder.praiseView = (TextView) view.findViewById(R.id.tv_praise);
			
			holder.reviewedLayout = (RelativeLayout) view.findViewById(R.id.rl_reviewed);
			holder.reviewingLayout = (RelativeLayout) view.findViewById(R.id.rl_reviewing);
			holder.reviewingView = (TextView) view.findViewById(R.id.tv_reviewing);
			holder.disableLayer = (TextView) view.findViewById(R.id.tv_photo_disable_layer);
			holder.deleteView = (TextView) view.findViewById(R.id.tv_del);
			
			// The holder is kept on the view tag so recycled views skip the findViewById lookups.
			view.setTag(holder);
		} else {
			holder = (BabyshowViewHolder) view.getTag();
		}
		
		// Both visibilities are set on every bind, because a recycled view may last have been an
		// upload cell or an entry cell.
		holder.showLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		holder.uploadLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		if (position != 0) {
			// The listeners are replaced on each bind, so a recycled view acts on its current
			// position rather than the one it was first bound to.
			holder.voteView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openPreview(position);
				}
				
			});
			
			holder.photoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openDetail(position);
				}
				
			});
			
			holder.deleteView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					confirmDelete(position);
				}
				
			});
			
			// An apply state of 1 shows the reviewed layout with no overlay. Any other value shows
			// the reviewing layout and the disable overlay.
			boolean isApplied = item.getApplyState() == 1;
			holder.reviewedLayout.setVisibility(isApplied ? View.VISIBLE : View.GONE);
			holder.reviewingLayout.setVisibility(isApplied ? View.GONE : View.VISIBLE);
			holder.disableLayer.setVisibility(isApplied ? View.GONE : View.VISIBLE);
			
			// -1: review denied; -2 and 0: still under review
			if (item.getApplyState() == -1) {
				holder.reviewingView.setText(R.string.baby_review_deny);
				// For a denied entry, the overlay text carries the rejection reason.
				holder.disableLayer.setText(item.getApplyFailReason());
			} else if (item.getApplyState() == -2
					|| item.getApplyState() == 0) {
				holder.reviewingView.setText(activity.getString(R.string.baby_reviewing));
				holder.disableLayer.setText("");
			}
			
			holder.rankView.setText(rankText(item.getRank()));
			Drawable defDrawable = activity.getResources().getDrawable(R.drawable.baby_default_img);
			// This requests the mid-size feed picture URL and passes the default baby image as the
			// drawable to setImageByUrl.
			CommonUtil.setImageByUrl(Picture.getPictureUrl(item.getPicUrl(), PICTURE.PHONE_PIC_FEED_MID), defDrawable, holder.photoView, POSTEFFECT.ORIGINAL);
			holder.praiseView.setText(praiseText(item.getPraiseCount()));
		} else {
			// The upload cell binds no entry data and only needs its click listener.
			holder.uploadLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onUploadClick();
				}
				
			});
		}
		return view;
	}

}
