/*
 * Shows a ranking of users for one quiz answer, ordered by who submitted first. onCreate reads the
 * QuizAnswerInfo extra, wires the back button and binds the list to an adapter, then asks
 * QuizGameControl for the speed rank list. The callback sorts the returned users by submit time
 * and copies them into the users list the adapter reads, then refreshes the view.
 */
package com.lenovo.vcs.weaverth.quizgame.rank;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.quizgame.data.QuizAnswerInfo;
import com.lenovo.vcs.weaverth.quizgame.data.QuizGameControl;
import com.lenovo.vcs.weaverth.quizgame.data.QuizUserAnswerInfo;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankFasterActivity extends YouyueAbstratActivity{

    private ListView listView = null;
    private RankFasterAdapter adapter = null;
    /**
     * Set from the intent extra in initData; it stays null when the extra is missing, and
     * requestRankData then skips the request.
     */
    QuizAnswerInfo answerInfo = null;

    /**
     * This same list instance is handed to RankFasterAdapter, so showRank updates the rows by
     * changing it in place rather than replacing it.
     */
    private List<QuizUserAnswerInfo> users =new ArrayList<QuizUserAnswerInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_faster_main);

        initData();
        initBackButton();
        initListView();
        requestRankData();
    }

    private void initData() {

        Intent intent = getIntent();
        QuizAnswerInfo info = intent.getParcelableExtra("QuizAnswerInfo");
        if (null == info) {
            Log.e("RankFasterActivity", "initData error,data is null");
            // finish() does not end onCreate, so the remaining setup still runs with answerInfo
            // left null.
            finish();
        }

        answerInfo = info;
    }

    final void showRank(List<QuizUserAnswerInfo> list) {

        // A null or empty result returns early and leaves whatever rows were shown before.
        if(list == null)
            return;

        if(list.size() == 0)
        {
            return;
        }

        sortUsers(list);

        // Clearing and refilling in place keeps the adapter's reference valid, and
        // notifyDataSetChanged then redraws from the new contents.
        users.clear();
        users.addAll(list);
        adapter.notifyDataSetChanged();

    }

    private void initBackButton() {

        View backButton = findViewById(R.id.rl_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankFasterActivity.this.finish();
            }
        });
    }

    /**
     * 按用户答题时间升序
     */
    private void sortUsers(List<QuizUserAnswerInfo> list) {

        Collections.sort(list, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return compareSubmitTime((QuizUserAnswerInfo)o1, (QuizUserAnswerInfo)o2);
            }

            public int compareSubmitTime(QuizUserAnswerInfo o1, QuizUserAnswerInfo o2) {

                // Sorts ascending by createAt: 1000 against 1500 gives -500, so the earlier
                // submitter comes first and is shown with rank 1.
                return (int)(o1.getAnswerInfo().getCreateAt() - o2.getAnswerInfo().getCreateAt());
            }

        });
    }

    private void initListView()
    {
        listView = (ListView) findViewById(R.id.rank_faster_listView);
        adapter = new RankFasterAdapter(this, users);
        listView.setAdapter(adapter);
    }

    private void requestRankData() {

        if (null == answerInfo) {
            Log.e("RankFasterActivity", "getNetworkData error,mRequestData is null");
            return;
        }

        QuizGameControl.getInstance().getSpeedRankList(RankFasterActivity.this, answerInfo, new ResultCallback() {

            // success and statusCode are not checked; the list is passed straight to showRank.
            public void onRankResult(boolean success, int statusCode, List<QuizUserAnswerInfo> resultData) {
                showRank(resultData);
            }

            @Override
            public void onResult(boolean success, int statusCode, Object resultData) {
                // The cast assumes the control delivers a List of QuizUserAnswerInfo.
                onRankResult(success, statusCode, (List<QuizUserAnswerInfo>)resultData);
            }
        });

    }
}
