/*
 * Draws a radial relationship graph on a canvas: one centre contact circle, up to nine neighbour
 * circles spaced evenly around it, and a line from the centre to each neighbour. Construction
 * decodes the shared bitmaps and reads the signed-in account. updateMyselfSpriteUI then scales in
 * the "me" sprite, and the end of that animation posts a handler message that loads the user's
 * relations and lays out the neighbours. To move to a neighbour, a caller sets the future centre,
 * dismisses the other sprites and calls startLayerTranslateAnima; drawSelf then slides the canvas
 * translation frame by frame. When that animation finishes, the two centres swap and the new
 * centre's relations are loaded. A stack of centre ids records the path taken, and drawSelf drops
 * any sprite whose show flag has gone false.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.layer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.relation.op.IOpCallback;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.ui.chain.LeUpdateRelationReceiver;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.animation.LeSpriteAnimation;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.layer.LeBaseLayer;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite.LeBaseSprite;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite.LeLineSprite;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.utils.LeListUtils;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite.LeRSCircleImageSprite;
import com.lenovo.vcs.weaverth.relation.ui.chain.spritegroup.LeRSDetailBtnSpriteGroup;
import com.lenovo.vcs.weaverth.relation.ui.utils.LeQYTData;
import com.lenovo.vcs.weaverth.relation.ui.utils.LeRSViewController;
import com.lenovo.vcs.weaverth.relation.ui.utils.LeRelationUitls;
import com.lenovo.vcs.weaverth.relation.ui.utils.LeScreenAdapter;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Relation Layer
 */

public class LeRelationShipLayer extends LeBaseLayer implements
        LeSpriteAnimation.LeAnimationListener {

    private static final String TAG = LeRelationShipLayer.class
            .getSimpleName();
    // Animation Message
    public static final int ANIMA_MYSELF_SCALE_END_MESSAGE = 200;

    /**
     * Set only by startLineProgressAnimation and called from onAnimaStart and onAnimaFinish, so it
     * belongs to the most recently started translation.
     */
    private LeLayerTranslateAnimationListener mTranslateAnimationListener = null;
    private LeLeavelChangeListener mLeLeavelChangeListener = null;
    private LeMapTranslateListener mLeMapChangeListener = null;

    // Map Translate Listener
    public interface LeMapTranslateListener {
        void onMapTranslate(float startPointX, float startPointY,
                float endPointX, float endPointY);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one. It is notified once, when
     * a translation starts, with its start and end translations.
     */
    public void setOnLeMapTranslateListener(LeMapTranslateListener listener) {
        mLeMapChangeListener = listener;
    }

    public interface LeLeavelChangeListener {
        void onLeavelChangeFinsh(int spriteLeavel);
    }

    /*
     * Layer Translate Animation Listener
     */
    public interface LeLayerTranslateAnimationListener {
        public void onLayerAnimaStart();

        public void onLayerAnimaFinish();
    }

    public void setOnLeLeavelChangeListener(LeLeavelChangeListener listener) {
        this.mLeLeavelChangeListener = listener;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the layer. The sprite
     * animation callback therefore runs loadMySelfArroundData on that thread, through its message
     * queue, rather than inside the animation itself.
     */
    private Handler mRelationLayerAnimaHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case ANIMA_MYSELF_SCALE_END_MESSAGE:
                // load arround data
                loadMySelfArroundData();
                break;

            default:
                break;
            }
        }

    };

    /*
     * Send Animation Message
     */
    public void sendAnimaMessage(int message) {
        // obtainMessage takes a Message from the shared pool with only what set; there are no
        // extra arguments.
        Message msg = mRelationLayerAnimaHandler.obtainMessage(message);
        mRelationLayerAnimaHandler.sendMessage(msg);
    }

    /**
     * Neighbours are laid out around this sprite, and measureSelf and drawSelf keep it in the
     * middle of the layer.
     */
    private LeRSCircleImageSprite mCurrentCenterSprite = null;
    /**
     * Before a move this is the target sprite; after the swap in startLayerTranslateAnima it holds
     * the previous centre. dealArroundSpriteData puts it at index 0 and updateArroundSpriteUI
     * skips drawing it again.
     */
    private LeRSCircleImageSprite mFutureCenterSprite = null;
    private LeRSDetailBtnSpriteGroup mLeBtnSpriteGroup = null;
    /**
     * Synchronized lists guard single calls only. The index loops below do not hold the lock while
     * they iterate.
     */
    private List<LeRSCircleImageSprite> mArroundCircleSprite = Collections
            .synchronizedList(new ArrayList<LeRSCircleImageSprite>());
    private List<LeLineSprite> mArroundLineSprite = Collections
            .synchronizedList(new ArrayList<LeLineSprite>());
    private LeSpriteAnimation mLeAnimation = null;

    public AccountDetailInfo mSelfAccountDetailInfo = null;
    /**
     * Holds the data for the neighbours of the current centre. Each rebuild replaces it whole,
     * trimmed to the range 0 to 9.
     */
    private List<ContactCloud> mArroundDataList = Collections
            .synchronizedList(new ArrayList<ContactCloud>());
    /**
     * Every call to setCurrentCenterSprite pushes one id. Going back to the previous centre pops
     * two ids and then pushes one.
     */
    private Stack<String> mRelationPathStack = new Stack<String>();

    /**
     * Each bitmap below is decoded once in initBmp and set to null in onLayerDestory.
     */
    public Bitmap mDefault_Select_Bmp = null;
    public Bitmap mDefault_unSelect_Bmp = null;
    public Bitmap mDefault_male_Bmp = null;
    public Bitmap mDefault_female_Bmp = null;
    public Bitmap mDefault_Tv_Bmp = null;

    public Bitmap mRelationBmp = null;
    public Bitmap mDetailBmp = null;
    public Bitmap mVideoCallBmp = null;
    public Bitmap mVoiceCallBmp = null;

    public Bitmap mOfficialBmp = null;
    public Bitmap mDiscoverBmp = null;

    public Bitmap mNormalTextBmp = null;
    public Bitmap mSelectTextBmp = null;
    public Bitmap mCenterTextBmp = null;

    /**
     * Half of this value is taken off the vertical middle, so the graph sits above the true centre
     * of the layer.
     */
    private float mLayerCenterMoveUp = 0;
    /**
     * drawSelf applies this translation to the canvas before it draws any sprite. The "me" sprite
     * sits at the layer origin (0,0).
     */
    private float mlayerTranslateX = 0;
    private float mlayerTranslateY = 0;

    /**
     * Only stored here; the setter also asks the scene to redraw.
     */
    private boolean isShowQYTRedDot = false;

    /**
     * The order matters. initLayerData and initBmp read scene resources, and loadMySelfAccountData
     * fills mSelfAccountDetailInfo, which updateMyselfSpriteUI and dealArroundSpriteData read
     * later.
     */
    public LeRelationShipLayer(LeBaseScene scene) {
        super(scene);

        initLayerData();
        initSpriteData();
        initBmp();
        initDetailBtn();
        loadMySelfAccountData();
    }

    private void initLayerData() {
        // getDimension returns the dimension already converted to pixels for the current display.
        mLayerCenterMoveUp = getLeScene().getResources().getDimension(
                R.dimen.relation_marginbottom);
    }

    /**
     * Empties the neighbour data, circles, lines and path stack. It is reused in
     * returnHomeAndShowArroundSprite to start over.
     */
    private void initSpriteData() {
        clearArroundDataList();
        clearALLCircleSpriteList();
        clearAllLeLineSprite();
        clearRelationPathStack();
    }

    private void initBmp() {
        mDefault_Select_Bmp = BitmapFactory.decodeResource(getLeScene()
                .getResources(), R.drawable.relation_default_select);
        mDefault_unSelect_Bmp = BitmapFactory.decodeResource(getLeScene()
                .getResources(), R.drawable.relation_default_03);

        mDefault_male_Bmp = BitmapFactory.decodeResource(getLeScene()
                .getResources(), R.drawable.relation_default_01);
        mDefault_female_Bmp = BitmapFactory.decodeResource(getLeScene()
                .getResources(), R.drawable.relation_default_02);
        mDefault_Tv_Bmp = BitmapFactory.decodeResource(getLeScene()
                .getResources(), R.drawable.relation_default_tv);

        mRelationBmp = BitmapFactory.decodeResource(getLeScene().getResources(),
                R.drawable.relation_relation_btn);
        mDetailBmp = BitmapFactory.decodeResource(getLeScene().getResources(),
                R.drawable.relation_detail_btn);
        mVideoCallBmp = BitmapFactory.decodeResource(getLeScene()
                .getResources(), R.drawable.relation_video_call);
        mVoiceCallBmp = BitmapFactory.decodeResource(getLeScene()
                .getResources(), R.drawable.relation_voice_call);

        // Index 0 of LeQYTData.picIdArray is decoded as the official image and index 1 as the
        // discover image.
        mOfficialBmp = BitmapFactory.decodeResource(getLeScene().getResources(),
                LeQYTData.picIdArray[0]);
        mDiscoverBmp = BitmapFactory.decodeResource(getLeScene()
                .getResources(), LeQYTData.picIdArray[1]);

        mNormalTextBmp = BitmapFactory.decodeResource(getLeScene()
                .getResources(), R.drawable.relation_text_bg);
        mSelectTextBmp = BitmapFactory.decodeResource(getLeScene()
                .getResources(), R.drawable.relation_text_select_bg);
        mCenterTextBmp = BitmapFactory.decodeResource(getLeScene()
                .getResources(), R.drawable.relation_text_center_bg);
    }

    private void initDetailBtn() {

        // The button group is created at the origin with its radius from LeScreenAdapter and
        // hidden at once. startCurrentCenterSmallerAndNewBiggerAnima and
        // dismissArroundSpriteAlphaAnima hide it again before each move.
        mLeBtnSpriteGroup = new LeRSDetailBtnSpriteGroup(getLeScene(), this,
                0, 0, LeScreenAdapter.DETAIL_BTN_R);

        mLeBtnSpriteGroup.unShowBtnGroup();

    }

    /**
     * Each call builds a new service and overwrites mSelfAccountDetailInfo. loadSpriteArroundData
     * calls it on every load to compare user ids.
     */
    public AccountDetailInfo loadMySelfAccountData() {
        AccountServiceImpl accountService = new AccountServiceImpl(getLeScene()
                .getContext());
        mSelfAccountDetailInfo = accountService.getCurrentAccount();
        return mSelfAccountDetailInfo;
    }

    public ContactCloud loadMySelfContactCloudData() {
        Log.d(TAG, "-----loadMySelfContactCloudData----");
        // The account is read again first, so the sprite data reflects the current account.
        AccountDetailInfo detailInfo = loadMySelfAccountData();
        return LeRSViewController.getContactCloud(detailInfo);
    }

    /**
     * The "me" sprite sits at the layer origin with level 0 and is marked selected.
     * updateMyselfSpriteUI supplies its scale-in.
     */
    private LeRSCircleImageSprite initMySelfSpriteUI() {
        LeRSCircleImageSprite sprite = new LeRSCircleImageSprite(
                getLeScene(), this, 0, 0, LeScreenAdapter.CIRCLE_R,
                LeScreenAdapter.IMAGE_CIRCLE_R);
        sprite.setSpriteData(loadMySelfContactCloudData());
        sprite.setName(getLeScene().getResources().getString(
                R.string.relation_me));
        sprite.setSpriteLevel(0);
        sprite.setSpriteSelect(true);
        sprite.setShow(true);
        return sprite;
    }

    /**
     * If the cache returns null, a server fetch starts with no callback and layout goes on with an
     * empty list. In that case only the official and discover entries added by
     * dealMySelfArroundData are shown.
     */
    private void loadMySelfArroundData() {
        Log.d(TAG, "loadMySelfArroundData");

        List<ContactCloud> cacheList = RelationControl.getInstance()
                .getMyCacheRelation();

        Log.d(TAG, "cacheList: " + cacheList);

        if (cacheList == null) {
            cacheList = new ArrayList<ContactCloud>();
            RelationControl.getInstance().fetchMyServerRelation(null);
        }

        cacheList = LeRelationUitls.removeDashedRelation(cacheList);
        final List<ContactCloud> dataList = dealMySelfArroundData(cacheList);

        clearArroundDataList();
        getArroundDataList().addAll(dataList);
        updateArroundSpriteUI();

        Log.d(TAG, "cacheList.size(): " + cacheList.size());

        // The broadcast is delayed by size × 120 ms. That equals the fade duration of the last
        // neighbour in updateArroundSpriteUI, which is (i + 1) × 120 with i = size − 1. For
        // example, 5 entries give a delay of 600 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLeScene().getContext().sendBroadcast(
                        new Intent(
                                LeUpdateRelationReceiver.SHOW_MY_RELATION_FINISH));

            }

        }, dataList.size() * 120);

    }

    /**
     * Works on a copy, so the cached list passed in is left unchanged. A null input is treated as
     * an empty list.
     */
    private List<ContactCloud> dealMySelfArroundData(
            List<ContactCloud> dataList) {

        Log.d(TAG, "dealMyArroundData: ");

        List<ContactCloud> tempDataList = new ArrayList<ContactCloud>();

        if (dataList != null) {
            Log.d(TAG, "dataList: " + dataList.toString());
            tempDataList.addAll(dataList);
        }

        ContactCloud qytData = LeQYTData.getOfficialData(getLeScene()
                .getContext());
        ContactCloud fxData = LeQYTData.getDiscoverData(getLeScene()
                .getContext());

        // The official entry goes to index 0 and discover to index 1 only when neither is already
        // present. If just one of them is present, nothing is added.
        if (!tempDataList.contains(qytData) && !tempDataList.contains(fxData)) {
            tempDataList.add(0, qytData);
            tempDataList.add(1, fxData);
        }

        LeListUtils<ContactCloud> dataUtils = new LeListUtils<ContactCloud>();

        // For example, 12 cached contacts plus the two inserted entries make 14, and the range 0
        // to 9 is taken from the front. The official and discover entries therefore always survive
        // the cut.
        return dataUtils.getSubList(tempDataList, 0, 9);

    }

    /**
     * A non-empty cache is processed at once on the calling thread. A null or empty cache starts a
     * server fetch, and its result is applied only when isSucc is true; a failure changes nothing
     * on screen.
     */
    public void loadSpriteArroundData(final LeRSCircleImageSprite sprite) {

        List<ContactCloud> dataList = RelationControl.getInstance()
                .getContactCacheList(sprite.getId());

        if (dataList != null && dataList.size() != 0) {
            dataList = LeRelationUitls.removeDashedRelation(dataList);

            // remove others tv
            if (!loadMySelfAccountData().getUserId().equals(sprite.getId())) {
                dataList = LeRelationUitls.removeTVRelation(dataList);
            }

            dealArroundSpriteData(dataList, sprite);
        } else {
            RelationControl.getInstance().fetchContactServerRelation(
                    sprite.getId(), new IOpCallback<List<ContactCloud>>() {

                        @Override
                        public void onResult(boolean isSucc, int code,
                                List<ContactCloud> data) {

                            Log.d(TAG, "on Query Result isSucc: " + isSucc
                                    + " code: " + code);
                            if (isSucc) {

                                data = LeRelationUitls.removeDashedRelation(data);

                                // remove others tv
                                if (!loadMySelfAccountData().getUserId()
                                        .equals(sprite.getId())) {
                                    data = LeRelationUitls.removeTVRelation(data);
                                }

                                dealArroundSpriteData(data, sprite);

                            }

                        }
                    });
        }

    }

    /**
     * The result is dropped unless the sprite is still the current centre. A late server reply for
     * a centre the user has already left therefore does not redraw the graph.
     */
    public void dealArroundSpriteData(List<ContactCloud> data,
            LeRSCircleImageSprite sprite) {

        if (sprite == null || data == null
                || !sprite.equals(this.getCurrentCenterSprite())) {
            return;
        }

        List<ContactCloud> tempPersonList = new ArrayList<ContactCloud>();
        tempPersonList.addAll(data);

        // delete futureSprite SpriteData
        if (getFutureCenterSprite() != null) {
            // The previous centre is removed and then put back at index 0, so it appears exactly
            // once and in the slot updateArroundSpriteUI skips. Example: [X, P, Y] with previous
            // centre P becomes [P, X, Y].
            tempPersonList.remove(getFutureCenterSprite().getSpriteData());
        }

        // add futureSprite SpriteData
        if (getFutureCenterSprite() != null) {
            tempPersonList.add(0, getFutureCenterSprite().getSpriteData());
        }

        // For the user's own centre, the official and discover entries are placed right after the
        // previous centre at indexes 1 and 2, unless they are already present; a shorter list
        // takes them at its end.
        if (sprite.getId().equals(mSelfAccountDetailInfo.getUserId())) {
            ContactCloud qytData = LeQYTData.getOfficialData(getLeScene()
                    .getContext());
            ContactCloud fxData = LeQYTData.getDiscoverData(getLeScene()
                    .getContext());

            if (!tempPersonList.contains(qytData)) {
                tempPersonList.add(Math.min(1, tempPersonList.size()), qytData);
            }

            if (!tempPersonList.contains(fxData)) {
                tempPersonList.add(Math.min(2, tempPersonList.size()), fxData);
            }
        }

        // cut 9
        LeListUtils<ContactCloud> listUtils = new LeListUtils<ContactCloud>();
        // Trimming happens after the previous centre and the special entries are inserted, so
        // those keep their places at the front.
        tempPersonList = listUtils.getSubList(tempPersonList, 0, 9);

        // Locking the list makes the clear and the refill one step for any other code that
        // synchronizes on it.
        synchronized (mArroundDataList) {
            mArroundDataList.clear();
            mArroundDataList.addAll(tempPersonList);
        }

        updateArroundSpriteUI();
    }

    /**
     * setCurrentCenterSprite also pushes the "me" id onto the path stack. The scale runs from 0 to
     * 1 over 300 ms, and its finish triggers the neighbour load through the handler.
     */
    public void updateMyselfSpriteUI() {
        LeRSCircleImageSprite sprite = initMySelfSpriteUI();
        setCurrentCenterSprite(sprite);
        addCircleSprite(sprite);
        sprite.startScaleAnimation(0f, 1f,
                300,
                new LeBaseSprite.LeSpriteAnimationListener() {

                    @Override
                    public void onSpriteAnimaStart() {
                    }

                    @Override
                    public void onSpriteAnimaFinish() {
                        sendAnimaMessage(ANIMA_MYSELF_SCALE_END_MESSAGE);
                    }

                });

        // With no picture URL on the account, a broadcast asks for the portrait to be updated.
        if (TextUtils.isEmpty(mSelfAccountDetailInfo.getPictrueUrl())) {
            getLeScene().getContext().sendBroadcast(
                    new Intent(LeUpdateRelationReceiver.UPDATE_PORTRAIT));
        }
    }

    /**
     * New neighbour circles and lines are appended to the lists. The centre and previous centre
     * sprites already in the lists stay there, and dismissed ones are pruned later by drawSelf.
     */
    private void updateArroundSpriteUI() {
        Log.d(TAG, "---updateArroundSpriteUI---");

        if (getArroundDataList().size() == 0) {
            return;
        }

        List<ContactCloud> mArroundDataList = getArroundDataList();

        double totalAnglePI = 0;
        // Each neighbour gets an equal share of the circle, 2π/n radians. For example, 4 entries
        // give π/2.
        double angleSpanPI = 360f / mArroundDataList.size() / 180 * Math.PI;
        float centerX = getCurrentCenterSprite().getCenterX();
        float centerY = getCurrentCenterSprite().getCenterY();
        double startAngleSpanPI = 0;

        if (getFutureCenterSprite() == null) {
            // On the canvas y grows downward, so −π/2 puts the first neighbour straight above the
            // centre; the rest follow clockwise.
            startAngleSpanPI = -Math.PI / 2;

        } else {
            float preX = getFutureCenterSprite().getCenterX();
            float preY = getFutureCenterSprite().getCenterY();

            // angle from the center towards the previous center sprite
            double beginAngleSpanPI = Math.asin((preY - centerY)
                    / Math.sqrt((centerY - preY) * (centerY - preY)
                            + (centerX - preX) * (centerX - preX)));

            // asin alone returns only −π/2 to π/2. Mirroring it when the previous centre lies to
            // the left gives the full direction towards that centre. Example: previous centre
            // directly left gives asin(0) = 0, mirrored to π.
            if (centerX > preX) {
                beginAngleSpanPI = Math.PI - beginAngleSpanPI;
            }

            // The previous centre takes the beginning angle, so the first new slot is one span
            // past it. In the example above with 4 entries, the start is 3π/2.
            startAngleSpanPI = angleSpanPI + beginAngleSpanPI;
        }

        for (int i = 0; i < mArroundDataList.size(); i++) {

            Log.d(TAG, "---i--- " + i);

            if (getFutureCenterSprite() != null) {

                // Index 0 is the previous centre, which is already drawn. Index i is placed at
                // start + (i − 1) × span. In the 4-entry example, i = 1, 2, 3 land at top, right
                // and bottom, leaving the left side for the previous centre.
                if (i == 0) {
                    continue;
                }

                totalAnglePI = startAngleSpanPI + (i - 1) * angleSpanPI;
            } else {
                totalAnglePI = startAngleSpanPI + i * angleSpanPI;

            }

            Log.d(TAG, "totalAnglePI: " + totalAnglePI);
            float newCenterX = centerX
                    + (float) LeScreenAdapter.RELATION_LINE_LENGTH
                    * (float) Math.cos(totalAnglePI);
            float newCenterY = centerY
                    + (float) LeScreenAdapter.RELATION_LINE_LENGTH
                    * (float) Math.sin(totalAnglePI);
            Log.d(TAG, "centerX: " + newCenterX);
            Log.d(TAG, "centerY: " + newCenterY);

            LeRSCircleImageSprite circleLink = new LeRSCircleImageSprite(
                    getLeScene(), this, newCenterX, newCenterY,
                    LeScreenAdapter.CIRCLE_R,
                    LeScreenAdapter.IMAGE_CIRCLE_R);
            // The level is one above the centre's. After a move back, startLayerTranslateAnima
            // resets the returning sprite's level to match the shortened path stack.
            circleLink.setSpriteData(mArroundDataList.get(i));
            circleLink
                    .setSpriteLevel(getCurrentCenterSprite().getSpriteLevel() + 1);
            circleLink.setShow(true);
            // Neighbours are drawn at 0.68 scale, the same size the centre shrinks to in
            // startCurrentCenterSmallerAndNewBiggerAnima.
            circleLink.setSpriteScale(0.68f);

            // add Alpha animation start and duration
            circleLink.startAlphaAnimation(-5f, 1f,
                    (i + 1) * 120,
                    null);

            // The line runs from the centre to the neighbour in layer coordinates, truncated to
            // whole pixels.
            LeLineSprite lineSprite = new LeLineSprite(getLeScene(), this,
                    (int) centerX, (int) centerY, (int) newCenterX,
                    (int) newCenterY, LeScreenAdapter.LINE_WIDTH);
            lineSprite.setShow(true);
            // The line carries the neighbour's account id. dismissArroundSpriteAlphaAnima uses
            // that id to decide which lines to keep.
            lineSprite.setId(mArroundDataList.get(i).getAccountId());

            // if ContactCloud is should be dash line？
            if (mArroundDataList.get(i).isConfirm()) {
                lineSprite.setSpriteSelect(true);
            } else {
                lineSprite.setSpriteSelect(false);
            }

            // add Alpha animation start and duration
            lineSprite.startAlphaAnimation(-5f, 1f,
                    (i + 1) * 120,
                    null);

            addCircleSprite(circleLink);
            addLineSprite(lineSprite);

        }

        // Asks the scene to redraw so the new sprites start their fade on the next frame.
        getLeScene().invalidate();

    }

    /**
     * Finds the first circle whose id equals the user's account id, gives it the new picture URL,
     * and stops there.
     */
    public void updateMySelfSpritePorite() {
        ContactCloud contactCloud = loadMySelfContactCloudData();
        List<LeRSCircleImageSprite> sprite = getALLCircleSpriteList();

        for (int i = 0; i < sprite.size(); i++) {
            if (contactCloud.getAccountId().equals(sprite.get(i).getId())) {
                sprite.get(i).setSpriteUrl(contactCloud.getPictrueUrl());

                if (!TextUtils.isEmpty(contactCloud.getPictrueUrl())) {
                    if (sprite.get(i).isShow()) {
                        sprite.get(i).setShow(true);
                    }
                }
                break;
            }
        }
    }

    /**
     * The call is ignored while a layer animation is still running, so the listener and map
     * listener are only taken for a translation that actually starts. The points are layer
     * translations, not sprite positions.
     */
    public void startLineProgressAnimation(float startPointX,
            float startPointY, float endPointX, float endPointY,
            int animaDuration, LeLayerTranslateAnimationListener listener) {

        Log.d(TAG, "---startLineProgressAnimation---");
        if (mLeAnimation == null) {
            mTranslateAnimationListener = listener;
            mLeAnimation = new LeSpriteAnimation();
            mLeAnimation.setAnimationListener(this);
            mLeAnimation.setAnimaLineProgress(startPointX, startPointY,
                    endPointX, endPointY);
            mLeAnimation.setAnimaDuration(animaDuration);
            mLeAnimation.startAnimation();
            Log.d(TAG, "---startAnimation---");
            getLeScene().invalidate();

            if (mLeMapChangeListener != null) {
                mLeMapChangeListener.onMapTranslate(startPointX, startPointY,
                        endPointX, endPointY);
            }
        }
    }

    /**
     * The current centre shrinks from 1 to 0.68 over 400 ms while the future centre grows from
     * 0.68 to 1 over 120 ms, matching the neighbour scale used in the layout.
     */
    public void startCurrentCenterSmallerAndNewBiggerAnima() {

        getLeDetailAndRelationBtn().unShowBtnGroup();

        LeRSCircleImageSprite currentCenterSprite = getCurrentCenterSprite();
        LeRSCircleImageSprite newCenterSprite = getFutureCenterSprite();

        if (currentCenterSprite != null) {
            currentCenterSprite.startScaleAnimation(1, 0.68f,
                    400, null);
        }

        if (newCenterSprite != null) {
            newCenterSprite.startScaleAnimation(0.68f, 1,
                    120, null);
        }
    }

    /**
     * Passing true for a flag lets that centre be dismissed with the rest; passing false keeps its
     * circle. Lines are kept by the rules below.
     */
    public void dismissArroundSpriteAlphaAnima(boolean isContainCenter,
            boolean isContainFutureCenter) {

        getLeDetailAndRelationBtn().unShowBtnGroup();

        String centerId = "";
        String futureCenterId = "";

        if (getCurrentCenterSprite() != null && !isContainCenter) {
            centerId = getCurrentCenterSprite().getId();
        }

        if (getFutureCenterSprite() != null && !isContainFutureCenter) {
            futureCenterId = getFutureCenterSprite().getId();
        }

        List<LeRSCircleImageSprite> mArroundCircleSprite = getALLCircleSpriteList();
        for (int i = 0; i < mArroundCircleSprite.size(); i++) {
            LeRSCircleImageSprite sprite = mArroundCircleSprite.get(i);

            if (sprite.getId().equals(centerId)
                    || sprite.getId().equals(futureCenterId)) {
                continue;
            }

            sprite.dismissSprite();
        }

        // Lines carry neighbour ids, so these flags record whether the centre or the future centre
        // is itself the end of a visible line.
        boolean centerFlag = false;
        List<LeLineSprite> mArroundLineSprite = getAllLeLineSprite();
        for (int i = 0; i < mArroundLineSprite.size(); i++) {
            LeLineSprite lineSprite = mArroundLineSprite.get(i);
            if (lineSprite.getId().equals(centerId)) {
                centerFlag = true;
            }
        }

        boolean futureFlag = false;
        for (int i = 0; i < mArroundLineSprite.size(); i++) {
            LeLineSprite lineSprite = mArroundLineSprite.get(i);
            if (lineSprite.getId().equals(futureCenterId)) {
                futureFlag = true;
            }
        }

        boolean flag = false;
        // If both ends are lines, only the future centre's line is kept. If just one is, that line
        // is kept. If neither is, every line is dismissed. Example: moving from A to neighbour B
        // keeps only the line to B.
        if (centerFlag && futureFlag) {
            flag = true;
        }

        for (int i = 0; i < mArroundLineSprite.size(); i++) {
            LeBaseSprite sprite = mArroundLineSprite.get(i);

            if (flag) {
                if (sprite.getId().equals(futureCenterId)) {
                    continue;
                }
            } else if (centerFlag || futureFlag) {
                if (sprite.getId().equals(centerId)
                        || sprite.getId().equals(futureCenterId)) {
                    continue;
                }
            }

            sprite.dismissSprite();
        }

    }

    /**
     * The translation moves by current centre minus future centre, so the future centre slides
     * into the spot on screen where the current centre was, over 400 ms.
     */
    public void startLayerTranslateAnima() {

        if (getFutureCenterSprite() != null) {

            float startX = getCurrentCenterSprite().getCenterX();
            float startY = getCurrentCenterSprite().getCenterY();

            float endX = getFutureCenterSprite().getCenterX();
            float endY = getFutureCenterSprite().getCenterY();

            float translateX = startX - endX;
            float translateY = startY - endY;

            startLineProgressAnimation(mlayerTranslateX, mlayerTranslateY,
                    mlayerTranslateX + translateX, mlayerTranslateY
                            + translateY, 400,
                    new LeLayerTranslateAnimationListener() {

                        @Override
                        public void onLayerAnimaStart() {
                            Log.d(TAG, "---onLayerAnimaStart---");
                        }

                        @Override
                        public void onLayerAnimaFinish() {
                            Log.d(TAG, "---onLayerAnimaFinish---");
                            LeRSCircleImageSprite currentSprite = getCurrentCenterSprite();
                            LeRSCircleImageSprite futureSprite = getFutureCenterSprite();

                            // The move is a step back when the top of the stack is the current
                            // centre and the entry below it is the future centre. Example: with
                            // stack [me, B], moving from B to me pops both, sets level 0, and then
                            // pushes me, leaving [me].
                            if (mRelationPathStack.size() >= 2) {
                                String currentId = mRelationPathStack
                                        .get(mRelationPathStack.size() - 1);
                                String futureId = mRelationPathStack
                                        .get(mRelationPathStack.size() - 2);

                                if (currentSprite.getId().equals(currentId)
                                        && futureSprite.getId()
                                                .equals(futureId)) {
                                    mRelationPathStack.pop();
                                    mRelationPathStack.pop();
                                    futureSprite.setSpriteLevel(mRelationPathStack
                                            .size());
                                }

                            }

                            // Swapping makes the old centre the previous centre, which
                            // dealArroundSpriteData then puts at index 0 for the new centre.
                            setCurrentCenterSprite(futureSprite);
                            setFutureCenterSprite(currentSprite);
                            loadSpriteArroundData(getCurrentCenterSprite());

                        }
                    });

        }
    }

    // show Home center sprite And Arround Sprite
    public void returnHomeAndShowArroundSprite() {

        // Does nothing when there are no neighbours. Otherwise every sprite, both centres
        // included, fades out first.
        Log.d(TAG, "returnHomeAndShowArroundSprite");
        List<ContactCloud> dataList = getArroundDataList();
        if (dataList.size() != 0) {

            Log.d(TAG, "returnHomeAndShowArroundSprite");
            dismissArroundSpriteAlphaAnima(true, true);

            // Posted on the scene handler with a 300 ms delay so the dismiss animations can run
            // before the lists are cleared and the "me" sprite is rebuilt.
            getLeScene().mSceneHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    initSpriteData();
                    if (mFutureCenterSprite != null) {
                        synchronized (mFutureCenterSprite) {
                            mFutureCenterSprite = null;
                        }
                    }
                    if (mCurrentCenterSprite != null) {

                        synchronized (mCurrentCenterSprite) {
                            mCurrentCenterSprite = null;
                        }
                    }
                    // The "me" sprite sits at the origin, so translating by half the layer (minus
                    // half the lift) centres it.
                    setLayerTranslateX(getLayerWidth() / 2);
                    setLayerTranslateY(getLayerHeight() / 2
                            - mLayerCenterMoveUp / 2);
                    updateMyselfSpriteUI();
                }
            }, 300L);
        }

    }

    /**
     * Stores the flag and asks for a redraw.
     */
    public void setQYTRedDotShow(boolean flag) {
        this.isShowQYTRedDot = flag;
        getLeScene().invalidate();
    }

    public boolean isQYTRedDotShow() {
        return this.isShowQYTRedDot;
    }

    @Override
    public boolean onClick(MotionEvent e) {
        Log.d(TAG, "---onClick---");
        boolean flag = false;

        // Clicks are ignored while the layer animation runs. Otherwise the first circle whose
        // onClick returns true takes the event.
        if (mLeAnimation == null) {
            List<LeRSCircleImageSprite> mArroundCircleSprite = getALLCircleSpriteList();
            for (int i = 0; i < mArroundCircleSprite.size(); i++) {
                flag = mArroundCircleSprite.get(i).onClick(e);
                if (flag) {
                    break;
                }
            }
        }

        return flag;
    }

    @Override
    public void measureSelf(int widthMeasureSpec, int heightMeasureSpec) {
        // Calls the parent measure first, then sets the translation from the layer's width and
        // height.
        super.measureSelf(widthMeasureSpec, heightMeasureSpec);

        Log.d(TAG, "-----measureSelf----");

        // keep the current center sprite in the middle of the layer
        if (getCurrentCenterSprite() == null) {
            setLayerTranslateX(getLayerWidth() / 2);
            setLayerTranslateY(getLayerHeight() / 2 - mLayerCenterMoveUp / 2);
        } else {

            // Subtracting the centre sprite's position puts it in the middle. Example: layer width
            // 1080 and centre x 200 give a translation of 340.
            setLayerTranslateX(getLayerWidth() / 2
                    - getCurrentCenterSprite().getCenterX());
            setLayerTranslateY(getLayerHeight() / 2 - mLayerCenterMoveUp / 2
                    - getCurrentCenterSprite().getCenterY());
        }
    }

    @Override
    public void drawSelf(Canvas canvas, Paint paint, long drawTime) {

        if (!isShow) {
            return;
        }

        // Each frame advances the animation and requests another frame until it ends. mLeAnimation
        // is checked again after runAnimation because onAnimaFinish sets it to null.
        if (mLeAnimation != null) {
            Log.d(TAG, "---runAnimation---");
            mLeAnimation.runAnimation(drawTime);
            getLeScene().requestInvalidate();

            if (mLeAnimation != null
                    && mLeAnimation.isLineProgressAnima()) {
                float[] point = mLeAnimation.getCurrentPoint();
                setLayerTranslateX(point[0]);
                setLayerTranslateY(point[1]);

            } else {
                if (getCurrentCenterSprite() != null) {
                    setLayerTranslateX(getLayerWidth() / 2
                            - getCurrentCenterSprite().getCenterX());
                    setLayerTranslateY(getLayerHeight() / 2 - mLayerCenterMoveUp
                            / 2 - getCurrentCenterSprite().getCenterY());
                }

            }
        }

        int canvasIndex = canvas.save();

        // Lines are drawn before circles so the circles cover the line ends. The button group is
        // drawn last, on top, in the same translated coordinates.
        canvas.translate(getLayerTranslateX(), getLayerTranslateY());

        List<LeLineSprite> mArroundLineSprite = getAllLeLineSprite();
        // Line
        for (int i = 0; i < mArroundLineSprite.size(); i++) {
            LeLineSprite sprite = mArroundLineSprite.get(i);
            sprite.drawSelf(canvas, paint, drawTime);
        }

        // Main Small Circle Head
        List<LeRSCircleImageSprite> mArroundCircleSprite = getALLCircleSpriteList();
        for (int i = 0; i < mArroundCircleSprite.size(); i++) {
            LeRSCircleImageSprite sprite = mArroundCircleSprite.get(i);
            sprite.drawSelf(canvas, paint, drawTime);
        }

        mLeBtnSpriteGroup.drawSelf(canvas, paint, drawTime);

        canvas.restoreToCount(canvasIndex);

        // Hidden sprites are collected first and removed afterwards, so no removal shifts the
        // indexes of the loop that is scanning.
        List<LeLineSprite> spriteList = new ArrayList<LeLineSprite>();
        for (int i = 0; i < mArroundLineSprite.size(); i++) {
            LeLineSprite sprite = mArroundLineSprite.get(i);
            if (!sprite.isShow()) {
                spriteList.add(sprite);
            }
        }

        for (int j = 0; j < spriteList.size(); j++) {
            mArroundLineSprite.remove(spriteList.get(j));
        }

        List<LeRSCircleImageSprite> spriteCircleList = new ArrayList<LeRSCircleImageSprite>();
        for (int i = 0; i < mArroundCircleSprite.size(); i++) {
            LeRSCircleImageSprite sprite = mArroundCircleSprite.get(i);
            if (!sprite.isShow()) {
                spriteCircleList.add(sprite);
            }
        }

        for (int j = 0; j < spriteCircleList.size(); j++) {
            mArroundCircleSprite.remove(spriteCircleList.get(j));
        }

    }

    /**
     * Recycles the bitmaps held by every circle sprite, then drops this layer's own bitmap
     * references.
     */
    @Override
    public void onLayerDestory() {
        super.onLayerDestory();

        List<LeRSCircleImageSprite> mArroundCircleSprite = getALLCircleSpriteList();
        for (int i = 0; i < mArroundCircleSprite.size(); i++) {
            mArroundCircleSprite.get(i).recycleSpriteBmp();
        }

        if (mDefault_Select_Bmp != null) {
            mDefault_Select_Bmp = null;
        }

        if (mDefault_unSelect_Bmp != null) {
            mDefault_unSelect_Bmp = null;
        }

        if (mDefault_male_Bmp != null) {
            mDefault_male_Bmp = null;
        }

        if (mDefault_female_Bmp != null) {
            mDefault_female_Bmp = null;
        }

        if (mDefault_Tv_Bmp != null) {
            mDefault_Tv_Bmp = null;
        }

        if (mRelationBmp != null) {
            mRelationBmp = null;
        }

        if (mDetailBmp != null) {
            mDetailBmp = null;
        }

        if (mVideoCallBmp != null) {
            mVideoCallBmp = null;
        }

        if (mVoiceCallBmp != null) {
            mVoiceCallBmp = null;
        }

        if (mOfficialBmp != null) {
            mOfficialBmp = null;
        }

        if (mDiscoverBmp != null) {
            mDiscoverBmp = null;
        }

        if (mNormalTextBmp != null) {
            mNormalTextBmp = null;
        }

        if (mSelectTextBmp != null) {
            mSelectTextBmp = null;
        }

        if (mCenterTextBmp != null) {
            mCenterTextBmp = null;
        }

    }

    @Override
    public void onAnimaStart() {

        if (mTranslateAnimationListener != null) {
            mTranslateAnimationListener.onLayerAnimaStart();
        }

    }

    @Override
    public void onAnimaPercent(float percent) {

    }

    /**
     * The field is cleared before the listeners run, so startLineProgressAnimation can start a new
     * animation from inside them. The level listener receives the level of the centre that is
     * current after any swap.
     */
    @Override
    public void onAnimaFinish() {

        if (mLeAnimation != null) {
            mLeAnimation = null;
        }
        if (mTranslateAnimationListener != null) {
            mTranslateAnimationListener.onLayerAnimaFinish();
        }

        if (mLeLeavelChangeListener != null) {
            mLeLeavelChangeListener.onLeavelChangeFinsh(this
                    .getCurrentCenterSprite().getSpriteLevel());
        }

    }

    public float getLayerTranslateX() {
        return mlayerTranslateX;
    }

    public void setLayerTranslateX(float mlayerTranslateX) {
        this.mlayerTranslateX = mlayerTranslateX;
    }

    public float getLayerTranslateY() {
        return mlayerTranslateY;
    }

    public void setLayerTranslateY(float mlayerTranslateY) {
        this.mlayerTranslateY = mlayerTranslateY;
    }

    public LeSpriteAnimation getLeLayerAnimation() {
        return mLeAnimation;
    }

    public LeRSDetailBtnSpriteGroup getLeDetailAndRelationBtn() {
        return mLeBtnSpriteGroup;
    }

    public LeRSCircleImageSprite getCurrentCenterSprite() {
        return mCurrentCenterSprite;
    }

    /**
     * Every call pushes the sprite's id, so the stack grows with each centre change;
     * startLayerTranslateAnima pops it when going back.
     */
    public void setCurrentCenterSprite(LeRSCircleImageSprite sprite) {
        this.mCurrentCenterSprite = sprite;
        mRelationPathStack.push(sprite.getId());
    }

    public LeRSCircleImageSprite getFutureCenterSprite() {
        return mFutureCenterSprite;
    }

    public void setFutureCenterSprite(LeRSCircleImageSprite sprite) {
        this.mFutureCenterSprite = sprite;
    }

    /**
     * Returns the live list, not a copy. drawSelf may remove entries from it between frames.
     */
    public List<LeRSCircleImageSprite> getALLCircleSpriteList() {
        return mArroundCircleSprite;
    }

    /**
     * A null sprite is ignored.
     */
    public void addCircleSprite(LeRSCircleImageSprite sprite) {
        if (sprite != null) {
            this.mArroundCircleSprite.add(sprite);
        }
    }

    public void clearALLCircleSpriteList() {
        this.mArroundCircleSprite.clear();
    }

    public List<LeLineSprite> getAllLeLineSprite() {
        return mArroundLineSprite;
    }

    public void addLineSprite(LeLineSprite sprite) {
        if (sprite != null) {
            this.mArroundLineSprite.add(sprite);
        }
    }

    public void clearAllLeLineSprite() {
        this.mArroundLineSprite.clear();
    }

    public List<ContactCloud> getArroundDataList() {
        return mArroundDataList;
    }

    public void addArroundData(ContactCloud data) {
        if (data != null) {
            this.mArroundDataList.add(data);
        }
    }

    public void clearArroundDataList() {
        this.mArroundDataList.clear();
    }

    /**
     * Returns the live stack, so callers see and can change the path directly.
     */
    public Stack<String> getRelationPathStack() {
        return mRelationPathStack;
    }

    public void clearRelationPathStack() {
        mRelationPathStack.clear();
    }

}
