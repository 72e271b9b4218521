/*
 * Keeps a set of base pixel sizes for the relation and level drawing, and public static copies
 * that other code reads. The copies start equal to the base values and are overwritten in place
 * when initRSScreenPixLength is called with the target size. Each size is the base value times a
 * ratio from ScreenRatio.getScale, truncated to int. Because every call recomputes from the
 * unchanged base constants, repeated calls do not compound; code that reads the fields before the
 * first call sees the unscaled sizes.
 */
package com.lenovo.vcs.weaverth.relation.ui.utils;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.utils.ScreenRatio;
import com.lenovo.vctl.weaverth.base.util.Log;

public class LeScreenAdapter {

	private static final String TAG = LeScreenAdapter.class.getSimpleName();

	/** 圆心距离圆上点的像素值 */
	private static final int CIRCLE_R_SRC = 64;
	/**
	 * Base sizes for the unscaled layout; they never change, so each rescale starts from them.
	 */
	private static final int IMAGE_CIRCLE_R_SRC = 59;
	private static final int RELATION_LINE_LENGTH_SRC = 280;
	private static final int DETAIL_BTN_R_SRC = 32;
	private static final int LINE_WIDTH_SRC = 5;
	
	private static final int SPRITE_TEXT_SIZE_SRC = 20;
	private static final int SPRITE_TEXT_PADDING_VERTIAL_SRC = 5;
	private static final int SPRITE_TEXT_PADDING_HORIZONTAL_SRC = 15;
	private static final int SPRITE_TEXT_MARGIN_TOP_SRC = 11;
	private static final int SPRITE_QYT_RED_DOT_R_SRC = 8;
	
	private static final int LEVEL_HOME_WH_SRC = 40;
	private static final int LEVEL_DOT_WH_SRC = 22;
	private static final int LEVEL_TEXT_SIZE_SRC = 20;
	private static final int LEVEL_TEXT_OFFSET_SRC = 12;
	
	private static final int LEVEL_PROGRESS_BG_WIDTH_SRC = 12;
	private static final int LEVEL_PROGRESS_WIDTH_SRC = 10;

	/** 圆心距离圆上点的像素值 */
	public static int CIRCLE_R = CIRCLE_R_SRC;
	/**
	 * Mutable copies read by drawing code; they hold the base values until initRSScreenPixLength
	 * overwrites them.
	 */
	public static int IMAGE_CIRCLE_R = IMAGE_CIRCLE_R_SRC;
	public static int DETAIL_BTN_R = DETAIL_BTN_R_SRC;
	public static int RELATION_LINE_LENGTH = RELATION_LINE_LENGTH_SRC;
	public static int LINE_WIDTH = LINE_WIDTH_SRC;

	public static int SPRITE_TEXT_SIZE = SPRITE_TEXT_SIZE_SRC;
	public static int SPRITE_TEXT_PADDING_VERTIAL = SPRITE_TEXT_PADDING_VERTIAL_SRC;
	public static int SPRITE_TEXT_PADDING_HORIZONTAL = SPRITE_TEXT_PADDING_HORIZONTAL_SRC;
	public static int SPRITE_TEXT_MARGIN_TOP = SPRITE_TEXT_MARGIN_TOP_SRC;
	public static int SPRITE_QYT_RED_DOT_R = SPRITE_QYT_RED_DOT_R_SRC;
	
	public static int LEVEL_HOME_WH = LEVEL_HOME_WH_SRC;
	public static int LEVEL_DOT_WH = LEVEL_DOT_WH_SRC;
	public static int LEVEL_TEXT_SIZE = LEVEL_TEXT_SIZE_SRC;
	public static int LEVEL_TEXT_OFFSET = LEVEL_TEXT_OFFSET_SRC;
	
	public static int LEVEL_PROGRESS_BG_WIDTH = LEVEL_PROGRESS_BG_WIDTH_SRC;
	public static int LEVEL_PROGRESS_WIDTH = LEVEL_PROGRESS_WIDTH_SRC;

	/**
	 * Gets one ratio for the target width and height and multiplies every base size by it, so all
	 * sizes keep their proportions. For example, ratio 1.5 gives CIRCLE_R 96 and LINE_WIDTH 7,
	 * since 7.5 is truncated.
	 */
	public static void initRSScreenPixLength(float targetWidth, float targetHeight) {
		Log.d(TAG, "---initScreenPixLength---targetWidth: " + targetWidth + " targetHeight: " + targetHeight);

		float ratio = ScreenRatio.getScale(targetWidth, targetHeight);
		Log.d(TAG, "ratio: " + ratio);

		// The int cast truncates toward zero, so small bases can reach 0 at low ratios: LINE_WIDTH
		// 5 at ratio 0.19 is 0.95, which becomes 0.
		CIRCLE_R = (int) (CIRCLE_R_SRC * ratio);
		IMAGE_CIRCLE_R = (int) (IMAGE_CIRCLE_R_SRC * ratio);
		RELATION_LINE_LENGTH = (int) (RELATION_LINE_LENGTH_SRC * ratio);
		DETAIL_BTN_R = (int) (DETAIL_BTN_R_SRC * ratio);
		LINE_WIDTH = (int) (LINE_WIDTH_SRC * ratio);

		SPRITE_TEXT_SIZE = (int) (SPRITE_TEXT_SIZE_SRC * ratio);
		SPRITE_TEXT_PADDING_VERTIAL = (int) (SPRITE_TEXT_PADDING_VERTIAL_SRC * ratio);
		SPRITE_TEXT_PADDING_HORIZONTAL = (int) (SPRITE_TEXT_PADDING_HORIZONTAL_SRC * ratio);
		SPRITE_TEXT_MARGIN_TOP = (int) (SPRITE_TEXT_MARGIN_TOP_SRC * ratio);
		SPRITE_QYT_RED_DOT_R = (int) (SPRITE_QYT_RED_DOT_R_SRC * ratio);

		Log.d(TAG, "CIRCLE_R: " + CIRCLE_R);
		Log.d(TAG, "RELATION_LINE_LENGTH: " + RELATION_LINE_LENGTH);
		Log.d(TAG, "LINE_WIDTH: " + LINE_WIDTH);
		
		// The level sizes are scaled with the same ratio, so they stay in proportion with the
		// relation sizes set above.
		initRSLeavelScreenPixLength(ratio);
	}

	/**
	 * Called only from initRSScreenPixLength, so the level fields are never scaled with a
	 * different ratio. At ratio 0.5, the progress widths become 6 and 5.
	 */
	private static void initRSLeavelScreenPixLength(float ratio) {
		LEVEL_HOME_WH = (int) (LEVEL_HOME_WH_SRC * ratio);
		LEVEL_DOT_WH = (int) (LEVEL_DOT_WH_SRC * ratio);
		LEVEL_TEXT_SIZE = (int) (LEVEL_TEXT_SIZE_SRC * ratio);
		LEVEL_TEXT_OFFSET = (int) (LEVEL_TEXT_OFFSET_SRC * ratio);

		LEVEL_PROGRESS_BG_WIDTH = (int) (LEVEL_PROGRESS_BG_WIDTH_SRC * ratio);
		LEVEL_PROGRESS_WIDTH = (int) (LEVEL_PROGRESS_WIDTH_SRC * ratio);
	}
}
