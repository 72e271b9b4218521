/*
 * Builds a pull-to-refresh tab ranking groups by score, with paging, for the group named by the
 * activity's "GroupId" extra. createView inflates the tab and reads the id, then builds the
 * header, footer and list in that order. The first onTabSelected and every pull call
 * requestGroupRank, which fetches from offset 0 and replaces the shared items list. Reaching the
 * list's end calls loadMore, which fetches from offset items.size() and appends. The loadingMore
 * flag and the refresh state keep these requests from overlapping. After each refresh, the header
 * shows this group's portrait, name, rank and score from the GroupControl record.
 */
package com.lenovo.vcs.weaverth.quizgame.rank.viewpager.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.pulltorefresh.OnLastItemVisibleListener;
import com.lenovo.vcs.weaverth.pulltorefresh.OnRefreshListener;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshBase;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.quizgame.data.QuizGameControl;
import com.lenovo.vcs.weaverth.quizgame.data.QuizGroupScoreInfo;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.relation.ui.helper.AvatarLoader;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class GroupPage {
	
	private static final String TAG = GroupPage.class.getSimpleName();
	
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
	private GroupAdapter adapter = null;
	
	/**
	 * Makes the first onTabSelected the only one that starts a fetch.
	 */
	private boolean loaded = false;
	
	/**
	 * True from the start of loadMore until its callback runs. While it is true, further
	 * end-of-list events are ignored.
	 */
	private boolean loadingMore = false;
	
	/**
	 * Parsed with Integer.parseInt for every request, at offset 0 or when paging.
	 */
	private String groupId = null;
	
	/**
	 * One list instance shared with GroupAdapter. Refreshes clear and refill it and pages append
	 * to it, so items.size() is also the next page's offset.
	 */
	private List<QuizGroupScoreInfo> items = new ArrayList<QuizGroupScoreInfo>();
	
	
    // clear replaces the list and refreshes the header; otherwise the page is appended
    final void setRankData(List<QuizGroupScoreInfo> resultList, boolean clear) {
    	// A null or empty page hides the footer spinner and leaves the rows and header untouched.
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
        if(clear){
           	// The header comes from the local GroupControl record, not from the ranking response.
           	GroupInfo groupInfo = getGroupInfo();
           	Logger.log(TAG ,"groupInfo: "+groupInfo.toString());

            this.headerImage.setVisibility(View.VISIBLE);
			AvatarLoader.loadRoundedPictureUrl(headerImage, 0, groupInfo.getmGroupPortraitUrl());
            // Each group field is turned into text before formatting; for example, a rank of 3 is
            // passed as "3".
            this.headerName.setText(String.format(this.activity.getResources().getString(R.string.rank_group_name), ""+groupInfo.getmGroupName()));
            this.headerRank.setText(String.format(this.activity.getResources().getString(R.string.rank_group_rank), ""+groupInfo.getmRank()));
            this.headerScore.setText(String.format(this.activity.getResources().getString(R.string.rank_group_score), ""+groupInfo.getmScore()));
            
            adapter.notifyDataSetChanged();
        }else{
        	// An appended page hides the spinner that loadMore showed.
        	setFooterVisibility(View.INVISIBLE);
        	adapter.notifyDataSetChanged();
        }
    }

	
	private void initHeader(){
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
		// The header and footer are attached before setAdapter, as older ListView versions
		// require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				requestGroupRank();
			}
		});
		refreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Fires each time the end is reached; loadMore skips it while a page or a refresh
				// is still pending, and an empty page never stops later ones.
				loadMore();
				
			}
			
		});
		
		adapter = new GroupAdapter(activity, items);
		listView.setAdapter(adapter);
	}
	
	
	
	/**
	 * Shows the refresh indicator unless a pull already started it, then requests the group score
	 * ranking from offset 0. The callback ends the refresh and replaces the data, ignoring the
	 * success flag and result code.
	 */
	final void requestGroupRank(){
		if(!refreshListView.isRefreshing()){
			refreshListView.setRefreshing();
			Logger.log(TAG ,"---setRefreshing---");
		}
		QuizGameControl.getInstance().getGroupScoreRankList(this.activity,Integer.parseInt(groupId) ,0,  new ResultCallback(){

			@Override
			public void onResult(boolean success, int result, Object obj) {
				onRankResult(success, result, (List<QuizGroupScoreInfo>) obj);
			}
			public void onRankResult(boolean success, int result,
					List<QuizGroupScoreInfo> resultList) {
				// Completing the refresh first stops the indicator even for an empty result.
				refreshListView.onRefreshComplete();
				setRankData(resultList, true);
			}

		});
	}
	final void loadMore(){
		// A pending refresh also blocks paging, so a page never starts while offset 0 is still
		// being reloaded.
		if(loadingMore || refreshListView.isRefreshing()){
			return;
		}
		loadingMore = true;
		// Shows the spinner while the page loads; setRankData hides it again, or removes it for an
		// empty page.
		setFooterVisibility(View.VISIBLE);
		
		// The next offset is the number of rows already held: with 20 rows loaded, this asks for
		// entries starting at 20.
		QuizGameControl.getInstance().getGroupScoreRankList(this.activity,Integer.parseInt(groupId) ,items.size(),  new ResultCallback(){

			@Override
			public void onResult(boolean success, int result, Object obj) {
				onRankResult(success, result, (List<QuizGroupScoreInfo>) obj);
			}
			public void onRankResult(boolean success, int result,
					List<QuizGroupScoreInfo> resultList) {
				// The flag is cleared before the data is applied, so the next end-of-list event
				// can page again whatever the result.
				loadingMore = false;
				setRankData(resultList, false);
			}

		});
	}
	public View createView(YouyueAbstratActivity activity){
		this.activity = activity;
		
		this.rootView = activity.getLayoutInflater().inflate(
				R.layout.rank_tab_group, null);
		
		// groupId must be set before any request parses it.
		readGroupId();
		
		initHeader();
		initFooter();
		initList();

		setFooterVisibility(View.INVISIBLE);
		
		return this.rootView;
	}
	
    public void readGroupId() {
        Intent intent = activity.getIntent();
        groupId = intent.getStringExtra("GroupId");
        if(TextUtils.isEmpty(groupId)){
        }
    }

	public void setFooterVisibility(int visibility) {
	    // Only the three visibility constants pass; before initFooter, footerView is null and
	    // nothing changes.
	    if(visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE) {
	        if(footerView != null) {
	            footerView.findViewById(R.id.discuss_more).setVisibility(visibility);
	        }
	    }
	}
    /**
     * Finds this tab's group in the GroupControl singleton by its string id.
     */
    public GroupInfo getGroupInfo(){
    	GroupControl control = GroupControl.getInstance();
    	return control.getGroupInfo(groupId);
    }
	
	public void onTabSelected(){
		Logger.log(TAG ,"---onSelectThisTab---");
		
		if(loaded){
			return;
		}
		loaded = true;
		requestGroupRank();
	}
	
	protected void initFooter() {
		footerView = LayoutInflater.from(activity).inflate(R.layout.vw_generic_loading, null);
		setFooterVisibility(View.INVISIBLE);
	}

}
