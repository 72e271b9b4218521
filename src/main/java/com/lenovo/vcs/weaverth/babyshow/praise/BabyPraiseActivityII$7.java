/*
 * Listener for the confirmation dialog that showNeglectConfirm opens the first time a card is
 * moved toward the ignore side. It keeps the dialog and the touch point captured when the dialog
 * was created. Both buttons dismiss the dialog first. The left button replays the fling at the
 * saved point, the right one calls the container's onTouchUp, and each records its own analytics
 * event.
 */
package com.lenovo.vcs.weaverth.babyshow.praise;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.popup.dialog.DialogButtonListener;
import com.lenovo.vcs.weaverth.phone.popup.dialog.SelectDialog;

class BabyPraiseActivityII$7 implements DialogButtonListener {
    final BabyPraiseActivityII activity;
    final SelectDialog dialog;
    final float touchX;
    final float touchY;

    BabyPraiseActivityII$7(BabyPraiseActivityII activity, SelectDialog dialog, float touchX, float touchY) {
        this.activity = activity;
        this.dialog = dialog;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public void OnLeftClicked() {
        dialog.dismiss();
        activity.praiseContainer.onTouchFling(touchX, touchY);
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1077", "E1406", "E1409");
    }

    @Override
    public void OnRightClicked() {
        dialog.dismiss();
        activity.praiseContainer.onTouchUp();
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1077", "E1406", "E1408");
    }
}
