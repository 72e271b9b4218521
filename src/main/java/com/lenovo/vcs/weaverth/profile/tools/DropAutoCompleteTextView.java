/*
 * Auto-complete field whose suggestions come from setDropList, wrapped in a LoginNumberAdapter
 * built on this view. Because enoughToFilter always answers true, the dropdown can be filtered and
 * shown with zero typed characters. The picture link list is only stored and returned.
 */
package com.lenovo.vcs.weaverth.profile.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.lenovo.vcs.weaverhelper.R;

import java.util.List;

public class DropAutoCompleteTextView extends AutoCompleteTextView {

	private List<String> dropList;

	private List<String> piclinkList;

	public DropAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DropAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

	}

	/**
	 * Overrides the threshold check, so filtering runs even on an empty field.
	 */
	@Override
	public boolean enoughToFilter() {
		return true;
	}

	/**
	 * @return the dropList
	 */
	public List<String> getDropList() {
		return dropList;
	}

	/**
	 * @return the piclinkList
	 */
	public List<String> getPiclinkList() {
		return piclinkList;
	}

	/**
	 * @param dropList
	 *            the dropList to set
	 */
	public void setDropList(List<String> dropList) {
		if (dropList != null && dropList.size() > 0) {
			LoginNumberAdapter<String> dropNumberAdapter = new LoginNumberAdapter<String>(
					this, getContext(), R.layout.login_number_drop_item);
			dropNumberAdapter.setItems(dropList);
			setAdapter(dropNumberAdapter);
			this.dropList = dropList;
		}
	}

	/**
	 * @param piclinkList
	 *            the piclinkList to set
	 */
	public void setPiclinkList(List<String> piclinkList) {
		this.piclinkList = piclinkList;
	}

}
