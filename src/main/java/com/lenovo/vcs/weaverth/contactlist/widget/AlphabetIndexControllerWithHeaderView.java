/*
 * Works the same way as the plain alphabet index controller: a touch on a letter label shows that
 * letter in a popup TextView and jumps the ListView to the first row of that section. It differs
 * in two ways. It expects the list's adapter to be a HeaderViewListAdapter and reads the
 * SectionIndexer from the adapter it wraps. Every selected position is shifted by one to step past
 * a single header row. setTextView must be called before any touch, because every touch path uses
 * the popup view.
 */
package com.lenovo.vcs.weaverth.contactlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.view.CustomContainer;

public class AlphabetIndexControllerWithHeaderView extends CustomContainer {
	private TextView mDialogText;
	private ListView list;
	private SectionIndexer sectionIndexer = null;
	private int pos = -1;
	private InputMethodManager imm;

	public AlphabetIndexControllerWithHeaderView(Context context) {
		super(context);
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public AlphabetIndexControllerWithHeaderView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void init() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.contactlist_index_controller, this);

	}
	
	public void setListView(ListView _list) {
		list = _list;
		// If the list has no adapter yet, the cast leaves the indexer null, and the first touch
		// resolves it from the wrapped adapter instead.
		sectionIndexer = (SectionIndexer)_list.getAdapter();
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
		int range = getChildAt(0).getMeasuredHeight();
		int height = range / count;
		// The container height is split evenly over the labels and one row is subtracted. For
		// example, 560 over 28 labels gives 20 per row; y=70 gives 70/20-1 = 2, the third label.
		int index = (int) ev.getY() / height - 1;
		if (0 <= index && index < count) {
			// Only down and move events scroll the list; any other action just hides the popup.
			if (ev.getAction() != MotionEvent.ACTION_DOWN
					&& ev.getAction() != MotionEvent.ACTION_MOVE) {
				mDialogText.setVisibility(View.INVISIBLE);
			} else {
				mDialogText.setVisibility(View.VISIBLE);
				TextView t = (TextView) root.getChildAt(index);
				String key = t.getText().toString();
				mDialogText.setText(key);

				// Section positions come from the wrapped adapter, so they do not count the header
				// row; the +1 applied at each setSelection makes up for that.
				if (sectionIndexer == null) {
					if (list != null && list.getAdapter() != null) {
						HeaderViewListAdapter hvl = (HeaderViewListAdapter)list.getAdapter();
						sectionIndexer = (SectionIndexer) hvl
								.getWrappedAdapter();
					} else {
						mDialogText.setVisibility(View.INVISIBLE);
						return false;
					}
				}

				int position = sectionIndexer.getPositionForSection(key
						.toCharArray()[0]);
				// If no row starts with this letter, the following character codes are tried up to
				// 'Z', and then '#'. For example, a touch on X with no X or Y rows but some Z rows
				// selects the first Z row plus one.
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
						list.setSelection(position + 1);
					}else{
						mDialogText.setVisibility(View.INVISIBLE);
						return false;
					}
				} else {
					pos = position;
					// pos keeps the adapter-level position without the header shift.
					list.setSelection(pos + 1);
				}
			}
		} else {
			mDialogText.setVisibility(View.INVISIBLE);
		}
		return result;
	}

}
