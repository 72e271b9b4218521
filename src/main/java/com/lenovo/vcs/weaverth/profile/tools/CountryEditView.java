/*
 * Compound widget that inflates a country-code label beside a phone-number field and adds it as
 * its only child. Callers can then read and write both texts and style the number field. Both
 * constructors run initViews, so every getter can rely on the child views having been looked up.
 */
package com.lenovo.vcs.weaverth.profile.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

public class CountryEditView extends RelativeLayout {

	private View layoutView;

	private TextView countryCodeView;

	private EditText numberEdit;

	public CountryEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public CountryEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without attaching so the layout's own root parameters are kept, then added
		// explicitly as the last step of initViews.
		layoutView = inflater.inflate(R.layout.countryeditview, this, false);

		countryCodeView = (TextView) layoutView.findViewById(R.id.tv_country);
		
		numberEdit = (EditText) layoutView.findViewById(R.id.et_number);

		addView(layoutView);
	}
	/**
	 * Returns whatever text the label currently shows, or an empty string if none was set.
	 */
	public String getCountryCode() {
		return countryCodeView.getText().toString();
	}

	public TextView getCountryCodeView() {
		return countryCodeView;
	}

	public View getLayout() {
		return layoutView;
	}

	public EditText getNumberView() {
		return numberEdit;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return numberEdit.getText().toString();
	}

	public void setCountryCode(String countryCode) {
		countryCodeView.setText(countryCode);
	}

	/**
	 * @param layout the layout to set
	 */
	public void setLayout(View layout) {
		this.layoutView = layout;
	}

	public void setNumberViewHine(int tipsId) {
		numberEdit.setHint(tipsId);
	}

	public void setNumberViewHineColor(int color) {
		numberEdit.setHintTextColor(color);
	}

	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		numberEdit.setText(phoneNumber);
	}

	/**
	 * Applies one color to both the number text and the country-code label.
	 */
	public void setTxtColor(int color) {
		
		numberEdit.setTextColor(color);
		countryCodeView.setTextColor(color);
	}
}
