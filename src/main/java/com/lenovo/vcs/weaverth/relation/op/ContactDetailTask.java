/*
 * Fetches one contact's details from the cloud service. The constructor builds a
 * ContactDetailHandler and a JsonParse, then fills the handler's URL and form parameters. run
 * hands that handler to JsonParse.getParseData as a POST request and returns its list of
 * ContactDetailCloud. The request is fixed at construction, so each instance stands for one query.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactDetailTask extends ICloudTask<ContactDetailCloud> {

	private ContactDetailHandler handler;
	private JsonParse parser;

	public ContactDetailTask(Context ctx, String token, String friendId, String friendPhone) {
		super(ctx, token);
		handler = new ContactDetailHandler(ctx, token);
		parser = new JsonParse();
		setupRequest(token, friendId, friendPhone);
	}

	private void setupRequest(String token, String friendId, String friendMobile) {
		Map<String, Object> params = new HashMap<>();
		params.put("token", token);
		// The mobile number takes precedence: friendId is sent only when friendMobile is null, so
		// passing both sends just the mobile.
		if (friendMobile != null) {
			params.put("friendMobile", friendMobile);
		} else {
			params.put("friendId", friendId);
		}
		params.put("mask", "1");

		handler.setUrl(super.getApi(ApiAction.CONTACT_SINGLE_QUERY));
		handler.setParams(params);
	}

	@Override
	public List<ContactDetailCloud> run() {
		Logger2.info("ContactSearchTask", "Execute ");
		// The parser's list is returned unchanged, and the handler's error fields are not
		// consulted here.
		List<ContactDetailCloud> details = parser.getParseData(handler, NetConnect.POST,
				true);
		return details;
	}

}
