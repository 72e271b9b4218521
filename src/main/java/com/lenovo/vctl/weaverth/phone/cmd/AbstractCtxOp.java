/*
 * Base for an operation bound to a Context that works in two phases: run calls the subclass's exec
 * and operate calls its op, and each phase records its progress in the public status string. run
 * sorts failures by exception type and message into business, network, relogin or generic
 * execution states and keeps the error code that lastErr returns. While exec runs,
 * JsonParse.handleNetwkFailure holds this operation's handleNetworkFailure value and is set back
 * to false afterwards. reset returns status to INQUEUE and clears the error code so the operation
 * can run again.
 */
package com.lenovo.vctl.weaverth.phone.cmd;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.CrashHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Base operation class
 */
public abstract class AbstractCtxOp <V extends Context> implements IOperation {

    /**
     * Any Context is accepted, but activity() exposes it only when it is an AbstractActivity.
     */
    public AbstractCtxOp(V ctx) {
        this.activity = ctx;
    }

    /**
     * run moves status through EXECUTING to EXECUTED or a failure state, and operate moves it
     * through OPERATING to OPERATED or OPER_FAILED; this class never assigns FINISHED.
     */
    public static final String INQUEUE = "INQUEUE";

    public static final String OPERATING = "OPERATING";

    public static final String OPERATED = "OPERATED";

    public static final String EXECUTING = "EXECUTING";

    public static final String EXECUTED = "EXECUTED";
    
    public static final String FINISHED = "FINISHED";

    public static final String OPER_FAILED = "OPER_FAILED";

    public static final String EXEC_FAILED = "EXEC_FAILED";

    public static final String BIZ_FAILED = "BUSINESS_FAILED";

    public static final String NETWORK_FAILED = "NETWORK_FAILED";
    public static final String ACCOUNT_RELOGIN_REQUIRED = "ACCOUNT_FAILED";
    /**
     * In run, a RuntimeException message is compared by exact match against these three lists, and
     * a match in any of them gives ACCOUNT_RELOGIN_REQUIRED.
     */
    public static List<String> ACCOUNTFAILED = Arrays.asList("ERROR_00020", "ERROR_00053", "ERROR_00075");
    public static List<String> ACCOUNTRELOGIN = Arrays.asList("ERROR_00021");
    public static List<String> E2ERELOGIN = Arrays.asList("USS-0540");
    public String status = INQUEUE;
    public V activity;

    @Override
    public AbstractActivity activity() {
        // Returns null for a plain Context such as an Application or a Service.
        return activity instanceof AbstractActivity ? (AbstractActivity) activity : null;
    }

    @Override
    public int getProgress() {
        return -1;
    }
    
    @Override
    public String getToastText() {
        return "";
    }

    @Override
    public boolean runOnDeadActivity() {
        return false;
    }

    protected abstract void exec() throws Exception;

    /**
     * The value is copied into JsonParse.handleNetwkFailure just before exec runs.
     */
    public boolean handleNetworkFailure() {
        return false;
    }

    public boolean runOnNetWorkRusumed() {
        return false;
    }

    public boolean networkHint() {
        return true;
    }

    @Override
    public boolean toastOnNetworkFailure() {
        return true;
    }

    protected String biz_errorcode;

    @Override
    public String lastErr() {
        return biz_errorcode;
    }

    protected abstract void op() throws Exception;

    @Override
    public int isSame(IOperation another) {
        return -1;
    }
    
    @Override
    public int integratedWith(IOperation another) {
        return isSame(another);
    }

    @Override
    public Context getCtx() {
        return activity;
    }
    
    /**
     * Catches every Exception, so a failing op leaves status at OPER_FAILED instead of
     * propagating.
     */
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

    public void run() {
        status = EXECUTING;
        try {
            // Set before exec and reset to false in finally on every path, so a later operation
            // does not inherit this operation's setting.
            JsonParse.handleNetwkFailure.set(handleNetworkFailure());
            Logger.info(this.getClass().getSimpleName(), "exec(), context:" + activity);
            exec();
            status = EXECUTED;
        } catch (WeaverException e) {
            CrashHandler.handleThrowable(e, false);
            biz_errorcode = e.getErrorCode();
            status = BIZ_FAILED;
        } catch (RuntimeException e) {
            // A message that exactly equals "ERROR_33333" counts as a network failure rather than
            // an execution failure.
            if ("ERROR_33333".equals(e.getMessage())) {
                CrashHandler.handleThrowable(e, false);
                status = NETWORK_FAILED;
            } else {
                // A message found in none of the three lists ends as EXEC_FAILED; a null message
                // also ends here, because the lists hold no null. A listed message is not passed
                // to CrashHandler and becomes lastErr; for example "USS-0540" gives
                // ACCOUNT_RELOGIN_REQUIRED and lastErr returns "USS-0540".
                if (ACCOUNTRELOGIN.indexOf(e.getMessage()) == -1) {
                    if (E2ERELOGIN.indexOf(e.getMessage()) == -1) {
                        if (ACCOUNTFAILED.indexOf(e.getMessage()) == -1) {
                            System.out.println("============RuntimeException" + e.toString());
                            status = EXEC_FAILED;
                            CrashHandler.handleThrowable(e, false);
                        } else {
                            status = ACCOUNT_RELOGIN_REQUIRED;
                            biz_errorcode = e.getMessage();
                        }
                    } else {
                        status = ACCOUNT_RELOGIN_REQUIRED;
                        biz_errorcode = e.getMessage();
                    }
                } else {
                    status = ACCOUNT_RELOGIN_REQUIRED;
                    biz_errorcode = e.getMessage();
                }
            }
        } catch (Exception e) {
            System.out.println("============Exception" + e.toString());
            CrashHandler.handleThrowable(e, false);
            status = EXEC_FAILED;
        } finally {
            JsonParse.handleNetwkFailure.set(false);
        }
    }

    @Override
    public void reset() {
        status = INQUEUE;
        // Cleared so lastErr does not report the previous run's code.
        biz_errorcode = null;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append("-");
        // When the context is not an AbstractActivity, getAttachedActivityName also returns null,
        // so the middle part of the string reads "null".
        sb.append(activity() != null ? activity : getAttachedActivityName());
        sb.append("-");
        sb.append(getOpClass());
        return sb.toString();
    }
    
    public String status() {
        return status;
    }
    
    public String getAttachedActivityName() {
        return activity() != null ? activity.getClass().getName() : null;
    }
    
    @Override
    public void OnErrHandling() {
    }
    
}
