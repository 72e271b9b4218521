/*
 * Runs the relationship-scene screen around a scene view, a level view, a panel and a phone-number
 * search box. The constructor sizes RelationDimens from the display, reads a contact passed in the
 * launching intent, binds the views and registers a broadcast receiver, in that order. When the
 * scene's earth-scale animation ends, the level view and panel are shown. The scene and the level
 * view update each other: scene level changes move the level index, and home clicks call
 * returnHome. Contacts from the intent, from activity results or from showContact all end in
 * relationScene.focusOrAddContact; the intent one waits until flushPendingContact is called.
 */
package com.lenovo.vcs.weaverth.relation.ui.qycontact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.ui.chain.EarthScaleListener;
import com.lenovo.vcs.weaverth.relation.ui.chain.LeRelationShipScene;
import com.lenovo.vcs.weaverth.relation.ui.helper.RelationDimens;
import com.lenovo.vcs.weaverth.relation.ui.qycontact.relation.LeUpdateRelationReceiver;
import com.lenovo.vcs.weaverth.relation.ui.qycontact.relation.MoreSelfDetailOp;
import com.lenovo.vcs.weaverth.relation.ui.widget.LeRelationLevelView;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.SimpleTextWatcher;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class AddContactController {

    private static final String TAG = AddContactController.class
            .getSimpleName();

    /**
     * Contact taken from the launching intent's "ContactCloud" extra, or null if there is none;
     * flushPendingContact clears it after handing it to the scene, so it is applied at most once.
     */
    private ContactCloud pendingCloud = null;

    private Activity activity = null;

    private View rootView = null;

    public LeRelationLevelView levelView = null;

    public LeRelationShipScene relationScene = null;

    /**
     * Assigned only from outside; while it is null, showPanel does nothing.
     */
    public View panel = null;

    private EditText searchInput = null;

    Button searchButton = null;

    /**
     * Created once and given this controller; the same instance is registered in the constructor
     * and unregistered in onPause.
     */
    private LeUpdateRelationReceiver updateReceiver = null;

    public AddContactController(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        // The height passed excludes the relation_marginbottom dimension, e.g. a 1920 px screen
        // with a 96 px margin gives 1824; getDimension returns a float, so the height argument is
        // a float.
        RelationDimens.initDimensions(displayMetrics.widthPixels,
                displayMetrics.heightPixels
                        - activity.getResources().getDimension(
                                R.dimen.relation_marginbottom));
        readIntentContact();
        // Views are bound before the receiver, which holds this controller, is registered, so
        // relationScene and levelView are already assigned when broadcasts can arrive.
        initViews();
        registerReceiver();
    }

    private void readIntentContact() {
        pendingCloud = activity.getIntent().getParcelableExtra(
                "ContactCloud");
    }

    private void initViews() {
        relationScene = (LeRelationShipScene) rootView
                .findViewById(R.id.LeRelationShipView);
        relationScene
                .setLeEarthScaleAnimationListener(new EarthScaleListener() {

                    @Override
                    public void onEarthScaleEnd() {

                        showLevelView();
                        showPanel();
                    }

                });
        // This listener is set before levelView is looked up, so the null check inside covers a
        // level change reported before that assignment.
        relationScene
                .setOnLeLeavelChangeListener(new com.lenovo.vcs.weaverth.relation.ui.chain.sprite.LevelChangeListener() {

                    @Override
                    public void onLevelChanged(int level) {
                        if (levelView != null) {
                            levelView.setLevelIndex(level);
                        }
                    }

                });

        levelView = (LeRelationLevelView) rootView
                .findViewById(R.id.LeRelationLevelView);
        levelView
                .setHomeClickListener(new com.lenovo.vcs.weaverth.relation.ui.widget.LevelChangeListener() {

                    @Override
                    public void onLevelChanged(int level) {
                        // Level 0 records an extra analytics event before the scene is sent home;
                        // every level, 0 included, reaches returnHome.
                        if (level == 0) {
                            WeaverBiRecorder
                                    .getInstance(YouyueApplication.getInstance())
                                    .recordSimpleAct("P1018", "E1280", "");
                        }
                        if (relationScene != null) {
                            relationScene.returnHome(level);
                        }
                    }

                });

        searchInput = (EditText) rootView
                .findViewById(R.id.addcontact_searchcontact);
        searchButton = (Button) rootView
                .findViewById(R.id.addcontact_searchaction);
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
        // The search button is enabled only while the text passes CommonUtil.checkTel; empty text
        // disables it.
        searchInput.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextEmpty() {
                searchButton.setEnabled(false);
            }

            @Override
            public void onTextInput(CharSequence s, int start, int before,
                    int count) {

                if (CommonUtil.checkTel(s.toString())) {
                    searchButton.setEnabled(true);
                } else {
                    searchButton.setEnabled(false);
                }
            }

        });
    }

    private void registerReceiver() {

        if (updateReceiver == null) {
            updateReceiver = new LeUpdateRelationReceiver(this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(LeUpdateRelationReceiver.ACTION_UPDATE_RELATION);
        filter.addAction(LeUpdateRelationReceiver.ACTION_UPDATE_PORTRAIT);
        filter.addAction(LeUpdateRelationReceiver.ACTION_SHOW_QYT_RED_DOT);
        filter.addAction(LeUpdateRelationReceiver.ACTION_REMOVE_QYT_RED_DOT);
        filter.addAction(LeUpdateRelationReceiver.ACTION_SHOW_CONTACTS_RELATION);

        activity.registerReceiver(updateReceiver, filter);
    }

    private void unregisterReceiver() {
        activity.unregisterReceiver(updateReceiver);
    }

    /**
     * Launches the contact search by implicit action, passing the typed number as "mobile_no", or
     * an empty string when the Editable is null.
     */
    final void startSearch() {
        Intent intent = new Intent(
                "com.lenovo.vcs.weaverth.action.search.contacts");
        Editable search = searchInput.getText();

        if (search == null) {
            intent.putExtra("mobile_no", "");
        } else {
            intent.putExtra("mobile_no", search.toString());
        }

        // The box is cleared before the search screen starts, so it is empty when the user comes
        // back.
        searchInput.setText("");
        activity.startActivity(intent);
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                "P1018", "E1010", "P1038");
    }

    private void hideKeyboard() {
        if (searchInput != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private AccountDetailInfo currentAccount() {
        // Builds a new AccountServiceImpl on every call; nothing is cached here.
        return new AccountServiceImpl(activity).getCurrentAccount();
    }

    /**
     * Hides the keyboard, releases the level view's bitmaps, lets the scene update its items, then
     * drops the receiver registered in the constructor.
     */
    public void onPause() {
        hideKeyboard();
        if (levelView != null) {
            levelView.recycleBitmaps();
        }
        if (relationScene != null) {
            relationScene.updateItems();
        }
        unregisterReceiver();
    }

    /**
     * requestCode and resultCode are only logged; any returned intent with a "ContactCloud" extra
     * is focused or added in the scene.
     */
    public void onActivityResult(int requestCode, int resultCode,
            Intent addContactIntent) {
        Logger.debug(TAG, "onActivityResult requestCode:" + requestCode
                + " resultCode:" + resultCode);
        if (addContactIntent != null) {
            ContactCloud newItem = addContactIntent
                    .getParcelableExtra("ContactCloud");
            if (newItem != null) {
                Logger.debug(TAG, "contactCloud: " + newItem.toString());
                relationScene.focusOrAddContact(newItem);
            }
        }
    }

    public void showContact(ContactCloud newItem) {
        if (newItem != null) {
            Logger.debug(TAG, "contactCloud: " + newItem.toString());
            relationScene.focusOrAddContact(newItem);
        }
    }

    public void showLevelView() {
        if (levelView != null) {
            levelView.setVisibility(View.VISIBLE);
        }
    }

    public void showPanel() {
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If there is no account or its picture URL is empty, details are loaded through
     * MoreSelfDetailOp on ViewDealer; this cast needs the activity to be a YouyueAbstratActivity.
     */
    public void reloadMySelfPortrait() {
        Logger.debug(TAG, "---------reloadMySelfPortrait---------");
        AccountDetailInfo account = currentAccount();
        if (account == null || TextUtils.isEmpty(account.getPictrueUrl())) {
            // loading
            MoreSelfDetailOp cop = new MoreSelfDetailOp(
                    (YouyueAbstratActivity) activity, this);
            ViewDealer.getVD().submit(cop);
        } else {
            // update sprite
            updateMySelfSprite();
        }
    }

    public void updateMySelfSprite() {
        Logger.debug(TAG, "---------updateMySelfSpritePorite---------");
        if (relationScene != null) {
            relationScene.initHandler();
        }
    }

    public void flushPendingContact() {
        if (pendingCloud != null) {
            relationScene.focusOrAddContact(pendingCloud);
            pendingCloud = null;
        }
    }

    /**
     * Returns null only when there is no scene; otherwise it gives the contact of the scene's
     * centre sprite.
     */
    public ContactCloud getCenterContact() {
        ContactCloud ret = null;
        if (relationScene != null) {
            ret = relationScene.getCenterSprite().getContact();
        }
        return ret;
    }

}
