/*
 * Chooses one camera preview size and frame rate for the device and caches the choice in memory
 * and in a shared-preferences file. getBestSizeAndFps first asks checkXmlFile for a stored choice.
 * Failing that, it opens each camera in turn through getSupportedParameters and sorts each
 * preview-size list with CameraSizeComparator. It then picks the size nearest the default with
 * getMostCloseSize, falls back to findSameElement when the cameras' best sizes differ, adds a rate
 * from getMaxFps and saves the result through storeConfig. getConfig reads saved entries back,
 * cache first, and the singleton from getInstance owns the context, that cache and any camera left
 * open for UI use.
 */
package com.lenovo.vctl.weaverth.phone.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

import com.lenovo.vctl.weaverth.base.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class CameraUtil {
    private static final String TAG = "CameraUtil";

    /**
     * Lower bounds for a usable preview size; getMostCloseSize logs and skips any size narrower or
     * shorter than these.
     */
    public static final int MIN_SUPPORT_PREVIEW_WIDTH = 160;
    public static final int MIN_SUPPORT_PREVIEW_HEIGHT = 120;

    /**
     * Raised to 1 by init on the two tablet models that also get the larger default size.
     */
    private static int MAX_RENDERER_RESOLUTION_TYPE = 0;
    /**
     * Target size that getMostCloseSize measures distance from; init may raise it to 640x480, and
     * since it is static that change affects every later call.
     */
    public static int DEFAULT_PREVIEW_WIDTH = 320;
    public static int DEFAULT_PREVIEW_HEIGHT = 240;

    /**
     * Rate used by getMaxFps when it has no parameters or no ranges, and by getDefaultCamConfig.
     */
    private static final int DEFAULT_MAX_PREVIEW_FPS = 15;
    public static final short DEFAULT_MAX_RENDER_FPS = 15;


    /**
     * Floor applied in getMaxFps: any computed rate below this is replaced by it.
     */
    private static final int ENGINE_REQUIRED_MIN_PREVIEW_FPS = 15;
    /**
     * Preferences file name; each entry key is the facing type, an underscore and one of the keys
     * below, for example "1_width" for the front camera.
     */
    private static final String configFileName = "camera_config";

    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_FPS = "fps";
    /**
     * Stored as the string "1" or "0"; getConfig maps only "1" to true.
     */
    private static final String KEY_IS_FAKE = "isfake";

    /**
     * Holds the application context, so the singleton does not keep an activity alive.
     */
    private Context mContext;

    private static CameraUtil mInstance = null;
    /**
     * Camera left open by getSupportedParameters when called with usingAfterClose false and the
     * open succeeded; the caller that asked for it must stop and release it.
     */
    private Camera mCamera = null;
    /**
     * In-memory cache keyed by facing type; storeConfig fills it and getConfig checks it before
     * reading preferences, and this class never removes entries from it.
     */
    private Hashtable<Integer, CameraModel> modelmap = new Hashtable<Integer, CameraUtil.CameraModel>();

    /**
     * Inner, non-static class, so instances need an enclosing CameraUtil; holds one preview size,
     * a rate and a facing type compared against the Camera.CameraInfo facing constants.
     */
    public class CameraModel {
        private int mWidth;
        private int mHeight;
        private int mFps;
        private int mType; // 0:后置, 1:前置
        /**
         * True marks assumed values from getDefaultCamConfig; needUpdateCameraConfig treats such
         * an entry as needing a fresh read.
         */
        private boolean isFake = false;

        public CameraModel() {
            super();
        }

        public CameraModel(int type) {
            mType = type;
        }

        public CameraModel(int type, int width, int height) {
            mType = type;
            mWidth = width;
            mHeight = height;
        }

        public CameraModel(int type, int width, int height, int fps) {
            mType = type;
            mWidth = width;
            mHeight = height;
            mFps = fps;
        }

        /**
         * Leaves isFake untouched, so a model flagged fake stays fake after this call.
         */
        public void setAllValue(int type, int width, int height, int fps) {
            mType = type;
            mWidth = width;
            mHeight = height;
            mFps = fps;
        }

        public int getmWidth() {
            return mWidth;
        }

        public void setmWidth(int mWidth) {
            this.mWidth = mWidth;
        }

        public int getmHeight() {
            return mHeight;
        }

        public void setmHeight(int mHeight) {
            this.mHeight = mHeight;
        }

        public int getmFps() {
            return mFps;
        }

        public void setmFps(int mFps) {
            this.mFps = mFps;
        }

        public int getmType() {
            return mType;
        }

        public void setmType(int mType) {
            this.mType = mType;
        }

        public boolean isFake() {
            return isFake;
        }

        public void setFake(boolean isFake) {
            this.isFake = isFake;
        }

        public boolean isFront() {
            return mType == Camera.CameraInfo.CAMERA_FACING_FRONT;
        }

        public boolean isBack() {
            return mType == Camera.CameraInfo.CAMERA_FACING_BACK;
        }
    }

    /**
     * Synchronized so concurrent first calls build only one instance; after that the context
     * argument is ignored.
     */
    public static synchronized CameraUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CameraUtil(context);
        }
        return mInstance;
    }

    private CameraUtil(Context context) {
        mContext = context.getApplicationContext();
        // Runs once, when the first instance is built, and may rewrite the static default size
        // used by all later size choices.
        init();
    }

    private void init() {
        if (Compatibility.isLenovoB8000() || Compatibility.isLenovoB6000()) { // B8000/B6000 平板使用更大的预览尺寸
            DEFAULT_PREVIEW_WIDTH = 640;
            DEFAULT_PREVIEW_HEIGHT = 480;
            MAX_RENDERER_RESOLUTION_TYPE = 1;
        }
    }

    /**
     * Returns the index of the first camera reporting front facing, or -1 when there is none or
     * the camera service throws.
     */
    public static int getFrontCamera() {
        int cameraId = -1;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int count = Camera.getNumberOfCameras();
            for (int i = 0; i < count; i++) {
                // The same CameraInfo object is refilled on each pass, so only its facing field is
                // read, right after each fill.
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception when get front camera id.", e);
            cameraId = -1;
        }
        return cameraId;
    }

    /**
     * Same scan as getFrontCamera but for back facing; -1 when none is found or on exception.
     */
    public static int getBackCamera() {
        int cameraId = -1;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int count = Camera.getNumberOfCameras();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception when get back camera id.", e);
            cameraId = -1;
        }
        return cameraId;
    }

    /**
     * Returns the stored choice when checkXmlFile finds one; otherwise it probes the hardware and
     * stores what it picks. With a single camera that reports no preview-size list, it returns
     * null and stores nothing. calledByUI only silences logging inside checkXmlFile.
     */
    public CameraModel getBestSizeAndFps(boolean calledByUI) {
        // use the stored config if there is one
        CameraModel retModel = checkXmlFile(calledByUI);
        if (retModel != null) {
            return retModel;
        }
        Log.w(TAG, "Camera.getNumberOfCameras()  " + Camera.getNumberOfCameras());
        CameraModel m = null;
        // More than one camera is handled as a front and back pair, found by facing through
        // getBackCamera and getFrontCamera.
        if (Camera.getNumberOfCameras() > 1) {
            Log.w(TAG, "Camera.getNumberOfCameras() param0 param1   " + Camera.getNumberOfCameras());
            // has front camera
            Camera.Parameters backCamParams = getSupportedParameters(getBackCamera(), true);
            Camera.Parameters frontCamParams = getSupportedParameters(getFrontCamera(), true);

            List<Camera.Size> backCamSizes = null;
            List<Camera.Size> frontCamSizes = null;
            if ((backCamParams != null) && (frontCamParams != null)) {
                backCamSizes = backCamParams.getSupportedPreviewSizes();
                frontCamSizes = frontCamParams.getSupportedPreviewSizes();
                // Ascending order matters. On equal distance getMostCloseSize keeps the earlier
                // entry, so the smaller size wins, and findSameElement returns the smallest shared
                // size.
                Collections.sort(backCamSizes, new CameraSizeComparator());
                Collections.sort(frontCamSizes, new CameraSizeComparator());
            }

            // When true, front and back entries with the same size are both written; when false,
            // only the front entry is written, and the pair checks elsewhere need equal front and
            // back sizes.
            boolean needToStore = false;
            if (backCamSizes != null && frontCamSizes != null) {
                // Each result holds an index into its sorted list and a flag that is 1 only when
                // that camera offers the default size exactly.
                int[] ret = getMostCloseSize(backCamSizes);
                int[] ret1 = getMostCloseSize(frontCamSizes);
                if ((ret[1] == 1) && (ret1[1] == 1)) {
                    // default preview size match
                    needToStore = true;
                    Log.i(TAG, "Good! Both Cameras support default preview size:" + DEFAULT_PREVIEW_WIDTH + "x"
                            + DEFAULT_PREVIEW_HEIGHT);
                    m = new CameraModel(Camera.CameraInfo.CAMERA_FACING_FRONT, DEFAULT_PREVIEW_WIDTH,
                            DEFAULT_PREVIEW_HEIGHT);
                } else {
                    // Index 0 is returned when no size met the minimum, so these may be below the
                    // minimum bounds.
                    Camera.Size backCamBestSize = backCamSizes.get(ret[0]);
                    Camera.Size frontCamBestSize = frontCamSizes.get(ret1[0]);
                    if ((backCamBestSize.width == frontCamBestSize.width)
                            && (backCamBestSize.height == frontCamBestSize.height)) {
                        needToStore = true;
                        Log.i(TAG, "Good! Both Cameras support the most close preview size:" + frontCamBestSize.width
                                + "x" + frontCamBestSize.height);
                        m = new CameraModel(Camera.CameraInfo.CAMERA_FACING_FRONT, frontCamBestSize.width,
                                frontCamBestSize.height);
                    } else {
                        // not support, go find the same size supported by 2
                        // cameras
                        CameraModel sameCM = findSameElement(backCamSizes, frontCamSizes);
                        if (sameCM != null) {
                            Log.i(TAG, "Found the preview size both Cameras support:" + sameCM.getmWidth() + "x"
                                    + sameCM.getmHeight());
                            needToStore = true;
                            m = sameCM;
                        } else {
                            Log.i(TAG,
                                    "Ahh..No same preview sizes are found, use the most close size of front camera:"
                                            + frontCamBestSize.width + "x" + frontCamBestSize.height);
                            // No common size: the front camera's nearest size is used, and
                            // needToStore stays false, so only the front entry is saved.
                            m = new CameraModel(Camera.CameraInfo.CAMERA_FACING_FRONT, frontCamBestSize.width,
                                    frontCamBestSize.height);
                        }
                    }
                }
            } else {
                // 不能获取后置和前置支持的分辨率的情况
                needToStore = true;
                Log.w(TAG, "Acquire cameras ability FAIL, we will use default value.");
                m = getDefaultCamConfig(Camera.CameraInfo.CAMERA_FACING_FRONT);
            }

            // get max fps
            int backMaxFps = getMaxFps(backCamParams);
            int frontMaxFps = getMaxFps(frontCamParams);
            // The larger of the two rates is kept and stored for both cameras.
            int fps = backMaxFps > frontMaxFps ? backMaxFps : frontMaxFps;
            Log.i(TAG, "Max FPS : " + fps);

            if (m != null) {
                m.setmFps(fps);
                // store to pref
                List<CameraModel> l = new ArrayList<CameraModel>(2);
                if (needToStore) {
                    // The back entry copies the chosen size and rate so that later pair checks see
                    // equal front and back sizes.
                    CameraModel backCM = new CameraModel(Camera.CameraInfo.CAMERA_FACING_BACK, m.getmWidth(),
                            m.getmHeight(), m.getmFps());
                    l.add(m);
                    l.add(backCM);
                } else {
                    l.add(m);
                }

                storeConfig(mContext, l);
            } else {
                Log.w(TAG, "Oops! Cannot get best preview size and fps.");
            }
        } else {
            // 后置
            int cameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
            Camera.Parameters p = getSupportedParameters(cameraType, true);
            if (p != null) {
                List<Camera.Size> sizes = p.getSupportedPreviewSizes();
                if (sizes != null) {
                    Collections.sort(sizes, new CameraSizeComparator());
                    int[] ret = getMostCloseSize(sizes);
                    // When no size meets the minimum, ret[0] is 0 and the smallest listed size is
                    // used.
                    Camera.Size s = sizes.get(ret[0]);
                    m = new CameraModel(cameraType, s.width, s.height);
                    int fps = getMaxFps(p);
                    m.setmFps(fps);
                    List<CameraModel> l = new ArrayList<CameraModel>(1);
                    l.add(m);
                    storeConfig(mContext, l);
                }
            } else {
                // The fake-flagged default is stored, so needUpdateCameraConfig keeps reporting
                // that a fresh read is needed.
                Log.w(TAG, "Acquire camera ability FAIL, we will use default value.");
                m = getDefaultCamConfig(cameraType);
                List<CameraModel> l = new ArrayList<CameraModel>(1);
                l.add(m);
                storeConfig(mContext, l);
            }
        }

        return m;
    }

    /**
     * Check xml file for camera config settings
     * 
     * @param calledByUI
     *            true to skip logging
     * @return CameraModel for config, if existed in xml file, or null
     */
    private CameraModel checkXmlFile(boolean calledByUI) {
        CameraModel retModel = null;

        CameraModel frontCameraModel = getConfig(mContext, Camera.CameraInfo.CAMERA_FACING_FRONT);
        CameraModel backCameraModel = getConfig(mContext, Camera.CameraInfo.CAMERA_FACING_BACK);
        boolean hasTwoCameraConfig = true;
        boolean hasOneCamera = false;

        // With several cameras, only a front and back pair of equal size counts as a stored
        // choice; with one camera, only the back entry is looked at.
        if (Camera.getNumberOfCameras() > 1) {
            if (frontCameraModel == null
                    || backCameraModel == null
                    || (frontCameraModel.getmWidth() != backCameraModel.getmWidth())
                    || (frontCameraModel.getmHeight() != backCameraModel.getmHeight())) {
                hasTwoCameraConfig = false;
            }
        } else {
            hasTwoCameraConfig = false;
            hasOneCamera = true;
        }

        if (hasTwoCameraConfig) {
            if (!calledByUI) { // 在UI线程里调用时不打印
                Log.i(TAG, "checkXmlFile, Two cameras' same abilitiy from xml file : " + frontCameraModel.getmWidth()
                        + "x" + frontCameraModel.getmHeight());
            }
            // The front model is returned; its size equals the back one, and its rate is whatever
            // was stored for the front camera.
            retModel = frontCameraModel;
        } else if (hasOneCamera && backCameraModel != null) {
            if (!calledByUI) {
                Log.i(TAG, "checkXmlFile, Only one camera's ability from xml file, camId : "
                        + backCameraModel.getmType() + "," + backCameraModel.getmWidth() + "x"
                        + backCameraModel.getmHeight());
            }
            retModel = backCameraModel;
        } else {
            // Logged even when calledByUI is true.
            Log.i(TAG, "No camera config xml found.");
        }
        return retModel;
    }

    /**
     * Get best size for selected camera. ***Firstly use the stored config if
     * both cameras have the same size. ***Secondly use the stored config of
     * the front or back camera matching the selected camera. ***Thirdly select
     * from camera's supported abilities the size most close to default size.
     * 
     * @param which
     *            Camera.CameraInfo.CAMERA_FACING_BACK or
     *            Camera.CameraInfo.CAMERA_FACING_FRONT
     * @param params
     *            camera's parameters, used when no stored config matches
     * @return the selected CameraModel, or null
     */
    public CameraModel getBestSizeForUI(int which, Camera.Parameters params) throws Exception {
        CameraModel selectedCameraModel = null;

        CameraModel frontCameraModel = getConfig(mContext, Camera.CameraInfo.CAMERA_FACING_FRONT);
        CameraModel backCameraModel = getConfig(mContext, Camera.CameraInfo.CAMERA_FACING_BACK);
        boolean hasTwoCameraConfig = true;
        // Same pair test as checkXmlFile, but without asking how many cameras exist.
        if (frontCameraModel == null
                || backCameraModel == null
                || (frontCameraModel.getmWidth() != backCameraModel.getmWidth())
                || (frontCameraModel.getmHeight() != backCameraModel.getmHeight())) {
            hasTwoCameraConfig = false;
        }

        // have two cameras config data, so use the same one
        if (hasTwoCameraConfig) {
            Log.i(TAG, "getBestSizeForUI, Two cameras' same abilitiy from xml file : " + frontCameraModel.getmWidth()
                    + "x" + frontCameraModel.getmHeight());
            selectedCameraModel = frontCameraModel;
        } else if ((frontCameraModel != null) && (which == frontCameraModel.getmType())) {
            Log.i(TAG, "getBestSizeForUI, front camera ability from xml : " + frontCameraModel.getmWidth() + "x"
                    + frontCameraModel.getmHeight());
            selectedCameraModel = frontCameraModel;
        } else if ((backCameraModel != null) && (which == backCameraModel.getmType())) {
            Log.i(TAG, "getBestSizeForUI, back camera ability from xml : " + backCameraModel.getmWidth() + "x"
                    + backCameraModel.getmHeight());
            selectedCameraModel = backCameraModel;
        } else {
            // Built from live parameters only when nothing matching is stored; this model's rate
            // is left at 0 because only its size is set.
            if (params != null) {
                // use the parameters of system,
                List<Camera.Size> sizes = params.getSupportedPreviewSizes();
                if (sizes != null) {
                    Collections.sort(sizes, new CameraSizeComparator());
                    int[] ret = getMostCloseSize(sizes);
                    Camera.Size s = sizes.get(ret[0]);
                    Log.i(TAG, "getBestSizeForUI, use camera's supported ability : camId:" + which + ", " + s.width
                            + "x" + s.height);
                    selectedCameraModel = new CameraModel(which, s.width, s.height);
                }
            } // End - if params != null
        }
        return selectedCameraModel;
    }

    /**
     * Try to get the cameras' abilities again and store them.
     * 
     * @param camId
     *            the camera kept open for UI use
     * @throws Exception
     *             if the abilities cannot be acquired
     */
    public CameraModel updateCameraAbilities(int camId) throws Exception {
        // Turns a null result from getUpdatedAbilities into an Exception, so callers get either a
        // model or an exception.
        Log.d(TAG, "updateCameraAbilities.");
        Log.i(TAG, "Try to re-acquire cameras' abilities");
        CameraModel cm = getUpdatedAbilities(camId);
        if (cm == null) {
            throw new Exception("Get Cameras' abilitites FAIL.");
        }
        Log.i(TAG, "update camera abilities SUCCESS.");
        return cm;
    }

    /**
     * camId is treated as a facing constant and also used as a camera id. The other camera is
     * opened and released first. camId is then opened with usingAfterClose false, so it stays in
     * mCamera for UI use and the two are never open together.
     */
    private CameraModel getUpdatedAbilities(int camId) {
        Log.w(TAG, "getUpdatedAbilities.");
        CameraModel m = null;

        if (Camera.getNumberOfCameras() > 1) {
            int theOtherCamId = (camId == Camera.CameraInfo.CAMERA_FACING_FRONT) ? Camera.CameraInfo.CAMERA_FACING_BACK
                    : Camera.CameraInfo.CAMERA_FACING_FRONT;
            Log.w(TAG, "getUpdatedAbilities 0   true  which  " + camId + "   theOtherCamId  " + theOtherCamId);
            Camera.Parameters param0 = getSupportedParameters(theOtherCamId, true);
            // Returning here happens before camId is opened, so no camera is left open on this
            // path.
            if (param0 == null) {
                return m;
            }
            List<Camera.Size> sizes0 = param0.getSupportedPreviewSizes();
            if (sizes0 == null) {
                return m;
            }

            Log.w(TAG, "getUpdatedAbilities 11111111111   false");
            // Kept open on success; if opening or reading fails, getSupportedParameters releases
            // it and null is returned.
            Camera.Parameters param1 = getSupportedParameters(camId, false);
            if (param1 == null) {
                return m;
            }
            List<Camera.Size> sizes1 = param1.getSupportedPreviewSizes();
            if (sizes1 == null) {
                return m;
            }

            Collections.sort(sizes0, new CameraSizeComparator());
            Collections.sort(sizes1, new CameraSizeComparator());

            boolean needToStore = false;
            // ret1 belongs to the other camera and ret2 to the kept camera.
            int[] ret1 = getMostCloseSize(sizes0);
            int[] ret2 = getMostCloseSize(sizes1);
            if ((ret1[1] == 1) && (ret2[1] == 1)) {
                // default preview size match
                needToStore = true;
                Log.i(TAG, "Good! Both Cameras support default preview size:" + DEFAULT_PREVIEW_WIDTH + "x"
                        + DEFAULT_PREVIEW_HEIGHT);
                m = new CameraModel(Camera.CameraInfo.CAMERA_FACING_FRONT, DEFAULT_PREVIEW_WIDTH,
                        DEFAULT_PREVIEW_HEIGHT);
            } else {
                Camera.Size s1 = sizes0.get(ret1[0]);
                Camera.Size s2 = sizes1.get(ret2[0]);
                if ((s1.width == s2.width) && (s1.height == s2.height)) {
                    needToStore = true;
                    Log.i(TAG, "Good! Both Cameras support the most close preview size:" + s2.width + "x" + s2.height);
                    m = new CameraModel(Camera.CameraInfo.CAMERA_FACING_FRONT, s2.width, s2.height);
                } else {
                    // not support, go find the same size supported by 2 cameras
                    CameraModel sameCM = findSameElement(sizes0, sizes1);
                    if (sameCM != null) {
                        Log.i(TAG, "Found the preview size both Cameras support:" + sameCM.getmWidth() + "x"
                                + sameCM.getmHeight());
                        needToStore = true;
                        m = sameCM;
                    } else {
                        // use the most close size of the front camera
                        if (theOtherCamId != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            s1 = s2;
                        }
                        Log.i(TAG, "Ahh..No same preview sizes are found, use the most close size of front camera:"
                                + s1.width + "x" + s1.height);
                        m = new CameraModel(Camera.CameraInfo.CAMERA_FACING_FRONT, s1.width, s1.height);
                    }
                }
            }
            // get max fps
            int backMaxFps = getMaxFps(param0);
            int frontMaxFps = getMaxFps(param1);
            int fps = backMaxFps > frontMaxFps ? backMaxFps : frontMaxFps;
            Log.i(TAG, "Max FPS : " + fps);
            m.setmFps(fps);

            // store to pref
            List<CameraModel> l = new ArrayList<CameraModel>(2);
            if (needToStore) {
                CameraModel backCM = new CameraModel(Camera.CameraInfo.CAMERA_FACING_BACK, m.getmWidth(),
                        m.getmHeight(), m.getmFps());
                l.add(m);
                l.add(backCM);
            } else {
                l.add(m);
            }
            storeConfig(mContext, l);
        } else {
            Log.w(TAG, "getUpdatedAbilities 22222222   false");
            Camera.Parameters param = getSupportedParameters(camId, false);
            if (param == null) {
                return m;
            }

            List<Camera.Size> sizes = param.getSupportedPreviewSizes();
            if (sizes == null) {
                return m;
            }

            int[] ret = getMostCloseSize(sizes);
            Camera.Size s = sizes.get(ret[0]);
            // The model is typed with camId, which is the key storeConfig writes under.
            m = new CameraModel(camId, s.width, s.height);
            int fps = getMaxFps(param);
            m.setmFps(fps);
            List<CameraModel> l = new ArrayList<CameraModel>(1);
            l.add(m);
            storeConfig(mContext, l);
        }
        return m;
    }

    /**
     * Returns the camera last kept open by getSupportedParameters, or null if none has been kept
     * yet.
     */
    public Camera getOpeningCamera() {
        return mCamera;
    }

    /**
     * @return true if need to read again camera abilities, ex. not store
     *         abilities, or the abilities are assumed values. or false if
     *         already stored abilities values
     */
    public boolean needUpdateCameraConfig() {
        boolean needUpdate = false;
        CameraModel frontCameraModel = getConfig(mContext, Camera.CameraInfo.CAMERA_FACING_FRONT);
        CameraModel backCameraModel = getConfig(mContext, Camera.CameraInfo.CAMERA_FACING_BACK);

        int nCamera = Camera.getNumberOfCameras();
        // Several cameras need a real, non-fake front and back pair of equal size; anything less
        // calls for a fresh read.
        if (nCamera > 1) {
            if (frontCameraModel == null || backCameraModel == null || frontCameraModel.isFake() || backCameraModel.isFake()
                    || (frontCameraModel.getmWidth() != backCameraModel.getmWidth())
                    || (frontCameraModel.getmHeight() != backCameraModel.getmHeight())) {
                needUpdate = true;
            }
        } else {
            // One camera needs only a real back entry.
            if ((backCameraModel == null || backCameraModel.isFake())) {
                needUpdate = true;
            }
        }
        return needUpdate;
    }

    /**
     * True only when front and back entries both exist with equal width and height; the fake flag
     * and the rates are not checked.
     */
    public boolean supportSwitchCamera() {
        boolean ret = false;

        CameraModel frontCameraModel = getConfig(mContext, Camera.CameraInfo.CAMERA_FACING_FRONT);
        CameraModel backCameraModel = getConfig(mContext, Camera.CameraInfo.CAMERA_FACING_BACK);
        if ((frontCameraModel == null) || (backCameraModel == null)
                || (frontCameraModel.getmWidth() != backCameraModel.getmWidth())
                || (frontCameraModel.getmHeight() != backCameraModel.getmHeight())) {
            ret = false;
            Log.i(TAG, "DO NOT support Switch.");
        } else {
            ret = true;
            Log.i(TAG, "Support Switch.");
        }

        return ret;

    }

    /**
     * Null and zero-size lists are both treated as empty.
     */
    private <T> boolean isListEmpty(List<T> list) {
        if (list == null || list.size() < 1) {
            return true;
        }
        return false;
    }

    /**
     * Check all frame sizes from camera, to get the most close size to the
     * default preview size
     * 
     * @param sortedSizes
     * @return int[0]: index of list, int[1]: if support the default preview
     *         size, 1: support, otherwize, 0
     */
    private int[] getMostCloseSize(List<Camera.Size> sortedSizes) {
        // Distance is compared on width first and on height only to break width ties. With default
        // 320x240 and sizes 176x144, 352x288 and 640x480, the width gaps are 144, 32 and 320, so
        // index 1 is returned with flag 0.
        int deltaWidth = -1;
        int deltaHeight = -1;

        int finalSizeIndex = 0;
        int supportDefaultSize = 0;

        if (sortedSizes != null) {
            boolean unInitialized = true;
            for (int i = 0; i < sortedSizes.size(); i++) {
                Camera.Size size = sortedSizes.get(i);
                // Sizes under the minimum never become candidates, even if nothing else is
                // available.
                if ((size.width >= MIN_SUPPORT_PREVIEW_WIDTH) && (size.height >= MIN_SUPPORT_PREVIEW_HEIGHT)) {
                    int dW = Math.abs(size.width - DEFAULT_PREVIEW_WIDTH);
                    int dH = Math.abs(size.height - DEFAULT_PREVIEW_HEIGHT);

                    // The flag is reset for each non-matching size, so the returned flag is 1 only
                    // when the loop stopped on an exact match.
                    if ((dW == 0) && (dH == 0)) {
                        supportDefaultSize = 1;
                    } else {
                        supportDefaultSize = 0;
                    }

                    if (supportDefaultSize == 1) {
                        unInitialized = false;
                        finalSizeIndex = i;
                        break;
                    }

                    // The first valid size seeds the best distance; after that a size replaces it
                    // only if strictly closer, so earlier entries win ties.
                    if (unInitialized) {
                        unInitialized = false;
                        deltaWidth = dW;
                        deltaHeight = dH;
                        finalSizeIndex = i;
                    } else {
                        // get the most close size
                        if (dW < deltaWidth) {
                            deltaWidth = dW;
                            deltaHeight = dH;
                            finalSizeIndex = i;
                        } else if (dW == deltaWidth) {
                            if (dH < deltaHeight) {
                                deltaWidth = dW;
                                deltaHeight = dH;
                                finalSizeIndex = i;
                            }
                        }
                    }
                } else {
                    Log.w(TAG, "invalid preview size:" + size.width + "x" + size.height);
                    continue;
                }
            }
            // No size met the minimum: index 0 and flag 0 are returned.
            if (unInitialized) {
                // 未取得可用值
                return new int[] { 0, 0 };
            } else {
                return new int[] { finalSizeIndex, supportDefaultSize };
            }
        }
        // A null list gives null; the callers in this class check for null lists before calling.
        return null;
    }

    /**
     * Returns the first size of sortedSizes2 that also appears in sortedSizes1, typed as front
     * with a rate of 0, or null when the lists share nothing.
     */
    private CameraModel findSameElement(List<Camera.Size> sortedSizes1, List<Camera.Size> sortedSizes2) {
        for (int j = 0; j < sortedSizes2.size(); j++) {
            for (int i = 0; i < sortedSizes1.size(); i++) {
                if (sortedSizes1.get(i).width == sortedSizes2.get(j).width
                        && sortedSizes1.get(i).height == sortedSizes2.get(j).height) {
                    return new CameraModel(Camera.CameraInfo.CAMERA_FACING_FRONT, sortedSizes1.get(i).width,
                            sortedSizes1.get(i).height);
                }
            }
        }
        return null;
    }

    /**
     * Orders sizes by width, then by height, both ascending.
     */
    private class CameraSizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size size, Camera.Size size1) {
            if (size.width <= size1.width) {
                if (size.width == size1.width) {
                    return size.height <= size1.height ? -1 : 1;
                } else {
                    return -1;
                }
            } else {
                return 1;
            }
        }
    }

    /**
     * 
     * @param cameraType
     * @param usingAfterClose
     *            true to release the camera after reading its parameters;
     *            false keeps it open for UI use (see getOpeningCamera()), the
     *            caller must then call camera.stopPreview() and
     *            camera.release()
     * @return the camera's parameters, or null if it cannot be opened
     */
    private Camera.Parameters getSupportedParameters(int cameraType, boolean usingAfterClose) {
        // Opens the camera whose id is cameraType and reads its parameters. It releases the camera
        // unless the caller asked to keep it and both steps succeeded.
        Camera camera = null;
        Camera.Parameters result = null;

        boolean isSuccess = true;
        try {
            camera = Camera.open(cameraType);
            result = camera.getParameters();
        } catch (Exception e) {
            Log.e(TAG, "getSupportedParameters exception, which:" + cameraType, e);
            isSuccess = false;
        } finally {
            // If open succeeded but getParameters threw, isSuccess is false, so the camera is
            // released here instead of being kept.
            if (!usingAfterClose && isSuccess) {
                Log.i(TAG, "Don't close for UI use.");
                // Replaces any earlier reference without releasing it, so the earlier camera's
                // owner must already have released it.
                mCamera = camera;
            } else {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                }
            }
        }
        return result;
    }

    /**
     * Annotated for API level 9, the level that introduced getSupportedPreviewFpsRange.
     */
    @TargetApi(9)
    private int getMaxFps(Camera.Parameters params) {
        int maxFps = DEFAULT_MAX_PREVIEW_FPS;
        if (params != null) {
            List<int[]> fps = params.getSupportedPreviewFpsRange();
            if (fps != null && fps.size() > 0) {
                int[] firstElement = fps.get(0);
                int maxMin = firstElement[0];
                int maxMax = firstElement[1];
                // A range replaces the current pick only when both its minimum and maximum are
                // strictly higher, starting from the first range.
                for (int i = 0; i < fps.size(); i++) {
                    if (fps.get(i)[1] > maxMax && fps.get(i)[0] > maxMin) {
                        maxMin = fps.get(i)[0];
                        maxMax = fps.get(i)[1];
                    }
                }
                // fps range values are scaled by 1000, use the average of min and max
                maxFps = (maxMin + maxMax) / 2000;
                if (maxFps < ENGINE_REQUIRED_MIN_PREVIEW_FPS) {
                    Log.w(TAG, "Calculated max fps too small, try default value:" + ENGINE_REQUIRED_MIN_PREVIEW_FPS);
                    maxFps = ENGINE_REQUIRED_MIN_PREVIEW_FPS;
                }
            }
        } else {
            Log.w(TAG, "Get default max fps wrong, using default value : " + maxFps);
        }
        return maxFps;
    }

    /**
     * Each field is written as a string under "<type>_<key>", and the cache entry is updated
     * before the commit. An empty or null list writes nothing and returns false.
     */
    private boolean storeConfig(Context context, List<CameraModel> l) {
        boolean ret = false;
        if (isListEmpty(l)) {
            Log.i(TAG, "Store config FAIL.");
        } else {
            // MODE_MULTI_PROCESS asks the platform to reload the file when other processes have
            // changed it.
            SharedPreferences sharedPrefs = context.getSharedPreferences(configFileName, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            for (CameraModel cameraModel : l) {
                editor.putString("" + cameraModel.getmType() + "_" + KEY_WIDTH, "" + cameraModel.getmWidth());
                editor.putString("" + cameraModel.getmType() + "_" + KEY_HEIGHT, "" + cameraModel.getmHeight());
                editor.putString("" + cameraModel.getmType() + "_" + KEY_FPS, "" + cameraModel.getmFps());
                int isFakeValue = cameraModel.isFake ? 1 : 0;
                editor.putString("" + cameraModel.getmType() + "_" + KEY_IS_FAKE, "" + isFakeValue);
                // store to hashtable
                modelmap.put(cameraModel.getmType(), cameraModel);
            }

            // commit writes synchronously and returns whether the write succeeded; the cache keeps
            // the new values even when it fails.
            ret = editor.commit();
            Log.i(TAG, "Store config result : " + ret);
        }
        return ret;
    }

    /**
     * Checks the cache first, then preferences. A model read from preferences is not cached, so
     * each miss reads the file again. It returns null when width, height or rate is missing or not
     * a number.
     */
    public CameraModel getConfig(Context context, int type) {
        CameraModel cameraModel = modelmap.get(type);
        if (cameraModel == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(configFileName, Context.MODE_MULTI_PROCESS);
            int width = getIntValue(type, KEY_WIDTH, sharedPrefs);
            int height = getIntValue(type, KEY_HEIGHT, sharedPrefs);
            int fps = getIntValue(type, KEY_FPS, sharedPrefs);
            int isFake = getIntValue(type, KEY_IS_FAKE, sharedPrefs);

            // An absent fake entry reads as -1 and so means false.
            boolean fakeValue = isFake == 1 ? true : false;
            if ((width != -1) && (height != -1) && (fps != -1)) {
                cameraModel = new CameraModel(type, width, height, fps);
                cameraModel.setFake(fakeValue);
            }
        }
        return cameraModel;
    }

    /**
     * Returns -1 for a missing or non-numeric value, so a stored -1 cannot be told apart from a
     * missing one.
     */
    private int getIntValue(int type, String key, SharedPreferences sharedPrefs) {
        int ret = -1;
        String value = sharedPrefs.getString("" + type + "_" + key, null);
        if (value != null) {
            try {
                ret = Integer.parseInt(value);
            } catch (Exception e) {
                Log.w(TAG, "Exception when reading config file, type:" + type + ", key:" + key);
                ret = -1;
            }
        }
        return ret;
    }

    /**
     * Builds an assumed configuration flagged fake, at the current default size and rate, with a
     * fixed size override for three specific device models.
     */
    public CameraModel getDefaultCamConfig(int type) {
        CameraModel model = new CameraModel(type, DEFAULT_PREVIEW_WIDTH, DEFAULT_PREVIEW_HEIGHT, DEFAULT_MAX_PREVIEW_FPS);
        model.setFake(true);

        if (Compatibility.isCoolpad8190()) {
            model.setmWidth(352);
            model.setmHeight(288);
        } else if (Compatibility.isLenovoS899t()) {
            model.setmWidth(640);
            model.setmHeight(480);
        } else if (Compatibility.isMeizuMX2()) {
            model.setmWidth(1280);
            model.setmHeight(720);
        }

        Log.d(TAG, "Default cam config : " + model.getmWidth() + "x" + model.getmHeight() + ", FPS:" + model.getmFps());
        return model;
    }
}
