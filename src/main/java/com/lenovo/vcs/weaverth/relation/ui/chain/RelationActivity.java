/*
 * Hosts the relation scene. Before inflating the layout, onCreate sizes RelationDimens from the
 * display, reads a pending ContactCloud from the launching intent, wires up the views and
 * registers a broadcast receiver for relation updates. When the scene's earth-scale animation
 * ends, the level view and the relation list are shown. Level changes in the scene move the level
 * view, and the level view's home tap sends the scene back home. A phone-number search box
 * launches a contact-search activity. onDestroy hides the keyboard, releases the scene and level
 * view bitmaps, and unregisters the receiver that onCreate registered.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite.LevelChangeListener;
import com.lenovo.vcs.weaverth.relation.ui.helper.RelationDimens;
import com.lenovo.vcs.weaverth.relation.ui.more.RelationMoreActivity;
import com.lenovo.vcs.weaverth.relation.ui.widget.LeRelationLevelView;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.SimpleTextWatcher;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class RelationActivity extends YouyueAbstratActivity {
    private static final String      TAG              = RelationActivity.class
                                                              .getSimpleName();
    //contact to focus first
    private ContactCloud             contactCloud     = null;

    /**
     * Starts hidden and is made visible by showLevelView when the earth-scale animation ends; it
     * also mirrors the scene's current level index.
     */
    public LeRelationLevelView       levelView        = null;
    /**
     * Central scene. It receives contacts from applyPendingContact and onActivityResult, and is
     * released in onDestroy.
     */
    public LeRelationShipScene       relationShipScene   = null;
    public View                      relationListLayout = null;
    private LeUpdateRelationReceiver updateReceiver   = null;

    private EditText				 searchEdit = null;
    Button							 searchButton = null;

    private void loadContactFromIntent() {
    	contactCloud = getIntent().getParcelableExtra("ContactCloud");
    }

    /**
     * Must run after setContentView, because every view here is looked up by id. The scene
     * listeners are set before levelView is assigned, which is why the level callback checks it
     * for null.
     */
    private void initViews() {
        relationShipScene = (LeRelationShipScene) this
                .findViewById(R.id.LeRelationShipView);
        relationShipScene.setLeEarthScaleAnimationListener(new EarthScaleListener() {
            @Override
            public void onEarthScaleEnd() {
                // Both views are revealed together only after the opening animation, not at
                // inflation.
                showLevelView();
                showRelationList();
            }
        });
        relationShipScene
                .setOnLeLeavelChangeListener(new LevelChangeListener() {
                    @Override
                    public void onLevelChanged(int level) {
                        if (levelView != null) {
                            levelView.setLevelIndex(level);
                        }
                    }
                });

        levelView = (LeRelationLevelView) this
                .findViewById(R.id.LeRelationLevelView);
        // Fully qualified because the imported sprite.LevelChangeListener has the same simple name
        // but is a different type.
        levelView.setHomeClickListener(new com.lenovo.vcs.weaverth.relation.ui.widget.LevelChangeListener() {
            @Override
            public void onLevelChanged(int level) {
                // Only level 0, the home index, reacts: it records the BI event and animates the
                // scene back to home.
                if (level == 0) {
                    WeaverBiRecorder.getInstance(YouyueApplication.getInstance())
                            .recordSimpleAct("P1018", "E1280", "");
                    if(relationShipScene != null)
                        relationShipScene.returnHome(0);
                }
            }
        });
        
        
        searchEdit = (EditText) findViewById(R.id.addcontact_searchcontact);
        
        searchButton = (Button) findViewById(R.id.addcontact_searchaction);
        searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startSearch();
			}
		});
        
        // Keeps the search button enabled only while the text passes CommonUtil.checkTel; empty
        // text always disables it.
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
			
			@Override
			public void onTextInput(CharSequence s, int start, int before, int count) {
				if (CommonUtil.checkTel(s.toString())) {
					searchButton.setEnabled(true);

				} else {
					searchButton.setEnabled(false);
				}
			}
			
			@Override
			public void onTextEmpty() {
				searchButton.setEnabled(false);
			}
		});

        relationListLayout = this.findViewById(R.id.relation_list_layout);
        // Opens the "more" screen for the scene's center sprite and then finishes this activity,
        // so Back will not return here.
        relationListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RelationActivity.this,
                        RelationMoreActivity.class);
                // With no center sprite, empty strings are sent so the target activity still
                // receives both extras.
                if(relationShipScene.getCenterSprite() != null) {
                    intent.putExtra("userName", relationShipScene.getCenterSprite().getText());
                    intent.putExtra("userId", relationShipScene.getCenterSprite().getName());
                } else {
                    intent.putExtra("userName", "");
                    intent.putExtra("userId", "");
                }

                startActivity(intent);
                overridePendingTransition(
                        R.anim.relation_activity_show_in_right,
                        R.anim.relation_activity_hide_in_left);
                finish();
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance())
                    .recordSimpleAct("P1018", "E1011", "P1049");

            }
        });
    }

    /**
     * Reuses an existing receiver instance and subscribes it to five update actions. It is called
     * once from onCreate and is balanced by unregisterUpdateReceiver in onDestroy.
     */
    private void registerUpdateReceiver() {
        if (updateReceiver == null) {
            updateReceiver = new LeUpdateRelationReceiver(this);
        }

        IntentFilter updateFilter = new IntentFilter();

        updateFilter.addAction(LeUpdateRelationReceiver.updateRelationAction);
        updateFilter.addAction(LeUpdateRelationReceiver.updatePortraitAction);
        updateFilter.addAction(LeUpdateRelationReceiver.showQytRedDotAction);
        updateFilter.addAction(LeUpdateRelationReceiver.removeQytRedDotAction);
        updateFilter.addAction(LeUpdateRelationReceiver.showContactsRelationAction);
        this.registerReceiver(updateReceiver, updateFilter);
    }

    private void unregisterUpdateReceiver() {
        this.unregisterReceiver(updateReceiver);
    }

    /**
     * Copies the current text into the "mobile_no" extra and then clears the box. A null Editable
     * sends an empty string, so the extra is always present.
     */
    final void startSearch() {
    	Intent intent = new Intent("com.lenovo.vcs.weaverth.action.search.contacts");
    	Editable editable = searchEdit.getText();
    	if (null == editable) {
    		intent.putExtra("mobile_no", "");
    	} else {
    		intent.putExtra("mobile_no", editable.toString());
    	}
    	searchEdit.setText("");
    	startActivity(intent);
    	WeaverBiRecorder.getInstance(YouyueApplication.getInstance())
        .recordSimpleAct("P1018", "E1010", "P1038");
    }
    
    /**
     * Closes the keyboard attached to the search box's window. It is skipped if the box was never
     * looked up.
     */
    private void hideSoftInput(){
    	if (null != searchEdit) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
    }

    /**
     * Builds a new AccountServiceImpl on each call and returns its current account, which may be
     * null.
     */
    private AccountDetailInfo currentAccount() {
    	AccountServiceImpl service = new AccountServiceImpl(this);
    	return service.getCurrentAccount();
    }

    public void showLevelView() {
        if (levelView != null) {
            levelView.setVisibility(View.VISIBLE);
        }
    }

    public void showRelationList() {
        if (relationListLayout != null) {
            relationListLayout.setVisibility(View.VISIBLE);
        }
    }

    
    /**
     * If there is no account or no picture URL, a MoreSelfDetailOp is queued on the ViewDealer to
     * fetch details. Otherwise the self sprite is rebuilt straight away.
     */
    public void reloadMySelfPortrait() {
    	Logger.log(TAG, "---------reloadMySelfPortrait---------");
        AccountDetailInfo account = currentAccount();
        if(account == null || TextUtils.isEmpty(account.getPictrueUrl())) {
        	MoreSelfDetailOp op = new MoreSelfDetailOp(this);
            ViewDealer.getVD().submit(op);
        } else {
        	updateMySelfSprite();
        }
    }

    /**
     * Treats every pair of operations as equal.
     */
    @Override
    public int compareOp(IOperation op1, IOperation op2) {
        return 0;
    }

    /**
     * Rebuilding the self sprite means re-initialising the scene's handler. It does nothing if the
     * scene is absent.
     */
    public void updateMySelfSprite() {
    	Logger.log(TAG, "---------updateMySelfSpritePorite---------");
    	if(relationShipScene != null)
    		relationShipScene.initHandler();
    }
    /**
     * Consumes the contact from the launching intent once and then clears it, so a second call
     * does not focus or add it again.
     */
    public void applyPendingContact() {
        if (contactCloud != null) {
            relationShipScene.focusOrAddContact(contactCloud);
            contactCloud = null;
        }
    }
    
    /**
     * Any returned intent carrying a ContactCloud is focused or added, whatever the request or
     * result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	Logger.log(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
    	if (null != data) {
    		ContactCloud cloud = data.getParcelableExtra("ContactCloud");
    		if (null != cloud) {
    			Logger.log(TAG, "contactCloud: " + cloud.toString());
    			relationShipScene.focusOrAddContact(cloud);
    		}
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Height passed on is the screen height minus the bottom margin dimension, for example
        // 1920 − 200 = 1720, and this is set before the layout is inflated.
        RelationDimens.initDimensions(metric.widthPixels, metric.heightPixels - getResources().getDimension(R.dimen.relation_marginbottom));
        setContentView(R.layout.activity_relation);

        // Tapping the title bar closes the activity.
        findViewById(R.id.relation_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        loadContactFromIntent();
        initViews();
        // Starts an HTTP test activity through an implicit action string.
        findViewById(R.id.btn_gotoTest).setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent intent = new Intent("com.lenovo.vcs.weaverth.httphelper.HttpTestActivity");
        		startActivity(intent);
        	}
        });
        registerUpdateReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden first, while searchEdit still has a window token.
        hideSoftInput();

        if (levelView != null) {
            levelView.recycleBitmaps();
        }
        if (relationShipScene != null) {
            relationShipScene.release();
        }
        // Pairs with registerUpdateReceiver in onCreate, so the receiver is unregistered exactly
        // once per instance.
        unregisterUpdateReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
