/*
 * JSON model for the code submission reply, carrying only error fields.
 */
package com.lenovo.vcs.weaverth.score.model;

import com.lenovo.vctl.weaverth.model.json.AbstractJsonModel;

public class InviteSubmitCode extends AbstractJsonModel {
	public String ERROR_CODE;
	public String ERROR_INFO;
}
