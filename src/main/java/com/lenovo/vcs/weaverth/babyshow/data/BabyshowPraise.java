/*
 * An empty JSON model whose behaviour comes entirely from AbstractJsonModel.
 */
package com.lenovo.vcs.weaverth.babyshow.data;

import com.lenovo.vctl.weaverth.model.json.AbstractJsonModel;

public class BabyshowPraise extends AbstractJsonModel {

	public BabyshowPraise() {
		super();
	}

}
