package com.lenovo.vcs.weaverth.dialog.chat.ui.location;

/**
 * A place shared in a chat message, a feed or a leave message: map zoom, position and address,
 * as parsed from the "zoom_0_latitude_0_longitude_0_address" message content.
 */
public class LocationData {
	/**
	 * All fields are zero or null until set.
	 */
	public float zoom;
	public double latitude;
	public double longtitude;
	public String address;
}
