/*
 * Builds the fixed catalogue of six watermark choices and maps a watermark id to per-orientation
 * asset paths and six-integer parameter rows. getFilterInfo pairs three parallel arrays (ids,
 * string resource ids, drawable resource ids) by index into WaterMarkInfo objects. Each lookup
 * method turns an id into a table index by subtracting FRAME_CLEAR, so id order and table row
 * order must match. Ids outside FRAME_CLEAR to FRAME_CLEAR + COUNT - 1 make every lookup return
 * null.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.watermark;

import com.lenovo.vcs.weaverhelper.R;

import java.util.ArrayList;
import java.util.List;

public class GetWaterMarkListInfo {

	public static final int FRAME_CLEAR = 10000;
	public static final int FRAME_PINK = 10001;
	public static final int FRAME_HAPPY_BIRTHDAY = 10002;
	public static final int FRAME_RAINY = 10003;
	public static final int FRAME_SNOW = 10004;
	public static final int FRAME_SAKURA = 10005;

	/**
	 * COUNT sets the upper bound of the id range that every lookup accepts, so a new id needs a
	 * matching entry in each of the four tables and in the three arrays of getFilterInfo.
	 */
	public static final int COUNT = 6;

	public static List<WaterMarkInfo> getFilterInfo() {
		// The three arrays are read with the same index i, so entry i of each must describe the
		// same watermark; a shorter name or image array would throw
		// ArrayIndexOutOfBoundsException.
		final int[] FILTER_ID_ARRAY = new int[] {
				FRAME_CLEAR,
				FRAME_PINK,
				FRAME_HAPPY_BIRTHDAY,
				FRAME_RAINY,
				FRAME_SNOW,
				FRAME_SAKURA
		};
		
		final int[] FILTER_NAME_ARRAY = new int[] { 
				R.string.videocall_watermark_none,
				R.string.videocall_watermark_gps,
				R.string.videocall_watermark_record,
				R.string.videocall_watermark_myyouyue,
				R.string.videocall_watermark_time,
				R.string.videocall_watermark_news
				};
		
		final int[] FILTER_IMAGE_ARRAY = new int[] {
			R.drawable.videocall_clear_filter,
			R.drawable.water_mark_180p2,
			R.drawable.water_mark_180p3,
			R.drawable.water_mark_180p4,
			R.drawable.water_mark_180p5,
			R.drawable.water_mark_180p6
			};
		

		// A new list of new objects is built on every call.
		List<WaterMarkInfo> filterList = new ArrayList<WaterMarkInfo>();
		for (int i = 0; i < FILTER_ID_ARRAY.length; i++) {
			WaterMarkInfo filterInfo = new WaterMarkInfo();
			filterInfo.setWaterMarkId(FILTER_ID_ARRAY[i]);
			filterInfo.setWaterMarkNameId(FILTER_NAME_ARRAY[i]);
			filterInfo.setWaterMarkImageId(FILTER_IMAGE_ARRAY[i]);
			filterList.add(filterInfo);
		}
		return filterList;
	}

	/**
	 * Index 0 belongs to FRAME_CLEAR and holds no path, so that id yields null just as an
	 * out-of-range id does.
	 */
	public static final String[] verticalImageNameArray = { 
		null,
		"watermark/water_mark_288p2.png", 
		"watermark/water_mark_288p3.png",
		"watermark/water_mark_288p4.png", 
		"watermark/water_mark_288p5.png", 
		"watermark/water_mark_288p6.png" 
	};

	/**
	 * Rows are handed out directly, so a caller writing into a returned array changes the shared
	 * table for all later lookups.
	 */
	public static final int[][] imageVerticalInfoArray = {
		{ 288, 352, 100, 100, 150, 150 }, 
		{ 288, 352, 200, 50, 100, 200 },
		{ 288, 352, 100, 100, 150, 150 }, 
		{ 288, 352, 260, 10, 50, 200 }, 
		{ 288, 352, 100, 100, 150, 150 },
		{ 288, 352, 260,  10, 150, 150 } 
	};

	public static final String[] horizontalImageNameArray = { 
		null,
		"watermark/water_mark_288p2.png", 
		"watermark/water_mark_288p3.png",
		"watermark/water_mark_288p4.png", 
		"watermark/water_mark_288p5.png", 
		"watermark/water_mark_288p6.png" 
	};

	public static final int[][] imageHorizontalInfoArray = {
		{ 288, 352, 100, 100, 150, 150 }, 
		{ 288, 352, 200, 50, 100, 200 },
		{ 288, 352, 100, 100, 150, 150 }, 
		{ 288, 352, 260, 10, 50, 200 }, 
		{ 288, 352, 100, 100, 150, 150 },
		{ 288, 352, 260,  10, 150, 150 } 
	};

	public static String getVerticalImageName(int watermarkid) {
		if (watermarkid >= FRAME_CLEAR
				&& watermarkid < (FRAME_CLEAR + COUNT)) {
			// For example id 10003 gives index 3 and the path "watermark/water_mark_288p4.png".
			return verticalImageNameArray[watermarkid - FRAME_CLEAR];
		}
		return null;
	}

	public static String gethorizontalImageName(int watermarkid) {
		if (watermarkid >= FRAME_CLEAR
				&& watermarkid < (FRAME_CLEAR + COUNT)) {
			return horizontalImageNameArray[watermarkid - FRAME_CLEAR];
		}
		return null;
	}


	public static int[] getVerticalImageInfo(int watermarkid) {
		if (watermarkid >= FRAME_CLEAR
				&& watermarkid < (FRAME_CLEAR + COUNT)) {
			// Uses the same range check and index arithmetic as the name lookups, so id 10005
			// gives row 5.
			return imageVerticalInfoArray[watermarkid - FRAME_CLEAR];
		}
		return null;
	}

	public static int[] getHorizontalImageInfo(int watermarkid) {
		if (watermarkid >= FRAME_CLEAR
				&& watermarkid < (FRAME_CLEAR + COUNT)) {
			return imageHorizontalInfoArray[watermarkid - FRAME_CLEAR];
		}
		return null;
	}
}
