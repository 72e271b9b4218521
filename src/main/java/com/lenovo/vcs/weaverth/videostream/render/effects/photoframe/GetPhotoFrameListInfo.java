/*
 * Builds the fixed catalogue of six photo frames and maps a frame id to its per-frame image data.
 * Frame ids run from FRAME_CLEAR upward in steps of one, so each lookup subtracts FRAME_CLEAR to
 * get an array index. getFilterInfo produces the list the toolbar shows. The four static lookups
 * return null for any id outside the catalogue. Every array here is indexed in the same order as
 * the ids, so adding a frame means extending all of them and COUNT together.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.photoframe;

import com.lenovo.vcs.weaverhelper.R;

import java.util.ArrayList;
import java.util.List;

public class GetPhotoFrameListInfo {
	
	/**
	 * Number of frames. The lookups accept ids from FRAME_CLEAR up to FRAME_CLEAR + COUNT - 1
	 * (1000 to 1005), so this must equal the length of each per-frame array.
	 */
	public final static int COUNT = 6;
	
	public static final int FRAME_CLEAR = 1000;
	
	public static final int FRAME_PINK = 1001;
	
	public static final int FRAME_HAPPY_BIRTHDAY = 1002;
	
	public static final int FRAME_RAINY = 1003;

	public static final int FRAME_SNOW = 1004;

	public static final int FRAME_SAKURA = 1005;
	
	/**
	 * Asset paths by frame index. Entry 0 is null, so the clear frame has no image:
	 * getVerticalImageName(1000) returns null, and getVerticalImageName(1003) returns index 3,
	 * "photoframe/photo_frame_288p4.png".
	 */
	public final static String[] verticalImageNameArray = {null
																, "photoframe/photo_frame_288p2.png"
																, "photoframe/photo_frame_288p3.png"
																, "photoframe/photo_frame_288p4.png"
																, "photoframe/photo_frame_288p5.png"
																, "photoframe/photo_frame_288p6.png"
	};
	
	public final static String[] horizontalImageNameArray = {null
															, "photoframe/photo_frame_288p2.png"
															, "photoframe/photo_frame_288p3.png"
															, "photoframe/photo_frame_288p4.png"
															, "photoframe/photo_frame_288p5.png"
															, "photoframe/photo_frame_288p6.png"
	};
	
	/**
	 * Six ints per frame, one row per frame index. Every row holds the same values, so any valid
	 * id yields identical numbers.
	 */
	public final static int[][] imageVerticalInfoArray = {{288,352,100,100,150,150}
															, {288,352,100,100,150,150}
															, {288,352,100,100,150,150}
															, {288,352,100,100,150,150}
															, {288,352,100,100,150,150}
															, {288,352,100,100,150,150}
															
															};
	public final static int[][] imageHorizontalInfoArray = {{288,352,100,100,150,150}
															, {288,352,100,100,150,150}
															, {288,352,100,100,150,150}
															, {288,352,100,100,150,150}
															, {288,352,100,100,150,150}
															, {288,352,100,100,150,150}
															};
	
	/**
	 * Returns a new list on each call, so callers may keep or change it without affecting later
	 * calls.
	 */
	public static List<PhotoFrameInfo> getFilterInfo(){
		 // These literals equal FRAME_CLEAR through FRAME_SAKURA. The three arrays are parallel:
		 // entry i of each describes the same frame, so they must stay the same length and order.
		 final int[] idlist = {1000
								, 1001
								, 1002
								, 1003
								, 1004
								, 1005
		
		};
		final int[] namelist = {R.string.videocall_photoframe_none
								, R.string.videocall_photoframe_pink
								, R.string.videocall_photoframe_birthday
								, R.string.videocall_photoframe_love
								, R.string.videocall_photoframe_miss
								, R.string.videocall_photoframe_flower
		};
		final int[] imagelist = {R.drawable.videocall_clear_filter
								, R.drawable.photo_frame_180p2
								, R.drawable.photo_frame_180p3
								, R.drawable.photo_frame_180p4
								, R.drawable.photo_frame_180p5
								, R.drawable.photo_frame_180p6
		};
		
	    List<PhotoFrameInfo> ll = new ArrayList<PhotoFrameInfo>();
	    
	    // Copies one id, name resource and image resource into each item; the name string and
	    // image-name fields stay unset.
	    for (int index_ = 0; index_ < idlist.length; index_++) {
	    	PhotoFrameInfo filterInfo = new PhotoFrameInfo();
	    	filterInfo.setPhotoFrameId(idlist[index_]);
	    	filterInfo.setPhotoFrameNameId(namelist[index_]);
	    	filterInfo.setImageId(imagelist[index_]);
	    	
	    	ll.add(filterInfo);
		}
		return ll;
	}
	
	/**
	 * Range check mirrors COUNT. For example, 1006 or 999 gives null rather than an out-of-bounds
	 * read, while 1002 reads row 2.
	 */
	public static int[] getHorizontalImageInfo(int idx_){
		int[] rst_ = null;
		if((idx_ >= FRAME_CLEAR) && (idx_ <  (FRAME_CLEAR + COUNT))){
			rst_ = imageHorizontalInfoArray[idx_ - FRAME_CLEAR];
		}
		return rst_;
	}
	
	public static int[] getVerticalImageInfo(int idx_){
		int[] rst_ = null;
		if((idx_ >= FRAME_CLEAR) && (idx_ <  (FRAME_CLEAR + COUNT))){
			rst_ = imageVerticalInfoArray[idx_ - FRAME_CLEAR];
		}
		return rst_;
	}
	
	public static String getVerticalImageName(int idx_){
		String rst_ = null;
		if((idx_ >= FRAME_CLEAR) && (idx_ <  (FRAME_CLEAR + COUNT))){
			rst_ = verticalImageNameArray[idx_ - FRAME_CLEAR];
		}
		return rst_;
	}
	
	/**
	 * Same bounds rule as getVerticalImageName, but reads the horizontal array; both arrays hold
	 * the same paths.
	 */
	public static String gethorizontalImageName(int idx_){
		String rst_ = null;
		if((idx_ >= FRAME_CLEAR) && (idx_ <  (FRAME_CLEAR + COUNT))){
			rst_ = horizontalImageNameArray[idx_ - FRAME_CLEAR];
		}
		return rst_;
	}
}
