/*
 * Feed row that shows an entry's pictures in a grid sized by how many there are. A single picture
 * gets a size derived from the entry's stored ratio and scaled to the screen width. Two to nine
 * pictures fill a grid of two or three columns, whose square cells are each one third of the
 * screen width minus a margin. A tap on a cell opens the gallery at that picture, a long press
 * goes to an empty hook, and a flag icon marks entries with a non-zero reference id.
 */
package com.lenovo.vcs.weaverth.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.photo.gallery.GalleryActivity;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.Picture;

import java.util.ArrayList;

public class PicFeedItemView extends BaseFeedListItemView {
	private GridView gridView;
	private ImageView babyFlag;
	/**
	 * Spacing between cells, in dp, converted to pixels when the grid is sized.
	 */
	private int gridSpacing = 5;
	private int itemWidth = 0;
	private PicGridAdapter picAdapter;
	/**
	 * Edge length in pixels of a single picture on a 720-pixel-wide screen. parseSingleSize scales
	 * it to the actual screen width.
	 */
	private final int baseSize = 340;	
    /**
     * Start at an unscaled 340x340. They persist across rebinds of a recycled row.
     */
    private int singleWidth,singleHeight;
	protected JumpToGalleryListener jumpListener;
	
	public PicFeedItemView(YouyueAbstratActivity activity, int mediaWidth) {
		super(activity, mediaWidth);
		singleWidth = baseSize;
		singleHeight = baseSize;
	}

	@Override
	protected View createItemView() {
		return LayoutInflater.from(activity).inflate(R.layout.feed_item_pic, this);
	}

	public int getDataType() {
		return 11;
	}

	@Override
	protected void bindContent() {
		bindPortrait();
		showAnonFailDialog();
		updateBabyFlag();
	}

	@Override
	protected void bindSubviews() {
		babyFlag = (ImageView) findViewById(R.id.feed_baby_flag);
		gridView = (GridView) findViewById(R.id.feed_gridView);
		gridView.setOnItemClickListener(new ItemClickListener(this));
		gridView.setOnItemLongClickListener(new ItemLongClickListener(this));
	}
	
	/**
	 * Empty hook for subclasses. The long-press listener returns true, so a long press never also
	 * opens the gallery.
	 */
	protected void onPicLongClick(AdapterView<?> parent, View view, int position, long id){
		
	}
	
	
	/**
	 * Category 2 picks the momshow icon and category 1 the babyshow icon; any other category keeps
	 * the previous image. Visibility depends only on whether the reference id is non-zero.
	 */
	private void updateBabyFlag() {
		if (babyFlag != null) {
			babyFlag.setVisibility(View.GONE);
			if (feedItem.getRefCategory() == 2){
				babyFlag.setImageResource(R.drawable.feed_momshow_flag);
			}else if (feedItem.getRefCategory() == 1){
				babyFlag.setImageResource(R.drawable.feed_babyshow_flag);
			}
			if (feedItem.getRefId() != 0){
				babyFlag.setVisibility(View.VISIBLE);
			}else{
				babyFlag.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Parses the stored "height_width"; a missing, malformed or zero value keeps the previous
	 * single size.
	 */
	private void parseSingleSize(String ratio){
    	if (TextUtils.isEmpty(ratio)){
    		//use the default value;
    		return;
    	}
    	String[] splits = ratio.split("_");
    	if (splits.length != 2){
    		return;
    	}
    	int width;
    	int height;
    	try{
    		width = Integer.parseInt(splits[0]);
        	height = Integer.parseInt(splits[1]);
        	
        	if (height == 0 || width == 0){
        		return;
        	}
    	}catch(Exception e){
    		return;
    	}
    	Display dp = activity.getWindowManager().getDefaultDisplay();
    	Point p = new Point();
    	dp.getSize(p);
    	
    	// 340 on a 720-pixel-wide screen, 510 on a 1080-pixel-wide one.
    	int maxSize = (int)(baseSize*(p.x/720f));
    	int scaledWidth = maxSize;
    	int scaledHeight = maxSize;
		if (height >= width) {
			// The ratio is stored height first, so width holds the height here: a landscape picture
			// keeps full width and narrows height, e.g. ratio 300_600 gives 510x255 at 1080 wide.
			scaledHeight = (int) ((width / (float)height)*maxSize);
		}else {
			// Otherwise the first stored value is the larger, so the width shrinks instead. For
			// example, ratio 600_300 on a 1080-pixel-wide screen gives 255x510.
			scaledWidth = (int) ((height / (float)width)*maxSize);
		}
		singleWidth = scaledWidth;
		singleHeight = scaledHeight;
	}
	
	/**
	 * Lays out the grid for the bound item. It first collapses the grid to 0x0, so an entry with
	 * no pictures takes no space. A count above nine matches no case and also stays 0x0. Example
	 * for three pictures on a 1080-pixel-wide screen at density 3: each cell is 279 px, so the
	 * grid is 279*3 + 2*15 = 867 px wide and 279 px high.
	 */
	protected void showAnonFailDialog() {
		parseSingleSize(feedItem.getRatio());
		
		itemWidth = this.getItemWidth();
		
		ViewGroup.LayoutParams lp = gridView.getLayoutParams();
		lp.width = 0;
		lp.height = 0;
		gridView.setLayoutParams(lp);
		if (null == feedItem || null == feedItem.getPicUrl())
			return;
		if (feedItem.getPicUrl().isEmpty())
			return;
		switch (feedItem.getPicUrl().size()) {
		case 1:
			lp.width = singleWidth;
			lp.height = singleHeight;
			gridView.setLayoutParams(lp);
			gridView.setNumColumns(1);
			break;
		case 2:
			lp.width = itemWidth * 2 + dpToPx(activity, gridSpacing);
			lp.height = itemWidth;
			gridView.setLayoutParams(lp);
			gridView.setNumColumns(2);
			break;
		case 3:
			lp.width = itemWidth * 3 + 2 * dpToPx(activity,gridSpacing);
			lp.height = itemWidth;
			gridView.setLayoutParams(lp);
			gridView.setNumColumns(3);
			break;
		case 4:
			lp.width = itemWidth * 2 + dpToPx(activity, gridSpacing);
			lp.height = itemWidth *2 + dpToPx(activity, gridSpacing);
			gridView.setLayoutParams(lp);
			gridView.setNumColumns(2);
			break;
		case 5:
		case 6:
			lp.width = itemWidth * 3 + 2 * dpToPx(activity, gridSpacing);
			lp.height = itemWidth * 2 + dpToPx(activity, gridSpacing);
			gridView.setLayoutParams(lp);
			gridView.setNumColumns(3);
			break;
		case 7:
		case 8:
		case 9:
			lp.width = itemWidth * 3 + 2 * dpToPx(activity, gridSpacing);
			lp.height = itemWidth * 3 + 2 * dpToPx(activity, gridSpacing);
			gridView.setLayoutParams(lp);
			gridView.setNumColumns(3);
			break;
		}

		picAdapter = new PicGridAdapter(activity, singleWidth,singleHeight,feedItem.getPicUrl(), getPictureType());
		gridView.setAdapter(picAdapter);

	}
	
    /**
     * Adds 0.5 before truncating, so the result rounds half up. For example, 5 dp at density 1.5
     * is 7.5, which gives 8 px.
     */
    public int dpToPx(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

	/**
	 * The gallery receives a list holding only this item, so the feed item position is always 0,
	 * and the tapped cell index selects the picture. Request code 816 identifies the result in the
	 * activity.
	 */
	protected void openGallery(int index) {
		ArrayList<FeedItem> feedItemSet = new ArrayList<FeedItem>();
		feedItemSet.add(feedItem);
		int feedItemPosition = 0;
		int imageSelectPosition = index;
		Intent intent = new Intent(activity, GalleryActivity.class);
		intent.putExtra("type", 2);
		intent.putParcelableArrayListExtra("list_photoinfo", feedItemSet);
		intent.putExtra("feed_item_position", feedItemPosition);
		intent.putExtra("image_select_position", imageSelectPosition);
		activity.startActivityForResult(intent, 816);
	}

	/**
	 * Screen width minus an 81 dp margin, split into three cells. PicGridAdapter.computeCellSize
	 * uses the same formula, so the row's grid size matches the adapter's cells.
	 */
	public int getItemWidth() {

		Display dp = activity.getWindowManager().getDefaultDisplay();
		Point p = new Point();
		dp.getSize(p);

		int availableWidth = p.x - dpToPx(activity, 81);

		return availableWidth / 3;
	}

	public void setJumpToGalleryListener(
			JumpToGalleryListener jumpToGalleryListener) {
		this.jumpListener = jumpToGalleryListener;

	}
	@Override
	public void onExtraBind() {
		
	}

	@Override
	public void onRecycle() {

	}

	/**
	 * Subclasses can override this to load a different size variant of the pictures.
	 */
	protected Picture.PICTURE getPictureType(){
		return Picture.PICTURE.PHONE_PIC_FEED_MID;
	}
}
