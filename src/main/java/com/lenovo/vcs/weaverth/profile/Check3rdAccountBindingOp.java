/*
 * Runs as a background operation whose exec uses the contact upload status and a per-user
 * auto-binding count to decide whether to send an auto-binding broadcast. If it decides yes, the
 * broadcast is sent five seconds later from a Timer thread. The delayed task reloads the current
 * account first. It broadcasts only if that account's user id still equals the one passed to the
 * constructor, so an account switch in the meantime suppresses the broadcast.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceImpl;
import com.lenovo.vcs.weaverth.contacts.preference.ContactsPrefService;
import com.lenovo.vcs.weaverth.util.ProfileUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.Timer;
import java.util.TimerTask;

public class Check3rdAccountBindingOp
        extends
        AbstractCtxOp<Context> {

    Context mContext;
    private static final String TAG="Check3rdAccountBindingOp";
    private AccountInfo currInfo;
    private boolean mCheckContactUploadStatus=false;
    
    public Check3rdAccountBindingOp(Context context,AccountInfo currInfo,boolean checkContactUploadStatus) {
        super(context);
        this.mContext=context;
        this.currInfo = currInfo;
        this.mCheckContactUploadStatus=checkContactUploadStatus;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.BACKGROUND;
    }

    @Override
    protected void exec() {
       
        Integer contactUploadStatus = ContactsPrefService.getInstance().getUploadStatus(mContext);
        // currTimes is the stored auto-binding count for this user, and a count of 2 or more
        // blocks scheduling in both branches below.
        int currTimes=new SettingsServiceImpl(mContext).get3rdAutoBinding(currInfo.getUserId());
        
        Log.d(TAG, "contactUploadStatus:"+contactUploadStatus+",currTimes: "+currTimes);
        
        // With the status check on, a status of 1 and a count of 0 schedules, while a status of 3
        // never does, whatever the count.
        boolean reason1=false;
        
        //每次变更需要满足次数低于阈值(2)
        if(mCheckContactUploadStatus){
            // A null upload status, or status 1 or 2, schedules only while currTimes < 2.
            if ((contactUploadStatus==null ||(contactUploadStatus!=null&&(contactUploadStatus==1||contactUploadStatus==2)))&&currTimes < 2) {
                   reason1=true;
            }
        }else{
            // Without the upload-status check only the count matters: for example, currTimes 1
            // schedules and currTimes 2 does not.
            if (currTimes < 2) {
               reason1=true;
            }
        }
        final boolean doSchedule = reason1;
        final Context mContext=this.mContext;
        if (doSchedule) {
            // new Timer() starts its own thread, and the task runs once, 5000 ms later, off the
            // caller's thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    
                  //重新加载一次账号
                  AccountServiceImpl accountServices = new AccountServiceImpl(mContext);
                  //获取当前账号
                  AccountDetailInfo accountDetailInfo = accountServices.getCurrentAccount();
                  
                  String dviceNewUserId=null;
                  String currUserId=null;
                  if(accountDetailInfo!=null){
                      dviceNewUserId=accountDetailInfo.getUserId();
                  }
                  if(currInfo!=null){
                      currUserId=currInfo.getUserId();
                  }
                  
                  // Calling equals on the reloaded id also rejects a null currUserId. So a missing
                  // account on either side logs the warning instead of broadcasting.
                  if(dviceNewUserId!=null&&dviceNewUserId.equals(currUserId)){
                      ProfileUtil.sendAutoBindingBroadcast(mContext, accountDetailInfo);
                  }else{
                      Log.w(TAG, "Account already switched.");
                  }
                }
            }, 5000);
        }

    }

    @Override
    public int isSame(IOperation other) {
        // Any two instances count as the same whatever their context or account, because only the
        // type is compared.
        if (other != null && other instanceof Check3rdAccountBindingOp) {
            return 0;
        }
        return -1;
    }

    @Override
    protected void op() {

    }

}
