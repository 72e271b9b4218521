/*
 * Singleton front end that filters, orders and routes operations to three pooled engines. submit
 * rejects ops with no context, no class or a duplicate, then queues the rest on the dealer's own
 * single-worker engine. That worker's pick goes to the overridden work, which forwards the op to
 * the network, non-network or hyper-threading engine instead of running it. Those engines report
 * back through opFinish, which runs operate on the main thread or runs the error handling, parks
 * network failures until connectivity returns, and informs the listener.
 */
package com.lenovo.vctl.weaverth.phone.cmd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.util.BaseUtil;

import java.util.concurrent.ArrayBlockingQueue;

public class ViewDealer extends CmdEngine implements CmdEngine.CmdCallback{

    private static ViewDealer vd;
    
    private static final int HYPER_THREAD_NUM = 2;
    
    private static final int NONNW_THREAD_NUM = 2;
    
    private static final int NW_THREAD_NUM = 6;

    /**
     * One worker, so the dealer's own queue is drained one op at a time through the prioritized
     * pick before dispatch.
     */
    private ViewDealer() {
        super(1, "ViewDealer");
    }

    private CmdEngine nwThreads;
    private CmdEngine hyperThreads;
    private CmdEngine nonNwThreads;
    
    /**
     * Each getter builds its engine on first use and registers the dealer as its callback, so
     * every op finishing there reaches opFinish. It is synchronized, so concurrent callers share
     * one engine.
     */
    private synchronized CmdEngine getCmd() {
        if (nwThreads == null) {
            nwThreads = new CmdEngine(NW_THREAD_NUM, "net");
            nwThreads.setCmdCallback(this);
        }

        return nwThreads;
    }

    private synchronized CmdEngine getHyperThreading() {
        if (hyperThreads == null) {
            hyperThreads = new CmdEngine(HYPER_THREAD_NUM, "Hyper-Threading");
            hyperThreads.setCmdCallback(this);
        }

        return hyperThreads;
    }

    private synchronized CmdEngine getNonNw() {
        if (nonNwThreads == null) {
            nonNwThreads = new CmdEngine(NONNW_THREAD_NUM, "noNw");
            nonNwThreads.setCmdCallback(this);
        }

        return nonNwThreads;
    }

    /**
     * Built on the first call and cleared by shutdown; the next call after that builds a new
     * dealer.
     */
    public static ViewDealer getVD() {

        if (vd == null) {
            vd = new ViewDealer();
        }

        return vd;
    }

    public void dumpAllStack() {
        Logger.debug("ViewDealer", "start to dump cmd engine thread states.");
        if (vd != null) {
            vd.dumpStack();
            getCmd().dumpStack();
        }

        // The getters build any missing engine, so these checks always pass, and dumping also
        // creates any engine not yet used.
        if (getNonNw() != null) {
            getNonNw().dumpStack();
        }

        if (getHyperThreading() != null) {
            getHyperThreading().dumpStack();
        }
        Logger.debug("ViewDealer", "finished dumping cmd engine thread states.");
    }

    private Context ctx;

    /**
     * A context set here is required before opFinish will park network failures. The receiver
     * listens for connectivity changes.
     */
    public void enableResumeOnNetwork(Context ctx) {
        this.ctx = ctx;
        ctx.registerReceiver(rx, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    class ViewDealerRx extends BroadcastReceiver {
        /**
         * The parked queue is drained only when the network is connected. Each op is reset and
         * goes back through submit, so duplicate filtering applies again.
         */
        public void onReceive(Context context, Intent intent) {
            if (BaseUtil.isNetworkConnected(context)) {
                while (true) {
                    IOperation op = runOnNetworkResumed.poll();
                    if (op == null) {
                        break;
                    }

                    op.reset();
                    submit(op);
                }
            }
        }
    }

    private ViewDealerRx rx = new ViewDealerRx();
    
    /**
     * Network-failed ops wait here, up to 100, until ViewDealerRx resubmits them.
     */
    ArrayBlockingQueue<IOperation> runOnNetworkResumed = new ArrayBlockingQueue<IOperation>(100);
    
    private OnOperationCompletedListener listener;
    
    public interface OnOperationCompletedListener {
        void OnOperationCompleted(IOperation operation, String errString);
    }

    /**
     * Called on the engine worker that ran the op.
     */
    public void opFinish(final IOperation operation) {
        // When status() is the same "EXECUTED" string object, operate is posted to the main
        // looper; any other status takes the error path.
        if (operation.status() == "EXECUTED") {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    Logger.debug(getClass().getName(), "op:" + operation);
                    operation.operate();
                }
            });
        } else {
            operation.OnErrHandling();
            // An op is parked only if it failed on the network, a receiver context is set, the op
            // asks to be resumed, and the network is still down at this moment.
            if (operation.status() == "NETWORK_FAILED" && ctx != null) {
                if (operation.runOnNetWorkRusumed()) {
                    if (!BaseUtil.isNetworkConnected(ctx)) {
                        runOnNetworkResumed.offer(operation);
                    }
                }
            }
        }
        // The listener hears of every outcome, with the status string passed as the error text.
        if (listener != null) {
            listener.OnOperationCompleted(operation, operation.status());
        }

    }
    
    public void registerOperationListener(OnOperationCompletedListener listener) {
        this.listener = listener;
    }
    
    public void shutdown(){
        Logger.debug(ViewDealer.class.getSimpleName(), "shutting down viewdealer" );
        if(ctx != null){
            ctx.unregisterReceiver(rx);
            ctx = null;
        }
        // Each getter creates its engine if missing, so stop also reaches engines never used.
        getCmd().stop();
        getHyperThreading().stop();
        getNonNw().stop();
        // The process ends next (ActivityTracker); where it goes on, as under a test host, the
        // next getVD() makes a new dealer, as a new process would.
        vd = null;
    }
    
    public boolean submit(IOperation op) {
        boolean ret = false;
        Logger.debug(getClass().getSimpleName(), "cmd submitted:" + op);
        // Returns true only when the op reaches super.submit.
        if (op.getCtx() == null) {
            Logger.debug(getClass().getSimpleName(), "cmd failed, no context:" + op);
        } else if (op.getOpClass() == null) {
            Logger.debug(getClass().getSimpleName(), "cmd failed, no opclass:" + op);
        } else if(tryToIntegrate(op)){
            Logger.debug(getClass().getSimpleName(), "isSame denying:" + op);
        } else{
            ret = super.submit(op);
        }
        return ret;
    }
    
    /**
     * Overrides the base run step: the dealer's worker never runs an op itself, and since result
     * is not called here it does not report one either. The chosen engine does both.
     */
    protected void work(IOperation op){
        CmdEngine target;
        if(!op.networkHint()){
            target=getNonNw();
        } else{
            target = getCmd();
            // An EMERGENCY op for the top activity skips the network pool once getWorkingItemCount
            // there is above 2. For example, with 3 ops running there, such an op goes to the
            // hyper-threading engine.
            if (target.getWorkingItemCount() > HYPER_THREAD_NUM
                    && op.activity() == ActivityStack.getInstance().getTopActivity()
                    && op.getOpClass() == OperationClass.EMERGENCY) {
                target = getHyperThreading();
            }
        }
        target.submit(op);
    }
}
