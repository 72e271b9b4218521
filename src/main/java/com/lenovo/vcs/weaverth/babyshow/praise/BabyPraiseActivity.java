/*
 * Shows a stack of baby-show cards that the user praises, ignores or opens one at a time, using
 * buttons, card gestures or confirmation dialogs shown the first time. Cards come from the locally
 * cached hot or new list chosen by the intent's type, with the item passed in placed first.
 * infoList keeps them in order, and index marks the card on top of the MoveViewGroup. Praise and
 * ignore requests go straight to BabyshowControl, while the container reports gestures and
 * finished swipes back through MoveGroupListener; each finished swipe advances index and refills
 * the stack. When the stack empties, the new list is paged from lastInfo over the network, and
 * praise notifications observed between onCreate and onDestroy update the top card's count.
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

public class BabyPraiseActivity extends YouyueAbstratActivity implements MoveGroupListener, Observer {
    private static final String TAG = BabyPraiseActivity.class.getSimpleName();

    /**
     * Card stack; the top card is its last child, which isInsideTopItem and updatePraiseCount both
     * rely on.
     */
    MoveViewGroup itemContainer = null;

    private View guideView = null;

    private ImageView bottomImage = null;

    private View noBabyView = null;

    private ViewGroup loadingLayout = null;

    /**
     * Last item of the most recent raw page or cached list; its id is the cursor for the next
     * network page, and null stops further fetching so the empty state shows instead.
     */
    private BabyshowInfo lastInfo = null;

    /**
     * Cards in display order, already filtered; entries before index have been swiped away, and
     * the one at index is on top.
     */
    List<BabyshowInfo> infoList = new ArrayList<BabyshowInfo>();

    /**
     * Advanced only in showNextItem after a swipe completes, so buttons and gestures all act on
     * infoList.get(index) until then.
     */
    int index = 0;

    /**
     * 1 means the hot list, which is never paged from the network; any other value, including the
     * -1 default when the intent has no type, means the new list.
     */
    private int type = 0;

    /**
     * Cleared by the praise and ignore buttons and set again in onSwipeComplete, so a second tap
     * during a swipe does nothing.
     */
    boolean clickable = true;

    private int counter = 0;

    /**
     * Set after the first granted login check on a touch down inside the top card, so later
     * touches skip the check for this activity instance.
     */
    private boolean loginChecked = false;

    /**
     * Fetches the page of the new list that follows the given id; the callback casts the raw
     * result to a list and hands it to onDataLoaded, which must cope with a null or empty result.
     */
    private void requestNewData(int id) {
        Logger.debug(TAG, "--getNewNetData2Add--");
        BabyshowControl.getInstance().getNewListNet(this, id, new ResultCallback() {

            public void onListLoaded(boolean isNet, int result, List<BabyshowInfo> data) {
                onDataLoaded(isNet, result, data);
            }

            @Override
            public void onResult(boolean isNet, int result, Object object) {
                onListLoaded(isNet, result, (List<BabyshowInfo>) object);
            }
        });
    }

    /**
     * Nothing is done with the praise result in the callback; the shown count changes only through
     * the observer path in updatePraiseCount.
     */
    private void praiseInfo(BabyshowInfo info) {
        // at most one praise per day (86400000 ms)
        if (System.currentTimeMillis() - info.getMyLastPraiseTime() <= 86400000L) {
            ToastUtil.showToast(this, getResources().getString(R.string.baby_main_vote_time_limited));
            return;
        }
        BabyshowControl.getInstance().praiseNet(this, 2, info.getObjectId(),
                new ResultCallback() {

                    public void onPraiseDone(boolean isNet, int result, BabyshowPraise praise) {
                    }

                    @Override
                    public void onResult(boolean isNet, int result, Object object) {
                        onPraiseDone(isNet, result, (BabyshowPraise) object);
                    }

                });

    }

    /**
     * Only an IndexedTimestamp whose index is neither 1 nor 2 is used, and its timestamp field is
     * compared with the object id of the card at index. On a match, the top card's label shows the
     * stored count plus one, so 7 becomes 8; the stored BabyshowInfo is left unchanged.
     */
    private void updatePraiseCount(Object object) {
        if (!(object instanceof IndexedTimestamp)) {
            return;
        }
        if (((IndexedTimestamp) object).index == 1
                || ((IndexedTimestamp) object).index == 2) {
            return;
        }
        long id = ((IndexedTimestamp) object).timestamp;

        // index equals infoList.size() once every card has been swiped, and get would then throw.
        if (index >= infoList.size()) {
            return;
        }
        BabyshowInfo info = infoList.get(index);
        if (info.getObjectId() == id) {
            MoveRelativeLayout layout = (MoveRelativeLayout) itemContainer.getChildAt(itemContainer
                    .getChildCount() - 1);
            TextView text = (TextView) layout.findViewById(R.id.count);
            text.setText(info.getPraiseCount() + 1 + "");

        }

    }

    /**
     * Network result for the next page. Items already held are skipped, so a repeated page adds no
     * duplicate cards. Items ignored or praised within the last 24 hours are then taken out again,
     * except those already before index.
     * lastInfo records the last item of the raw page, before filtering, so the next request
     * continues past it even if the whole page was filtered away.
     */
    final void onDataLoaded(boolean isNet, int result, List<BabyshowInfo> data) {
        Logger.debug(TAG, "--dealDataAndUpdateUI--");
        hideLoading();
        // A local-only, failed, null or empty result goes to the else branch.
        if (isNet && null != data && data.size() != 0) {
            lastInfo = data.get(data.size() - 1);
            for (int i = 0; i < data.size(); i++) {
                if (!infoList.contains(data.get(i))) {
                    infoList.add(data.get(i));
                }
            }
            long curtime = System.currentTimeMillis();
            for (int i = 0; i < data.size(); i++) {
                BabyshowInfo info = data.get(i);
                // Every item of the page is in infoList by now. One placed below index has already
                // been shown and must keep its place, because removing it would shift the top
                // card.
                if (infoList.indexOf(info) < index) {
                    continue;
                }
                if (curtime - info.getMyLastIgnoreTime() <= 86400000L) {
                    infoList.remove(info);
                } else if (curtime - info.getMyLastPraiseTime() <= 86400000L) {
                    infoList.remove(info);
                }
            }
            // Cards from index on are offered to the container until addItem returns false.
            for (int i = index; i < infoList.size(); i++) {
                if (!itemContainer.addItem(infoList.get(i))) {
                    break;
                }
            }
            // Nothing usable was left after filtering; loadMoreIfEmpty then fetches the page after
            // lastInfo, but only while the container holds no cards.
            if (index == infoList.size()) {
                loadMoreIfEmpty();
            }
        } else {
            // Clearing lastInfo makes the next loadMoreIfEmpty show the empty state instead of
            // requesting again.
            showNoBaby();
            lastInfo = null;
        }
    }

    /**
     * Hit-tests the event point against the top card's on-screen rectangle, edges included, and
     * returns false when there are no cards. A card at (40, 200) sized 400 by 600 accepts x from
     * 40 to 440 and y from 200 to 800.
     */
    private boolean isInsideTopItem(MotionEvent event) {
        int count = itemContainer.getChildCount();
        if (count == 0) {
            return false;
        } else {
            MoveRelativeLayout v = (MoveRelativeLayout) itemContainer.getChildAt(count - 1);
            int v_location[] = new int[2];
            v.getLocationOnScreen(v_location);
            int v_x = v_location[0];
            int v_y = v_location[1];
            int v_w = v.getWidth();
            int v_h = v.getHeight();
            float x = event.getX();
            float y = event.getY();
            if (x < v_x || x > v_x + v_w) {
                return false;
            }
            if (y < v_y || y > v_y + v_h) {
                return false;
            }
            return true;

        }

    }

    /**
     * Sends two ignore requests, with 0 and then 1 as the first argument and no callback; the
     * object id is narrowed to int.
     */
    final void dismissInfo(BabyshowInfo info) {

        BabyshowControl.getInstance().ignorePraiseTwo(this, 0,
                (int) info.getObjectId(), null);
        BabyshowControl.getInstance().ignorePraiseTwo(this, 1,
                (int) info.getObjectId(), null);

    }

    /**
     * With no cached data it returns early, leaving infoList empty and lastInfo null.
     */
    private void loadIntentData() {
        clickable = true;
        Intent intent = getIntent();
        BabyshowInfo info = intent.getParcelableExtra("BABY_PRAISE_LIST");
        type = intent.getIntExtra("type", -1);
        List<BabyshowInfo> datas = new ArrayList<BabyshowInfo>();
        if (type == 1) {
            List<BabyshowInfo> hotList = BabyshowControl.getInstance().getHotListLocal();
            if (null != hotList) {
                datas.addAll(hotList);
            }
        } else {
            List<BabyshowInfo> newList = BabyshowControl.getInstance().getNewListLocal();
            if (null != newList) {
                datas.addAll(newList);
            }
        }
        if (datas == null || datas.size() == 0) {
            return;
        }
        // remove relies on BabyshowInfo equality; if the passed item is not in the cached list,
        // nothing is removed and the list grows by one.
        datas.remove(info);
        datas.add(0, info);
        // Taken before filtering, so the next network page starts after the cache's last item even
        // when that item is filtered out.
        lastInfo = datas.get(datas.size() - 1);
        infoList.clear();
        infoList.addAll(datas);
        long curtime = System.currentTimeMillis();
        // the item passed in stays first, so filtering starts at 1
        for (int i = 1; i < datas.size(); i++) {
            BabyshowInfo tmp = datas.get(i);
            if (curtime - tmp.getMyLastIgnoreTime() <= 86400000L) {
                infoList.remove(tmp);
            } else if (curtime - tmp.getMyLastPraiseTime() <= 86400000L) {
                infoList.remove(tmp);
            }
        }
    }

    private void bindTitleClick() {
        findViewById(R.id.bp_title_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * Registers this activity as the container's MoveGroupListener, so the gesture and swipe
     * callbacks below come from it.
     */
    private void initViews() {
        itemContainer = (MoveViewGroup) findViewById(R.id.bp_item_container);
        itemContainer.setCallBackListener(this);
        bottomImage = (ImageView) findViewById(R.id.bp_bottom_imageView);
    }

    /**
     * The ignore and praise buttons start the card's animation and send the request at once; index
     * moves on later, through onSwipeComplete. Their guards run in this order: no cards, login not
     * granted, a swipe already in progress.
     */
    private void bindButtons() {
        findViewById(R.id.bp_ignore).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemContainer.getChildCount() == 0) {
                    return;
                }
                if (!LoginCheckUtil.getInstance().loginThenStartWithOptions(BabyPraiseActivity.this, null, false, 0, true, 0, 0)) {
                    return;
                }
                if (!clickable) {
                    return;
                }
                clickable = false;
                // The ignore button calls onTouchUp on the container and the praise button calls
                // onTouchDown, the same calls the confirm dialogs' right buttons make.
                itemContainer.onTouchUp();
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                        "P1077", "E1412", "");
                if (index < infoList.size()) {
                    dismissInfo(infoList.get(index));
                }
            }
        });
        findViewById(R.id.bp_praise).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemContainer.getChildCount() == 0) {
                    return;
                }
                if (!LoginCheckUtil.getInstance().loginThenStartWithOptions(BabyPraiseActivity.this, null, false, 0, true, 0, 0)) {
                    return;
                }
                if (!clickable) {
                    return;
                }
                clickable = false;
                itemContainer.onTouchDown();
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                        "P1077", "E1413", "");
                if (index < infoList.size()) {
                    praiseInfo(infoList.get(index));
                }
            }
        });
        // Has no card, login or clickable guard, and does nothing once every card has been swiped.
        findViewById(R.id.bp_detail).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                        "P1077", "E1414", "P1068");
                if (index < infoList.size()) {
                    BabyMainUtils.gotoBabyDetail(BabyPraiseActivity.this, infoList.get(index), 1);
                }

            }
        });
    }

    /**
     * The guide shows only while the firstTimeFlag preference is unset, and the flag is set at
     * once, so it appears just once even if the user leaves before dismissing it.
     */
    private void initGuide() {
        PrefsHelper.getInstance().init(this);
        guideView = findViewById(R.id.bp_item_guide);
        boolean isFisrt = PrefsHelper.getInstance().getBoolean("firstTimeFlag",
                false);
        if (!isFisrt) {
            guideView.setVisibility(View.VISIBLE);
            PrefsHelper.getInstance().setBoolean("firstTimeFlag", true);
        }
    }

    /**
     * Must run after loadIntentData because it reads type. The hot list starts with the
     * empty-state view visible; the new list starts with the loading view visible.
     */
    private void initStateViews() {
        loadingLayout = (ViewGroup) findViewById(R.id.bp_loading_layout);
        noBabyView = findViewById(R.id.bp_no_baby);
        if (type == 1) {
            noBabyView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            noBabyView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects the loading layout's first child to be an ImageView holding an AnimationDrawable;
     * anything else throws ClassCastException.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        AnimationDrawable frameAnim = (AnimationDrawable) ((ImageView) loadingLayout.getChildAt(0))
                .getDrawable();
        frameAnim.start();
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    private void showNoBaby() {
        noBabyView.setVisibility(View.VISIBLE);
    }

    /**
     * index + 3 is the next item to add when the container holds index through index + 2. With
     * index 0 and six items it adds item 3 and sets index to 1. With index 4 it only advances
     * index and asks loadMoreIfEmpty to page.
     */
    private void showNextItem() {
        Logger.debug(TAG, "--onContainerRemoveFinish--");
        int count = index + 3;
        if (count > infoList.size() - 1) {
            index++;
            loadMoreIfEmpty();
        } else {
            itemContainer.addItem(infoList.get(count));
            index++;
        }

    }

    /**
     * Acts only once the container is empty. Otherwise the loading view appears and the page after
     * lastInfo's id is requested; onDataLoaded hides the loading view again.
     */
    private void loadMoreIfEmpty() {
        Logger.debug(TAG, "--toLoadMoreNewData--");
        if (itemContainer.getChildCount() != 0) {
            return;
        }
        if (type == 1) {
            showNoBaby();

        } else {
            if (null == lastInfo) {
                showNoBaby();
            } else {
                showLoading();
                requestNewData(lastInfo.getId());
            }

        }

    }

    @Override
    public void onTouchDown() {
        Logger.debug(TAG, "--onClickPic--");
        if (index < infoList.size()) {
            BabyMainUtils.gotoBabyDetail(this, infoList.get(index), 1);
        }
    }

    /**
     * Only the first time, tracked by the firstRightFlag preference, the card moves to the
     * reported point and the praise confirmation opens; later calls do nothing.
     */
    @Override
    public void onTouchMove(float x, float y) {
        Logger.debug(TAG, "--overPraiseSide--");
        boolean isFirst = PrefsHelper.getInstance().getBoolean("firstRightFlag",
                false);
        if (!isFirst) {
            itemContainer.onTouchMove(x, y);
            showPraiseConfirm(x, y);
            PrefsHelper.getInstance().setBoolean("firstRightFlag", true);
        }
    }

    /**
     * Subject to the 24-hour limit in praiseInfo.
     */
    @Override
    public void onTouchUp() {
        Logger.debug(TAG, "--onClickPraise--");
        if (index < infoList.size()) {
            praiseInfo(infoList.get(index));
        }
    }

    /**
     * Same one-time pattern as onTouchMove, using firstLeftFlag and the neglect confirmation.
     */
    @Override
    public void onTouchFling(float x, float y) {
        Logger.debug(TAG, "--overNeglectSide--");
        boolean isFirst = PrefsHelper.getInstance().getBoolean("firstLeftFlag",
                false);
        if (!isFirst) {
            itemContainer.onTouchMove(x, y);
            showNeglectConfirm(x, y);
            PrefsHelper.getInstance().setBoolean("firstLeftFlag", true);
        }

    }

    @Override
    public void onTouchCancel() {
        Logger.debug(TAG, "--onClickNeglect--");
        if (index < infoList.size()) {
            dismissInfo(infoList.get(index));
        }
    }

    /**
     * The right button repeats the ignore button's container call; the left button passes the
     * original point to the container's onTouchFling. Both close the dialog and record the choice.
     */
    public void showNeglectConfirm(final float x, final float y) {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                "P1077", "E1406", "");
        final SelectDialog dialog = new SelectDialog(this);
        dialog.showTwoButtons(getString(R.string.weaver_app_name),
                getString(R.string.baby_praise_left),
                getString(R.string.baby_praise_cancel),
                getString(R.string.baby_praise_ok), new DialogButtonListener() {

                    @Override
                    public void OnRightClicked() {
                        dialog.dismiss();
                        itemContainer.onTouchUp();
                        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                                "P1077", "E1406", "E1408");
                    }

                    @Override
                    public void OnLeftClicked() {
                        dialog.dismiss();
                        itemContainer.onTouchFling(x, y);
                        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                                "P1077", "E1406", "E1409");

                    }
                });
        dialog.show();
    }

    /**
     * Re-enables the buttons, then advances index and refills the stack through showNextItem.
     */
    @Override
    public void onSwipeComplete() {
        Logger.debug(TAG, "--onRemoveFinish--");
        clickable = true;
        showNextItem();
        counter++;
        int checkoutCounter = counter % 3;
    }

    /**
     * Mirrors showNeglectConfirm; here the right button repeats the praise button's container
     * call.
     */
    public void showPraiseConfirm(final float x, final float y) {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                "P1077", "E1407", "");
        final SelectDialog dialog = new SelectDialog(this);
        dialog.showTwoButtons(getString(R.string.weaver_app_name),
                getString(R.string.baby_praise_right),
                getString(R.string.baby_praise_cancel),
                getString(R.string.baby_praise_ok), new DialogButtonListener() {

                    @Override
                    public void OnRightClicked() {
                        dialog.dismiss();
                        itemContainer.onTouchDown();
                        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                                "P1077", "E1407", "E1410");

                    }

                    @Override
                    public void OnLeftClicked() {
                        dialog.dismiss();
                        itemContainer.onTouchFling(x, y);
                        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                                "P1077", "E1407", "E1411");

                    }
                });
        dialog.show();
    }

    /**
     * While the guide is visible, the event that hides it reaches no view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.GONE);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // the first touch on the top card requires a login
                    if (!loginChecked
                            && isInsideTopItem(ev)) {
                        // If login is not granted, the down event is consumed, so the card never
                        // sees the gesture and the check repeats on the next touch.
                        if (LoginCheckUtil.getInstance().loginThenStartWithOptions(this, null, false, 0, true, 0, 0)) {
                            loginChecked = true;
                        } else {
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }

            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadIntentData must set infoList and type before initStateViews reads type, and
        // initViews must set itemContainer before cards are added.
        setContentView(R.layout.baby_praise_activity);
        loadIntentData();
        bindTitleClick();
        initViews();
        bindButtons();
        initGuide();
        initStateViews();
        for (int i = 0; i < infoList.size(); i++) {
            if (!itemContainer.addItem(infoList.get(i))) {
                break;
            }
        }
        // Matched by deleteObserver in onDestroy, so the shared controller stops calling a
        // destroyed activity.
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
                // The missing break lets back without the guide, like every other key, fall
                // through to the default handling.
                if (guideView.getVisibility() == View.VISIBLE) {
                    guideView.setVisibility(View.GONE);
                    return false;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Notifications can arrive on any thread that calls notifyObservers, so the count update is
     * posted to the main looper, where views may be changed.
     */
    @Override
    public void update(Observable observable, final Object data) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {

            @Override
            public void run() {
                updatePraiseCount(data);
            }
        });
    }
}
