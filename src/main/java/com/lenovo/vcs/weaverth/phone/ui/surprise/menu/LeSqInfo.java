/*
 * Mutable playback state for an animation: whether it plays, and where it restarts.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.menu;

/**
 *@Desc：动态图动作信息
 */
public class LeSqInfo {
	
	public static final byte ZERO = 0;
	public static final byte ALL = 1 << 1;
	
	// 是否播放
	public boolean isPlay = false;
	// 是不是重新开始，默认0，从头开始，ZERO为从头或第一帧，ALL为从最后一帧或结束
	public byte n = 0;
}
