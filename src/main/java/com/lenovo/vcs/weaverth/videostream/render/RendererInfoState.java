/*
 * Holds mutable display state for the renderer. This covers the view and data modes for each side,
 * the placement type, whether the camera view is the large window, the size and direction of local
 * and remote frames, and a flip flag for local frames. The defaults are a 320x240 local frame and
 * a 240x320 remote frame, with both data modes and the remote view mode at SHOW_VIDEO. The
 * combined setters write several related fields in one call, so the values for one frame are
 * applied together. The class does no locking.
 */
package com.lenovo.vcs.weaverth.videostream.render;

public class RendererInfoState {
    private int localViewMode = ContactUtil.LOCAL_CAMERA_VIEW;
    private int localDateMode = ContactUtil.SHOW_VIDEO;
    private int remoteViewMode = ContactUtil.SHOW_VIDEO;
    private int remoteDateMode = ContactUtil.SHOW_VIDEO;
    private int placeType = ContactUtil.ORIGINAL_WINDOW;
    private boolean isCamerViewMaxWin = true;
    private int localVideoW = 320;
    private int localVideoH = 240;
    private int remotVideoW = 240;
    private int remotVideoH = 320;
    /**
     * needFlip and both direction fields start at false and 0 until the frame-info setters write
     * them.
     */
    private boolean needFlip;
    private int localDirection;
    private int remotDirection;
    public RendererInfoState() {}
    
    public int getLocalDateMode() {
        return localDateMode;
    }
    public int getLocalDirection() {
        return localDirection;
    }
    public int getLocalVideoH() {
        return localVideoH;
    }
    public int getLocalVideoW() {
        return localVideoW;
    }
    public int getLocalViewMode() {
        return localViewMode;
    }
    public int getPlaceType() {
        return placeType;
    }
    public int getRemotDirection() {
        return remotDirection;
    }
    public int getRemotVideoH() {
        return remotVideoH;
    }
    public int getRemotVideoW() {
        return remotVideoW;
    }
    public int getRemoteDateMode() {
        return remoteDateMode;
    }
    public int getRemoteViewMode() {
        return remoteViewMode;
    }
    public boolean isCamerViewMaxWin() {
        return isCamerViewMaxWin;
    }
    public boolean isNeedFlip() {
        return needFlip;
    }
    public void setCamerViewMaxWin(boolean isCamerViewMaxWin) {
        this.isCamerViewMaxWin = isCamerViewMaxWin;
    }
    public void setLocalDateMode(int localDateMode) {
        this.localDateMode = localDateMode;
    }
    public void setLocalDirection(int localDirection) {
        this.localDirection = localDirection;
    }

    /**
     * Writes every local frame property at once, so size, direction and flip come from the same
     * frame.
     */
    public void setLocalVideoFrameInfo(int width, int height, int localDirection, boolean needFlip) {
        this.localVideoW = width;
        this.localVideoH = height;
        this.localDirection = localDirection;
        this.needFlip = needFlip;
    }

    public void setLocalVideoH(int localVideoH) {
        this.localVideoH = localVideoH;
    }
    public void setLocalVideoW(int localVideoW) {
        this.localVideoW = localVideoW;
    }
    public void setLocalViewMode(int localViewMode) {
        this.localViewMode = localViewMode;
    }
    /**
     * Assigns the arguments in order: type1 and type2 to the local view and data modes, talkType1
     * and talkType2 to the remote view and data modes. For example, setMode(0, 1, 1, 2) gives a
     * local camera view showing video and a remote data mode of SHOW_PORTRAIT.
     */
    public void setMode(int type1 , int type2 ,int talkType1 , int talkType2) {
        this.localViewMode = type1;
        this.localDateMode = type2;
        this.remoteViewMode = talkType1;
        this.remoteDateMode = talkType2;
    }
    public void setNeedFlip(boolean needFlip) {
        this.needFlip = needFlip;
    }
    public void setPlaceType(int placeType) {
        this.placeType = placeType;
    }
    public void setRemotDirection(int remotDirection) {
        this.remotDirection = remotDirection;
    }
    public void setRemotVideoH(int remotVideoH) {
        this.remotVideoH = remotVideoH;
    }
    public void setRemotVideoW(int remotVideoW) {
        this.remotVideoW = remotVideoW;
    }

    /**
     * Writes remote width, height and direction together. Unlike the local version, it leaves
     * needFlip untouched.
     */
    public void setRemotVideoWH(int width, int height, int remotDirection) {
        this.remotVideoW = width;
        this.remotVideoH = height;
        this.remotDirection = remotDirection;
    }

    public void setRemoteDateMode(int remoteDateMode) {
        this.remoteDateMode = remoteDateMode;
    }
    public void setRemoteViewMode(int remoteViewMode) {
        this.remoteViewMode = remoteViewMode;
    }
    
}
