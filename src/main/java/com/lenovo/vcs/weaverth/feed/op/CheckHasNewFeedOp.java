/*
 * Asks the server in the background whether there are new feeds, and on a positive answer sets a
 * flag in the feed preferences and broadcasts an intent. exec reads the current token and runs the
 * check task. Any exception from the task is logged and then handled like a null result, which is
 * only logged as a connection error. A reply counts as new only when it has at least three entries
 * and the first three are all non-null.
 */
package com.lenovo.vcs.weaverth.feed.op;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.task.CheckNewFeedTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.List;

public class CheckHasNewFeedOp extends AbstractCtxOp<Context> {
	private final static String TAG = "CheckHasNewFeedOp";

	private long mResultId;

	public CheckHasNewFeedOp(Context ctx) {
		super(ctx);
	}

	@Override
	protected void op() {

	}

	@Override
	protected void exec() {
		List<String> strList = null;
		String token = new AccountTokenHelper(activity).getCurrentToken();

		try
		{
			CheckNewFeedTask checkNewFeedTask = new CheckNewFeedTask(
					activity, token, ApiAction.SHARE_HAS_NEW);
			// The task's untyped result is cast to a list of strings; if run throws, strList stays
			// null and ends in the server-error branch below.
			strList = (List<String>) checkNewFeedTask.run();
		}
		catch (WeaverException e)
		{
			Logger.e(TAG, "WeaverException = "+e);
		}
		catch (Exception e)
		{
			Logger.e(TAG, "Exception = "+e);
		}

		if (strList == null)
		{
			Logger.e(TAG, "connect server error");
		}
		//when status size is at least 3 , should notify user
		else if(strList.size()>= 3&&strList.get(0)!=null&&strList.get(1) !=null&&strList.get(2)!=null)
		{
			Logger.info(TAG, "has new feed = "+strList);
			String username = strList.get(0);
			String imgUrl = strList.get(1);
			int sex = 0;
			try{
				// A non-numeric third entry leaves sex at 0 and is only logged, so the flag and
				// broadcast still happen.
				sex = Integer.parseInt(strList.get(2));
				}catch(Exception e){
					Logger.e(TAG,"parse gender error = "+strList.get(2));
				}

			SharedPreferences settings = YouyueApplication.getInstance().getSharedPreferences("feed_preference", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("feed_has_new_feed", true);
			// apply writes the flag asynchronously, so the broadcast may reach receivers before
			// the write reaches disk, though reads through the same preferences already see it.
			editor.apply();
			Intent intent = new Intent("com.lenovo.vctl.weaverth.action.has.new.feed");
			intent.putExtra("has_new_feed", true);
			activity.sendBroadcast(intent);

		}else{
			Logger.info(TAG, "there is no new feed");
		}
	}

	@Override
	public OperationClass getOpClass() {
		return OperationClass.BACKGROUND;
	}
}
