/*
 * Login input row made of a country-code label, a phone-number field with a clear button, and an
 * arrow that opens a DropdownMenu kept as wide as this view. Text edits toggle the clear button.
 * When a StateChangeListener is set, edits also report whether the deleted text matched the end of
 * any dropdown item. The dismiss listener and the arrow click share the arrow image, switching it
 * between the top and bottom drawables. Items, the selection listener and the anchor view are
 * passed through to the DropdownMenu.
 */
package com.lenovo.vcs.weaverth.profile.tools;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.tools.dropdown.DropdownMenu;
import com.lenovo.vcs.weaverth.profile.tools.dropdown.ItemSelectListener;

import java.util.List;

public class LoginCountryEditView extends RelativeLayout {

	private View layoutView;

	private RelativeLayout arrowLayout;
	private TextView countryCodeView;

	EditText numberEdit;

	ImageView arrowImage;
	View topView;

	/**
	 * Holds the list set by setShowListData; its items are what isShowTxtMatch searches.
	 */
	DropdownMenu popupHelper;

	StateChangeListener clearListener;
 
	RelativeLayout deleteLayout;
	
	/**
	 * Snapshot of the field taken just before each edit, compared with the text after it.
	 */
	String  lastText;

	public LoginCountryEditView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public LoginCountryEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LoginCountryEditView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupHelper = new DropdownMenu(getContext());
		// Restores the closed-state arrow however the popup gets dismissed.
		popupHelper.getPopupWindow().setOnDismissListener(
				new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						Log.d("TMP", "sdfsdfs");
						arrowImage.setBackgroundResource(R.drawable.login_top_arrow);
					}
				 
				});
		ViewTreeObserver vto = getViewTreeObserver();
		// Runs on every layout pass, keeping the popup exactly as wide as this view.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				popupHelper.setWidth(getWidth());
			}

		});
		layoutView = inflater.inflate(R.layout.login_countryeditview, this, false);
		countryCodeView = (TextView) layoutView.findViewById(R.id.tv_country);  
		numberEdit = (EditText) layoutView.findViewById(R.id.et_number);
		// The clear button appears only while the field has focus and is not empty; losing focus
		// always hides it.
		numberEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus){
					if(numberEdit.getText().toString().length()>0){
						deleteLayout.setVisibility(View.VISIBLE); 
					}
				}else{
					deleteLayout.setVisibility(View.GONE);
				}
			}
		});
		numberEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,
					int after) {
					lastText=text.toString();
					
					
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// Keeps the clear button in step with the text: shown for any character, hidden
				// when empty.
				if(numberEdit.getText().toString().length()>0){
					if(deleteLayout.getVisibility()!= View.VISIBLE){
						deleteLayout.setVisibility(View.VISIBLE);
					}
				}else if(numberEdit.getText().toString().length()==0){
					deleteLayout.setVisibility(View.GONE);
				}
				if(clearListener!=null){
					// Only a shrinking edit can report true. Example: with items ["13800001111"],
					// text going from "1111" to "111" makes lastText longer, and the item ends
					// with "1111", so the listener gets true. Any insertion or same-length
					// replacement reports false.
					if(lastText.length()>numberEdit.getText().toString().length()){
						if(isShowTxtMatch(lastText)){
							clearListener.onStateChanged(true); 
						}else{
							clearListener.onStateChanged(false);
						}
					}else{
						clearListener.onStateChanged(false);
					}
				}
				
				
				
			}
		});
		deleteLayout = (RelativeLayout) layoutView.findViewById(R.id.rl_del);
		deleteLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) { 
				// setText fires the TextWatcher above before this method continues, so the
				// listener first gets the result for the old text. The check below then tests the
				// now empty field, which always gives false.
				numberEdit.setText("");
				deleteLayout.setVisibility(View.GONE);
				if(clearListener!=null){
					if(isShowTxtMatch(numberEdit.getText().toString())){
						clearListener.onStateChanged(true);
					}else{
						clearListener.onStateChanged(false);
					}
					
				} 
			}
		});
		arrowLayout = (RelativeLayout) layoutView.findViewById(R.id.rl_arrow);
		arrowLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) { 
				// A click while the popup is open does nothing. Otherwise the popup opens below
				// topView when one was set, or below this view.
				if (!popupHelper.isShowing()) {
					if (topView == null) {
						popupHelper.showAsDropDown(LoginCountryEditView.this);
					} else {
						popupHelper.showAsDropDown(topView);
					}
					arrowImage.setBackgroundResource(R.drawable.login_bottom_arrow);
				}
			}
		});
		arrowImage = (ImageView) layoutView.findViewById(R.id.imageView1);

		addView(layoutView);
	}
	
	// true if any item of the drop-down list ends with the given text
	final  boolean isShowTxtMatch(String txt){
		boolean isfound=false;
		if(!TextUtils.isEmpty(txt)){
			List<String>lst=	popupHelper.getItems();  
			if(lst!=null&&lst.size()>0){
				for(int i=0;i<lst.size();i++){
					if(lst.get(i).endsWith(txt)){
						return true;
					}
				}
			} 
		}
		return isfound;
	}

	public void setCountry(String countryCode,String countryName) {
		countryCodeView.setText(countryCode);
		countryCodeView.setTag(countryName);
	}

	/**
	 * Falls back to the fixed default only when the visible label is blank. Otherwise it returns
	 * the tag stored by setCountry, so setCountry must have run before the label gets text.
	 */
	public String getCountryCode() {
		
		String cc="0086";
		if(countryCodeView.getText().toString().trim().isEmpty()){
			
		}else{
			cc=countryCodeView.getTag().toString(); 
			Log.d("TMP", ">>>>>>>>>>>>>>>.."+"getCountryCode:"+cc);
		} 
		return cc;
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

	public List<String> getShowListData() {
		return popupHelper.getItems();
	}
 
	public void setClearTxtListener(StateChangeListener listener){
		clearListener=listener;
	}
	
	/**
	 * Shows or hides both the arrow image and its click area; showing also resets the arrow to its
	 * closed drawable.
	 */
	public void setIVBTVisibility(boolean isShow) { 
		if (isShow) {
			arrowImage.setVisibility(View.VISIBLE);
			arrowLayout.setVisibility(View.VISIBLE);
			arrowImage.setBackgroundResource(R.drawable.login_top_arrow);
		} else {
			arrowImage.setVisibility(View.GONE);
			arrowLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * @param layout
	 *            the layout to set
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

	public void setOnItemClickListener(
			ItemSelectListener selectedListener) {
		popupHelper.setOnItemSelectedListener(selectedListener);
	}

	/**
	 * @param phoneNumber
	 *            the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		numberEdit.setText(phoneNumber);
	}

	/**
	 * These items replace the dropdown's list and are what isShowTxtMatch and getShowListData see.
	 */
	public void setShowListData(List<String> list) {
		popupHelper.setItems(list);
	}

	public void setShowTopView(View top) {
		this.topView = top;
	}

	public void setTxtColor(int color) {

		numberEdit.setTextColor(color);
		countryCodeView.setTextColor(color);
	}
}
