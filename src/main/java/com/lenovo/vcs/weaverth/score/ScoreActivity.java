/*
 * Shows the user's score history in a pull-to-refresh list and offers ways to invite others.
 * onCreate first loads the cached history and then requests page 0 from the network; both results
 * replace the list through updateScoreList. When the last row becomes visible and at least 20 rows
 * are loaded, loadMoreData fetches more rows and appends them, with currentPage guarding against
 * repeated requests. A header that leads to InviteCodeValidateActivity stays only within a day of
 * registration and until that activity saves its flag. The invite button opens
 * InviteMessageDialog, whose two options send an SMS or share to WeChat.
 */
package com.lenovo.vcs.weaverth.score;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.BiManager;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.pulltorefresh.OnLastItemVisibleListener;
import com.lenovo.vcs.weaverth.pulltorefresh.OnRefreshListener;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshBase;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.model.InviteCode;
import com.lenovo.vcs.weaverth.score.model.ScoreHistory;
import com.lenovo.vcs.weaverth.score.model.ScoreHistory.Score;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class ScoreActivity extends YouyueAbstratActivity {
    private static final String TAG = ScoreActivity.class.getSimpleName();

    private View emptyView = null;

    private PullToRefreshListView refreshListView = null;

    private ListView listView = null;

    private ScoreHistoryAdapter adapter = null;

    private View loadingFooter = null;

    private View headerView = null;

    private ScoreHistory scoreHistory = null;

    /**
     * Backing list shared with the adapter. A non-empty full load replaces its contents, and each
     * further page is appended to it.
     */
    List<Score> scoreList = new ArrayList<Score>();

    AccountDetailInfo currentAccount = null;

    /**
     * Guard used by loadMoreData. It holds the last offset requested, and after an append it holds
     * the row count minus one, so the next offset differs from it.
     */
    int currentPage = 0;

    /**
     * Receives every score response. When isAll is true the list is replaced (cached load and
     * refresh); when false a further page is appended. stopRefresh runs first, so the pull spinner
     * stops even for a null response. A full load with no scores only shows the empty view and
     * leaves any rows already in scoreList unchanged.
     */
    final void updateScoreList(ScoreHistory newHistory, boolean isAll) {
        stopRefresh();
        if (newHistory == null) {
            return;
        }

        List<Score> scores = newHistory.scores;
        Logger.d(TAG, "---updateNewUI---");
        if(isAll){
            scoreHistory = newHistory;
            if (scores == null || scores.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                scoreList.clear();
                scoreList.addAll(scores);
                adapter.notifyDataSetChanged();
            }
        }
        else{

            setFooterVisibility(View.INVISIBLE);
            // a page past the last one comes back empty; the rows already shown stay
            if (scores != null && scores.size() > 0) {

                emptyView.setVisibility(View.GONE); 
                for( int i = 0 ; i < scores.size(); i ++){
                    scoreList.add(scores.get(i));
                }
                // Worked example: 20 rows plus 20 new ones make currentPage 39, while the next
                // scroll asks for 40, so the guard lets that request through. If the reply for 40
                // is empty, currentPage stays 40 and later calls with 40 are dropped.
                currentPage = scoreList.size() - 1;
                adapter.notifyDataSetChanged();
            }

        }

    }

    // 加载下一页，结果追加到列表
    final void loadMoreData(int page) {
        Logger.d(TAG, "--getNetData2Add--" + page);
        // page is the row count passed in by the last-item listener, not a page index. Asking for
        // the same value twice in a row is ignored, which stops repeated last-item events from
        // resending a request that is still pending or that already came back empty.
        if(currentPage != page) {
            currentPage = page;
        } else {
            return;
        }
        ScoreManager.getInstance().getScoreHistoryNet(this,page,new ResultCallback() {
            @Override
            public void onResult(boolean resultOk, int resultFrom, Object scoreHistory) {
                // A failed response is dropped without touching the list or the footer.
                if(resultOk) {
                    updateScoreList((ScoreHistory) scoreHistory,false);
                }
            }
        });

    }



    private void initViews() {

        findViewById(R.id.score_title_back).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });



        findViewById(R.id.score_to_invite_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event through BiManager before opening the invite dialog.
                BiManager.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1082", "E1470","");
                showInviteDialog();
            }
        });

        emptyView = findViewById(R.id.score_list_null_layout);

        LayoutInflater inflater = LayoutInflater.from(this);
        loadingFooter = inflater.inflate(R.layout.vw_generic_loading,
                null, false);


        headerView = inflater.inflate(R.layout.score_list_header,
                null, false);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the validation screen with an implicit intent. This resolves only if some
                // activity declares that action string.
                Intent intent = new Intent("com.lenovo.vcs.weaverth.score.InviteCodeValidateActivity");
                startActivity(intent);
            }
        });



        // Hides the discuss_more view inside the footer; the footer itself stays in the list.
        setFooterVisibility(View.INVISIBLE);

        refreshListView = (PullToRefreshListView) findViewById(R.id.score_pull_refresh_list);
        listView = refreshListView.getRefreshableView();

        // Header and footer are added before setAdapter, because older Android versions throw if a
        // ListView gets a header after its adapter is set.
        listView.addFooterView(loadingFooter);
        listView.addHeaderView(headerView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


            }
        });

        refreshListView
                .setOnRefreshListener(new OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        refreshScores();
                    }
                });

        refreshListView
                .setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        // Fewer than 20 rows never triggers paging. At 20 or more rows, the
                        // current row count is passed as the next offset.
                        if (scoreList.size() >= 20){
                            loadMoreData(scoreList.size());

                        }

                    }
                });

        adapter = new ScoreHistoryAdapter(this, scoreList);


        listView.setAdapter(adapter);
    }




    /**
     * Replaces the list with the cached history. onCreate also requests page 0 from the network
     * right after this, and both results replace the list, so it shows whichever answer arrives
     * last.
     */
    private void loadScoreSummary() {
        ScoreManager.getInstance().getScoreHistoryLocal(this, new ResultCallback() {
            @Override
            public void onResult(boolean resultOk, int resultFrom, Object scoreHistory) {
                if(resultOk) {
                    updateScoreList((ScoreHistory) scoreHistory,true);
                }
            }

        });
    }

    // 刷新：与加载下一页一致，区别在于列表是覆盖
    final void refreshScores() {
        // Requests page 0 from the network and replaces the list with the result. This is called
        // both from onCreate and on each pull gesture.
        ScoreManager.getInstance().getScoreHistoryNet(this,0,new ResultCallback() {
            @Override
            public void onResult(boolean resultOk, int resultFrom, Object scoreHistory) {
                if(resultOk) {
                    updateScoreList((ScoreHistory) scoreHistory,true);
                }


            }

        });

    }

    /**
     * Returns true only when the stored registerTime is within the last 24 hours (86,400,000 ms)
     * and the user has no showHeader flag yet. For example, a registration 3 hours ago with no
     * flag gives timeMinus 10,800,000, so the result is true; once the flag is saved it becomes
     * false. With no account the result is true. A missing registerTime defaults to 0, so the
     * difference is far beyond a day and the header is hidden.
     */
    private boolean shouldShowHeader() {
        AccountServiceImpl ms = new AccountServiceImpl(this);
        AccountDetailInfo account = ms.getCurrentAccount();
        if(account == null || TextUtils.isEmpty(account.getUserId())) {
            return true;
        }
        SharedPreferences sp = getSharedPreferences("registTimeSp",
                Context.MODE_PRIVATE);
        int showHeader = sp.getInt(account.getUserId()+"showHeader", -1);
        long currentTime = System.currentTimeMillis();
        long registerTime = sp.getLong("registerTime", 0);
        long timeMinus = currentTime - registerTime;
        if(timeMinus < 0 || timeMinus > 24 * 3600 * 1000 || showHeader >= 0) {
            return false;
        }
        return true;

    }

    // ---------------------------------------------------
    // UI Updating
    // ---------------------------------------------------

    public void stopRefresh() {
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * Ignores any value other than the three View visibility constants. It changes the
     * discuss_more child of the footer, and does nothing before the footer has been inflated.
     */
    public void setFooterVisibility(int value) {
        if (value == View.VISIBLE || value == View.GONE
                || value == View.INVISIBLE) {
            if (loadingFooter != null) {
                View temp = loadingFooter.findViewById(R.id.discuss_more);
                temp.setVisibility(value);

            }
        }
    }

    protected void showInviteDialog() {

        InviteMessageDialog dialog = new InviteMessageDialog(ScoreActivity.this);
        // The dialog's message option calls onScoreError and its WeChat option calls
        // onScoreUpdate. Both fetch the invite code again on every tap.
        dialog.setListener(new ScoreCallback() {
            @Override
            public void onScoreUpdate() {
                ScoreManager.getInstance().getInviteCode(ScoreActivity.this, new ResultCallback() {
                    @Override
                    public void onResult(boolean resultOk, int resultFrom, Object result) {
                        if(resultOk) {
                            InviteCode inviteCode = (InviteCode) result;
                            Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo2);

                            String shareUrl = ConfigManager.getInstance(ScoreActivity.this).getConfig("SMS_INVITE_MSG");
                            // The title is built from the account name read in onCreate and the
                            // fetched code. The share happens only when the code fetch succeeds.
                            String shareTitle = String.format(getResources().getString(R.string.invite_code_wx_title), currentAccount.getName(),inviteCode.code);
                            String shareDescription = getResources().getString(R.string.invite_code_wx_des);
                            int type = 1;
                            ThirdPartyShare.getInstance(ScoreActivity.this).shareWeChatWebpage(thumbBmp,shareUrl,shareTitle,shareDescription,type);
                        }
                    }
                });

            }

            @Override
            public void onScoreError() {
                ScoreManager.getInstance().getInviteCode(ScoreActivity.this,new ResultCallback() {
                    @Override
                    public void onResult(boolean resultOk, int resultFrom, Object result) {
                        // On success the message contains the code and the SMS_INVITE_MSG config
                        // value. On failure a fallback string carries only the config value. In
                        // both cases sendSms is called with an empty recipient.
                        String content = null;
                        if(resultOk) {
                            content = String.format(getResources().getString(R.string.invite_code_msg_content),((InviteCode) result).code,ConfigManager.getInstance(ScoreActivity.this).getConfig("SMS_INVITE_MSG"));
                        }else{
                            content = getResources().getString(R.string.search_unregister_content,ConfigManager.getInstance(ScoreActivity.this).getConfig("SMS_INVITE_MSG"));
                        }
                        CommonUtil.sendSms(ScoreActivity.this, content, "");

                    }
                });


            }

        });
        dialog.show();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_main);
        AccountServiceImpl ms = new AccountServiceImpl(this);
        // The account is read once here, before the views exist; the WeChat share later uses its
        // name.
        currentAccount = ms.getCurrentAccount();
        initViews();
        // The cached history is requested before the network refresh, so rows can appear before
        // page 0 arrives.
        loadScoreSummary();
        refreshScores();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs when the user returns from InviteCodeValidateActivity, so a flag saved
        // there removes the header without restarting this screen.
        if(!shouldShowHeader()) {
            listView.removeHeaderView(headerView);
        }
    }

}
