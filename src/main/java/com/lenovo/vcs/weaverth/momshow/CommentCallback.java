/*
 * Adapts an HTTP response of comment maps to a ResultCallback. A null response reports failure.
 * Otherwise it reports success with the comments stored under objId in the first map of the
 * result. That list is null when the result is null or empty, or when the map has no entry for
 * objId.
 */
package com.lenovo.vcs.weaverth.momshow;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CommentCallback implements
		IHttpCallback<HashMap<Long, ArrayList<FeedComment>>> {

	final MomshowControl owner;

	final ResultCallback callback;

	final long objId;

	CommentCallback(MomshowControl owner, ResultCallback callback, long objId) {
		this.owner = owner;
		this.callback = callback;
		this.objId = objId;
	}

	@Override
	public void onResult(
			Response<List<HashMap<Long, ArrayList<FeedComment>>>> response) {
		if (null == response) {
			// 回调
			if (null != callback) {
				callback.onResult(false, 0, null);
			}
		} else {

			ArrayList<FeedComment> curComs = null;

			if (null != response.result && response.result.size() > 0) {
				// objId is boxed to a Long here, which matches the map's key type; only the first
				// map in the result is consulted.
				curComs = response.result.get(0).get(objId);
			}

			if (null != callback) {
				callback.onResult(true, 0, curComs);
			}
		}
	}

}
