/*
 * Narrows AbstractCtxOp to contexts that are AbstractActivity subclasses, so activity() returns
 * the typed activity directly and never the null that the parent gives for other contexts. operate
 * and getProgress behave the same as in the parent.
 */
package com.lenovo.vctl.weaverth.phone.cmd;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.CrashHandler;

/**
 * Base operation class
 */
public abstract class AbstractOp<V extends AbstractActivity> extends AbstractCtxOp<V> implements
        IOperation {

    private static final long serialVersionUID = 370944693349944701L;

    public AbstractOp(V activity) {
        super(activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public V activity() {
        // The unchecked cast cannot fail because the field is declared as V.
        return (V) activity;
    }

    @Override
    public int getProgress() {
        return -1;
    }

    protected abstract void exec() throws Exception;

    protected abstract void op() throws Exception;

    public void operate() {
        status = OPERATING;
        try {
            Logger.info(this.getClass().getSimpleName(), "op(), context:" + activity);
            op();
            status = OPERATED;
        } catch (Exception e) {
            CrashHandler.handleThrowable(e, false);
            status = OPER_FAILED;
        }
    }

}
