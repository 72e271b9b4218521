/*
 * Data holder for one profile list row, made of a header part and a content part. Both are created
 * in the constructor, so neither field starts null.
 */
package com.lenovo.vcs.weaverth.profile.profilepage;

import java.util.List;

public class ProfileListItem {
	public int vPTypeIsVideo=20140425;
	public int vPTypeIsPic=20140426;
	public ProfileListItem(){
		item1 = new Item1();
		item2 = new Item2();
	};
	public Item1 item1;	
	public class Item1{
		public String userPicFile;
		public String userName;
		public int number;//如果是 我的地图：（扩展备用）；如果是 朋友：是照片数量
		public int sex;//0 男；1 女
		public String buttonbarT1;
		public String buttonbarT2;
		public int showButton;//0 无红点；1 有红点
		public List<String> picList;
	}	
	
	public Item2 item2;
	public class Item2{
		public String title;
		public String time;
		/**
		 * Unlike item1 and item2, this list is never created here and stays null until assigned.
		 */
		public List<VPType> typeList;
	}
	public class VPType{
		public int type=0;
	}
}
