/*
 * Fetches up to 40 share comments for one baby show item and stores them on the BabyshowInfo
 * passed to the constructor. exec builds single-element id and type lists, runs GetCommentListTask
 * through CommonUtil.runTask with the current account token, and writes the looked-up list back
 * into mBabyshowInfo. op hands that same object to the FeedListener, so whatever exec stored is
 * what the listener sees.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.FeedListener;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.CommentListType;
import com.lenovo.vctl.weaverth.common.ServiceException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.task.GetCommentListTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BabyShowCommentOp extends AbstractCtxOp<Context> {
    private BabyshowInfo mBabyshowInfo;
    private FeedListener mListener;

    private static final int MAX_ITEM_COUNT = 40;
    
    public BabyShowCommentOp(Context ctx, BabyshowInfo babyShowInfo, FeedListener listener) {
        super(ctx);
        mBabyshowInfo = babyShowInfo;
        mListener = listener;
    }

    @Override
    protected void exec() throws ServiceException {
        List<String> babyShowIds = new ArrayList<String>();
        babyShowIds.add(String.valueOf(mBabyshowInfo.getId()));
        List<String> types = new ArrayList<String>();
        types.add("8");
        // Asks for at most MAX_ITEM_COUNT (40) comments from offset 0 for the single id; the token
        // may be null when no account is signed in.
        List commentInfoList = CommonUtil
                .runTask(new GetCommentListTask(activity, getToken(), babyShowIds, types, MAX_ITEM_COUNT, 0, CommentListType.SHARE_COMMENT_LIST));
        // A null result or a null first element returns early and leaves the comment list already
        // on mBabyshowInfo untouched.
        if (null==commentInfoList || null==commentInfoList.get(0)) {
            return;
        }
        // The first element maps item ids to comment lists; the id is cast to long so the key
        // boxes as Long, and an id missing from the map sets the comment list to null.
        List commentInfos = (List) ((HashMap) commentInfoList.get(0)).get((long) mBabyshowInfo.getId());
        mBabyshowInfo.setCommentList(commentInfos);
    }
    
    /**
     * Yields null when there is no current account or that account has no token.
     */
    private String getToken() {
        AccountServiceImpl accountServiceImpl = new AccountServiceImpl(activity);
        String token = null;
        AccountDetailInfo accountInfo = accountServiceImpl.getCurrentAccount();
        if (accountInfo != null && accountInfo.getToken() != null) {
            token = accountInfo.getToken();
        }
        
        return token;
    }
    
    @Override
    public OperationClass getOpClass() {
        return OperationClass.EMERGENCY;
    }

    @Override
    protected void op() {
        // With no listener the fetched comments stay only on mBabyshowInfo.
        if (mListener != null) {
            mListener.onResult(45, 200, mBabyshowInfo);
        }       
    }

    @Override
    public int isSame(IOperation op) {
        // Any two BabyShowCommentOp instances count as the same operation, whichever item each one
        // holds.
        if (op instanceof BabyShowCommentOp) {
            return 0;
        }
        return super.isSame(op);
    }
}
