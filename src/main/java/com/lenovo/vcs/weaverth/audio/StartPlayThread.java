/*
 * Thread that calls stopAndStart on its owner's player with the audio model and auto-play flag it
 * was built with, away from the caller's thread.
 */
package com.lenovo.vcs.weaverth.audio;

import com.lenovo.vctl.weaverth.model.AudioModel;

class StartPlayThread extends Thread {
	private AudioModel model = null;
	private boolean autoPlay = false;
	final AudioManager2 owner;

	public StartPlayThread(AudioManager2 manager, AudioModel audio,
			boolean autoPlay) {
		super();
		owner = manager;
		this.model = audio;
		this.autoPlay = autoPlay;
	}

	@Override
	public void run() {
		owner.player.stopAndStart(model, autoPlay);
	}

}
