/*
 * Converts an AccountInfo into an AccountDetailInfo. Null input gives null, an object that already
 * is an AccountDetailInfo is returned as is, and any other object is copied through a Gson JSON
 * round trip.
 */
package com.lenovo.vcs.weaverth.util;

import com.google.gson.Gson;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;

public class AccountInfoConverter {

	public static AccountDetailInfo toAccountDetailInfo(AccountInfo accountInfo) {
		
		AccountDetailInfo detailInfo = null;
		if (accountInfo == null) {
			
		} else if (accountInfo instanceof AccountDetailInfo) {
			detailInfo = (AccountDetailInfo)accountInfo;
			
		} else {
			try {
				Gson gson = new Gson();
				String strAccountInfo = gson.toJson(accountInfo);
				// Fields present in both classes carry over by JSON name, and fields found only in
				// AccountDetailInfo keep their Gson defaults.
				detailInfo = gson.fromJson(strAccountInfo, AccountDetailInfo.class);
			} catch (Exception e) {
				// A failed round trip is only printed, so detailInfo stays null and null is
				// returned.
				e.printStackTrace();
			}
		}
		return detailInfo;
	}

}
