/*
 * Holds pixel sizes for the relation screens as mutable static ints with fixed defaults, and
 * rescales them all for the current screen when initDimensions runs. Until that call, readers see
 * the unscaled defaults.
 */
package com.lenovo.vcs.weaverth.relation.ui.helper;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.utils.ScreenRatio;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class RelationDimens {

    private static final String TAG = RelationDimens.class.getSimpleName();

    public static int CIRCLE_RADIUS = 64;
    public static int AVATAR_SIZE = 59;
    public static int ICON_SIZE = 32;

    public static int RELATION_LINE_LENGTH = 280;
    public static int LINE_WIDTH = 5;

    public static int SPACING_SMALL = 20;
    public static int MARGIN_SMALL = 5;
    public static int MARGIN_MEDIUM = 15;
    public static int TEXT_SIZE_SMALL = 11;
    public static int PADDING_SMALL = 8;

    public static int PADDING_LARGE = 40;
    public static int TEXT_SIZE_LARGE = 22;
    public static int MARGIN_LARGE = 20;
    public static int TEXT_SIZE_MEDIUM = 12;
    public static int ITEM_SPACING = 12;
    public static int BADGE_SIZE = 10;

    /**
     * Scales the six fields that initDimensions does not set itself, with the same ratio.
     */
    private static void scaleDimensions(float ratio) {
        PADDING_LARGE = (int) (40.0F * ratio);
        TEXT_SIZE_LARGE = (int) (22.0F * ratio);
        MARGIN_LARGE = (int) (20.0F * ratio);
        TEXT_SIZE_MEDIUM = (int) (12.0F * ratio);
        ITEM_SPACING = (int) (12.0F * ratio);
        BADGE_SIZE = (int) (10.0F * ratio);
    }

    /**
     * Each value is recomputed from its fixed base, so repeated calls do not compound; the int
     * cast truncates, so ratio 1.5 gives CIRCLE_RADIUS 96 and AVATAR_SIZE 88 from 88.5.
     */
    public static void initDimensions(float width, float height) {
        Logger.log(TAG, "---initScreenPixLength---targetWidth: " + width + " targetHeight: "
                + height);

        // A ratio of 1.0 leaves every default unchanged.
        float ratio = ScreenRatio.getScale(width, height);
        Logger.log(TAG, "ratio: " + ratio);

        CIRCLE_RADIUS = (int) (64.0F * ratio);
        AVATAR_SIZE = (int) (59.0F * ratio);
        RELATION_LINE_LENGTH = (int) (280.0F * ratio);
        ICON_SIZE = (int) (32.0F * ratio);

        LINE_WIDTH = (int) (5.0F * ratio);
        SPACING_SMALL = (int) (20.0F * ratio);
        MARGIN_SMALL = (int) (5.0F * ratio);
        MARGIN_MEDIUM = (int) (15.0F * ratio);
        TEXT_SIZE_SMALL = (int) (11.0F * ratio);
        PADDING_SMALL = (int) (8.0F * ratio);

        Logger.log(TAG, "CIRCLE_R: " + CIRCLE_RADIUS);
        Logger.log(TAG, "RELATION_LINE_LENGTH: " + RELATION_LINE_LENGTH);
        Logger.log(TAG, "LINE_WIDTH: " + LINE_WIDTH);

        scaleDimensions(ratio);
    }

}
