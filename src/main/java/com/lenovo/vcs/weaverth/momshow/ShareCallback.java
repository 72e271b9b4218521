/*
 * Handles a response that carries shows. A null response reports failure. A server failure or an
 * empty result reports failure along with whatever result came back. Otherwise it passes the first
 * show, with the same callback, to the owner's loadShareCount, which fetches its share count and
 * reports it in a one-item list.
 */
package com.lenovo.vcs.weaverth.momshow;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class ShareCallback implements IHttpCallback<ShowInfo> {

	final MomshowControl owner;

	final Context context;

	final ResultCallback callback;

	ShareCallback(MomshowControl owner, Context context,
			ResultCallback callback) {
		this.owner = owner;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onResult(Response<List<ShowInfo>> response) {
		if (null == response) {
			// 回调
			if (null != callback) {
				callback.onResult(false, 0, null);
			}

		} else {
			// On failure the callback, if present, is notified with the result.
			if (!response.isServerSuccess() || null == response.result
					|| response.result.size() <= 0) {
				if (null != callback) {
					callback.onResult(false, 0, response.result);
				}
				return;
			}

			// Only the first show in the result is used; any further items are ignored.
			final ShowInfo info = response.result.get(0);

			// 读取分享状态
			owner.loadShareCount(context, info, callback);
		}
	}
}
