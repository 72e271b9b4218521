/*
 * Applies a pushed contact to the cached relation list, with exec doing the work and op announcing
 * it. When the pushed contact has a usable account id that is already cached, its data is merged
 * into the cached entry and the list is re-sorted. In every other case the whole list is fetched
 * again from the server. op then broadcasts a relation update.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.relation.data.RelationCacheManager;
import com.lenovo.vcs.weaverth.relation.data.RelationUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class RelationPushAddOp extends AbstractCtxOp<Context> {

	private final String TAG = "RelationPushAddOp";
	
	private ContactCloud mContactCloud;
	
	public RelationPushAddOp(Context activity, ContactCloud contactCloud) {
		super(activity);
		mContactCloud = contactCloud;
	}

	@Override
	protected void exec() {
		// A null contact and account ids that are null, empty, "0" or "-1" all skip the merge and
		// trigger a full refetch instead.
		if(mContactCloud != null 
				&& mContactCloud.getAccountId() != null
				&& !mContactCloud.getAccountId().isEmpty()
				&& !mContactCloud.getAccountId().equals("0")
				&& !mContactCloud.getAccountId().equals("-1")) {
			RelationCacheManager cacheManager = RelationCacheManager.getInstance();
			ContactCloud cacheContact = cacheManager.findContact(mContactCloud.getAccountId());
			if(cacheContact != null) {
				// contact is cached: merge the pushed data and re-sort
				Logger.info(TAG, "merge contact: " + mContactCloud);
				cacheContact.merge(mContactCloud);
				cacheManager.sortMyContacts();
			} else {
				// contact is not cached: reload my relation list
				Logger.warn(TAG, "local data is not exist, refresh my list");
				RelationControl.getInstance().fetchMyServerRelation(null);
			}
		} else {
			Logger.error(TAG, "contact error: " + mContactCloud);

			RelationControl.getInstance().fetchMyServerRelation(null);
		}
	}

	@Override
	protected void op() {
		RelationUtil.notifyRelationUpdate(activity);
	}

	@Override
	public OperationClass getOpClass() {
		return OperationClass.USER;
	}

	@Override
	public int isSame(IOperation other) {
		// Any two RelationPushAddOp instances compare as 1; other operations defer to the base
		// comparison.
		return (other instanceof RelationPushAddOp) ? 1 : super.isSame(other);
	}

}
