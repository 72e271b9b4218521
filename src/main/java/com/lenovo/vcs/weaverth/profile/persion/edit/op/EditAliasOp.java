/*
 * Changes the logged-in user's alias by running EditAliasTask synchronously inside exec, and
 * reports the outcome through the FeedEventListener rather than through op. The first code in the
 * response decides success, and on success the new alias is also written to the local account
 * cache. The operation class is whatever the caller passes to the constructor.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.op;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.task.EditAliasTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

/**
 * Operation that changes the alias of the current account
 */
public class EditAliasOp extends AbstractCtxOp<Context> {

    private IOperation.OperationClass opclazz;
    private String mAlias;
    private FeedEventListener mListener;
    
    public EditAliasOp(Context ctx, IOperation.OperationClass opclazz, String alias, FeedEventListener listener) {
        super(ctx);
        this.opclazz = opclazz;
        this.mAlias = alias;
        this.mListener = listener;
    }

    @Override
    protected void exec() {
        AccountServiceImpl service = new AccountServiceImpl(activity);

        String token = null;
        AccountDetailInfo info = null;
        // get current user
        if (LoginCheckUtil.getInstance().isLoggedIn()) {
        	 info = service.getCurrentAccount();
             if (info != null) {
                 token = info.getToken();
             }
        }
        // With no login, no current account or an empty token, nothing runs and the listener is
        // never called.
        if (!TextUtils.isEmpty(token)) {
        	EditAliasTask task = new EditAliasTask(activity,token,mAlias);
            try {
				List<Integer> responses = task.run();
				// An empty or null response list, or a first code other than 200, reports
				// failure.
				if(responses != null && !responses.isEmpty()){
					int code = responses.get(0);
					if(code == 200 ){
						AccountDetailInfo newInfo = new AccountDetailInfo();
						newInfo.setAlias(mAlias);
						// info cannot be null here, since the non-empty token was read from it.
						// The cache is updated only after the server accepted the change.
						new AccountServiceCacheImpl(activity).modifyAccount(token, info.getUserId(), newInfo);
						// 200 reports success, 201 failure
						mListener.onFeedEvent(0, 200, null);
					} else {
						mListener.onFeedEvent(0, 201, null);
					}
				} else {
					mListener.onFeedEvent(0, 201, null);
				}
			}catch (WeaverException e){
				// A WeaverException passes its own code as the third argument; every other
				// exception reports 201 with null.
				mListener.onFeedEvent(0, 201, e.getCode() );
			} catch (Exception e) {
				mListener.onFeedEvent(0, 201, null);
			}
        }
    }
    
    @Override
    public IOperation.OperationClass getOpClass() {
        return opclazz;
    }

	/**
	 * Reporting already happened in exec through the listener, so op adds no step of its own.
	 */
	@Override
	protected void op() {
	}
}
