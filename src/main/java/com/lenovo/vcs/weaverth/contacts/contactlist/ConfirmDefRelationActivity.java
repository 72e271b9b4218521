/*
 * Lets the user pick one relation label from a fixed grid of TextViews and submit it as the
 * relation for the account named in the launching Intent. onCreate reads the "accountId" extra and
 * calls initViews, which wires a back button, a confirm button and 42 labels grouped as
 * grandparents, parents, peers, children and grandchildren. Each label tap goes through
 * selectView, which keeps at most one label highlighted in selectedView. Confirm passes that
 * label's text through confirmRelation to RelationControl.modifyApply, and the callback reaches
 * onAddRelationResult, which shows a toast and, on success, returns RESULT_OK and closes. Every
 * tap on a label, back or confirm is also logged through WeaverBiRecorder.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;

/**
 * Shares state across calls: accountId is written once in onCreate and read by confirmRelation,
 * and selectedView is written by label taps through selectView and read by confirmRelation when
 * confirm is pressed.
 */
public class ConfirmDefRelationActivity extends YouyueAbstratActivity {

	/**
	 * Back control: tapping it records event "E1073" and finishes without calling setResult, so
	 * the caller receives the Activity default result instead of RESULT_OK.
	 */
	private RelativeLayout rlBack;
	/**
	 * Confirm control: it submits the highlighted label, or shows the not-selected toast when no
	 * label has been tapped yet.
	 */
	private TextView tvConfirm;

	/**
	 * The 42 label fields are assigned only in initViews, each from its own layout id. A label's
	 * visible text serves both as the lookup key into ContactCloud.revertRelationMap on confirm
	 * and as the last argument logged with each tap, so editing a label string in the layout
	 * changes both.
	 */
	TextView tvGrandParent1;
	TextView tvGrandParent2;
	TextView tvGrandParent3;
	TextView tvGrandParent4;
	TextView tvParent1;
	TextView tvParent2;
	TextView tvParent3;
	TextView tvParent4;
	TextView tvParent5;
	TextView tvParent6;
	TextView tvParent7;
	TextView tvParent8;
	TextView tvParent9;
	TextView tvParent10;
	TextView tvParent11;
	TextView tvParent12;
	TextView tvPeer1;
	TextView tvPeer2;
	TextView tvPeer3;
	TextView tvPeer4;
	TextView tvPeer5;
	TextView tvPeer6;
	TextView tvPeer7;
	TextView tvPeer8;
	TextView tvPeer9;
	TextView tvPeer10;
	TextView tvPeer11;
	TextView tvPeer12;
	TextView tvPeer13;
	TextView tvPeer14;
	TextView tvChildren1;
	TextView tvChildren2;
	TextView tvChildren3;
	TextView tvChildren4;
	TextView tvChildren5;
	TextView tvChildren6;
	TextView tvChildren7;
	TextView tvChildren8;
	TextView tvGrandChildren1;
	TextView tvGrandChildren2;
	TextView tvGrandChildren3;
	TextView tvGrandChildren4;

	/**
	 * Currently highlighted label, null until the first tap; confirmRelation treats null as
	 * nothing chosen.
	 */
	private TextView selectedView = null;
	/**
	 * Written and read only inside selectView, where it holds the label that is losing its
	 * highlight during a switch.
	 */
	private TextView previousView = null;
	/**
	 * Target account id from the "accountId" extra, stored unchanged and handed to modifyApply as
	 * its second argument.
	 */
	private String accountId = null;

	/**
	 * setContentView must run before initViews, because initViews resolves every control with
	 * findViewById; without the layout those lookups return null and the following
	 * setOnClickListener calls would throw.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_def_relation);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		// The account comes only from this string extra; nothing else in the screen sets
		// accountId.
		accountId = intent.getStringExtra("accountId");
		if (accountId == null || accountId.isEmpty()) {
			finish();
		}
		// Runs after the extra has been read, so every listener created here sees the stored
		// accountId when it later calls confirmRelation.
		initViews();
	}

	/**
	 * Binds each control by id and attaches its click handler. Each label handler refers to its
	 * own field rather than to the clicked View v, which works because each field is assigned on
	 * the line before its listener is attached, before any click can arrive.
	 */
	private void initViews() {
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs the back tap with an empty last argument, then closes the screen.
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1008",
						"E1073", "");
				finish();
			}
		});
		tvConfirm = (TextView) findViewById(R.id.tv_confirm);
		tvConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// confirmRelation runs first, and E1074 is recorded after it on every tap, whether
				// or not a label was selected and before the asynchronous result arrives.
				confirmRelation();
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1008",
						"E1074", "");
			}
		});

		// Grandparent labels: each tap highlights the label through selectView, then records
		// "P1008" with event "E1027" and the label's current text. The parent, peer, children and
		// grandchildren groups below repeat this pattern with E1028, E1029, E1030 and E1031.
		tvGrandParent1 = (TextView) findViewById(R.id.tv_grand_parent1);
		tvGrandParent1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing the field keeps selectedView pointing at the same TextView whose text
				// confirmRelation later reads as the relation name.
				selectView(tvGrandParent1);
				// The text is read at tap time, so the logged value always matches what the user
				// saw on the label.
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1027", "", tvGrandParent1.getText().toString());
			}
		});

		tvGrandParent2 = (TextView) findViewById(R.id.tv_grand_parent2);
		tvGrandParent2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvGrandParent2);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1027", "", tvGrandParent2.getText().toString());
			}
		});

		tvGrandParent3 = (TextView) findViewById(R.id.tv_grand_parent3);
		tvGrandParent3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvGrandParent3);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1027", "", tvGrandParent3.getText().toString());
			}
		});

		tvGrandParent4 = (TextView) findViewById(R.id.tv_grand_parent4);
		tvGrandParent4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvGrandParent4);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1027", "", tvGrandParent4.getText().toString());
			}
		});

		// Twelve parent labels, all logged under "E1028"; the blocks differ only in the layout id
		// and the field they bind.
		tvParent1 = (TextView) findViewById(R.id.tv_parent1);
		tvParent1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvParent1);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1028", "", tvParent1.getText().toString());
			}
		});

		tvParent2 = (TextView) findViewById(R.id.tv_parent2);
		tvParent2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvParent2);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1028", "", tvParent2.getText().toString());
			}
		});

		tvParent3 = (TextView) findViewById(R.id.tv_parent3);
		tvParent3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvParent3);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1028", "", tvParent3.getText().toString());
			}
		});

		tvParent4 = (TextView) findViewById(R.id.tv_parent4);
		tvParent4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvParent4);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1028", "", tvParent4.getText().toString());
			}
		});
		tvParent5 = (TextView) findViewById(R.id.tv_parent5);
		tvParent5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvParent5);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1028", "", tvParent5.getText().toString());
			}
		});
		tvParent6 = (TextView) findViewById(R.id.tv_parent6);
		tvParent6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvParent6);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1028", "", tvParent6.getText().toString());
			}
		});
		tvParent7 = (TextView) findViewById(R.id.tv_parent7);
		tvParent7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvParent7);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1028", "", tvParent7.getText().toString());
			}
		});
		tvParent8 = (TextView) findViewById(R.id.tv_parent8);
		tvParent8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvParent8);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1028", "", tvParent8.getText().toString());
			}
		});
		tvParent9 = (TextView) findViewById(R.id.tv_parent9);
		tvParent9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvParent9);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1028", "", tvParent9.getText().toString());
			}
		});
		tvParent10 = (TextView) findViewById(R.id.tv_parent10);
		tvParent10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvParent10);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1028", "", tvParent10.getText().toString());
			}
		});
		tvParent11 = (TextView) findViewById(R.id.tv_parent11);
		tvParent11.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvParent11);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1028", "", tvParent11.getText().toString());
			}
		});
		tvParent12 = (TextView) findViewById(R.id.tv_parent12);
		tvParent12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvParent12);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1028", "", tvParent12.getText().toString());
			}
		});

		// Fourteen peer labels, all logged under "E1029".
		tvPeer1 = (TextView) findViewById(R.id.tv_peer1);
		tvPeer1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvPeer1);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1029", "", tvPeer1.getText().toString());
			}
		});
		tvPeer2 = (TextView) findViewById(R.id.tv_peer2);
		tvPeer2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvPeer2);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1029", "", tvPeer2.getText().toString());
			}
		});
		tvPeer3 = (TextView) findViewById(R.id.tv_peer3);
		tvPeer3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvPeer3);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1029", "", tvPeer3.getText().toString());
			}
		});
		tvPeer4 = (TextView) findViewById(R.id.tv_peer4);
		tvPeer4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvPeer4);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1029", "", tvPeer4.getText().toString());
			}
		});
		tvPeer5 = (TextView) findViewById(R.id.tv_peer5);
		tvPeer5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvPeer5);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1029", "", tvPeer5.getText().toString());
			}
		});
		tvPeer6 = (TextView) findViewById(R.id.tv_peer6);
		tvPeer6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvPeer6);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1029", "", tvPeer6.getText().toString());
			}
		});
		tvPeer7 = (TextView) findViewById(R.id.tv_peer7);
		tvPeer7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvPeer7);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1029", "", tvPeer7.getText().toString());
			}
		});
		tvPeer8 = (TextView) findViewById(R.id.tv_peer8);
		tvPeer8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvPeer8);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1029", "", tvPeer8.getText().toString());
			}
		});
		tvPeer9 = (TextView) findViewById(R.id.tv_peer9);
		tvPeer9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvPeer9);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1029", "", tvPeer9.getText().toString());
			}
		});
		tvPeer10 = (TextView) findViewById(R.id.tv_peer10);
		tvPeer10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvPeer10);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1029", "", tvPeer10.getText().toString());
			}
		});
		tvPeer11 = (TextView) findViewById(R.id.tv_peer11);
		tvPeer11.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvPeer11);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1029", "", tvPeer11.getText().toString());
			}
		});
		tvPeer12 = (TextView) findViewById(R.id.tv_peer12);
		tvPeer12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvPeer12);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1029", "", tvPeer12.getText().toString());
			}
		});
		tvPeer13 = (TextView) findViewById(R.id.tv_peer13);
		tvPeer13.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvPeer13);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1029", "", tvPeer13.getText().toString());
			}
		});
		tvPeer14 = (TextView) findViewById(R.id.tv_peer14);
		tvPeer14.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvPeer14);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1029", "", tvPeer14.getText().toString());
			}
		});

		// Eight children labels, all logged under "E1030".
		tvChildren1 = (TextView) findViewById(R.id.tv_children1);
		tvChildren1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvChildren1);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1030", "", tvChildren1.getText().toString());
			}
		});
		tvChildren2 = (TextView) findViewById(R.id.tv_children2);
		tvChildren2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvChildren2);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1030", "", tvChildren2.getText().toString());
			}
		});
		tvChildren3 = (TextView) findViewById(R.id.tv_children3);
		tvChildren3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvChildren3);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1030", "", tvChildren3.getText().toString());
			}
		});
		tvChildren4 = (TextView) findViewById(R.id.tv_children4);
		tvChildren4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvChildren4);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1030", "", tvChildren4.getText().toString());
			}
		});
		tvChildren5 = (TextView) findViewById(R.id.tv_children5);
		tvChildren5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvChildren5);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1030", "", tvChildren5.getText().toString());
			}
		});
		tvChildren6 = (TextView) findViewById(R.id.tv_children6);
		tvChildren6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvChildren6);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1030", "", tvChildren6.getText().toString());
			}
		});
		tvChildren7 = (TextView) findViewById(R.id.tv_children7);
		tvChildren7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvChildren7);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1030", "", tvChildren7.getText().toString());
			}
		});
		tvChildren8 = (TextView) findViewById(R.id.tv_children8);
		tvChildren8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvChildren8);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1030", "", tvChildren8.getText().toString());
			}
		});

		// Four grandchild labels, all logged under "E1031". No loop or list covers the labels, so
		// adding one needs a field, a layout id and a block like these.
		tvGrandChildren1 = (TextView) findViewById(R.id.tv_grand_children1);
		tvGrandChildren1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvGrandChildren1);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1031", "", tvGrandChildren1.getText().toString());
			}
		});

		tvGrandChildren2 = (TextView) findViewById(R.id.tv_grand_children2);
		tvGrandChildren2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvGrandChildren2);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1031", "", tvGrandChildren2.getText().toString());
			}
		});

		tvGrandChildren3 = (TextView) findViewById(R.id.tv_grand_children3);
		tvGrandChildren3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvGrandChildren3);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1031", "", tvGrandChildren3.getText().toString());
			}
		});

		// Last label bound; after this every one of the 42 labels can change selectedView.
		tvGrandChildren4 = (TextView) findViewById(R.id.tv_grand_children4);
		tvGrandChildren4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(tvGrandChildren4);
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode("P1008",
						"E1031", "", tvGrandChildren4.getText().toString());
			}
		});
	}

	/**
	 * Moves the highlight to view. Example: tap parent1 and then peer3; the second call restores
	 * parent1 to the normal background and item color, then gives peer3 the pressed background
	 * with white text. Tapping the same label twice resets it and highlights it again within one
	 * call, so it stays selected. Passing null removes the highlight and clears the selection.
	 */
	final void selectView(TextView view) {
		// Snapshot the old selection before selectedView is overwritten below.
		previousView = selectedView;

		// Null on the first tap, when nothing is highlighted yet.
		if (previousView != null) {
			// Restores the unselected look: the normal drawable plus the item color from
			// resources.
			previousView.setBackgroundResource(R.drawable.confirm_btn_normal);
			previousView.setTextColor(getResources()
					.getColor(R.color.confirm_def_relation_item));
		}

		// Assigned even when view is null, so a null argument leaves nothing selected and the next
		// confirm shows the not-selected toast.
		selectedView = view;
		if (view != null) {
			selectedView.setBackgroundResource(R.drawable.confirm_btn_pressed);
			// White text over the pressed drawable marks the single chosen label.
			selectedView.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Sends the chosen relation for accountId through RelationControl and routes the outcome to
	 * onAddRelationResult; with no selection it only shows a toast and sends nothing.
	 */
	final void confirmRelation() {
		if (selectedView != null) {
			// Captured as a final local so the anonymous callback can pass the same name on, even
			// if the selection changes before the result returns.
			final String relationName = selectedView.getText().toString();
			// Arguments are this activity, the stored accountId, the literal 1 as written, and the
			// value that revertRelationMap returns for the label's visible text.
			RelationControl.getInstance().modifyApply(this, accountId,
					1, ContactCloud.revertRelationMap.get(relationName),
					new ResultCallback() {

					@Override
					public void onResult(boolean result, int resultCode,
							Object objContact) {
						// objContact is cast to ContactCloud; a non-null object of any other type
						// would throw ClassCastException here.
						onAddRelationResult(result, resultCode,
								(ContactCloud) objContact, relationName);
					}
				});
		} else {
			// set error!
			ToastUtil.showToast(this, getString(R.string.not_select_relation));
		}
	}

	/**
	 * Only the result flag decides the branch. On failure the screen stays open with the selection
	 * unchanged, so the user can press confirm again or choose another label.
	 */
	final void onAddRelationResult(boolean result, int resultCode, ContactCloud desContact,
			String relationName) {
		if (result == true) {
			ToastUtil.showToast(this, getString(R.string.add_relation_success));
			// setResult comes before finish so the launching activity receives RESULT_OK together
			// with the close.
			setResult(RESULT_OK);
			finish();
		} else {
			// set error!
			ToastUtil.showToast(this, getString(R.string.add_relation_failed));
		}
	}
}
