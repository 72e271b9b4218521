/*
 * Pull-to-refresh chat list whose header shows a tips label and an animated sync image, and whose
 * refresh step asks the chat data helper for earlier messages. addHeaderView inflates the header
 * and caches its views. The other header hooks use those fields, so they assume it has already
 * run.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatViewHelper;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.view.AbstractPullListView;
import com.lenovo.vctl.weaverth.base.util.Log;

public class PullListView extends AbstractPullListView {

    private static String TAG = "PullListView";

    private LayoutInflater inflater;

    private View headView;

    private TextView tipsTextview;

    private ImageView syncImage;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullListView(Context context) {
        super(context);
    }

    /**
     * Release only shows the tips label; none of these hooks hides it again.
     */
    @Override
    public void changeHeaderForRelease() {
        Log.i(TAG, "changeHeaderForRelease");
        tipsTextview.setVisibility(View.VISIBLE);
    }

    /**
     * The sync image drawable must be an AnimationDrawable or the cast throws; pull starts the
     * animation and done stops it.
     */
    @Override
    public void changeHeaderForPull() {
        Log.i(TAG, "changeHeaderForPull");
       ((AnimationDrawable)syncImage.getDrawable()).start();
    }

    /**
     * The request anchor is the first entry in list order that has a non-empty server id and is
     * not failed. For a list [A without server id, B with id s2 but failed, C with id s3], C is
     * chosen and 20 messages are requested with s3 and C's message time.
     */
    @Override
    public void changeHeaderForRefresh() {
        Log.i(TAG, "changeHeaderForRefresh");
        LeChatViewHelper lc = LeChatViewHelper.getInstance();
        if(lc != null && lc.lst != null) {
        	String to = lc.getTo();
        	String from = lc.getFrom();
        	LeChatInfo lastInfo = null;
        	if(lc.lst.size()>0) {
        		for (LeChatInfo info : lc.lst) {
                    if(info.getServerid() != null && !info.getServerid().isEmpty()){
                    	 if (!info.isFailed()) {
                             lastInfo = info;
                             break;
                         }
                    }
                }
        		// When no entry qualifies nothing is requested, only an error is logged.
        		if(lastInfo != null) {
	                Log.i(TAG, "lastInfo, serverId:" + lastInfo.getServerid() + ",content:" + lastInfo.getContent());
	                if (LeChatDataHelper.getInstance() != null) {
	                    LeChatDataHelper.getInstance().listChatInfo(from, to, lastInfo.getServerid(), null, String.valueOf(lastInfo.getMsgtime()),
	                            20, false, 0L);
	                }
	            } else {
	                Log.e(TAG, "Fetch older chat msgs error.");
	            }
        	} else {
    			LeChatDataHelper.getInstance().listChatInfo(from, to, null, null,null, 20, false, 0L);
    		}
            
        }
    }

    @Override
    public void changeHeaderForDone() {
        Log.i(TAG, "changeHeaderForDone");
        ((AnimationDrawable)syncImage.getDrawable()).stop();
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
    }

    @Override
    public View addHeaderView(Context context) {
        inflater = LayoutInflater.from(context);
        headView = (LinearLayout) inflater.inflate(R.layout.dialog_pulllist_head, null);
        tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
        syncImage = (ImageView) headView.findViewById(R.id.sync_anim);
        return headView;
    }
}
