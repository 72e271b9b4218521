package com.lenovo.vcs.weaverth.profile.setting.birsday.mylist;

/**
 * Serves consecutive integers from minValue to maxValue inclusive as wheel items.
 */
public class NumericWheelAdapter implements WheelAdapter {
	/** The default max value */
	public static final int DEFAULT_MAX_VALUE = 9;

	/** The default min value */
	private static final int DEFAULT_MIN_VALUE = 0;

	// Values
	private int minValue;
	private int maxValue;

	// format
	private String format;

	/**
	 * Default constructor
	 */
	public NumericWheelAdapter() {
		this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	/**
	 * Constructor
	 * 
	 * @param minValue
	 *            the wheel min value
	 * @param maxValue
	 *            the wheel max value
	 */
	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	/**
	 * Constructor
	 * 
	 * @param minValue
	 *            the wheel min value
	 * @param maxValue
	 *            the wheel max value
	 * @param format
	 *            the format string
	 */
	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/**
	 * Inclusive range, so 0..9 gives 10 items; min greater than max gives zero or a negative
	 * count.
	 */
	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	/**
	 * Returns null for an index outside the range; with a format such as "%02d", value 5 becomes
	 * "05".
	 */
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer
					.toString(value);
		}
		return null;
	}

	/**
	 * Not range-checked: a value below minValue yields a negative index.
	 */
	@Override
	public int getItemIndex(int value) {
		return value - minValue;
	}

}
