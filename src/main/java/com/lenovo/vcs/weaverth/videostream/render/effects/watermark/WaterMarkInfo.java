/*
 * Plain mutable holder for one watermark choice: its numeric id, its name and image resource ids,
 * and optional name and per-orientation image path strings. getFilterInfo fills only the id and
 * the two resource ids, so the three string fields stay null unless their setters are called. No
 * field is checked; any value can be set.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.watermark;

public class WaterMarkInfo {
	private String verticalImageName = null;
	private String horizontalImageName = null;
	// 滤镜ID
	private int waterMarkId;
	// 滤镜名称资源ID
	private int waterMarkNameId;
	// 滤镜图片资源ID
	private int waterMarkImageId;
	// 滤镜名称
	private String waterMarkName;

	public String getHorizontalImageName() {
		return horizontalImageName;
	}

	public String getVerticalImageName() {
		return verticalImageName;
	}

	public int getWaterMarkId() {
		return waterMarkId;
	}

	public int getWaterMarkImageId() {
		return waterMarkImageId;
	}

	public String getWaterMarkName() {
		return waterMarkName;
	}

	public int getWaterMarkNameId() {
		return waterMarkNameId;
	}

	public void setHorizontalImageName(String horizontalImageName) {
		this.horizontalImageName = horizontalImageName;
	}

	public void setVerticalImageName(String verticalImageName) {
		this.verticalImageName = verticalImageName;
	}

	public void setWaterMarkId(int waterMarkId) {
		this.waterMarkId = waterMarkId;
	}

	public void setWaterMarkImageId(int waterMarkImageId) {
		this.waterMarkImageId = waterMarkImageId;
	}

	public void setWaterMarkName(String waterMarkName) {
		this.waterMarkName = waterMarkName;
	}

	public void setWaterMarkNameId(int waterMarkNameId) {
		this.waterMarkNameId = waterMarkNameId;
	}

	/**
	 * Prints only the three integer ids; the name and image path strings are left out.
	 */
	@Override
	public String toString() {
		return " " + waterMarkId + "    " + waterMarkNameId
				+ "    " + waterMarkImageId;
	}
}
