package com.lenovo.vcs.weaverth.dialog.chat.audio;

/**
 * Callback interface of activity which want to get ASMS event information and MIC sound size
 * 
 *
 */
public interface OnAudioChangeListener {
	
	/**
	 * the ASMS event information
	 * @param event
	 * @param resultCode
	 * @param something
	 */
	public void eventChanges(int event, int resultCode, Object something);
	
	/**
	 * Get current MIC sound levels
	 * @param micSoundLevel 
	 */
	public void micSoundLevelChange(int micSoundLevel);
	
}
