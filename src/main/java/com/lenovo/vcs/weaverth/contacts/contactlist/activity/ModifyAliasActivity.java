/*
 * Screen for editing a contact's alias. onCreate pre-fills the input from the old_alias extra and
 * gives the back control, twelve preset labels and the confirm button each a separate listener
 * class. Those listeners read and write this activity's package-visible fields. Presets overwrite
 * the input, while confirm captures newAlias and either returns it at once or submits a server op.
 * onModifyFailed undoes the button lock that confirm applies, and returnAliasResult hands newAlias
 * back under the key new_alias.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.ToastUtil;

public class ModifyAliasActivity extends YouyueAbstratActivity implements
		OnClickListener {

	/**
	 * Twelve preset labels; onCreate gives each its own listener, which copies the matching nick
	 * string resource into aliasInput.
	 */
	private TextView nicknameLabel1;

	private TextView nicknameLabel2;

	private TextView nicknameLabel3;

	private TextView nicknameLabel4;

	private TextView nicknameLabel5;

	private TextView nicknameLabel6;

	private TextView nicknameLabel7;

	private TextView nicknameLabel8;

	private TextView nicknameLabel9;
	
	private TextView nicknameLabel10;
	
	private TextView nicknameLabel11;
	
	private TextView nicknameLabel12;

	/**
	 * Closes the screen without setting any result.
	 */
	private RelativeLayout backButton;

	/**
	 * Package-visible so the confirm listener can lock it before submitting; onModifyFailed
	 * unlocks it.
	 */
	TextView confirmButton;

	/**
	 * Written by onCreate and the preset listeners, read by the confirm listener.
	 */
	EditText aliasInput;

	/**
	 * Set by the confirm listener from the input; returnAliasResult sends this value, so it must
	 * be filled before that call.
	 */
	String newAlias;

	/**
	 * Taken from the launching intent and may be null; confirm compares against it to skip the
	 * request when nothing changed.
	 */
	String oldAlias;

	/**
	 * Last preset string picked, also passed to the recorder.
	 */
	String nickname;

	/**
	 * Used by the confirm listener for the no-network message and by onModifyFailed.
	 */
	final void showToast(String s, boolean isLong) {
		if (isLong) {
			ToastUtil.showToast(getApplicationContext(), s);
		} else {
			ToastUtil.showToast(getApplicationContext(), s);
		}
	}

	/**
	 * Hides the soft keyboard attached to aliasInput's window; the flag value 0 asks for no
	 * special conditions.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(aliasInput.getWindowToken(), 0);

	}

	/**
	 * Reverses the confirm listener's lock by making the button clickable again with white text,
	 * so the user can retry.
	 */
	public void onModifyFailed() {
		showToast(getResources().getString(R.string.modify_alias_fail), true);
		confirmButton.setClickable(true);
		confirmButton.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Uses the same extra key and result code as the confirm listener's unchanged-alias path, so
	 * the caller gets one result shape either way.
	 */
	public void returnAliasResult() {
		Intent data = new Intent();
		data.putExtra("new_alias", newAlias);
		setResult(2014061800, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.modify_alias1);
		nicknameLabel1 = (TextView) findViewById(R.id.alias_nickname1);
		nicknameLabel2 = (TextView) findViewById(R.id.alias_nickname2);
		nicknameLabel3 = (TextView) findViewById(R.id.alias_nickname3);
		nicknameLabel4 = (TextView) findViewById(R.id.alias_nickname4);
		nicknameLabel5 = (TextView) findViewById(R.id.alias_nickname5);
		nicknameLabel6 = (TextView) findViewById(R.id.alias_nickname6);
		nicknameLabel7 = (TextView) findViewById(R.id.alias_nickname7);
		nicknameLabel8 = (TextView) findViewById(R.id.alias_nickname8);
		nicknameLabel9 = (TextView) findViewById(R.id.alias_nickname9);
		nicknameLabel10 = (TextView) findViewById(R.id.alias_nickname10);
		nicknameLabel11 = (TextView) findViewById(R.id.alias_nickname11);
		nicknameLabel12 = (TextView) findViewById(R.id.alias_nickname12);
		aliasInput = (EditText) findViewById(R.id.alias_input);
		confirmButton = (TextView) findViewById(R.id.contactlisttopbarconfirm);

		backButton = (RelativeLayout) findViewById(R.id.rl_back);
		backButton.setOnClickListener(new ModifyAliasActivity$1(this));

		nicknameLabel1.setOnClickListener(new ModifyAliasActivity$7(this));
		nicknameLabel2.setOnClickListener(new ModifyAliasActivity$8(this));
		nicknameLabel3.setOnClickListener(new ModifyAliasActivity$9(this));
		nicknameLabel4.setOnClickListener(new ModifyAliasActivity$10(this));
		nicknameLabel5.setOnClickListener(new ModifyAliasActivity$11(this));
		nicknameLabel6.setOnClickListener(new ModifyAliasActivity$12(this));
		nicknameLabel7.setOnClickListener(new ModifyAliasActivity$13(this));
		nicknameLabel8.setOnClickListener(new ModifyAliasActivity$14(this));
		nicknameLabel9.setOnClickListener(new ModifyAliasActivity$2(this));
		nicknameLabel10.setOnClickListener(new ModifyAliasActivity$3(this));
		nicknameLabel11.setOnClickListener(new ModifyAliasActivity$4(this));
		nicknameLabel12.setOnClickListener(new ModifyAliasActivity$5(this));
		confirmButton.setOnClickListener(new ModifyAliasActivity$6(this));

		// When old_alias is absent the input starts empty, and on confirm any text counts as a
		// change.
		oldAlias = getIntent().getStringExtra("old_alias");
		if (oldAlias != null) {
			aliasInput.setText(oldAlias);
			aliasInput.setSelection(oldAlias.length());
		}
		// Focuses the input so it is ready for typing as soon as the screen opens.
		aliasInput.setFocusableInTouchMode(true);
		aliasInput.requestFocus();

	}

	@Override
	protected void onPause() {
		// Hides the keyboard on every pause so it does not stay open over the next screen.
		hideKeyboard();
		super.onPause();
	}

}
