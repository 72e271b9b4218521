/*
 * Relays a message dialog's animation callbacks to ForgetPWActivity. The end of the close
 * animation calls onMessageDialogClosed, the end of the show animation calls
 * messageDialog.onShowFinished, and both start callbacks do nothing.
 */
package com.lenovo.vcs.weaverth.profile.forgetpassword;

import com.lenovo.vcs.weaverth.view.messagedialog.MsgAnimAction;

class ForgetPWDialogListener implements MsgAnimAction
{
	final ForgetPWActivity activity;

	ForgetPWDialogListener(ForgetPWActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCloseEnd()
	{
		activity.onMessageDialogClosed();
	}

	@Override
	public void onCloseStart()
	{
		
	}

	@Override
	public void onShowEnd()
	{
		activity.messageDialog.onShowFinished();
	}

	@Override
	public void onShowStart()
	{
		
	}

}
