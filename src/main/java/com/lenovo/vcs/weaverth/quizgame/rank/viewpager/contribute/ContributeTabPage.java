/*
 * Shows a group's quiz answer-record ranking in a pull-to-refresh list and pages the records in
 * from QuizGameControl. createView must run first: it binds the activity, reads the group id from
 * the launching intent, builds the footer and wires the list, but fetches nothing until
 * onTabSelected starts the first refresh. refresh asks for offset 0 and replaces the records list,
 * and loadMore asks from records.size() and appends. Both end in updateList, whose changes
 * QuestionRankAdapter shows because it holds the same list. Tapping a row opens the quiz detail
 * screen for that record's quiz.
 */
package com.lenovo.vcs.weaverth.quizgame.rank.viewpager.contribute;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.pulltorefresh.OnLastItemVisibleListener;
import com.lenovo.vcs.weaverth.pulltorefresh.OnRefreshListener;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshBase;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.quizgame.data.QuizAnswerRecordInfo;
import com.lenovo.vcs.weaverth.quizgame.data.QuizGameControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContributeTabPage {
    private static final String TAG = ContributeTabPage.class.getSimpleName();

    YouyueAbstratActivity activity = null;
    View rootView = null;
    private View footerView = null;
    PullToRefreshListView pullToRefreshView = null;
    private ListView listView = null;
    private QuestionRankAdapter adapter = null;
    private boolean loaded = false;
    /**
     * True while a page request is pending; it blocks overlapping loadMore calls and is cleared in
     * that request's callback.
     */
    private boolean loadingMore = false;

    /**
     * Raw "GroupId" extra, parsed as int for requests and as long for the detail intent, so a null
     * or non-numeric value throws NumberFormatException at those points.
     */
    String groupId = null;

    /**
     * Same instance the adapter reads, so it is only changed in place; assigning a new list would
     * leave the adapter showing the old one.
     */
    List<QuizAnswerRecordInfo> records = new ArrayList<QuizAnswerRecordInfo>();

    /**
     * A null or empty page leaves records untouched and hides the footer with GONE, so an empty
     * refresh keeps the old rows. Otherwise isFirst replaces the rows and false appends them, e.g.
     * 20 held plus a page of 10 gives 30, then leaves the footer INVISIBLE.
     */
    final void updateList(List<QuizAnswerRecordInfo> recordList, boolean isFirst) {
        if (recordList == null || recordList.size() == 0) {
            setFooterVisibility(View.GONE);
        } else {
            if (isFirst) {
                records.clear();
                records.addAll(recordList);
            } else {
                for (int i = 0; i < recordList.size(); i ++) {
                    records.add(recordList.get(i));
                }
            }

            if (isFirst) {
                adapter.notifyDataSetChanged();
            } else {
                setFooterVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Needs rootView and footerView already set, which is why createView calls initFooter first.
     */
    private void initList() {
        pullToRefreshView = (PullToRefreshListView) rootView.findViewById(R.id.rank_person_listView);
        listView = pullToRefreshView.getRefreshableView();

        // No header is added here: row 0 is the pull-to-refresh view's own, which the click
        // handler subtracts.
        listView.addFooterView(footerView, null, false);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The detail screen is reached through an action string, with the record's quiz
                // under "quiz_info"; e.g. the first record arrives as position 1 and reads
                // records.get(0).
                final Intent intent = new Intent("com.lenovo.vcs.weaverth.quizgame.ui.start.QuizDetailActivity");
                // The minus one skips the pull-to-refresh view's row; the footer is not
                // selectable.
                intent.putExtra("quiz_info", records.get(position - 1).getQuizInfo());
                intent.putExtra("group_id", Long.parseLong(groupId));
                activity.startActivity(intent);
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
        adapter = new QuestionRankAdapter(activity, records);
        listView.setAdapter(adapter);
    }

    /**
     * Shows the refresh indicator unless a pull gesture already did, then asks for the first page.
     * The callback stops the indicator and replaces the rows; the success flag and result code are
     * not checked, so a failed request is handled like an empty page.
     */
    final void refresh() {
        if (!pullToRefreshView.isRefreshing()) {
            pullToRefreshView.setRefreshing();
            Logger.log(TAG, "---setRefreshing---");
        }
        QuizGameControl.getInstance().getGroupAnswerRecordRankList(activity, Integer.parseInt(groupId), 0, new ResultCallback() {
            void handleResult(final boolean isSuccess, final int resultCode, final List<QuizAnswerRecordInfo> result) {
                pullToRefreshView.onRefreshComplete();
                updateList(result, true);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                handleResult(isSuccess, resultCode, (List<QuizAnswerRecordInfo>) result);
            }
        });
    }

    /**
     * Asks for the next page starting at records.size(), e.g. 20 rows held asks from 20. It
     * returns early while a page or a refresh is pending.
     */
    final void loadMore() {
        if (loadingMore || pullToRefreshView.isRefreshing()) {
            return;
        }
        loadingMore = true;
        setFooterVisibility(View.VISIBLE);
        QuizGameControl.getInstance().getGroupAnswerRecordRankList(activity, Integer.parseInt(groupId), records.size(), new ResultCallback() {
            void handleResult(final boolean isSuccess, final int resultCode, final List<QuizAnswerRecordInfo> result) {
                // Cleared before updating, so the next last-item event can request again even
                // after an empty page.
                loadingMore = false;
                updateList(result, false);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                handleResult(isSuccess, resultCode, (List<QuizAnswerRecordInfo>) result);
            }
        });
    }

    /**
     * The group id and footer must exist before initList uses them. Returns the inflated root for
     * the caller to host.
     */
    public View createView(YouyueAbstratActivity activity) {
        this.activity = activity;

        rootView = activity.getLayoutInflater().inflate(R.layout.rank_tab_contribute, null);

        readGroupId();
        initFooter();
        initList();
        setFooterVisibility(View.INVISIBLE);

        return rootView;
    }

    public void readGroupId() {
        final Intent intent = activity.getIntent();
        groupId = intent.getStringExtra("GroupId");
        if (TextUtils.isEmpty(groupId)){
            return;
        }
    }

    /**
     * Ignores values other than the three View visibility constants, and calls made before the
     * footer exists. It toggles the inner discuss_more view, so the footer row itself stays in the
     * list.
     */
    public void setFooterVisibility(int visibility) {
        if ((visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE)
                && footerView != null) {
            footerView.findViewById(R.id.discuss_more).setVisibility(visibility);
        }
    }
    public void onTabSelected() {
        Logger.log(TAG, "---onSelectThisTab---");
        if (!loaded) {
            loaded = true;
            refresh();
        }
    }

    protected void initFooter() {
        footerView = LayoutInflater.from(activity).inflate(R.layout.vw_generic_loading, null);
        setFooterVisibility(View.INVISIBLE);
    }
}
