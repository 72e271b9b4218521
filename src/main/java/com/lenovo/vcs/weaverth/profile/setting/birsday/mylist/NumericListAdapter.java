package com.lenovo.vcs.weaverth.profile.setting.birsday.mylist;

/**
 * Serves the integers from minValue to maxValue inclusive as list items, and finds an item's
 * position by its value.
 */
public class NumericListAdapter extends NumericWheelAdapter implements MyListAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericListAdapter(int minValue, int maxValue) {
		super(minValue, maxValue);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getMaximumLength() {
		// Width in characters of the longer bound, minus sign included: the range -10 to 5 gives
		// 3.
		return Math.max(Integer.toString(minValue).length(), Integer.toString(maxValue).length());
	}

	@Override
	public int getIndex(int value) {
		return getItemIndex(value);
	}
}
