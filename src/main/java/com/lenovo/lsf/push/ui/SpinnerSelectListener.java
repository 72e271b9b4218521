/*
 * Passes the selected spinner position to the activity's onPositionSelected. When the selection is
 * cleared it reports position 0, so the activity falls back to the first entry.
 */
package com.lenovo.lsf.push.ui;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final DisplayActivity activity;

	SpinnerSelectListener(DisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		activity.onPositionSelected(pos);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		activity.onPositionSelected(0);
	}
}
