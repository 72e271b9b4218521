/*
 * Shows one mom-show post with its comment thread, plus an input bar with an emoji pager for
 * writing comments and replies. onCreate builds the views, reads the ShowInfo passed in the intent
 * and hands it to MomShowDetailAdapter. It then asks BabyshowControl for a fresh copy of the post
 * and, on success, queues a ShowCommentOp to fetch its comments. Results come back through
 * onFeedEvent, the CommentMoreObservable update and the load-more callback; each writes into
 * showInfo's comment list or the shared comments list, then calls adapter.setShowInfo to rebuild
 * the rows. The comments list begins with a placeholder entry of type -1, and the observer and
 * receiver added in onCreate are removed in onDestroy.
 */
package com.lenovo.vcs.weaverth.momshow.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.EmojiListener;
import com.lenovo.vcs.emoj.LeEmojViewPager;
import com.lenovo.vcs.emoj.expression.ExpressionEditView;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.op.CommentBatch;
import com.lenovo.vcs.weaverth.anon.op.CommentMoreObservable;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.detail.BabyShowDetailActivityIV;
import com.lenovo.vcs.weaverth.babyshow.op.ShowCommentOp;
import com.lenovo.vcs.weaverth.bi.BiManager;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentActionListener;
import com.lenovo.vcs.weaverth.feed.FeedTaskListener;
import com.lenovo.vcs.weaverth.feed.op.AddCommentOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.pulltorefresh.OnLastItemVisibleListener;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own text watcher for the send button, click handler, reply-target listener for
 * comment rows, listener for comment operation results, and observer of comment batches.
 */
public class MomShowDetailActivity extends YouyueAbstratActivity implements TextWatcher, View.OnClickListener, CommentActionListener, FeedTaskListener, Observer {

	protected final static String logTag = BabyShowDetailActivityIV.class.getSimpleName();
    private View sendButton;
    /**
     * The comment being replied to; set by onCommentSelected and cleared after each send click,
     * with null meaning a plain comment on the post.
     */
    FeedComment replyTarget;
    private PushBroadcastReceiver pushReceiver;
    PullToRefreshListView commentListView;
    
    MomShowDetailAdapter adapter;
	ShowInfo showInfo;
	ExpressionEditView commentEditText;
	/**
	 * Shared by reference with the adapter; index 0 holds the load-more placeholder and any
	 * further entries are comments shown after the show's own list once it reaches 40.
	 */
	List<FeedComment> comments = new ArrayList<FeedComment>();  
	
    LeEmojViewPager emojPager;
    ImageButton emojButton;
    View loadingView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_babyshow_detail);
        initTitleBar();
        initInputViews();
        initCommentList();
        
        initData();
        // Both registrations are paired with removals in onDestroy, so the observable singleton
        // does not keep calling into a finished activity.
        registerPushReceiver();
        CommentMoreObservable.getInstance().addObserver(this);
    }
    
    @Override
    protected void onDestroy() {
    	CommentMoreObservable.getInstance().deleteObserver(this);
        unregisterPushReceiver();
        ToastUtil.cancelToast();
        super.onDestroy();
    }

    /**
     * Guards the load-more request so only one is in flight; cleared before the request and set
     * again in its callback.
     */
    boolean canLoadMore = true;

    private void initTitleBar() {
        findViewById(R.id.title_back).setOnClickListener(this);
        TextView titleTV = (TextView) findViewById(R.id.title_mid);
        titleTV.setText(R.string.momshow_detail_title);
    }
    
    private void initInputViews() {
        sendButton = findViewById(R.id.send);
        sendButton.setOnClickListener(this);
        commentEditText = (ExpressionEditView) findViewById(R.id.myEditText);
        commentEditText.addTextChangedListener(this);
        
    	emojButton = (ImageButton) findViewById(R.id.emoj2);
    	emojButton.setVisibility(View.VISIBLE);
    	emojPager = (LeEmojViewPager) findViewById(R.id.emojpager);
    	emojButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the pager is hidden, the keyboard is hidden and the pager shown; otherwise
				// the pager closes and the keyboard returns after 500 ms.
				if(emojPager.getVisibility() == View.GONE) {
					hideKeyboard();
					emojPager.setVisibility(View.VISIBLE);
					emojButton.setBackgroundResource(R.drawable.emoj_button_hide);
				} else {
					showKeyboardDelayed(500);
					emojPager.setVisibility(View.GONE);
					emojButton.setBackgroundResource(R.drawable.emoj_button_show);
				}
			}
    	});
        emojPager.setClickListener(new EmojiListener() {
			@Override
			public void onEmojiPreview(String text) {
			}
			@Override
			public void onEmojiClick(String text) {
				commentEditText.insertEmoji(text);
			}
			@Override
			public void onDeleteClick() {
				commentEditText.deleteBackward();
			}
        });
        // Touching the text field closes the emoji pager; returning false lets the touch reach the
        // field, so it still takes focus and places the cursor.
        commentEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				emojButton.setBackgroundResource(R.drawable.emoj_button_show);
				emojPager.setVisibility(View.GONE);
				return false;
			}
        });
        emojPager.loadType(0);
    }

    
	private void initCommentList() {
		loadingView = LayoutInflater.from(this).inflate(R.layout.vw_generic_loading, null);
		commentListView = (PullToRefreshListView) this.findViewById(R.id.comment_list);
		
		commentListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener(){

			@Override
			public void onLastItemVisible() {
				
				// Loads more only while the shared list holds just the placeholder, that is, while
				// no extra comments have yet been put there.
				if(comments.size() <= 1){ 
					if(canLoadMore)
					{
						canLoadMore = false;
						long showId = showInfo.getObjectId();
						// The offset is the number of comments already in the show's list, so with
						// 40 loaded the request asks for 20 comments starting at 40.
						int firstNumber = showInfo.getCommentList() == null? 0 : showInfo.getCommentList().size();
						Log.d(logTag, "firstNumber :" + firstNumber);
						CommentMoreObservable.getInstance().loadMoreComments(MomShowDetailActivity.this, 20, showId, firstNumber, new ResultCallback() {							
							@Override
							public void onResult(boolean isSuccess, int ret, Object object) {
								onCommentsLoaded(isSuccess,ret,(List<FeedComment>)object);
							}
	
							public void onCommentsLoaded(boolean isSuccess, int ret, List<FeedComment> comments) {
								loadingView.setVisibility(View.GONE);
								appendComments(comments);
								// Reset whether or not the request succeeded, so a failed page can
								// be requested again on the next scroll to the end.
								canLoadMore = true;						
							}
						});					
					}
				}
			}
		});
		
		
		
		// placeholder entry standing for the load-more row
		FeedComment fc= new FeedComment();
		// Type -1 is the adapter's load-more row type, so this entry renders as a LoadMoreView.
		fc.setCommentType(-1);
	
		
		comments.add(fc);
		
		RelativeLayout commentBar =(RelativeLayout) findViewById(R.id.tool_bar);
	
		commentBar.setVisibility(View.GONE);
	}
    
    
    private void initData() {
        // The activity relies on this extra being present, as the owner check below reads it
        // directly.
        showInfo = getIntent().getParcelableExtra("showInfo");
        
        boolean isOwner = false;
        String currentUserId = "";
        // The assignment inside the condition runs only when logged in; otherwise currentUserId
        // stays empty and the adapter treats no row as the user's own.
        if (LoginCheckUtil.getInstance().isLoggedIn() 
                && (!TextUtils.isEmpty(currentUserId = CommonUtil.getCurrentUserId()))
                && (!TextUtils.isEmpty(showInfo.getUserId()))
                && currentUserId.equals(showInfo.getUserId())) {
        	isOwner = true;
        } else { 
        	isOwner = false;
        }
        adapter = new MomShowDetailAdapter(this, loadingView, comments, isOwner, currentUserId);
        commentListView.setAdapter(adapter);
        // Shows the intent's copy immediately, with the footer allowed, before the fresh copy
        // arrives.
        adapter.setShowInfo(showInfo, false);
        
		// On success the fresh post replaces showInfo and its comments are fetched; on failure the
		// intent's copy stays on screen and no comment request is made.
		BabyshowControl.getInstance().getShowDetail(this, 2, showInfo.getId(), new ResultCallback() {
			public void onShowInfoLoaded(boolean isSuccess, int ret, ShowInfo show) {
				if(isSuccess) {
					showInfo = show;
					loadComments();
				}
			}
			
			@Override
			public void onResult(boolean isSuccess, int ret, Object object) {
				onShowInfoLoaded(isSuccess, ret, (ShowInfo)object);
			}
		});
    }
    
    final void loadComments() {
        // This activity is passed as the listener, so results of the operation come back through
        // onFeedEvent.
        ShowCommentOp op = new ShowCommentOp(this, 2, showInfo, this);
        ViewDealer.getVD().submit(op);
    }
    
    private String trimText(String s) {
        return s.trim();
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as empty, so the send button stays disabled until a visible
        // character is typed.
        if (trimText(s.toString()).length() == 0) {
        	sendButton.setEnabled(false);
        } else {
        	sendButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    /**
     * Copies the target's name and user id into the new comment; with a null target those fields
     * are left unset and it is a plain comment.
     */
    private void bindReplyTarget(FeedComment comment, FeedComment target) {
        if (target != null) {
        	comment.setToUserRealName(target.getRealName());
        	comment.setToUserid(target.getUserid());
        }   
    }

    private void sendComment() {
		// Continues only when this call reports the user as logged in.
		boolean isLogined = LoginCheckUtil.getInstance().loginThenStartWithOptions(this, null, false, 0, true, 0, 0);
		if(isLogined){
	        // Warns with a toast when there is no network, then carries on to build and submit the
	        // comment.
	        if (!CommonUtil.checkNetwork(this)) {
	            ToastUtil.showToast(this, getResources()
	                    .getString(R.string.network_disabled));
	        }
	        
	        String comment = trimText(commentEditText.getText().toString());
	        if (!TextUtils.isEmpty(comment)) {
	            AccountServiceImpl service = new AccountServiceImpl(this);
	            AccountDetailInfo account = service.getCurrentAccount();
	            FeedComment feedComment = new FeedComment();
	            bindReplyTarget(feedComment, this.replyTarget);
	            feedComment.setCategory(20);
	            feedComment.setObjectId(showInfo.getObjectId());
	            feedComment.setContent(comment);
	            // The account's user id is parsed as a long; a non-numeric value throws
	            // NumberFormatException.
	            feedComment.setUserid(Long.valueOf(account.getUserId()));
	            feedComment.setRealName(account.getName());
	            feedComment.setUserImgUrl(account
	                    .getPictrueUrl());
	            AddCommentOp op = new AddCommentOp(this, feedComment, this, Long
						.valueOf(showInfo.getUserId()));
	            op.setStore(false);
	            ViewDealer.getVD().submit(op);
	        }
		}
		    
    }
    
    private void registerPushReceiver() {
		if (pushReceiver == null)
			pushReceiver = new PushBroadcastReceiver(this);
		
		IntentFilter filter = new IntentFilter();
		// The same action string is checked again in PushBroadcastReceiver.onReceive.
		filter.addAction("com.lenovo.vcs.weaverth.contacts.comment.ok");
		registerReceiver(pushReceiver, filter);
	}
    
    private void unregisterPushReceiver() {
    	// Matches the registration in onCreate; unregistering a receiver that was never registered
    	// throws IllegalArgumentException.
    	unregisterReceiver(pushReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back: {
            	
            	hideKeyboard();
				onBackPressed();
            	
                break;
            }
            case R.id.send: {
                sendComment();
                BiManager.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1068", "E1340", "");
                // The reply target was already copied into the comment by sendComment, so clearing
                // it here makes the next comment a plain one unless another row is selected.
                replyTarget = null;
            }
            default:
                break;
        }
    }

	public void hideKeyboard() { 
	    InputMethodManager imm = (InputMethodManager)getSystemService(
	    Context.INPUT_METHOD_SERVICE); 
	    imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
	}
	
	public void showKeyboardDelayed(int millis) {
		commentEditText.requestFocus();
		// Each call starts a new Timer whose task shows the keyboard once the delay has passed,
		// giving the focus request time to take effect.
		Timer t = new Timer();
	    t.schedule(new TimerTask(){
            public void run() { 
    	      InputMethodManager inputMgr = (InputMethodManager) 
    	      commentEditText.getContext().getSystemService(
    		 Context.INPUT_METHOD_SERVICE);
    	      
    	      inputMgr.showSoftInput(commentEditText,InputMethodManager.SHOW_FORCED);
            }

        },millis);
	    
	}

	 
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread whatever thread onFeedEvent is called on.
     */
    Handler handler = new Handler();

    @Override
	public void onFeedEvent(int op, int ret, Object object) {
        switch(op){
            // a comment was added
            case ActionConstants.ACTION_PUBLISH_FEED_COMMENT:
                handler.post(new Runnable(){
    
                    @Override
                    public void run() {
                            
                        // Only a 200 result with a comment clears the input and hides the
                        // keyboard.
                        if(ret == 200 && object != null) {
                        	hideKeyboard();
                            commentEditText.setText("");
                        }
                        FeedComment comment = (FeedComment)object;
                		List<FeedComment> list = showInfo.getCommentList();
                		if( list == null){
                			list = new ArrayList<FeedComment>();
                			comment.setCommentType(20);
                			list.add(comment);
                			showInfo.setCommentList(list);
                		}else{
                			Log.d(logTag, " addcomment comment size  :" + list.size());
                			Log.d(logTag, " addcomment comment count  :" + showInfo.getCommCount());
                			// With 40 or more comments in the show's list and that size not equal
                			// to the total count, the new comment goes to the shared list instead;
                			// e.g. 40 listed of 55 goes to comments, while 40 of 40 is added to
                			// the show's list.
                			if(list.size() >= 40 && list.size() != showInfo.getCommCount()){
                				comment.setCommentType(20);
                				comments.add(comment);
                			}else{
                				comment.setCommentType(20);
                				list.add(comment);
                				showInfo.setCommentList(list);
                			}
                				
                		}
                		// Passes true so the loading footer stays hidden after the user posts.
                		adapter.setShowInfo(showInfo, true);
                		
                		
                        // Scrolling waits 150 ms after the adapter change, then moves to the last
                        // row.
                        handler.postDelayed(new Runnable() {						
							@Override
							public void run() {
								commentListView.setSelection(adapter.getCount()-1);
							}
						}, 150);
                        
                    }
                });
                break;
            // a comment was changed or removed
            case ActionConstants.ACTION_DELETE_DETAIL_COMMENT:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FeedComment comment = (FeedComment) object;
                        // Type 10 comments replace their stored copy, matched by tid and comment
                        // id; any other type is removed from the rows.
                        if(comment.getCommentType() == 10){
                        	adapter.updateComment(comment);
                        	
                        }else{
                        	adapter.removeComment(comment);
                        	
                        }
                        
                        

                    }
                });
                break;
            // Re-renders with the current post and the footer allowed again.
            case 45:
            	adapter.setShowInfo(showInfo, false);
            	adapter.notifyDataSetChanged();
            	break;
            default:
                break;
    
           
        }
	}

    @Override
    public void onCommentSelected(FeedComment comment){
    	this.replyTarget = comment;
    	if(comment == null){
    		commentEditText.setHint("");
    		showKeyboardDelayed(200);
    	} else {
    		String replyText = getResources().getString(R.string.comment_feed_reply);
    		replyText = String.format(replyText, comment.getRealName());
    		commentEditText.setHint(replyText + ":");
    		showKeyboardDelayed(200);
    	}
    }
    
    
	/**
	 * Holds the activity it was created for and acts only on the comment action registered in
	 * registerPushReceiver.
	 */
	public class PushBroadcastReceiver extends BroadcastReceiver {
		final MomShowDetailActivity activity;

		public PushBroadcastReceiver(MomShowDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.lenovo.vcs.weaverth.contacts.comment.ok".equals(intent.getAction())) {
				String userId = intent.getStringExtra("tid");
				String showId = intent.getStringExtra("objid"); 
				
	            List<FeedComment> commentList = this.activity.showInfo.getCommentList();
	            
			}
		}
	};
	
	/**
	 * Merges a loaded page into the show's comment list, not the shared list, and redraws with the
	 * footer allowed; null or empty pages are ignored.
	 */
	private void appendComments(List<FeedComment> loadmore){
		
		if(loadmore != null && !loadmore.isEmpty()){
            List<FeedComment> list = showInfo.getCommentList();
            // A null list is replaced by a new one. A page whose last comment already ends the
            // list has been appended before and is skipped.
            if(list == null) {
                list = new ArrayList<FeedComment>();
            } else if(!list.isEmpty() && list.get(list.size()-1).getCommentId() == loadmore.get(loadmore.size()-1).getCommentId()) {
                return;
            }
            list.addAll(loadmore);
			showInfo.setCommentList(list);
			adapter.setShowInfo(showInfo, false);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only CommentBatch objects of type 2 are handled; other notifications are ignored.
		if(data instanceof CommentBatch) {
			CommentBatch commentBatch = (CommentBatch)data; 
			int req = commentBatch.getType();
			switch(req) {
			// more comments were loaded
			case 2:
				List<FeedComment> allComments = commentBatch.getComments();
				// If the shared list already ends with the batch's last comment, it is reset to
				// just the placeholder so those comments are not shown twice once the batch is
				// merged into the show's list.
				if(comments.size() > 1 && allComments.get(allComments.size()-1).getCommentId() == comments.get(comments.size()-1).getCommentId()) {
					comments.clear();
					FeedComment fc= new FeedComment();
					fc.setCommentType(-1);
					comments.add(fc);
				}
                appendComments(allComments);
				break;
			default:
				break;
			}
		}
	}

}
