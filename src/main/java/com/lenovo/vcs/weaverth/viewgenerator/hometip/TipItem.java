/*
 * Holds the data for one tip page: an image resource, a tip title, button text and the action
 * target string that TabViewPager passes to TipActionHandler. Conditional items also carry a key,
 * a checked flag and alternate title, button text and target. For those, TabViewPager shows and
 * runs the main values when checked and the alternate ones otherwise. Instances come only from the
 * two create methods, which set the conditional flag themselves.
 */
package com.lenovo.vcs.weaverth.viewgenerator.hometip;

public class TipItem {
	private int icon;
	private boolean conditional;
	/**
	 * Null for items made by the four-argument create.
	 */
	private String key;
	/**
	 * The only field that changes after creation, through setChecked.
	 */
	private boolean checked;
	private String tipTitle;
	private String altTipTitle;
	private String buttonText;
	private String altButtonText;
	private String actionTarget;
	private String altActionTarget;
	
	/**
	 * Plain item: key and the alt fields stay null and checked stays false.
	 */
	private TipItem(int icon, boolean conditional, String tipTitle, String buttonText, String actionTarget) {
		this.icon = icon;
		this.conditional = conditional;
		this.tipTitle = tipTitle;
		this.buttonText = buttonText;
		this.actionTarget = actionTarget;
	}
	
	private TipItem(int icon, boolean conditional, String key, boolean checked, String tipTitle, String altTipTitle, String buttonText, String altButtonText, String actionTarget, String altActionTarget) {
		this.icon = icon;
		this.conditional = conditional;
		this.key = key;
		this.checked = checked;
		this.tipTitle = tipTitle;
		this.altTipTitle = altTipTitle;
		this.buttonText = buttonText;
		this.altButtonText = altButtonText;
		this.actionTarget = actionTarget;
		this.altActionTarget = altActionTarget;
	}
	
	public static TipItem create(int icon, String tipTitle, String buttonText, String actionTarget) {
		return new TipItem(icon, false, tipTitle, buttonText, actionTarget);
	}
	
	/**
	 * The key lets setItemChecked find this item later; checked picks which set of texts and
	 * targets is used first.
	 */
	public static TipItem create(int icon, String key, boolean checked, String tipTitle, String altTipTitle, String buttonText, String altButtonText, String actionTarget, String altActionTarget) {
		return new TipItem(icon, true, key, checked, tipTitle, altTipTitle, buttonText, altButtonText, actionTarget, altActionTarget);
	}

	public int getIconRes() {
		return icon;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isConditional() {
		return conditional;
	}

	public String getKey() {
		return key;
	}

	public boolean isChecked() {
		return checked;
	}

	public String getTipTitle() {
		return tipTitle;
	}

	public String getAltTipTitle() {
		return altTipTitle;
	}

	public String getButtonText() {
		return buttonText;
	}

	public String getAltButtonText() {
		return altButtonText;
	}

	public String getActionTarget() {
		return actionTarget;
	}

	public String getAltActionTarget() {
		return altActionTarget;
	}
	
}
