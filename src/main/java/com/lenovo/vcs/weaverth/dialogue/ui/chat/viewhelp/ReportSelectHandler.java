/*
 * Maps the report dialog's choices to reportUser types: harassment 2, eroticism 1 and insult 4.
 * Each report also blocks the contact without a toast.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import com.lenovo.vcs.weaverth.dialogue.ui.ReportSelectListener;

class ReportSelectHandler implements ReportSelectListener {
    final LeSingleChatView view;

    ReportSelectHandler(LeSingleChatView view) {
        this.view = view;
    }
    
	@Override
	public void onHarass() {
		view.reportUser(2);
	}

	@Override
	public void onEroticism() {
		view.reportUser(1);
	}

	@Override
	public void onInsult() {
		view.reportUser(4);
	}
}
