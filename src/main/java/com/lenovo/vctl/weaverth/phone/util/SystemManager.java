package com.lenovo.vctl.weaverth.phone.util;

import android.content.Context;
import android.view.LayoutInflater;

public class SystemManager {

    private static LayoutInflater inflater = null ;
	/**
	 * Returns the inflater of the given context, so each Activity's theme is used.
	 */
	public static synchronized LayoutInflater getInflaterInstance(Context context) {
		System.out.println("getInflaterInstance");
		return (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
}
