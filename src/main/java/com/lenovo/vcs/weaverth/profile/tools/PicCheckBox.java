/*
 * Radio-style picture check box whose selected state lives in its own field and is shown by
 * swapping the icon and the label color. Two instances are linked through partner, so select
 * checks this one and clears the other. The integer type is only stored for callers to read back.
 */
package com.lenovo.vcs.weaverth.profile.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

public class PicCheckBox extends RelativeLayout {

	private View contentView;

	private boolean checked = false;

	private int type = 0;

	/**
	 * select dereferences this, so it must be set before select runs.
	 */
	public PicCheckBox partner;

	RelativeLayout rootLayout;
	private ImageView sexIcon;

	TextView label;

	public PicCheckBox(Context context) {
		super(context);
		initViews();
	}

	public PicCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public PicCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.set_checkbox, this, false);
		rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_root);
		sexIcon = (ImageView) contentView.findViewById(R.id.iv_sex);
		label = (TextView) contentView.findViewById(R.id.tv_1);
		addView(contentView);
	}

	/**
	 * Selected shows the select drawable with an orange label; unselected shows the noselect
	 * drawable with a grey label.
	 */
	private void setStatus(boolean isSelected) {
		if (isSelected) {
			sexIcon.setImageResource(R.drawable.radiobtn_select);
			label.setTextColor(Color.argb(255, 254, 143, 53));  
		} else {
			sexIcon.setImageResource(R.drawable.radiobtn_noselect);
			label.setTextColor(Color.argb(255, 204, 204, 204));  
		}
	}

	/**
	 * Does nothing when already checked, so a second tap can't uncheck the box. Otherwise it
	 * checks this box and unchecks the partner, because the expression below always gives false
	 * here.
	 */
	public void select() {
		if (!checked) {
			checked = true;
			setSelected(checked);
			partner.setSelected(checked ? false : true);
		}
	}

	/**
	 * @return the label
	 */
	public TextView getTv() {
		return label;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the checked
	 */
	@Override
	public boolean isSelected() {
		return checked;
	}

	/**
	 * @param checked
	 *            the checked to set
	 */
	@Override
	public void setSelected(boolean checked) {
		this.checked = checked;
		setStatus(checked);
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
}
