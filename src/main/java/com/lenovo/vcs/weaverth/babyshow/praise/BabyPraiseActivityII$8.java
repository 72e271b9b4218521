/*
 * Listener for the confirmation dialog that showPraiseConfirm opens the first time a card is moved
 * toward the praise side. It keeps the dialog and the captured touch point. Both buttons dismiss
 * the dialog first. The left button replays the fling at that point, the right one calls the
 * container's onTouchDown, and each records a distinct analytics event.
 */
package com.lenovo.vcs.weaverth.babyshow.praise;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.popup.dialog.DialogButtonListener;
import com.lenovo.vcs.weaverth.phone.popup.dialog.SelectDialog;

class BabyPraiseActivityII$8 implements DialogButtonListener {
    final BabyPraiseActivityII activity;
    final SelectDialog dialog;
    final float touchX;
    final float touchY;

    BabyPraiseActivityII$8(BabyPraiseActivityII activity, SelectDialog dialog, float touchX, float touchY) {
        this.activity = activity;
        this.dialog = dialog;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public void OnLeftClicked() {
        dialog.dismiss();
        activity.praiseContainer.onTouchFling(touchX, touchY);
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1077", "E1407", "E1411");
    }

    @Override
    public void OnRightClicked() {
        dialog.dismiss();
        activity.praiseContainer.onTouchDown();
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1077", "E1407", "E1410");
    }
}
