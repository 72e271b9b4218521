/*
 * Shows baby-show entries as a stack of swipeable cards that the user can praise, ignore, open in
 * detail or share, one entry at a time. babyList holds the entries in order, currentIndex points
 * at the one on top, and praiseContainer holds card views built from babyList starting at
 * currentIndex. Callbacks from the card container send praise and ignore requests through
 * BabyshowControl, and each completed swipe advances currentIndex and brings the next entry in as
 * a card. When the container runs empty, some list types fetch more entries from the network,
 * filter them, append them to babyList and turn them into cards. BabyshowControl also notifies
 * this activity as an Observer, so the top card's praise count can be refreshed on the main
 * thread.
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
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowPraise;
import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;
import com.lenovo.vcs.weaverth.babyshow.main.IndexedTimestamp;
import com.lenovo.vcs.weaverth.babyshow.praise.widget.MoveGroupListener;
import com.lenovo.vcs.weaverth.babyshow.praise.widget.MoveRelativeLayout;
import com.lenovo.vcs.weaverth.babyshow.praise.widget.MoveViewGroup;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.popup.dialog.DialogButtonListener;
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
 * Acts as the MoveGroupListener of its own card container, so swipe and tap callbacks arrive here,
 * and as an Observer that is registered in onCreate and removed in onDestroy.
 */
public class BabyPraiseActivityIII extends YouyueAbstratActivity implements MoveGroupListener, Observer {
    private static final String LOG_TAG = BabyPraiseActivityIII.class.getSimpleName();

   /**
    * Holds the card views; its last child is treated as the top card and matches
    * babyList.get(currentIndex).
    */
   MoveViewGroup praiseContainer = null;

    private View guideView = null;

    private ImageView bottomImage = null;

    private View noBabyView = null;

    private ViewGroup loadingLayout = null;

    // 上次加载数据的最后一条
    private BabyshowInfo lastItem = null;

    /**
     * Entries in display order, with the launching entry at index 0; entries before currentIndex
     * are already swiped away but kept, so contains still recognises them when a later page
     * repeats them.
     */
    List<BabyshowInfo> babyList = new ArrayList<BabyshowInfo>();

    /**
     * Index in babyList of the entry whose card is on top; it only grows, by one per completed
     * swipe, and can reach babyList.size(), which is why every reader checks it against the size
     * first.
     */
    int currentIndex = 0;

    /**
     * List source read from the intent extra "type": 1, 2 and 3 pick the hot, random and user
     * in-memory lists, and anything else, including the -1 default, picks the new list; only 0 and
     * 2 fetch more pages from the network.
     */
    private int listType = 0;

    /**
     * Cleared when the ignore or praise button starts an action and set again in onSwipeComplete,
     * so a second press before the card is gone does nothing.
     */
    boolean actionEnabled = true;

    private int removeCount = 0;

    /**
     * Set after the first successful login check on a touch-down over the top card and never
     * cleared, so later touches skip the check.
     */
    private boolean loginVerified = false;

    private void initTitleClick() {
        findViewById(R.id.bp_title_layout_iii).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds babyList from the in-memory list chosen by listType, with the launching entry moved
     * to the front. Example: list [A, B, C] with start B gives [B, A, C]; A and C are then dropped
     * if they were ignored or praised within 86400000 ms (24 hours), while B stays because the
     * filter starts at index 1.
     */
    private void initData() {
        actionEnabled = true;
        Intent intent = getIntent();
        BabyshowInfo start = (BabyshowInfo) intent.getParcelableExtra("BABY_PRAISE_LIST");
        listType = intent.getIntExtra("type", -1);
        ArrayList<BabyshowInfo> items = new ArrayList<BabyshowInfo>();
        List<BabyshowInfo> item = null;
        if (listType == 1) {
            item = BabyshowControl.getInstance().getHotListMem(3);
            if (item != null) {
                items.addAll(item);
            }
        } else if (listType == 2) {
            item = BabyshowControl.getInstance().getRandomListMem(3);
            if (item != null) {
                items.addAll(item);
            }
        } else if (listType == 3) {
            item = BabyshowControl.getInstance().getUserListMem(3);
            if (item != null) {
                items.addAll(item);
            }
        } else {
            item = BabyshowControl.getInstance().getNewListMem(3);
            if (item != null) {
                items.addAll(item);
            }
        }
        if (items != null && items.size() != 0) {
            // lastItem is taken before the start entry is moved, so it is the last entry of the
            // source list and becomes the paging anchor for later network fetches.
            lastItem = items.get(items.size() - 1);
            // remove relies on BabyshowInfo equality; if start is not in the list, it is only
            // inserted at the front and the list grows by one.
            items.remove(start);
            items.add(0, start);
            babyList.clear();
            babyList.addAll(items);
            long now = System.currentTimeMillis();
            // skip items ignored or praised within the last day
            for (int i = 1; i < items.size(); i++) {
                BabyshowInfo info = items.get(i);
                // The praise time is only checked when the ignore time is older than a day, but
                // either one within a day removes the entry.
                if ((now - info.getMyLastIgnoreTime()) <= 86400000L) {
                    babyList.remove(info);
                } else {
                    if ((now - info.getMyLastPraiseTime()) <= 86400000L) {
                        babyList.remove(info);
                    }
                }
            }
        }
    }

    /**
     * Must run before any card is added or any button is pressed, since both use praiseContainer;
     * registering this activity as listener routes the container's gestures to the onTouch
     * methods.
     */
    private void initViews() {
        praiseContainer = (MoveViewGroup) findViewById(R.id.bp_item_container_iii);
        praiseContainer.setCallBackListener(this);
        bottomImage = (ImageView) findViewById(R.id.bp_bottom_imageView_iii);
    }

    /**
     * All four buttons act on babyList.get(currentIndex). Ignore and praise do nothing while the
     * container is empty, require a login, and pass through actionEnabled as a one-shot gate that
     * onSwipeComplete reopens; detail and share have no such gate.
     */
    private void initButtons() {
        findViewById(R.id.bp_ignore_iii).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (praiseContainer.getChildCount() == 0) {
                    return;
                }
                boolean isLogin = LoginCheckUtil.getInstance().loginThenStartWithOptions(
                        BabyPraiseActivityIII.this, null, false, 0, true, 0, 0);
                if (isLogin) {
                    if (actionEnabled) {
                        actionEnabled = false;
                        // The container is driven first, then the ignore requests are sent for the
                        // top entry through ignoreItem directly.
                        praiseContainer.onTouchUp();
                        WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1077", "E1412", "");
                        if (currentIndex < babyList.size()) {
                            ignoreItem(babyList.get(currentIndex));
                        }
                    }
                }
            }
        });
        findViewById(R.id.bp_praise_iii).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (praiseContainer.getChildCount() == 0) {
                    return;
                }
                boolean isLogin = LoginCheckUtil.getInstance().loginThenStartWithOptions(
                        BabyPraiseActivityIII.this, null, false, 0, true, 0, 0);
                if (isLogin) {
                    if (actionEnabled) {
                        actionEnabled = false;
                        praiseContainer.onTouchDown();
                        WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1077", "E1413", "");
                        if (currentIndex < babyList.size()) {
                            praiseItem(babyList.get(currentIndex));
                        }
                    }

                }
            }
        });
        findViewById(R.id.bp_detail_iii).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No login check and no actionEnabled gate; opens the detail screen for the top
                // entry with the same arguments as onTouchDown.
                WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1077", "E1414", "P1068");
                if (currentIndex < babyList.size()) {
                    BabyMainUtils.gotoBabyDetail(BabyPraiseActivityIII.this,
                            babyList.get(currentIndex), 3);
                }
            }
        });
        findViewById(R.id.tv_baby_canvass_iii).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the for-result login variant with a hint image and text, and loads the
                // share image only when that call reports a logged-in user.
                boolean isLogin = LoginCheckUtil.getInstance()
                        .loginThenStartForResult(
                                BabyPraiseActivityIII.this,
                                null,
                                R.drawable.login_hint_default,
                                R.string.login_hint_default);
                if (isLogin && currentIndex < babyList.size()) {
                    // Like the other buttons, this checks currentIndex before reading babyList.
                    BabyMainUtils.loadBabyShareImage(BabyPraiseActivityIII.this,babyList.get(currentIndex));
                }
            }
        });
    }

    /**
     * PrefsHelper is initialised here before its first read. The flag is written as soon as the
     * guide is shown, so the guide overlay appears on the first launch only, even if the user
     * leaves at once.
     */
    private void initGuide() {
        PrefsHelper.getInstance().init(this);
        guideView = findViewById(R.id.bp_item_guide_iii);
        if (!PrefsHelper.getInstance().getBoolean("firstTimeFlag", false)) {
            guideView.setVisibility(View.VISIBLE);
            PrefsHelper.getInstance().setBoolean("firstTimeFlag", true);
        }
    }

    /**
     * Reads listType, so it must run after initData. Lists 1 and 3 never fetch more, so they start
     * with the no-baby view; the other lists start with the loading view.
     */
    private void initEmptyState() {
        loadingLayout = (ViewGroup) findViewById(R.id.bp_loading_layout_iii);
        noBabyView = findViewById(R.id.bp_no_baby_iii);
        if (listType == 1
                || listType == 3) {
            noBabyView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            noBabyView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Assumes the first child of loadingLayout is an ImageView whose drawable is an
     * AnimationDrawable; otherwise the casts throw ClassCastException.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        ImageView loadingImage = (ImageView) loadingLayout.getChildAt(0);
        AnimationDrawable progress = (AnimationDrawable) loadingImage.getDrawable();
        progress.start();
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    private void showNoBaby() {
        noBabyView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after a card is removed: it adds the entry three places ahead as a new card and moves
     * currentIndex to the next entry. Example: currentIndex 0 with 5 entries adds babyList[3] and
     * sets currentIndex to 1; with 3 entries, index 3 is past the end, so currentIndex becomes 1
     * and loadMoreIfNeeded runs, which returns at once while cards remain.
     */
    private void advanceAfterRemove() {
        Logger.log(LOG_TAG, "--onContainerRemoveFinish--");

        int nextIndex = currentIndex + 3;
        if (nextIndex > (babyList.size() - 1)) {
            currentIndex++;
            loadMoreIfNeeded();
        } else {
            praiseContainer.addItem(babyList.get(nextIndex));
            currentIndex++;
        }
    }

    /**
     * Tests whether the event falls inside the bounds of the last child, which is the top card,
     * with the edges counted as inside. Example: a card at left 100 with width 200 accepts x from
     * 100 to 300. The event's x and y are compared directly with the screen coordinates from
     * getLocationOnScreen.
     */
    private boolean hitTestTopCard(MotionEvent event) {
        int count = praiseContainer.getChildCount();
        if (count == 0) {
            return false;
        }
        MoveRelativeLayout item = (MoveRelativeLayout)praiseContainer.getChildAt(count-1);
        int[]location = new int[2];
        item.getLocationOnScreen(location);
        int left = location[0];
        int top = location [1];

        if(event.getX() < left || event.getX()> (left+item.getWidth()) || event.getY() < top ||event.getY() > (top+item.getHeight())){
            return false;
        }
        return true;
    }


    /**
     * Acts only once the container has no cards left. Lists 1 and 3 cannot page, and a null
     * lastItem means the last fetch came back empty, so both cases end in the no-baby view;
     * otherwise paging continues from lastItem's id.
     */
    private void loadMoreIfNeeded() {
        Logger.log(LOG_TAG, "--toLoadMoreNewData--");
        if (praiseContainer.getChildCount() != 0) {
            return;
        }
        if ((listType == 1)
                || (listType == 3)) {
            showNoBaby();
            return;
        }
        if (lastItem == null) {
            showNoBaby();
            return;
        }
        showLoading();
        if (listType == 2) {
            fetchMoreNetData(lastItem.getId());
        } else if (listType == 0) {
            fetchNetData(lastItem.getId());
        }
    }

    /**
     * Requests the random page after showId; onResult casts the data to a list of BabyshowInfo and
     * passes result, code and list on to onDataLoaded.
     */
    private void fetchMoreNetData(int showId) {
        Logger.log(LOG_TAG, "--getNewNetData2Add--");
        BabyshowControl.getInstance().getRandomListNet(3, this, showId,
                new ResultCallback() {

                    public void onNewDataResult(boolean result, int showId,
                            List<BabyshowInfo> items) {
                        onDataLoaded(result, showId, items);
                    }

                    @Override
                    public void onResult(boolean result, int code, Object data) {
                        onNewDataResult(result, code, (List<BabyshowInfo>) data);
                    }
                });
    }

    /**
     * Same flow as fetchMoreNetData, but it pages through the new list with
     * getNewListNetByVersion.
     */
    private void fetchNetData(int showId) {
        Logger.log(LOG_TAG, "--getNewNetData2Add--");
        BabyshowControl.getInstance().getNewListNetByVersion(3, this,
                showId, new ResultCallback() {

                    public void onPraiseListResult(boolean result, int showId,
                            List<BabyshowInfo> items) {
                        onDataLoaded(result, showId, items);
                    }

                    @Override
                    public void onResult(boolean result, int code, Object data) {
                        onPraiseListResult(result, code, (List<BabyshowInfo>) data);
                    }
                });
    }

    /**
     * Handles both paging requests. A failed or empty result hides the loader, shows the no-baby
     * view and clears lastItem, so later loadMoreIfNeeded calls stop requesting. Otherwise
     * lastItem moves to the page's last entry before any filtering, so the next request starts
     * after the whole page.
     */
    final void onDataLoaded(boolean result, int showId, List<BabyshowInfo> items) {
        Logger.log(LOG_TAG, "--dealDataAndUpdateUI--");
        hideLoading();
        if (!result || items == null || items.size() == 0) {
            showNoBaby();
            lastItem = null;
            return;
        }
        lastItem = items.get(items.size() - 1);

        for (int i = 0; i < items.size(); i++) {
            // contains skips entries that are already in babyList, so overlapping pages add no
            // duplicates.
            if (!babyList.contains(items.get(i))) {
                babyList.add(items.get(i));
            }
        }
        long now = System.currentTimeMillis();
        // Filtering runs after the append, so an item the user praised or ignored within the last
        // day is dropped even when it was already in babyList, unless it is already before
        // currentIndex.
        for (int i = 0; i < items.size(); i++) {
                BabyshowInfo item = items.get(i);
                if (babyList.indexOf(item) < currentIndex) {
                    continue;
                }
                // Uses the same 24-hour rule as initData. Example: an entry ignored 2 hours ago is
                // removed, and so is one ignored 2 days ago but praised 1 hour ago.
                if (now - item.getMyLastIgnoreTime() <= 86400000L) {
                    babyList.remove(item);
                } else {
                    if ((now - item.getMyLastPraiseTime() <= 86400000L)) {
                        babyList.remove(item);
                    }
                }
        }
        // fill the card stack from the current position
        for (int i = currentIndex; i < babyList.size(); i++) {
            // Cards are added until addItem returns false, so the container decides how many cards
            // are built; the later entries get cards one by one through advanceAfterRemove.
            boolean added = praiseContainer.addItem(babyList.get(i));
            if (!added) {
                break;
            }
        }
        // If filtering removed every new entry, currentIndex equals the size and the next page is
        // requested at once; this repeats until a page leaves entries or a fetch comes back empty.
        if (currentIndex == babyList.size()) {
            loadMoreIfNeeded();
        }
    }

    /**
     * Refuses with a toast when this entry was praised within the last 86400000 ms, so a second
     * praise inside a day sends nothing. Otherwise the praise for the entry's object id is sent
     * through BabyshowControl, and onResult casts the data to BabyshowPraise.
     */
    private void praiseItem(BabyshowInfo babyItem) {
        long currentTime = System.currentTimeMillis();
        long lastOperationTime = babyItem.getMyLastPraiseTime();
        if ((currentTime - lastOperationTime) <= 86400000L) {
            ToastUtil.showToast(this,
                    getResources().getString(R.string.baby_main_vote_time_limited));
            return;
        }

        BabyshowControl.getInstance().praiseNetByVersion(3, this,
                2, babyItem.getObjectId(), new ResultCallback() {

                    public void onPraiseResult(boolean result, int code, BabyshowPraise bps) {
                    }

                    @Override
                    public void onResult(boolean result, int code, Object data) {
                        onPraiseResult(result, code, (BabyshowPraise) data);
                    }

                });
    }

    /**
     * Sends three ignorePraiseOne requests for the same entry, with the arguments 8, 9 and 12 and
     * no callback; the object id is narrowed to int for each one.
     */
    private void ignoreItem(BabyshowInfo babyItem) {
        BabyshowControl.getInstance().ignorePraiseOne(this, 8,
                (int)babyItem.getObjectId(), null);
        BabyshowControl.getInstance().ignorePraiseOne(this, 9,
                (int)babyItem.getObjectId(), null);
        BabyshowControl.getInstance().ignorePraiseOne(this, 12,
                (int)babyItem.getObjectId(), null);
    }

    /**
     * Container callback that opens the detail screen for the top entry.
     */
    @Override
    public void onTouchDown() {
        Logger.log(LOG_TAG, "--onClickPic--");
        if (currentIndex < babyList.size()) {
            BabyMainUtils.gotoBabyDetail(BabyPraiseActivityIII.this, babyList.get(currentIndex), 3);
        }

    }

    /**
     * Only the first time ever, tracked by the firstRightFlag preference, this moves the container
     * to the touch position and shows a confirmation dialog; later calls only log.
     */
    @Override
    public void onTouchMove(float x, float y) {
        Logger.log(LOG_TAG, "--overPraiseSide--");
        if (!PrefsHelper.getInstance().getBoolean("firstRightFlag", false)) {
            praiseContainer.onTouchMove(x, y);
            showRightPraiseDialog(x, y);
            PrefsHelper.getInstance().setBoolean("firstRightFlag", true);
        }
    }

    /**
     * Sends the praise for the top entry; actionEnabled is not checked here.
     */
    @Override
    public void onTouchUp() {
        Logger.log(LOG_TAG, "--onClickPraise--");
        if (currentIndex < babyList.size()) {
            praiseItem(babyList.get(currentIndex));
        }
    }

    /**
     * Works like onTouchMove for the other side, with the firstLeftFlag preference and the left
     * dialog.
     */
    @Override
    public void onTouchFling(float x, float y) {
        Logger.log(LOG_TAG, "--overNeglectSide--");
        if (PrefsHelper.getInstance().getBoolean("firstLeftFlag", false)) {
            return;
        }
        praiseContainer.onTouchMove(x, y);
        showLeftNeglectDialog(x, y);
        PrefsHelper.getInstance().setBoolean("firstLeftFlag", true);

    }

    /**
     * Sends the ignore requests for the top entry.
     */
    @Override
    public void onTouchCancel() {
        Logger.log(LOG_TAG, "--onClickNeglect--");
        if (currentIndex < babyList.size()) {
            ignoreItem(babyList.get(currentIndex));
        }
    }

    /**
     * x and y are captured, so either button ends the gesture from the same position: the left
     * (cancel) button passes them to praiseContainer.onTouchFling, and the right (ok) button calls
     * praiseContainer.onTouchUp; each button records its own event.
     */
    public void showLeftNeglectDialog(final float x, final float y) {
        WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1077", "E1406", "");
        final SelectDialog dialog = new SelectDialog(this);
        dialog.showTwoButtons(getString(R.string.weaver_app_name),
                getString(R.string.baby_praise_left),
                getString(R.string.baby_praise_cancel),
                getString(R.string.baby_praise_ok), new DialogButtonListener() {

                    @Override
                    public void OnLeftClicked() {
                        dialog.dismiss();
                        praiseContainer.onTouchFling(x, y);
                        WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1077",
                                "E1406", "E1409");
                    }

                    @Override
                    public void OnRightClicked() {
                        dialog.dismiss();
                        praiseContainer.onTouchUp();
                        WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1077",
                                "E1406", "E1408");
                    }

                });
        dialog.show();
    }

    /**
     * Reopens actionEnabled before advancing, so the next button press works once the removed card
     * is gone; advanceAfterRemove runs once per removed card, which keeps currentIndex on the top
     * card.
     */
    @Override
    public void onSwipeComplete() {
        Logger.log(LOG_TAG, "--onRemoveFinish--");
        actionEnabled = true;
        advanceAfterRemove();
        removeCount++;
        if ((removeCount % 3) == 0) {
        }
    }

    /**
     * Same layout as the left dialog, but here the ok button calls praiseContainer.onTouchDown.
     */
    public void showRightPraiseDialog(final float x, final float y) {
        WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1077", "E1407", "");
        final SelectDialog dialog = new SelectDialog(this);
        dialog.showTwoButtons(getString(R.string.weaver_app_name),
                getString(R.string.baby_praise_right),
                getString(R.string.baby_praise_cancel),
                getString(R.string.baby_praise_ok), new DialogButtonListener() {

                    @Override
                    public void OnLeftClicked() {
                        dialog.dismiss();
                        praiseContainer.onTouchFling(x, y);
                        WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1077",
                                "E1407", "E1411");
                    }

                    @Override
                    public void OnRightClicked() {
                        dialog.dismiss();
                        praiseContainer.onTouchDown();
                        WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1077",
                                "E1407", "E1410");
                    }

                });
        dialog.show();
    }

    /**
     * While the guide is visible, the first touch of any kind only hides it and is not dispatched
     * to the views. On a touch-down over the top card before loginVerified is set, the login check
     * runs; returning true without calling super swallows the down event, so the card gets no
     * touch for a user who is not logged in.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.GONE);
            return false;
        }
        switch(ev.getAction()){
        case MotionEvent.ACTION_DOWN:
            if(!loginVerified){
                if(hitTestTopCard(ev)){
                    boolean isLogin = LoginCheckUtil.getInstance().loginThenStartWithOptions(
                            BabyPraiseActivityIII.this, null, false, 0, true, 0, 0);
                    if(!isLogin){
                        return true;
                    }
                    loginVerified = true;
                }
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The order matters: initData fills babyList and listType before initEmptyState reads
     * listType, and initViews sets praiseContainer before the loop adds cards from index 0 until
     * addItem refuses. The observer is registered last and is removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_praise_activity_iii);
        initData();
        initTitleClick();
        initViews();
        initButtons();
        initGuide();
        initEmptyState();
        for (int i = 0; i < babyList.size(); i++) {
            boolean success = praiseContainer.addItem(babyList.get(i));
            if (!success) {
                break;
            }
        }
        BabyshowControl.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BabyshowControl.getInstance().deleteObserver(this);
    }

    /**
     * Back while the guide is shown only hides the guide and returns false without calling super,
     * so the screen stays open; in every other case back is handled by the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (guideView.getVisibility() == View.VISIBLE) {
                guideView.setVisibility(View.GONE);
                return false;
            }
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The view update is posted to the main looper, so it runs there whatever thread notifies;
     * data is final so the Runnable can capture it.
     */
    @Override
    public void update(Observable observable, final Object data) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                updatePraiseCount(data);
            }
        });
    }

    /**
     * Ignores anything that is not an IndexedTimestamp, and events with index 1 or 2. For other
     * events, when the timestamp value equals the top entry's object id, the top card's count text
     * is set to the entry's praise count plus one; the stored count itself is not changed.
     */
    private void updatePraiseCount(Object data) {
        if (data instanceof IndexedTimestamp) {
            if (((IndexedTimestamp) data).index == 1 || ((IndexedTimestamp) data).index == 2) {
                return;
            }
            long timestamp =  ((IndexedTimestamp) data).timestamp;
            // Nothing is updated when currentIndex has moved past the end of babyList.
            if (currentIndex >= babyList.size()) {
                return;
            }
            BabyshowInfo bi = babyList.get(currentIndex);
            if (bi.getObjectId() == timestamp) {
                MoveRelativeLayout topChild = (MoveRelativeLayout)praiseContainer
                        .getChildAt(praiseContainer.getChildCount() - 1);
                TextView countView = (TextView) topChild.findViewById(R.id.count);
                countView.setText(""+(bi.getPraiseCount()+1));
            }
        }
    }
}
