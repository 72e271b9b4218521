/*
 * Builds and shows the dialogs that act on a feed comment. showCommentMenu inflates the comment
 * menu, attaches one listener per row (copy, delete, report, mask, owner delete) and then shows or
 * hides rows by the type code. showCommentConfirmDialog chooses a layout by type, either to delete
 * a pushed comment or to clear comments. Every listener receives the dialog so it can dismiss it
 * after acting.
 */
package com.lenovo.vcs.weaverth.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;

public class CommentDialogUtil {
	
	public static void showCommentMenu(final Context context, final int type, final FeedComment comment, final FeedEventListener listener){

        
		AccountServiceImpl mAccountServiceImpl = new AccountServiceImpl(context);
		AccountDetailInfo mCurrentAccount = mAccountServiceImpl.getCurrentAccount();
		
		
		if(mCurrentAccount != null){
			mCurrentAccount.getUserId();
		}
		
	
		Dialog dialog = new Dialog(context,R.style.RoundCornerstyle);
		View view = LayoutInflater.from(context).inflate(R.layout.comment_dialog, null);
		dialog.setContentView(view);
		
		// Listeners are attached to all five rows whatever the type, and the type checks below
		// change only which rows are visible.
		view.findViewById(R.id.dialog_comment_copy).setOnClickListener(new CopyCommentClickListener(context,comment,dialog));
	
		
		view.findViewById(R.id.dialog_comment_delete).setOnClickListener(new DeleteCommentClickListener(context,comment,listener,dialog));
		
		view.findViewById(R.id.dialog_comment_report).setOnClickListener(new ReportCommentClickListener(context,dialog,comment));
		
		view.findViewById(R.id.mask_layout).setOnClickListener(new MaskCommentClickListener(dialog,context,comment));
		
		view.findViewById(R.id.owner_del_other_comment_layout).setOnClickListener(new OwnerDeleteClickListener(dialog,context,comment,listener));
		

		
		
		// Type 0 hides the delete row and its divider. Any type other than 0, 4 or 5 keeps the
		// layout's default visibility.
		if(type == 0){
			
			view.findViewById(R.id.comment_line).setVisibility(View.GONE);
			view.findViewById(R.id.comment_delete_layout).setVisibility(View.GONE);
			
		}
		// Type 4 shows the report row and hides delete, so report takes the place of delete.
		if(type == 4){	
			view.findViewById(R.id.report_layout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dialog_report_line).setVisibility(View.VISIBLE);

			
			view.findViewById(R.id.comment_line).setVisibility(View.GONE);
			view.findViewById(R.id.comment_delete_layout).setVisibility(View.GONE);
			
			
		}
		// Type 5 shows the report, mask and owner-delete rows with their dividers, and also hides
		// the plain delete row.
		if(type == 5){
			view.findViewById(R.id.report_layout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dialog_report_line).setVisibility(View.VISIBLE);
			view.findViewById(R.id.mask_layout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dialog_mask_line).setVisibility(View.VISIBLE);
			view.findViewById(R.id.owner_del_other_comment_line).setVisibility(View.VISIBLE);
			view.findViewById(R.id.owner_del_other_comment_layout).setVisibility(View.VISIBLE);
			
			
		    view.findViewById(R.id.comment_line).setVisibility(View.GONE);
			view.findViewById(R.id.comment_delete_layout).setVisibility(View.GONE);

		}
		
		
		
		dialog.show();
	
	}
	
	
	
	public static void showCommentConfirmDialog(final Context context, final int type, final FeedComment comment, final FeedEventListener listener){
		

	
		final Dialog dialog = new Dialog(context,R.style.RoundCornerstyle);

		// Type 2 reuses the comment menu layout with copy hidden. Only the delete row gets a
		// listener, PushDeleteCommentClickListener, and the other rows keep their layout defaults.
		if(type == 2){		
			View view = LayoutInflater.from(context).inflate(R.layout.comment_dialog, null);
			dialog.setContentView(view);
				
			view.findViewById(R.id.dialog_comment_delete).setOnClickListener(new PushDeleteCommentClickListener(context,comment,dialog));
			view.findViewById(R.id.comment_line).setVisibility(View.GONE);
			view.findViewById(R.id.copy_layout).setVisibility(View.GONE);

		}
		
		else if(type == 3){
			View view = LayoutInflater.from(context).inflate(R.layout.clear_comment_dialog, null);
			view.findViewById(R.id.dialog_comment_ok).setOnClickListener(new ClearCommentOkClickListener(comment,context,dialog));
			view.findViewById(R.id.dialog_comment_cancel).setOnClickListener(new ClearCommentCancelClickListener(dialog));
			// The buttons are looked up on the inflated view itself, so their listeners can be
			// wired before it becomes the content view.
			dialog.setContentView(view);
		}
		dialog.show();

		
		
	}
	
	
}
