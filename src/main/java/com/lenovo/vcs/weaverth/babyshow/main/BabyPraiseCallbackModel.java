/*
 * Bundles a praise change's source, given as one of the three constants below, with the changed
 * object's id.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

public class BabyPraiseCallbackModel {
	
	/**
	 * Possible values of changeFrom.
	 */
	public static final int DETAIL_DATA_CHANGE = 0;
	public static final int MAIN_DATA_CHANGE = 1;
	public static final int PRAISE_DATA_CHANGE = 2;

	public int changeFrom = -1;
	public long objectId = 0;
	
	public BabyPraiseCallbackModel(int changeFrom, long objectId) {
		this.changeFrom = changeFrom;
		this.objectId = objectId;
	}
}
