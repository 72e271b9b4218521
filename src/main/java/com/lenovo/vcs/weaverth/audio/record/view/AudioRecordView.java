/*
 * Display operations that RadioHelper drives on the recording indicator while a voice clip is
 * captured.
 */
package com.lenovo.vcs.weaverth.audio.record.view;

public interface AudioRecordView {
    void show();
    
    void showTime(int leftSecond);
    
    void showText(String msg);
    
    void stop();
    
    void hideText();
    
    void showVisible();
    
    void hide();
}
