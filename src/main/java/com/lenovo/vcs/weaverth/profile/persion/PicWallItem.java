/*
 * Data for one picture-wall entry: a cloud picture (WallPicTYPE) or the upload entry
 * (UploadClick), plus a delete flag.
 */
package com.lenovo.vcs.weaverth.profile.persion;

import com.lenovo.vctl.weaverth.model.AccountPicCloud;

public class PicWallItem {
	
	public static int WallPicTYPE = 0x00;
	public static int UploadClick = 0x01;
	public AccountPicCloud accountPicCloud = null;
	public int type= PicWallItem.WallPicTYPE;
	public boolean isDelete = false;

}
