/*
 * Wires click handling for a text-call view and a focus view, and keeps the current black and
 * focus relation values. The click listeners read mCallback at click time, so setCallback may be
 * called after construction. A text-call click forwards ButtonAction.TxtCall to the callback. A
 * focus click passes the callback to initOnClick. updateBlackRelation and updateFocusRelation only
 * log and store their type arguments. The focus method ignores the views it is given.
 */
package com.lenovo.vcs.weaverth.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vctl.weaverth.base.util.Log;

public class ProfileButtonOperation {

	private static final String TAG = "ProfileButtonOperation";

	private int mCurrBlackRelation = 8;
	private int mCurrFocusRelation;
	private ButtonAction mCallback;

	/**
	 * Either view may be null, in which case no listener is attached to it.
	 */
	public ProfileButtonOperation(final View rlTxtCall, final View rlFocus) {
		if (rlTxtCall != null) {
			rlTxtCall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks arriving before a callback is set are ignored.
					if (mCallback != null) {
						mCallback.onAction(ButtonAction.TxtCall);
					}
				}
			});
		}

		if (rlFocus != null) {
			rlFocus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mCallback != null) {
						initOnClick(mCallback);
					}
				}
			});
		}
	}

	private void initOnClick(ButtonAction callback) {

	}

	public void updateBlackRelation(final int blackType) {
		Log.w(TAG, "update black relation:" + blackType);

		mCurrBlackRelation = blackType;
	}

	public void updateFocusRelation(final int focusType,
			final TextView focusbtnTv, final ImageView focusbtnIv) {
		Log.w(TAG, "update focus relation:" + focusType);

		mCurrFocusRelation = focusType;
	}

	/**
	 * Sets the text and drawable resources on whichever of the two views is non-null.
	 */
	private void updateBtnView(final TextView focusbtnTv,
			final int resTextId, final ImageView focusbtnIv, final int resDrawableId) {

		if (focusbtnTv != null) {
			focusbtnTv.setText(resTextId);
		}

		if (focusbtnIv != null) {
			focusbtnIv.setImageDrawable(focusbtnIv.getContext().getResources().getDrawable(resDrawableId));
		}
	}

	/**
	 * These values equal ProfileAction's ItemTextCall, ItemFocus, ItemUnFocusType1 and
	 * ItemUnFocusType2 (1550, 1570, 1571, 1572).
	 */
	public interface ButtonAction {
		public static final int TxtCall = 1550;
		public static final int Focus = 1570;
		public static final int UnFocusType1 = ButtonAction.Focus + 1;
		public static final int UnFocusType2 = ButtonAction.Focus + 2;
		public void onAction(int action);
	}

	public void setCallback(final ButtonAction callback) {
		mCallback = callback;
	}
}
