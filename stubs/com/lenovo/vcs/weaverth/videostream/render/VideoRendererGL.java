// Stand-in for the in-call OpenGL video renderer (local and remote video, head images, effects): it keeps
// what it is told and clears the frame; no video is drawn.
package com.lenovo.vcs.weaverth.videostream.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRendererGL implements GLSurfaceView.Renderer {
    /** Window pixels to GL units, set from the surface width. */
    public static float winToGLScall = 1f;

    private final Context mContext;
    private final GLSurfaceView mView;
    private int mMaxWidth;
    private int mMaxHeight;
    private boolean mLocalOpenSuccess;
    private boolean mLocalCloseMic;
    private boolean mRemoteCloseMic;
    private String mLocalName;
    private String mName;
    private int mOrientation;
    private Bitmap mLocalHeadImg;
    private Bitmap mRemoteHeadImg;
    private SurfaceTexture mSurfaceTexture;
    private RendererInfoState mStateInfo;
    private int[] mMode = new int[4];
    private int mLocalFilterId;
    private long mRemoteFilterId;
    private int mBottomBarHeight;
    private int mTopBarHeight;
    private boolean mPaused;

    public VideoRendererGL(Context context, GLSurfaceView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        if (width > 0) {
            winToGLScall = 2f / width;
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    /** Touches are not handled by the stand-in. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public void goPutDown(int bottomHeight, int topHeight, int flag) {
        mBottomBarHeight = bottomHeight;
        mTopBarHeight = topHeight;
    }

    public void goPutUp(int bottomHeight, int topHeight) {
        mBottomBarHeight = bottomHeight;
        mTopBarHeight = topHeight;
    }

    public void onDestroy() {
        release();
    }

    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
    }

    public void release() {
        mLocalHeadImg = null;
        mRemoteHeadImg = null;
        mSurfaceTexture = null;
    }

    public void setLocaCamerFildId(int filterId) {
        mLocalFilterId = filterId;
    }

    public void setLocalFildId(int filterId) {
        mLocalFilterId = filterId;
    }

    public void setLocalCloseMic(boolean closed) {
        mLocalCloseMic = closed;
    }

    public void setRemoutCloseMic(boolean closed) {
        mRemoteCloseMic = closed;
    }

    public void setLocalHeadImg(Bitmap bitmap) {
        mLocalHeadImg = bitmap;
    }

    public void setRemoteHeadImg(Bitmap bitmap) {
        mRemoteHeadImg = bitmap;
    }

    public void setLocalName(String name) {
        mLocalName = name;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setLocalOpenSuccess(boolean success) {
        mLocalOpenSuccess = success;
    }

    public void setLocalVideoWH(int width, int height, int rotate, boolean front, byte[] data) {
    }

    public void setRemotVideoWH(int width, int height, int rotate) {
    }

    public void setMaxWinScope(int width, int height) {
        mMaxWidth = width;
        mMaxHeight = height;
    }

    public void setMode(int localVideoPosition, int localVideoContent, int remoteVideoPosition,
            int remoteVideoContent) {
        mMode = new int[] { localVideoPosition, localVideoContent, remoteVideoPosition, remoteVideoContent };
    }

    public void setMst(SurfaceTexture surfaceTexture) {
        mSurfaceTexture = surfaceTexture;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setStateInfo(RendererInfoState info) {
        mStateInfo = info;
    }

    public void videoChannelRecvVideoFilter(long filterId) {
        mRemoteFilterId = filterId;
    }
}
