/*
 * Holds a start intent and its start id together with the owning service.
 */
package com.lenovo.vcs.weaverth.profile.login.service;

import android.content.Intent;

class ServiceCommand {

	Intent intent;
	int startId;
	final WeaverLoginService owner;

	ServiceCommand(WeaverLoginService service) {
		this.owner = service;
	}

}
