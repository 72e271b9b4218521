/*
 * Swipeable deck of baby show entries: a MoveViewGroup stacks cards built from babyshowList, and
 * the user praises or ignores the top card by swiping or with buttons. onCreate fills the list
 * from an in-memory list chosen by the intent's type and puts the tapped entry first. currentIndex
 * marks the top card and advances in onSwipeComplete. That step adds the card three places ahead
 * or, once the list runs out and no card is left, fetches another page into onDataLoaded. The
 * activity also observes BabyshowControl to refresh the praise count shown on the top card.
 */
package com.lenovo.vcs.weaverth.babyshow.praise;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;
import com.lenovo.vcs.weaverth.babyshow.main.IndexedTimestamp;
import com.lenovo.vcs.weaverth.babyshow.praise.widget.MoveGroupListener;
import com.lenovo.vcs.weaverth.babyshow.praise.widget.MoveRelativeLayout;
import com.lenovo.vcs.weaverth.babyshow.praise.widget.MoveViewGroup;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.popup.dialog.SelectDialog;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.PrefsHelper;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 宝宝秀点赞三面图
 */
public class BabyPraiseActivityII extends YouyueAbstratActivity implements MoveGroupListener, Observer {

    private static final String TAG = BabyPraiseActivityII.class.getSimpleName();
    /**
     * Package-private so the listener classes can move cards on it directly.
     */
    MoveViewGroup praiseContainer = null;
    private View guideView = null;
    private ImageView bottomImage = null;
    private View noBabyView = null; // 无宝贝提示
    private ViewGroup loadingLayout = null; // loading菊花

    /**
     * Last entry of the most recent load; its id is the paging key for the next fetch, and null
     * makes loadMoreIfNeeded show the empty view instead of fetching.
     */
    private BabyshowInfo lastItem = null; // 本地保存最后一个的宝贝
    /**
     * Entries in deck order: those before currentIndex have already been swiped away, and later
     * ones are on screen or waiting to be added.
     */
    List<BabyshowInfo> babyshowList = new ArrayList<BabyshowInfo>();
    /**
     * Can equal babyshowList.size() once the last card is gone, which is why every reader compares
     * it with size() before calling get.
     */
    int currentIndex = 0; // 当前处理到的位置

    /**
     * 1 reads getHotListMem, 2 getRandomListMem, 3 getUserListMem and any other value
     * getNewListMem; types 1 and 3 never page from the network.
     */
    private int listType = 0; // 列表的类型new hot userid
    /**
     * Cleared by the ignore and praise buttons and restored only in onSwipeComplete.
     */
    boolean actionEnabled = true; // 可做点赞和忽略操作
    private int removeCount = 0; // remove位置累计
    /**
     * Set once a touch-down on the top card passes the login check; after that, dispatchTouchEvent
     * stops checking.
     */
    private boolean loginChecked = false; // 是否已验证过登录
    
    /**
     * Requests the next page after the given id, passing 2 as the first argument; the reply
     * reaches onDataLoaded through BabyPraiseActivityII$10.
     */
    private void loadMoreData(int id) {
        Logger.debug(TAG, "--getNewNetData2Add--");
        ResultCallback callback = new BabyPraiseActivityII$10(this);
        BabyshowControl.getInstance().getNewListNetByVersion(2, this, id, callback);
    }

    /**
     * 网络数据返回后调用此处更新UI <br/>
     * 集合为空，提示没有宝贝 <br/>
     *
     * @param infoList
     */
    final void onDataLoaded(boolean success, int returnCode, List<BabyshowInfo> infoList) {
        Logger.debug(TAG, "--dealDataAndUpdateUI--");
        // The loading spinner is hidden on every outcome, failure included.
        hideLoading();
        // Failure, null and empty are treated alike: the empty view appears and lastItem is
        // cleared, so a later loadMoreIfNeeded shows the empty view instead of fetching again.
        if (!success || infoList == null || infoList.size() == 0) {
            // 提示无宝贝
            showNoBabyView();
            lastItem = null;
            return;
        }

        // 更新界面
        lastItem = infoList.get(infoList.size() - 1);

        // Appends only entries not already present by equals, so an overlapping page does not
        // duplicate cards.
        for(int i = 0;i<infoList.size(); i++){
            if(!babyshowList.contains(infoList.get(i))){
                babyshowList.add(infoList.get(i));
            }
        }
        long now = System.currentTimeMillis();
        
        // Drops new entries ignored or praised within the last 24 hours (86,400,000 ms). For
        // example, an entry ignored 10 hours ago gives a difference of 36,000,000, which is under
        // the limit, so it is removed.
        for(int i = 0;i<infoList.size(); i++){
            BabyshowInfo info = infoList.get(i);
            // Entries already before currentIndex stay, so later cards do not shift down.
            if (babyshowList.indexOf(info) < currentIndex) {
                continue;
            }
            if (now - info.getMyLastIgnoreTime() <= 86400000L) {
                babyshowList.remove(info);
            } else if (now - info.getMyLastPraiseTime() <= 86400000L) {
                babyshowList.remove(info);
            } 
        }
        
        // Offers entries from the top card onward and stops at the first one that addItem refuses.
        for (int i = currentIndex; i < babyshowList.size(); i++) {
            if( !praiseContainer.addItem(babyshowList.get(i))){
                break;
            }
        }
        
        // If filtering left nothing past currentIndex, another page is requested at once;
        // loadMoreIfNeeded still returns early while any card is on screen.
        if (currentIndex == babyshowList.size()) {
            loadMoreIfNeeded();
        }
    }

    /**
     * Hit-tests the event against the container's last child, which is the top card, using that
     * child's on-screen position. Both edges are inclusive: with left 100 and width 200, x from
     * 100 to 300 counts as inside. With no card shown, it returns false.
     */
    private boolean isTouchInsideLastItem(MotionEvent ev) {
        int cnt = praiseContainer.getChildCount();
        if (cnt == 0) {
            return false;
        }

        MoveRelativeLayout ly = (MoveRelativeLayout) praiseContainer.getChildAt(cnt - 1);
        int[] location = new int[2];

        ly.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];

        if (ev.getX() < left || ev.getX() > left + ly.getWidth()) {
            return false;
        }
        if (ev.getY() < top || ev.getY() > top + ly.getHeight()) {
            return false;
        }
        return true;
    }

    /**
     * Used only for list type 2; it requests another random batch after the given id and routes
     * the reply through BabyPraiseActivityII$2 to onDataLoaded.
     */
    private void loadNewData(int id) {
        Logger.debug(TAG, "--getNewNetData2Add--");
        ResultCallback callback = new BabyPraiseActivityII$2(this);
        BabyshowControl.getInstance().getRandomListNet(2, this, id, callback);
    }

    void ignore(BabyshowInfo info) {
        // 同一个宝宝，向三个接口均发
        BabyshowControl.getInstance().ignorePraiseTwo(this, 3, (int)info.getObjectId(), null);
        // Types 3, 4 and 7 are sent in that order without a callback, so nothing here reacts to
        // the replies.
        BabyshowControl.getInstance().ignorePraiseTwo(this, 4, (int)info.getObjectId(), null);
        BabyshowControl.getInstance().ignorePraiseTwo(this, 7, (int)info.getObjectId(), null);
    }
    

    /**
     * Builds the starting deck from the in-memory list picked by the intent's type and moves the
     * entry passed in the intent to the front. It runs before any view is looked up, so it only
     * sets data fields.
     */
    private void loadIntentData() {
        actionEnabled = true;
        Intent intent = getIntent();
        BabyshowInfo baby = intent.getParcelableExtra("BABY_PRAISE_LIST");
        // A missing type extra gives -1, which falls through to the new-list branch.
        listType = intent.getIntExtra("type", -1);

        List<BabyshowInfo> infoList = new ArrayList<BabyshowInfo>();

        if (listType == 1) {
            List<BabyshowInfo> temp = BabyshowControl.getInstance().getHotListMem(2);
            if (temp != null) {
                infoList.addAll(temp);
            }
        } else if (listType == 2) {
            List<BabyshowInfo> temp = BabyshowControl.getInstance().getRandomListMem(2);
            if (temp != null) {
                infoList.addAll(temp);
            }
        } else if (listType == 3) {
            List<BabyshowInfo> temp = BabyshowControl.getInstance().getUserListMem(2);
            if (temp != null) {
                infoList.addAll(temp);
            }
        } else {
            List<BabyshowInfo> temp = BabyshowControl.getInstance().getNewListMem(2);
            if (temp != null) {
                infoList.addAll(temp);
            }
        }

        // With nothing cached, the deck stays empty, the passed entry is not shown either, and
        // lastItem stays null.
        if (infoList == null || infoList.size() == 0) {
            return;
        }
        
        // Removing and then inserting at 0 leaves the chosen entry at the front exactly once, even
        // when the cached list already held it.
        infoList.remove(baby);
        infoList.add(0, baby);

        // 更新界面
        lastItem = infoList.get(infoList.size() - 1);

        babyshowList.clear();
        babyshowList.addAll(infoList);
        
        long now = System.currentTimeMillis();
        // Starts at 1 so the chosen entry is never filtered out, even if it was praised within 24
        // hours; praise() still refuses a repeat praise with a toast.
        for(int i = 1;i<infoList.size(); i++){
            BabyshowInfo info = infoList.get(i);
            if (now - info.getMyLastIgnoreTime() <= 86400000L) {
                babyshowList.remove(info);
            } else if (now - info.getMyLastPraiseTime() <= 86400000L) {
                babyshowList.remove(info);
            } 
        }
    }

    private void initTitleBar() {
        findViewById(R.id.bp_title_layout_ii).setOnClickListener(new BabyPraiseActivityII$1(this));
    }

    /**
     * Registering this activity as the container's MoveGroupListener is how the onTouch* and
     * onSwipeComplete callbacks below get called.
     */
    private void initContainer() {
        praiseContainer = (MoveViewGroup)findViewById(R.id.bp_item_container_ii);
        praiseContainer.setCallBackListener(this);

        bottomImage = (ImageView)findViewById(R.id.bp_bottom_imageView_ii);
    }

    private void initButtons() {
        findViewById(R.id.bp_ignore_ii).setOnClickListener(new BabyPraiseActivityII$3(this));

        findViewById(R.id.bp_praise_ii).setOnClickListener(new BabyPraiseActivityII$4(this));

        findViewById(R.id.bp_detail_ii).setOnClickListener(new BabyPraiseActivityII$5(this));

    }

    /**
     * The flag is stored as soon as the guide becomes visible, so the guide appears only on the
     * first run whether or not the user dismisses it.
     */
    private void initGuide() {
        // 初始化前，先获取SharedPreferences对象
        PrefsHelper.getInstance().init(this);
        guideView = findViewById(R.id.bp_item_guide_ii);
        if (!PrefsHelper.getInstance().getBoolean("firstTimeFlag", false)) {
            guideView.setVisibility(View.VISIBLE);
            PrefsHelper.getInstance().setBoolean("firstTimeFlag", true);
        }
    }

    /**
     * Reads listType, so it must run after loadIntentData: types 1 and 3 start with the empty
     * view, and other types start with the spinner.
     */
    private void initEmptyState() {
        loadingLayout = (ViewGroup)findViewById(R.id.bp_loading_layout_ii);
        noBabyView = findViewById(R.id.bp_no_baby_ii);
        if (listType == 1 || listType == 3) {
            noBabyView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            noBabyView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects the loading layout's first child to be an ImageView whose drawable is an
     * AnimationDrawable, and starts that animation on each call.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        AnimationDrawable ad = (AnimationDrawable)((ImageView)loadingLayout.getChildAt(0)).getDrawable();
        ad.start();
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    private void showNoBabyView() {
        noBabyView.setVisibility(View.VISIBLE);
    }

    /**
     * The card three places past currentIndex is the next to join the stack. For example, with 10
     * entries and currentIndex 6, entry 9 is added; at currentIndex 7, index 10 is past the end,
     * so only currentIndex moves and loadMoreIfNeeded runs.
     */
    private void showNextItem() {
        Logger.debug(TAG, "--onContainerRemoveFinish--");
        int addIndex = currentIndex + 3;
        if (addIndex > babyshowList.size() - 1) {
            currentIndex++;
            loadMoreIfNeeded();
        } else {
            // 添加下一个宝贝
            praiseContainer.addItem(babyshowList.get(addIndex));
            currentIndex++;
        }

    }

    /**
     * Does nothing while any card remains, so a fetch waits until the deck is empty. Types 1 and 3
     * then show the empty view. Other types need lastItem as the paging key: type 2 uses
     * loadNewData and the rest use loadMoreData.
     */
    private void loadMoreIfNeeded() {
        Logger.debug(TAG, "--toLoadMoreNewData--");
        int cnt = praiseContainer.getChildCount();

        if (cnt != 0) {
            return;
        }

        if (listType == 1 || listType == 3) {
            showNoBabyView();
            return;
        }

        // 显示加载提示,列表也需要加载到全部加完，如果中间再loading，也是菊花
        if (lastItem == null) {
            showNoBabyView();
        } else {
            showLoading();
            if (listType == 2) {
                loadNewData(lastItem.getId());
            } else {
                loadMoreData(lastItem.getId());
            }

        }
    }

    /**
     * Opens the detail page of the top entry when the container reports this event.
     */
    @Override
    public void onTouchDown() {
        Logger.debug(TAG, "--onClickPic--");
        if (currentIndex < babyshowList.size()) {
            BabyMainUtils.gotoBabyDetail(BabyPraiseActivityII.this, babyshowList.get(currentIndex), 2);
        }
    }

    /**
     * Acts only once ever, tracked by the firstRightFlag preference: it moves the card to the
     * given point and opens the praise confirmation. The flag is saved immediately, so later calls
     * do nothing.
     */
    @Override
    public void onTouchMove(float x, float y) {
        Logger.debug(TAG, "--overPraiseSide--");
        if (!PrefsHelper.getInstance().getBoolean("firstRightFlag", false)) {
            praiseContainer.onTouchMove(x, y);
            showPraiseConfirm(x, y);
            PrefsHelper.getInstance().setBoolean("firstRightFlag", true);
        }
    }

    /**
     * Praises the top entry when the container reports this event, if currentIndex is still within
     * the list.
     */
    @Override
    public void onTouchUp() {
        Logger.debug(TAG, "--onClickPraise--");
        if (currentIndex < babyshowList.size()) {
            praise(babyshowList.get(currentIndex));
        }
    }

    /**
     * Ignore-side counterpart of onTouchMove, with its own firstLeftFlag preference and the ignore
     * confirmation dialog.
     */
    @Override
    public void onTouchFling(float x, float y) {
        Logger.debug(TAG, "--overNeglectSide--");
        if (!PrefsHelper.getInstance().getBoolean("firstLeftFlag", false)) {
            praiseContainer.onTouchMove(x, y);
            showNeglectConfirm(x, y);
            PrefsHelper.getInstance().setBoolean("firstLeftFlag", true);
        }
    }

    /**
     * Ignores the top entry when the container reports this event.
     */
    @Override
    public void onTouchCancel() {
        Logger.debug(TAG, "--onClickNeglect--");
        if (currentIndex < babyshowList.size()) {
            ignore(babyshowList.get(currentIndex));
        }
    }

    /**
     * 点赞操作
     *
     * @param baby
     */
    void praise(BabyshowInfo baby) {
        // Refuses a praise within 24 hours of the last one. For example, a praise 23 hours ago
        // gives 82,800,000, which is at most 86,400,000, so only the toast appears. Otherwise the
        // request goes out with 2 as both leading arguments.
        if (System.currentTimeMillis() - baby.getMyLastPraiseTime() <= 86400000L) {
            ToastUtil.showToast(BabyPraiseActivityII.this,
                    this.getResources().getString(R.string.baby_main_vote_time_limited));
        } else {
            ResultCallback callback = new BabyPraiseActivityII$6(this);
            BabyshowControl.getInstance().praiseNetByVersion(2, this,
                    2, baby.getObjectId(), callback);
        }

    }

    /**
     * Records an analytics event, then shows a two-button dialog whose listener keeps the touch
     * point so the left button can replay the fling there.
     */
    public void showNeglectConfirm(float x, float y) {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1077", "E1406", "");
        final SelectDialog dialog = new SelectDialog(this);

        dialog.showTwoButtons(getString(R.string.weaver_app_name), getString(R.string.baby_praise_left),
                getString(R.string.baby_praise_cancel), getString(R.string.baby_praise_ok),
                new BabyPraiseActivityII$7(this, dialog, x, y));
        dialog.show();
    }

    @Override
    public void onSwipeComplete() {
        // Runs when the container reports that a card has left; it re-enables the buttons and
        // advances the deck.
        Logger.debug(TAG, "--onRemoveFinish--");
        actionEnabled = true;
        showNextItem();

        removeCount++;
        int left = removeCount % 3;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Posts to the main looper so that updatePraiseCount changes views on the UI thread,
        // whichever thread notified this observer.
        new Handler(Looper.getMainLooper()).post(new BabyPraiseActivityII$9(this, data));
    }

    void updatePraiseCount(Object data) {
        // Only IndexedTimestamp events with an index other than 1 or 2 are handled, and their
        // timestamp is compared with the top entry's object id. On a match, the count text on the
        // container's last child shows the stored count plus one: a stored 5 displays 6, and the
        // stored value itself is left unchanged.
        if (data instanceof IndexedTimestamp) {
            if (((IndexedTimestamp)data).index == 1) {
                return;
            } else if(((IndexedTimestamp)data).index == 2){
                return;
            }
            if (currentIndex >= babyshowList.size()) {
                return;
            }
            long key = ((IndexedTimestamp)data).timestamp;
            BabyshowInfo baby = babyshowList.get(currentIndex);
            if(baby.getObjectId()==key){
                int childCount = praiseContainer.getChildCount();
                MoveRelativeLayout relativeLayout = (MoveRelativeLayout)praiseContainer.getChildAt(childCount-1);
                TextView countView = (TextView)(relativeLayout.findViewById(R.id.count));
                countView.setText(baby.getPraiseCount()+1+"");
            }
        }
    }

    /**
     * Praise-side counterpart of showNeglectConfirm, using the right-side message and
     * BabyPraiseActivityII$8.
     */
    public void showPraiseConfirm(float x, float y) {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1077", "E1407", "");
        final SelectDialog dialog = new SelectDialog(this);

        dialog.showTwoButtons(getString(R.string.weaver_app_name), getString(R.string.baby_praise_right),
                getString(R.string.baby_praise_cancel), getString(R.string.baby_praise_ok),
                new BabyPraiseActivityII$8(this, dialog, x, y));
        dialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the guide is visible, a touch only hides it, and because super is not called the
        // event reaches no view.
        if (guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.GONE);
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Until login is confirmed, a touch-down on the top card triggers the login check,
                // and a failed check swallows the event so the card cannot be dragged; touches
                // elsewhere pass through unchecked.
                if (!loginChecked) {
                    if (!isTouchInsideLastItem(ev)) {
                        break;
                    }

                    if (LoginCheckUtil.getInstance().loginThenStartWithOptions(this, null, false, 0, true, 0, 0)) {
                        loginChecked = true;
                    } else {
                        return true;
                    }
                }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: loadIntentData sets babyshowList and listType before initEmptyState reads
        // listType, and initContainer must run before the loop below hands cards to the container.
        setContentView(R.layout.baby_praise_activity_ii);

        loadIntentData();
        initTitleBar();
        initContainer();
        initButtons();
        initGuide();
        initEmptyState();
        // currentIndex is still 0 here, so cards are offered from the start until addItem refuses
        // one.
        for (int i = 0; i < babyshowList.size(); i++) {
            if( !praiseContainer.addItem(babyshowList.get(i))){
                break;
            }
        }
       
        // Registered here and removed in onDestroy, so praise-count notifications reach only a
        // live screen.
        BabyshowControl.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BabyshowControl.getInstance().deleteObserver(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes a visible guide without leaving the screen; otherwise the case
                // falls through to the default handling.
                if (guideView.getVisibility() == View.VISIBLE) {
                    guideView.setVisibility(View.GONE);
                    return false;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
