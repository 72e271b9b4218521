/*
 * Plain holder for one photo frame's ids and names as shown in the toolbar.
 * GetPhotoFrameListInfo.getFilterInfo fills only the frame id, name resource id and image resource
 * id. photoFrameName and both image-name fields keep their defaults unless a caller sets them.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.photoframe;

public class PhotoFrameInfo {
	/**
	 * Frame id in the FRAME_CLEAR range, compared by the click listener against the toolbar's
	 * current id.
	 */
	private int photoFrameId;
	/**
	 * Drawable resource id shown as the item's thumbnail.
	 */
	private int imageId;
	/**
	 * String resource id passed straight to TextView.setText(int), so it must be a valid string
	 * resource.
	 */
	private int photoFrameNameId;
	private String photoFrameName;
	
	private String verticalImageName = null;
	private String horizontalImageName = null;
	
	public String getHorizontalImageName() {
		return horizontalImageName;
	}
	public int getImageId() {
		return imageId;
	}
	public int getPhotoFrameId() {
		return photoFrameId;
	}
	public String getPhotoFrameName() {
		return photoFrameName;
	}
	public int getPhotoFrameNameId() {
		return photoFrameNameId;
	}
	public String getVerticalImageName() {
		return verticalImageName;
	}
	public void setHorizontalImageName(String horizontalImageName) {
		this.horizontalImageName = horizontalImageName;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	public void setPhotoFrameId(int photoFrameId) {
		this.photoFrameId = photoFrameId;
	}
	public void setPhotoFrameName(String photoFrameName) {
		this.photoFrameName = photoFrameName;
	}
	public void setPhotoFrameNameId(int photoFrameNameId) {
		this.photoFrameNameId = photoFrameNameId;
	}
	public void setVerticalImageName(String verticalImageName) {
		this.verticalImageName = verticalImageName;
	}
	@Override
	public String toString() {
		// Prints only the three int ids, separated by spaces, and omits the name and image
		// strings.
		return " "+photoFrameId+"    "+imageId+"    "+photoFrameNameId;
	}
	
}
