/*
 * Holds one emoji set's configuration and content: a layout resource, a prebuilt view, or a list
 * of Expressions arranged in a grid of horizion_count columns by vertical_count rows. The fields
 * are plain and mutable and are set without checks; LeEmojManager fills them while parsing an XML
 * file and reads them when building the pager and the grid cells.
 */
package com.lenovo.vcs.emoj;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lenovo.vcs.emoj.expression.Expression;

import java.util.ArrayList;

public class LeEmojModel {

	/**
	 * Key that LeEmojManager uses to drop duplicates; it stays "" until a title entry is parsed.
	 */
	private String emojTitleName = "";
	private View mView = null;
	/**
	 * A value of 0 means no layout, and updateEmoj then tries mView.
	 */
	private int layoutResId = 0;
	private ArrayList<Expression> modeList = new ArrayList<Expression>();
	private Drawable emojTitle = null;
	/**
	 * Column and row counts used unless the XML sets numColums and numRows.
	 */
	private int horizion_count = 4;
	private int vertical_count = 2;
	private int currentIndex = 0 ;
	/**
	 * Compared with the TYPE_ constants; the default 0 equals TYPE_IN_TEXT, so a set without a
	 * type entry acts as in-text in the grid adapter.
	 */
	private int type = 0;
	/**
	 * Item size in dp; the adapter resizes images only when both width and height are non-zero.
	 */
	private int itemWidth = 0;
	private int itemHeight = 0;
	public static final int TYPE_OUT_TEXT = 1;
	public static final int TYPE_IN_TEXT = 0;
	/**
	 * Same value as the -1 that updateEmoj treats as "no type filter".
	 */
	public static final int TYPE_NONE = -1;
	
	public int getItemHeight() {
		return itemHeight;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public String getEmojTitleName() {
		return emojTitleName;
	}

	public void setEmojTitleName(String emojTitleName) {
		this.emojTitleName = emojTitleName;
	}

	public View getmView() {
		return mView;
	}

	public void setmView(View mView) {
		this.mView = mView;
	}

	public int getLayoutResId() {
		return layoutResId;
	}

	public void setLayoutResId(int layoutResId) {
		this.layoutResId = layoutResId;
	}

	/**
	 * Returns the live list, so entries the manager adds go straight into this model.
	 */
	public ArrayList<Expression> getModeList() {
		return modeList;
	}

	public void setModeList(ArrayList<Expression> modeList) {
		this.modeList = modeList;
	}

	public Drawable getEmojTitle() {
		return emojTitle;
	}

	public void setEmojTitle(Drawable emojTitle) {
		this.emojTitle = emojTitle;
	}

	public int getHorizion_count() {
		return horizion_count;
	}

	public void setHorizion_count(int horizion_count) {
		this.horizion_count = horizion_count;
	}

	public int getVertical_count() {
		return vertical_count;
	}

	public void setVertical_count(int vertical_count) {
		this.vertical_count = vertical_count;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	
	
	
	
}
