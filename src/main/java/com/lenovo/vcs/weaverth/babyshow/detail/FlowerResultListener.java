/*
 * Receives the outcome of sending a flower and, on success, redraws the flower count on the item
 * view, reached through FlowerSendListener and then FlowerClickListener.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;

class FlowerResultListener implements ResultCallback {
	final FlowerSendListener outer;
	
	FlowerResultListener(FlowerSendListener outer) {
		this.outer = outer;
	}
	
	public void onFlowerResult(boolean result, int errorNo, String errMsg) {
        if (result) {
            // Rereads the count from the shared ShowInfo rather than adding one, so the label
            // changes only if the send updated that object. A failure leaves the label as it was.
            this.outer.outer.view.flowerCountView.setText("" + 
                    this.outer.outer.view.showInfo.getFlowerCount());
        }
    }

	@Override
	public void onResult(boolean result, int errorNo, Object data) {
		onFlowerResult(result, errorNo, (String) data);
	}
}
