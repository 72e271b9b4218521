/*
 * Shows the personal score ranking in a pull-to-refresh list topped by a header with the current
 * user's avatar, name, rank and score. createView builds the header, footer and list in that order
 * and fetches nothing; onTabSelected starts the first refresh once. refresh asks QuizGameControl
 * for offset 0, replaces the items list and refills the header, while loadMore asks from
 * items.size() and appends. Both end in updateList, and PersonRankAdapter shows the changes
 * because it holds the same items list.
 */
package com.lenovo.vcs.weaverth.quizgame.rank.viewpager.person;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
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

public class PersonTabPage {
    private static final String TAG = PersonTabPage.class.getSimpleName();

    private YouyueAbstratActivity activity = null;
    View rootView = null;
    private View headerView = null;
    /**
     * Hidden until the first non-empty refresh fills the header.
     */
    private ImageView headerImage = null;
    private TextView headerName = null;
    private TextView headerRank = null;
    private TextView headerScore = null;
    private View footerView = null;
    PullToRefreshListView pullToRefreshView = null;
    private ListView listView = null;
    private PersonRankAdapter adapter = null;
    private boolean loaded = false;
    private boolean loadingMore = false;

    /**
     * Shared with the adapter, so it is only cleared and appended to, never reassigned.
     */
    private List<QuizPersonalRankInfo> items = new ArrayList<QuizPersonalRankInfo>();

    /**
     * A null or empty page leaves items and the header untouched and hides the footer with GONE. A
     * first page replaces the rows and redraws the header; a later page is appended, e.g. 20 held
     * plus 10 gives 30, and leaves the footer INVISIBLE.
     */
    final void updateList(List<QuizPersonalRankInfo> returnedItems, boolean isFirst) {
        if (returnedItems == null || returnedItems.size() == 0) {
            setFooterVisibility(View.GONE);
        } else {
            if (isFirst) {
                items.clear();
                items.addAll(returnedItems);
            } else {
                for (int i = 0; i < returnedItems.size(); i ++) {
                    items.add(returnedItems.get(i));
                }
            }
            if (isFirst) {
                AccountDetailInfo accountDetailInfo = getAccountInfo();
                Logger.log(TAG, "accountDetailInfo: " + accountDetailInfo.toString());
                // Rank and score come from the "quiz_info" preferences opened in private mode (0),
                // not from the fetched page, so the header shows whatever was last stored there,
                // and missing keys show 0.
                SharedPreferences sp = YouyueApplication.getInstance().getSharedPreferences(
                        "quiz_info", 0);
                int score = sp.getInt("quiz_info_userscore", 0);
                int rank   = sp.getInt("quiz_info_userrank", 0);
                Logger.log(TAG, "score: " + score);
                Logger.log(TAG, "rank: " + rank);

                // The avatar is revealed only here, once there is account data to load into it.
                headerImage.setVisibility(View.VISIBLE);
                AvatarLoader.loadRoundedAvatar(headerImage, accountDetailInfo.getGender(), accountDetailInfo.getPictrueUrl());
                headerName.setText(accountDetailInfo.getName());
                headerRank.setText(String.format(activity.getResources().getString(R.string.rank_my_rank), "" + rank));
                headerScore.setText(String.format(activity.getResources().getString(R.string.rank_my_score), "" + score));

                adapter.notifyDataSetChanged();
            } else {
                setFooterVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Must run before initList, which adds headerView to the list.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.rank_tab_person_header_item, null);
        headerImage = (ImageView) headerView.findViewById(R.id.rank_person_header_image);
        headerImage.setVisibility(View.INVISIBLE);
        headerName = (TextView) headerView.findViewById(R.id.rank_person_header_name);
        headerRank = (TextView) headerView.findViewById(R.id.rank_person_header_my_rank);
        headerScore = (TextView) headerView.findViewById(R.id.rank_person_header_my_score);
    }

    /**
     * Header and footer are added before the adapter and, unlike the contribution tab, as
     * selectable rows; the click listener does nothing, so a tap on any row has no effect.
     */
    private void initList() {
        pullToRefreshView = (PullToRefreshListView) rootView.findViewById(R.id.rank_person_listView);
        listView = pullToRefreshView.getRefreshableView();

        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            }
        });
        pullToRefreshView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        pullToRefreshView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
        adapter = new PersonRankAdapter(activity, items);
        listView.setAdapter(adapter);
    }

    /**
     * Shows the indicator unless a pull already did, then asks for the first page of the ranking,
     * which takes no group id. The success flag and result code are ignored, so a failure is
     * handled like an empty page.
     */
    final void refresh() {
        if (!pullToRefreshView.isRefreshing()) {
            pullToRefreshView.setRefreshing();
            Logger.log(TAG, "---setRefreshing---");
        }
        QuizGameControl.getInstance().getPersonalScoreRankList(activity, 0, new ResultCallback() {
            void handleResult(final boolean isSuccess, final int resultCode, final List<QuizPersonalRankInfo> result) {
                // Stopped before updateList so the indicator ends even when the page is empty.
                pullToRefreshView.onRefreshComplete();
                updateList(result, true);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                handleResult(isSuccess, resultCode, (List<QuizPersonalRankInfo>) result);
            }
        });
    }

    /**
     * The offset is the count already held, e.g. 20 items loaded asks from 20. A last-item event
     * while a page or a refresh is pending is skipped.
     */
    final void loadMore() {
        if (loadingMore || pullToRefreshView.isRefreshing()) {
            return;
        }
        loadingMore = true;
        // The spinner stays up until updateList, which makes it INVISIBLE after a page or GONE
        // when no more rows came back.
        setFooterVisibility(View.VISIBLE);
        QuizGameControl.getInstance().getPersonalScoreRankList(activity, items.size(), new ResultCallback() {
            void handleResult(final boolean isSuccess, final int resultCode, final List<QuizPersonalRankInfo> result) {
                // Cleared before updating so the next last-item event can request again.
                loadingMore = false;
                updateList(result, false);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                handleResult(isSuccess, resultCode, (List<QuizPersonalRankInfo>) result);
            }
        });
    }

    /**
     * Header and footer must exist before initList adds them; the caller hosts the returned root,
     * and no data loads until onTabSelected.
     */
    public View createView(YouyueAbstratActivity activity) {
        this.activity = activity;

        rootView = activity.getLayoutInflater().inflate(R.layout.rank_tab_person, null);

        initHeader();
        initFooter();
        initList();
        setFooterVisibility(View.INVISIBLE);

        return rootView;
    }

    public void onTabSelected() {
        Logger.log(TAG, "---onSelectThisTab---");
        if (!loaded) {
            loaded = true;
            refresh();
        }
    }

    /**
     * Ignores values other than the three View visibility constants and calls before the footer
     * exists; only the inner discuss_more view changes.
     */
    public void setFooterVisibility(int visibility) {
        if ((visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE)
                && footerView != null) {
            footerView.findViewById(R.id.discuss_more).setVisibility(visibility);
        }
    }

    protected void initFooter() {
        footerView = LayoutInflater.from(activity).inflate(R.layout.vw_generic_loading, null);
        setFooterVisibility(View.INVISIBLE);
    }

    /**
     * Builds a new account service from the activity on each call and returns its current account.
     */
    public AccountDetailInfo getAccountInfo() {
        AccountServiceImpl accountService = new AccountServiceImpl(activity);
        return accountService.getCurrentAccount();
    }
}
