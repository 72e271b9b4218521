/*
 * A left-side text message row that fills in the two content hooks of the left row base. Neither
 * hook builds a view or binds any data yet.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.itemview.base.ItemLeft;

public class ItemLeftText extends ItemLeft {

	public ItemLeftText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bindContent(LeChatInfo info) {
	}

	@Override
	public View createContent() {
		// The base constructor calls this once and puts the result in the row's content frame.
		return null;
	}

}
