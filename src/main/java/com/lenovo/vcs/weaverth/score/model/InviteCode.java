/*
 * JSON model for the invite code reply and its server error fields.
 */
package com.lenovo.vcs.weaverth.score.model;

import com.lenovo.vctl.weaverth.model.json.AbstractJsonModel;

public class InviteCode extends AbstractJsonModel {
	public String code;
	public String ERROR_CODE;
	public String ERROR_INFO;
}
