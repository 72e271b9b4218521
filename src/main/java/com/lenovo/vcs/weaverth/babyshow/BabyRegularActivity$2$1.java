/*
 * Share callback attached to the invite dialog. Each completed share records one analytics event
 * under page code P1070: E1347 for a circle share and E1348 for a friend share.
 */
package com.lenovo.vcs.weaverth.babyshow;

import com.lenovo.vcs.weaverth.bi.BiManager;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.share.WeixinShareCallback;

class BabyRegularActivity$2$1 implements WeixinShareCallback {

	final BabyRegularActivity$2 listener;

	BabyRegularActivity$2$1(BabyRegularActivity$2 baby) {
		this.listener = baby;
	}

	@Override
	public void onCircleShare() {
		BiManager.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1070", "E1347",
				"");
	}

	@Override
	public void onFriendShare() {
		BiManager.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1070", "E1348",
				"");
	}
}
