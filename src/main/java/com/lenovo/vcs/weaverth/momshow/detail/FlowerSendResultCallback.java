/*
 * Ends the flower chain. On success it copies the flower count held by the item's showInfo into
 * the counter text, and a failure changes nothing.
 */
package com.lenovo.vcs.weaverth.momshow.detail;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;

class FlowerSendResultCallback implements ResultCallback {
	final FlowerSelectCallback outer;
	
	FlowerSendResultCallback(FlowerSelectCallback outer) {
		this.outer = outer;
	}

	public void onFlowerSent(boolean success, int status, String result) {
		if (success) {
			outer.outer.outer.flowerCountView.setText(outer.outer.outer.showInfo.getFlowerCount() + "");
		}
	}

	@Override
	public void onResult(boolean success, int status, Object result) {
		// The result object must be a String or null, otherwise the cast throws.
		onFlowerSent(success, status, (String) result);
	}
}
