/*
 * Row data for a selectable list: ID, display name and flags.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.op;

public class CityItem {
	public String cityID;
	public String cityName;
	public boolean isShowArraw = true;
	public boolean isSelect;   //是否选中
	
}
