/*
 * Contract for an operation the engines run. It covers how the op is scheduled (class, activity,
 * duplicate tests, network hint) and how its outcome is reported after run.
 */
package com.lenovo.vctl.weaverth.phone.cmd;

import android.content.Context;

import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

public interface IOperation {
    public enum OperationClass {

        /**
         * Priorities are compared as numbers when two ops share an activity, so EMERGENCY (128)
         * outranks USER (16), which outranks BACKGROUND (0).
         */
        BACKGROUND(0), USER(16), EMERGENCY(128);

        private int priority;

        private OperationClass(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }
    };

    String status();

    String lastErr();

    void run();

    int getProgress();

    void OnErrHandling();

    Context getCtx();

    void reset();

    AbstractActivity activity();

    void operate();

    OperationClass getOpClass();

    boolean runOnDeadActivity();

    boolean runOnNetWorkRusumed();

    String getAttachedActivityName();

    /**
     * CmdEngine.tryToIntegrate treats a return of 1 as meaning an already-queued op covers this
     * one.
     */
    int integratedWith(IOperation op);
    
    boolean networkHint();

    /**
     * if isSame, it's same op with same parameter.
     * 
     * @return 0 means the same op.
     */
    int isSame(IOperation op);

    String getToastText();

    boolean toastOnNetworkFailure();
}
