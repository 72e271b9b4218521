package com.lenovo.vcs.weaverth.util;

import android.os.Build;

import com.lenovo.vctl.weaverth.phone.util.Compatibility;

import java.util.Locale;

/**
 * The phone's brand and the device groups whose system settings differ, read from Build.
 */
public class DeviceUtil {

	public static PhoneBrand getPhoneBrand() {
		// Locale.US keeps the upper-casing the same in every device locale; a null maker matches
		// no brand.
		String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase(Locale.US);
		// The first constant, in declaration order, whose name appears in the maker string wins,
		// so constant names must be upper case.
		for (PhoneBrand brand : PhoneBrand.values()) {
			if (maker.contains(brand.name())) {
				return brand;
			}
		}
		return PhoneBrand.UNKNOWN;
	}

	public static boolean isSamsung() {
		return getPhoneBrand() == PhoneBrand.SAMSUNG;
	}

	public static boolean isXiaomi() {
		return getPhoneBrand() == PhoneBrand.XIAOMI;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** The Lenovo phones that Compatibility names. */
	public static boolean isLenovoLegacyPhone() {
		return Compatibility.isLenovoA808t() || Compatibility.isLenovoA820e() || Compatibility.isLenovoK860()
				|| Compatibility.isLenovoS870E() || Compatibility.isLenovoS899t() || Compatibility.isLenovoS960()
				|| Compatibility.isLenovoS968t();
	}

	/** The Lenovo B series tablets. */
	public static boolean isLenovoLegacyPad() {
		return Compatibility.isLenovoB6000() || Compatibility.isLenovoB8000();
	}

	/** A ROM from before Android 4.1, whose ring vibration is the AudioManager setting. */
	public static boolean isLenovoLegacyRom() {
		return getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN;
	}
}
