/*
 * Builds a confirm-style dialog from an inflated layout with a title, a content area and one or
 * two buttons. initView, run by the constructors, looks up the views once. Each build overload
 * fills them, wires the buttons to an OnPopSelectDialogClick callback and passes the root to the
 * inherited build. The overloads give two text buttons, a single left button with the right button
 * hidden, or a caller-supplied view in place of the content text.
 */
package com.lenovo.vcs.weaverth.phone.ui.util.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.ui.util.LePopDialog;

public class LePopSelectDialog extends LePopDialog {
	
	/**
	 * Callback for the buttons; each click forwards to the matching method, and the single-button
	 * build only ever calls OnLeftClicked.
	 */
	public interface OnPopSelectDialogClick {
		public void OnLeftClicked();
		public void OnRightClicked();
	}
	
	private float density;
	private RelativeLayout root = null;
	private TextView title = null;
	private TextView content = null;
	private Button left = null;
	private Button right = null;
	private FrameLayout contentRoot = null;
	private View cut1 = null;
	private View cut2 = null;
	private View cut3 = null;

	public LePopSelectDialog(Context context) {
		super(context, R.style.LePopDialog);
		initView();
	}

	public LePopSelectDialog(Context context, int theme) {
		super(context, R.style.LePopDialog);
		initView();
	}
	
	/**
	 * The listener is captured by both click handlers and dereferenced only when a button is
	 * pressed, so it must be non-null by then.
	 */
	public void build(String titleString, String contentString, String leftString, String rightString, final OnPopSelectDialogClick listener){
		title.setText(titleString);
		content.setText(contentString);
		left.setText(leftString);
		right.setText(rightString);
		
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.OnLeftClicked();
			}
		});

		right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.OnRightClicked();
			}
		});
		
		build(root);
	}
	
	public void build(String titleString, String contentString, String leftString, final OnPopSelectDialogClick listener){
		title.setText(titleString);
		content.setText(contentString);
		left.setText(leftString);
		
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.OnLeftClicked();
			}
		});

		// The right button and cut3 are hidden together, and no overload makes them visible again
		// on this instance.
		right.setVisibility(View.GONE);
		cut3.setVisibility(View.GONE);
		
		build(root);
	}
	
	public void build(String titleString, View contentView, String leftString, String rightString, final OnPopSelectDialogClick listener){
		title.setText(titleString);
		left.setText(leftString);
		right.setText(rightString);
		
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.OnLeftClicked();
			}
		});

		right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.OnRightClicked();
			}
		});
		
		// contentView takes the place of the content text inside contentRoot; it must not already
		// have a parent, since addView rejects a child that has one.
		replaceView(content, contentView);
		build(root);
	}
	
	private void initView() {
		root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.pop_dialog_select, null);
		title = (TextView) root.findViewById(R.id.pop_select_dialog_title);
		content = (TextView) root.findViewById(R.id.pop_select_dialog_content);
		left = (Button) root.findViewById(R.id.btn_left);
		right = (Button) root.findViewById(R.id.btn_right);
		cut1 =  root.findViewById(R.id.pop_select_dialog_cut1);
		cut2 =  root.findViewById(R.id.pop_select_dialog_cut2);
		contentRoot =  (FrameLayout) root.findViewById(R.id.pop_select_dialog_content_root);
		cut3 =  root.findViewById(R.id.pop_select_dialog_cut3);
	}
	
	/**
	 * The new view is added at the end of contentRoot's children, after any views other than
	 * oldView.
	 */
	private void replaceView(View oldView, View view){
		contentRoot.removeView(oldView);
		contentRoot.addView(view);
	}

}
