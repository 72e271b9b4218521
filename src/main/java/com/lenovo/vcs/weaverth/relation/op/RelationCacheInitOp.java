/*
 * Loads the relation cache through RelationCacheManager.reload when it is not yet initialized. op
 * does nothing, so no result reaches the caller. The operation is classed EMERGENCY, and isSame
 * returns 1 for another RelationCacheInitOp.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.relation.data.RelationCacheManager;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class RelationCacheInitOp extends AbstractCtxOp<Context> {

    public RelationCacheInitOp(Context ctx) {
        super(ctx);
    }

    @Override
    protected void exec() {
        // The check and the reload are separate calls, so two such operations can both reload;
        // because loadCache is synchronized, the loads run one after the other.
        if (!RelationCacheManager.getInstance().isInitialized()) {
            RelationCacheManager.getInstance().reload();
        }
    }

    @Override
    protected void op() {

    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.EMERGENCY;
    }

    @Override
    public int isSame(IOperation op) {
        if (op instanceof RelationCacheInitOp){
            return 1;
        }
        return super.isSame(op);
    }

}
