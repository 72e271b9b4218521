/*
 * Turns touches on a vertical strip of letter labels into list jumps: on down or move it picks the
 * label under the finger, shows its text in a separate popup TextView and scrolls the attached
 * ListView to that letter's first row. The list's adapter serves as the SectionIndexer, with a
 * character code as the section number. setTextView must be called before the first touch, and a
 * list with an adapter must be set before any jump can happen. Touches are consumed here and never
 * reach child views, since super.dispatchTouchEvent is not called.
 */
package com.lenovo.vcs.weaverth.contactlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.view.CustomContainer;

public class AlphabetIndexController extends CustomContainer {
	private TextView mDialogText;
	private ListView list;
	private SectionIndexer sectionIndexer = null;
	private int pos = -1;
	private InputMethodManager imm;

	public AlphabetIndexController(Context context) {
		super(context);
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public AlphabetIndexController(Context context, AttributeSet attrs) {
		super(context, attrs);
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void init() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.selectcontact_index_controller, this);

	}
	
	public void setListView(ListView _list) {
		list = _list;
		sectionIndexer = (SectionIndexer) _list.getAdapter();
	}

	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(mDialogText.getApplicationWindowToken(), 0);
		}
		FrameLayout fl = (FrameLayout) getChildAt(0);
		LinearLayout root = (LinearLayout) fl.getChildAt(0);
		int count = root.getChildCount();
		// Labels are treated as equal-height rows, and one row is subtracted from the result. For
		// example, a height of 560 over 28 labels gives 20 per row, so y=45 gives 45/20-1 = 1, the
		// second label, while y below 20 gives -1 and only hides the popup.
		int range = getChildAt(0).getMeasuredHeight();
		int height = range / count;
		int index = (int) ev.getY() / height - 1;
		if (0 <= index && index < count) {
			// Up, cancel and other actions hide the popup without scrolling; only down and move
			// jump the list.
			if (ev.getAction() != MotionEvent.ACTION_DOWN
					&& ev.getAction() != MotionEvent.ACTION_MOVE) {
				mDialogText.setVisibility(View.INVISIBLE);
			} else {
				mDialogText.setVisibility(View.VISIBLE);
				TextView t = (TextView) root.getChildAt(index);
				String key = t.getText().toString();
				mDialogText.setText(key);

				// The indexer is resolved here when setListView ran before an adapter was set;
				// with no list or adapter the popup is hidden and false is returned.
				if (sectionIndexer == null) {
					if (list != null && list.getAdapter() != null) {
						sectionIndexer = (SectionIndexer) list.getAdapter();
					} else {
						mDialogText.setVisibility(View.INVISIBLE);
						return false;
					}
				}

				int position = sectionIndexer.getPositionForSection(key
						.toCharArray()[0]);
				// No row starts with this letter, so the following character codes are tried in
				// turn, and once past 'Z' the '#' section is used. For example, with no 'C' rows a
				// touch on C tries 'D', then 'E', and so on.
				if (position == -1) {
					int n = 0;
					while (true) {
						n++;
						if (key.toCharArray()[0] + n > 'Z') {
							position = sectionIndexer
									.getPositionForSection('#');
							break;
						}
						position = sectionIndexer
								.getPositionForSection(key.toCharArray()[0]
										+ n);
						if (position != -1) {
							break;
						}
					}
					if (position != -1) {
						list.setSelection(position);
					}else{
						mDialogText.setVisibility(View.INVISIBLE);
						return false;
					}
				} else {
					// pos is recorded only on an exact-letter hit; the fallback path leaves it
					// unchanged.
					pos = position;
					list.setSelection(pos);
				}
			}
		} else {
			mDialogText.setVisibility(View.INVISIBLE);
		}
		return result;
	}

}
