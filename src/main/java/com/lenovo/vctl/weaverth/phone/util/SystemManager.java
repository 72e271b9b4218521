package com.lenovo.vctl.weaverth.phone.util;

import android.content.Context;
import android.view.LayoutInflater;

public class SystemManager {

    private static LayoutInflater inflater = null ;
	/**
	 * The first context's inflater is cached for all callers, so a later Activity's theme is never
	 * used.
	 */
	public static synchronized LayoutInflater getInflaterInstance(Context context) {
		if (inflater == null) {
			System.out.println("getInflaterInstance");
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		return inflater;
	}
}
