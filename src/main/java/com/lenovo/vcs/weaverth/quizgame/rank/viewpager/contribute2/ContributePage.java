/*
 * Builds a pull-to-refresh tab ranking member contributions for the group whose id comes from the
 * activity's "GroupId" intent extra. createView must run before anything else: it inflates the
 * root, reads the id, then builds the header, the footer and the list, in that order, because
 * initList attaches the first two. The first onTabSelected and every pull-down call requestRank.
 * requestRank fetches from offset 0 and replaces the items list that the adapter reads directly.
 * The header then shows the current account's name and avatar, plus a rank and score read from the
 * "quiz_info" preferences rather than from the response.
 */
package com.lenovo.vcs.weaverth.quizgame.rank.viewpager.contribute2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.pulltorefresh.OnLastItemVisibleListener;
import com.lenovo.vcs.weaverth.pulltorefresh.OnRefreshListener;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshBase;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.quizgame.data.QuizGameControl;
import com.lenovo.vcs.weaverth.quizgame.data.QuizPersonalRankInfo;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.relation.ui.helper.AvatarLoader;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class ContributePage {
	
    private static final String TAG = ContributePage.class.getSimpleName();
    
    private YouyueAbstratActivity activity = null;
	View rootView = null;

    private View headerView = null;
    private ImageView headerImage = null;
    private TextView headerName = null;
    private TextView headerRank = null;
    private TextView headerScore = null;

    private View footerView = null;

	PullToRefreshListView refreshListView = null;
	private ListView listView = null;
	private ContributeAdapter adapter = null;
	
	/**
	 * Set by the first onTabSelected, so switching back to this tab does not fetch again.
	 */
	private boolean loaded = false;
	
	/**
	 * Kept as a string and parsed with Integer.parseInt on each request, so a missing or
	 * non-numeric extra throws NumberFormatException there.
	 */
	private String groupId = null;

	/**
	 * One list instance shared with the adapter. It is only cleared and refilled, never
	 * reassigned, so the adapter always sees the current rows.
	 */
	private List<QuizPersonalRankInfo> items = new ArrayList<QuizPersonalRankInfo>();
	
	
    // clear replaces the list and refreshes the header; otherwise the page is appended
    final void setRankData(List<QuizPersonalRankInfo> resultList, boolean clear) {
    	// A null or empty result only hides the footer. The existing rows and the header stay as
    	// they were, so an empty refresh keeps the old ranking on screen.
    	if (resultList == null || resultList.size() == 0) {
    		setFooterVisibility(View.GONE);
    		return;
    	}
    	
        if (clear) {
        	items.clear();
        	items.addAll(resultList);
        }else {
            for(int i=0; i<resultList.size(); i++){
            	items.add(resultList.get(i));
            }
        }
        // Only a full refresh rebuilds the header; appended pages touch the rows alone.
        if(clear){
           	GroupInfo groupInfo = getGroupInfo();
           	// getGroupInfo returns null for a group unknown to GroupControl; it is only logged.
           	Logger.log(TAG ,"groupInfo: "+groupInfo);
           	
           	AccountDetailInfo accountInfo = getCurrentAccount();

            // The header image stays hidden from initHeader until the first non-empty result
            // arrives.
            this.headerImage.setVisibility(View.VISIBLE);
			AvatarLoader.loadRoundedPictureUrl(headerImage, accountInfo.getGender(),accountInfo.getPictrueUrl());
            this.headerName.setText(accountInfo.getName());

            SharedPreferences settings= YouyueApplication.getInstance().getSharedPreferences("quiz_info", Context.MODE_PRIVATE);
            // Both values default to 0 when the preference keys were never written, so the header
            // then reads rank 0 and score 0.
            int rank = settings .getInt("quiz_info_devote_rank", 0);
            // The rank is passed to the format string as text; for example, a stored 5 becomes the
            // argument "5".
            this.headerRank.setText(String.format(this.activity.getResources().getString(R.string.rank_contribute_rank), ""+rank));
            int score = settings .getInt("quiz_info_devote_score", 0);
            this.headerScore.setText(String.format(this.activity.getResources().getString(R.string.rank_contribute_score), ""+score));
            
            // The adapter holds the same list, so this call is what makes the replaced rows
            // appear.
            adapter.notifyDataSetChanged();
        }else{
        	// Hides the loading spinner once an appended page has landed.
        	setFooterVisibility(View.INVISIBLE);
        	adapter.notifyDataSetChanged();
        }
    }

	
	private void initHeader(){
		// The view is inflated without a parent because the ListView adopts it through
		// addHeaderView.
		headerView = LayoutInflater.from(activity).inflate(R.layout.rank_tab_person_header_item, null);
		headerImage = (ImageView) headerView.findViewById(R.id.rank_person_header_image);
		this.headerImage.setVisibility(View.INVISIBLE);
		headerName = (TextView) headerView.findViewById(R.id.rank_person_header_name);
		headerRank = (TextView) headerView.findViewById(R.id.rank_person_header_my_rank);
        headerScore = (TextView) headerView.findViewById(R.id.rank_person_header_my_score);
		
	}
	
	private void initList(){
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.rank_person_listView) ;
		listView = refreshListView.getRefreshableView();
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
		// A pull-down reruns the full request from offset 0.
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				requestRank();
			}
		});
		refreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
			
		});
		
		adapter = new ContributeAdapter(activity, items);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Shows the refresh indicator when it is not already running, for example when the call comes
	 * from onTabSelected rather than a pull. It then requests the group's contribution ranking
	 * from offset 0. The callback ignores the success flag and result code and acts only on the
	 * returned list.
	 */
	final void requestRank(){
		if(!refreshListView.isRefreshing()){
			refreshListView.setRefreshing();
			Logger.log(TAG ,"---setRefreshing---");
		}
		QuizGameControl.getInstance().getGroupDevoteRankList(this.activity, Integer.parseInt(groupId),0,  new ResultCallback(){

			@Override
			public void onResult(boolean success, int result, Object obj) {
				onRankResult(success, result, (List<QuizPersonalRankInfo>) obj);
			}
			public void onRankResult(boolean success, int result,
					List<QuizPersonalRankInfo> resultList) {
				// Ending the refresh before applying the data stops the indicator even when the
				// list is empty and setRankData returns early.
				refreshListView.onRefreshComplete();
				setRankData(resultList, true);
			}

		});
	}

	public View createView(YouyueAbstratActivity activity){
		this.activity = activity;
		
		this.rootView = activity.getLayoutInflater().inflate(
				R.layout.rank_tab_contribute, null);
		
		// groupId must be read before initList, because the refresh listener it registers uses
		// groupId.
		readGroupId();
		
		initHeader();
		initFooter();
		initList();

		// The footer spinner starts hidden and appears only for later loading.
		setFooterVisibility(View.INVISIBLE);
		
		return this.rootView;
	}
	
    public void readGroupId() {
        Intent intent = activity.getIntent();
        groupId = intent.getStringExtra("GroupId");
        if(TextUtils.isEmpty(groupId)){
        }
    }

	/**
	 * Values other than VISIBLE, GONE and INVISIBLE are ignored, and so is any call made before
	 * initFooter. Only the discuss_more child changes, so the footer row itself stays attached to
	 * the list.
	 */
	public void setFooterVisibility(int visibility) {
	    if(visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE) {
	        if(footerView != null) {
	            footerView.findViewById(R.id.discuss_more).setVisibility(visibility);
	        }
	    }
	}
    /**
     * Looks up the group by its string id in the GroupControl singleton.
     */
    public GroupInfo getGroupInfo(){
    	GroupControl control = GroupControl.getInstance();
    	return control.getGroupInfo(groupId);
    }
	
	public void onTabSelected(){
		Logger.log(TAG ,"---onSelectThisTab---");
		
		// Guards against reloading; only the first selection fetches, and later updates come from
		// pull-to-refresh.
		if(loaded){
			return;
		}
		loaded = true;
		requestRank();
	}
	
	protected void initFooter() {
		footerView = LayoutInflater.from(activity).inflate(R.layout.vw_generic_loading, null);
		setFooterVisibility(View.INVISIBLE);
	}

	/**
	 * Creates a new AccountServiceImpl on each call to read the signed-in account.
	 */
	public AccountDetailInfo getCurrentAccount(){
		AccountServiceImpl accountService = new AccountServiceImpl(activity);
		return accountService.getCurrentAccount();
	}
}
