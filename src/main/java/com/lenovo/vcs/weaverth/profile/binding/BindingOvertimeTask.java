/*
 * Timeout action for BindingActivity: it runs only if the activity is still alive and binding has
 * not finished. It then resets the binding state, removes the loading view, shows the overtime
 * error and re-enables input.
 */
package com.lenovo.vcs.weaverth.profile.binding;

import com.lenovo.vcs.weaverhelper.R;

class BindingOvertimeTask implements Runnable {

	final BindingActivity activity;

	BindingOvertimeTask(BindingActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		if(activity!=null && activity.isAlive() && !activity.bindingFinished){
			activity.resetBindingState();
			activity.removeLoading();
			activity.showError(activity.getString(R.string.phone_login_bind_phonewarn_overtime));
			activity.setInputEnabled(true);
		}
		
	}
	
}
