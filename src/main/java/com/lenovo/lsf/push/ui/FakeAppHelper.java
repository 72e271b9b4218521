package com.lenovo.lsf.push.ui;

import android.content.Context;

import com.lenovo.lsf.push.message.PushMessage;
import com.lenovo.lsf.push.registry.AppUtil;

/**
 * A message may name a package ("fake package") that must be installed for it to show.
 */
final class FakeAppHelper {
	private FakeAppHelper() {
	}

	/** Messages for this app itself need no such package. */
	static boolean isExempt(PushMessage msg) {
		return msg.fakePkg == null || msg.fakePkg.length() == 0;
	}

	/** The installed package the message names, or null. */
	static String findFakePackage(Context context, PushMessage msg) {
		// A version code of 0 or more means the package is installed; a negative one means it is
		// absent.
		return AppUtil.getVersionCode(context, msg.fakePkg) >= 0 ? msg.fakePkg : null;
	}
}
