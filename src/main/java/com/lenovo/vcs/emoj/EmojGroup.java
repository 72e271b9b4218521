/*
 * Holds one emoji group: its key, title, type, grid size (4 columns by 2 rows unless set), item
 * size, image source and the list of its expressions. EmojManager fills it while parsing a group
 * file, and the pager, grid and adapter read it back when they lay out pages.
 */
package com.lenovo.vcs.emoj;

import com.lenovo.vcs.emoj.expression.ExpressionItem;

import java.util.ArrayList;

public class EmojGroup{
	
	private String key = "";
	/**
	 * getExpressions returns this list itself, so adding to the returned list changes the group.
	 */
	private ArrayList<ExpressionItem> expressions = new ArrayList<ExpressionItem>();
	private String title = null;
	private int numColumns = 4 ;
	private int numRows = 2 ;
	private int reserved = 0 ;
	private int type = 0;
	private int itemWidth = -1 ;
	/**
	 * The adapter applies the item size only when both height and width are nonzero, so the
	 * default height of 0 keeps the layout's own size.
	 */
	private int itemHeight = 0;
	private int source = 0;

	
	public EmojGroup(){
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public String getKey() {
		return key;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public ArrayList<ExpressionItem> getExpressions() {
		return expressions;
	}

	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}

	public String getTitle() {
		return title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNumColumns() {
		return numColumns;
	}

	public int getNumRows() {
		return numRows;
	}

	public int getType() {
		return type;
	}
	
	
	
	
}
