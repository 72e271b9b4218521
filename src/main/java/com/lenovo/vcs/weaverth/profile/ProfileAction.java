/*
 * Defines integer action codes and a listener that receives one code together with an x and y
 * position. Several codes coincide: ItemTextCall and Item2Click are both 1550, so onAction cannot
 * tell them apart by value. ItemFocus and its offsets match ProfileButtonOperation.ButtonAction's
 * values.
 */
package com.lenovo.vcs.weaverth.profile;

public interface ProfileAction {
	
	
	/**
	 * Interface fields are implicitly public, static and final, so these act as constants.
	 */
	public static int ItemLoad = 1530;
	public static int ItemNeedLoadMore = ItemLoad+1;
	public static int ItemTextCall = 1550;
	public static int ItemFocus = 1570;
	public static int ItemUnFocusType1 = ItemFocus+1;
	public static int ItemUnFocusType2 = ItemFocus+2;
	
	public static int Item1Click= 1540;
	public static int Item1SelectBackground= 1544;
	/**
	 * Resolves to 1543, while Item1ClickBack below is 1542.
	 */
	public static int Item1ClickGoTo = Item1Click+3;
	public static int Item1ClickBack = Item1Click+2;
	
	public static int Item2Click= 1550;
	public static int Item2ClickShare = Item2Click+4;
	public static int Item2ClickDelete = Item2Click+5;
	public static int Item2ClickZan = Item2Click+6;
	public static int Item2ClickPickUp = Item2Click+7;
	
	public static int Item1ClickSign= 1856;
	public static int Item1ClickUserImage = Item1ClickSign+1;
	public static int Item1ShowPicWall = Item1ClickSign+2;
	public static int Item1ClickAdd = Item1ClickSign+3;
	
	/**
	 * Receives an action code and the position at which it occurred.
	 */
	public void onAction(int action,int posx,int posy);

}
