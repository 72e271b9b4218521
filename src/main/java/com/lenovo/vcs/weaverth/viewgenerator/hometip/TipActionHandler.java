package com.lenovo.vcs.weaverth.viewgenerator.hometip;

import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.main.TabRegistry;
import com.lenovo.vcs.weaverth.viewgenerator.QyyTab;

/**
 * Runs the action of a tip page's button. The action targets name the relation tab's buttons
 * that do the same, and the tab's own handlers run them.
 */
public class TipActionHandler {

	/**
	 * Made eagerly; it holds no state.
	 */
	private static final TipActionHandler instance = new TipActionHandler();

	public static TipActionHandler getInstance() {
		return instance;
	}

	public void handle(Context context, String target) {
		// tab_relation must be registered as a QyyTab, since every target but JumpToBabyShow calls
		// it.
		QyyTab tab = (QyyTab) TabRegistry.getTabs().get("tab_relation");
		// Targets are compared exactly, case included; any other target does nothing.
		if ("JumpToBabyShow".equals(target)) {
			// An implicit intent with this action; startActivity throws ActivityNotFoundException
			// when no activity declares it.
			context.startActivity(new Intent("com.lenovo.vcs.weaverth.babyshow.main.BabyMainActivity"));
		} else if ("onClikBtnShare".equals(target)) {
			tab.onShareClicked();
		} else if ("onclickBtnMyQy".equals(target)) {
			tab.openNewFriends();
		} else if ("onClickBtnCallImmdCall".equals(target)) {
			tab.openContacts();
		} else if ("tabShareImmdBind".equals(target)) {
			tab.openBindingTv();
		} else if ("onClickBtnRemind".equals(target)) {
			tab.openReminders();
		}
	}
}
