/*
 * Wipes the locally cached feed data. exec builds a delete operation for each of five cached
 * tables: the feed list, the profile feed list, the two anonymous lists and the comment pushes. It
 * clears the in-memory new-comment caches and submits all the deletes as one batch to the cache
 * content provider. No delete sets a selection, so each one targets its whole URI.
 */
package com.lenovo.vcs.weaverth.feed.op;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.lenovo.vcs.weaverth.cache.FlashContent.AnonymousFeedList;
import com.lenovo.vcs.weaverth.cache.FlashContent.AnonymousProfileFeedList;
import com.lenovo.vcs.weaverth.cache.FlashContent.FeedCommentPush;
import com.lenovo.vcs.weaverth.cache.FlashContent.FeedList;
import com.lenovo.vcs.weaverth.cache.FlashContent.FeedProfileList;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.ArrayList;

public class ClearFeedOp extends AbstractCtxOp<Context> {

    public ClearFeedOp(Context ctx){
        super(ctx);
    }

    @Override
    protected void op() {

    }

    @Override
    protected void exec() {
        // Operations are applied in list order, so a later delete still runs after an earlier one
        // in the same batch.
        ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
        Builder mybuilder;
        mybuilder = ContentProviderOperation.newDelete(FeedList.CONTENT_URI);
        operationList.add(mybuilder.build());
        mybuilder = ContentProviderOperation.newDelete(FeedProfileList.CONTENT_URI);
        operationList.add(mybuilder.build());
        mybuilder = ContentProviderOperation.newDelete(AnonymousProfileFeedList.CONTENT_URI);
        operationList.add(mybuilder.build());
        mybuilder = ContentProviderOperation.newDelete(AnonymousFeedList.CONTENT_URI);
        operationList.add(mybuilder.build());
        mybuilder = ContentProviderOperation.newDelete(FeedCommentPush.CONTENT_URI);
        operationList.add(mybuilder.build());
        // The in-memory caches are cleared before the batch is sent, so they stay cleared even if
        // the batch fails.
        CommonUtil.clearNewCommentCaches();

        try {
            // Both failure types are only printed, so the caller receives no sign that the tables
            // were not cleared.
            activity.getContentResolver().applyBatch(
                    "com.lenovo.vctl.weaverth.content.cache", operationList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }
}
