/*
 * Switches the activity's resend button through the ActionCallback interface. onPrimary enables
 * the button and gives it the enabled green text color; onSecondary disables it and gives it the
 * disabled color, both taken from UiUtils with the application context.
 */
package com.lenovo.vcs.weaverth.profile.forgetpassword;

import com.lenovo.vcs.weaverth.profile.tools.ActionCallback;
import com.lenovo.vcs.weaverth.profile.tools.UiUtils;

class ResendButtonController implements ActionCallback
{
	final ForgetPWActivity activity;

	ResendButtonController(ForgetPWActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPrimary()
	{
		activity.resendButton.setEnabled(true);
		activity.resendButton.setTextColor(UiUtils.getGreenButtonColor(true,activity.getApplicationContext()));
	}

	@Override
	public void onSecondary()
	{
		activity.resendButton.setEnabled(false);
		activity.resendButton.setTextColor(UiUtils.getGreenButtonColor(false,activity.getApplicationContext()));
	}

}
