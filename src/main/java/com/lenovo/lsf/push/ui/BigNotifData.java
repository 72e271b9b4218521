/*
 * Mutable holder for the values drawn into the custom notification views. Fields start empty: null
 * bitmaps, -1 for color and id, and empty strings.
 */
package com.lenovo.lsf.push.ui;

import android.graphics.Bitmap;

final class BigNotifData {
	Bitmap bigImage;
	Bitmap btnImage;
	Bitmap icon;
	int bgColor;
	int notifId;
	String content;
	String fbid;
	String title;
	String btnText;
	final BigNotification owner;

	private BigNotifData(BigNotification ownerThis) {
		this.owner = ownerThis;
		icon = null;
		bigImage = null;
		btnImage = null;
		bgColor = -1;
		notifId = -1;
		title = "";
		content = "";
		fbid = "";
		btnText = "";
	}

	/**
	 * The byte argument is not read; this delegates to the defaults above.
	 */
	BigNotifData(BigNotification ownerThis, byte param) {
		this(ownerThis);
	}
}
