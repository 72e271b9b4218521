/*
 * Receives the choice from the gender dialog that updateTitle opens when the account has no
 * gender. It records one of two BI actions, one for 1 and one for any other value, then submits an
 * EditSexOp for the current account. It then calls refreshAnonRemind, the step updateTitle skipped
 * while the gender was unset.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.dialogue.data.op.EditSexOp;
import com.lenovo.vcs.weaverth.dialogue.ui.SexSelectListener;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

class SexSelectHandler implements SexSelectListener {
    final LeSingleChatView view;

    
    SexSelectHandler(LeSingleChatView view) {
        
        this.view = view;
    }

    
    @Override
    public void onSexSelected(int sex) {

        if (sex == 1) {
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1117", "E1669", "");
        } else {
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1117", "E1670", "");
        }
        EditSexOp op = new EditSexOp(view.getActivity(), view.getCurrentAccount(), sex);
        ViewDealer.getVD().submit(op);
        view.refreshAnonRemind();
    }
}
