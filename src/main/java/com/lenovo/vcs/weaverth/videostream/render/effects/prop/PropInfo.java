/*
 * Plain holder for one prop's ids and names as shown in the prop toolbar.
 * GetPropListInfo.getPropInfo fills only the prop id, name resource id and image resource id.
 * propName and both image-name fields keep their defaults unless set by a caller.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.prop;

public class PropInfo {
		/**
		 * Prop id from GetPropListInfo, compared against PropToolBarView.filterId for selection.
		 */
		private int propId;
		private int imageId;
		/**
		 * String resource id passed to TextView.setText(int).
		 */
		private int propNameId;
		private String propName;
		
		private String verticalImageName = null;
		private String horizontalImageName = null;
		
		public String getHorizontalImageName() {
			return horizontalImageName;
		}
		public int getImageId() {
			return imageId;
		}
		public int getPropId() {
			return propId;
		}
		public String getPropName() {
			return propName;
		}
		public int getPropNameId() {
			return propNameId;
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
		public void setPropId(int propId) {
			this.propId = propId;
		}
		public void setPropName(String propName) {
			this.propName = propName;
		}
		public void setPropNameId(int propNameId) {
			this.propNameId = propNameId;
		}
		public void setVerticalImageName(String verticalImageName) {
			this.verticalImageName = verticalImageName;
		}
		@Override
		public String toString() {
			// Includes only the three int ids, separated by spaces.
			return " "+propId+"    "+imageId+"    "+propNameId;
		}
		
	}
