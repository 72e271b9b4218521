/*
 * Handles relation-modify pushes. generateTask wraps the raw message in a RelationModifyPushTask
 * that parses it. postHandle receives a ContactCloud and updates local state. If a cached contact
 * has the same account id, the push is merged into it and a relation update is broadcast. A
 * contact that is not cached, or a result without an account id, triggers a full reload of the
 * relation list from the server with no callback.
 */
package com.lenovo.vcs.weaverth.relation.push;

import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.data.RelationCacheManager;
import com.lenovo.vcs.weaverth.relation.data.RelationUtil;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTask;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;

public class RelationModifyPushHandler implements IPushTaskHandler {

    private final String tag = "RelationModifyPushHandler";

    public RelationModifyPushTask createTask(String message) {
        return new RelationModifyPushTask(message);
    }

    @Override
    public void postHandle(Object result, UpdateVersion update) {
        // A null result passes the cast and falls into the resync branch below.
        ContactCloud r = (ContactCloud) result;
        if (r != null
                && (r.getAccountId() != null)
                && (!r.getAccountId().isEmpty())) {
            Logger.debug(tag, "recieve push modify contact = " + r);

            ContactCloud e = RelationCacheManager.getInstance().findContact(
                    r.getAccountId());
            Logger.debug(tag, "local contact = " + e);
            // Merging changes the cached object in place, and the notification lets listeners pick
            // up the changed fields.
            if (e != null) {
                e.merge(r);
                RelationUtil.notifyRelationUpdate(YouyueApplication.getInstance());
            } else {
                // unknown contact: reload the relation list from the server
                RelationControl.getInstance().fetchMyServerRelation((ResultCallback) null);
            }
        } else {
            // An invalid or empty push cannot be applied locally, so the whole relation list is
            // refetched.
            Logger.error(tag, "result = " + result);
            RelationControl.getInstance().fetchMyServerRelation((ResultCallback) null);
        }
    }

    @Override
    public IPushTask generateTask(String message) {
        // Delegates to createTask, which returns the concrete task type.
        return createTask(message);
    }
}
