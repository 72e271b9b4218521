/*
 * Describes one audio clip: sender, receiver, ids, length, network and local URLs, and its current
 * playback state. Each setter returns this, so callers can chain calls from the static Build
 * factory, for example Build().setId(x).setTimeLen(3). playState takes one of three constants and
 * starts as not playing. current is a boxed Long that stays null unless it is passed to the
 * constructor or set.
 */
package com.lenovo.vctl.weaverth.model;

public class AudioModel {
    private String from;
    private String to;
    private String id;
    private int timeLen;
    private String net_url;
    private String local_url;
    private String serverId;

    /**
     * A boxed Long, so it is null after the no-argument constructor or Build.
     */
    private Long current;

    /**
     * Playback state values: not playing, playing through the earpiece, and playing through the
     * speaker.
     */
    public static final int PLAY_STATE_NOT_PLAY = 0;
    public static final int PLAY_STATE_PLAYING_EAR = 1;
    public static final int PLAY_STATE_PLAYING_SPEAKER = 2;

    private int playState = PLAY_STATE_NOT_PLAY;

    /**
     * Same as the no-argument constructor; it gives chained setter calls a starting point.
     */
    public static AudioModel Build() {
        return new AudioModel();
    }

    public AudioModel(Long c) {
        current = c;
    }

    public AudioModel() {
    }

    public Long getCurrent() {
        return current;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getLocal_url() {
        return local_url;
    }

    public String getNet_url() {
        return net_url;
    }

    public int getPlayState() {
        return playState;
    }

    public String getServerId() {
        return serverId;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public String getTo() {
        return to;
    }

    /**
     * Setters return this so calls can be chained; passing null clears the value.
     */
    public AudioModel setCurrent(Long current) {
        this.current = current;
        return this;
    }

    public AudioModel setFrom(String from) {
        this.from = from;
        return this;
    }

    public AudioModel setId(String id) {
        this.id = id;
        return this;
    }

    public AudioModel setLocal_url(String local_url) {
        this.local_url = local_url;
        return this;
    }

    public AudioModel setNet_url(String net_url) {
        this.net_url = net_url;
        return this;
    }

    public AudioModel setPlayState(int playState) {
        this.playState = playState;
        return this;
    }

    public AudioModel setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public AudioModel setTimeLen(int timeLen) {
        this.timeLen = timeLen;
        return this;
    }

    public AudioModel setTo(String to) {
        this.to = to;
        return this;
    }


}
