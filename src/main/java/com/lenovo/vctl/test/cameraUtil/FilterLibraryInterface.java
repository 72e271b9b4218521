/*
 * Static bridge to the native TestCamera library, which draws camera frames with image-based
 * filters. Filter ids 2 to 5 map to four JPEG assets. setFilter and setLocalFilter record the
 * chosen path under the class lock and start a background load into native code. The listener gets
 * the id once that load ends, or at once when the id maps to no asset. The draw methods check
 * whether native code holds a newly loaded image and upload it as a texture before drawing. YUV
 * and local filters keep separate path, id and loading-flag state.
 */
package com.lenovo.vctl.test.cameraUtil;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.opengl.GLES20;

public final class FilterLibraryInterface {

    /**
     * Milliseconds since the epoch, stamped at each drawFrame call.
     */
    public static long lastDrawTime = 0;
    
    /**
     * Guarded by the class lock; true while a YUV load thread runs, so only one starts at a time.
     */
    static boolean loadingYuv = false;
    
    /**
     * Stays -1 until setFilter is first called.
     */
    static int currentYuvId = -1;
    
    @SuppressLint("SdCardPath")
    public static String[] filterPaths = new String[]{
            "filter/dream.jpg",//梦幻
            "filter/color.jpg",//彩色电视
            "filter/sketch.jpg",//素描
            "filter/old.jpg"};//复古 

    /**
     * Null when the last setFilter id maps to no asset.
     */
    public static String currentPath = filterPaths[0];
    
    /**
     * Passed to the native readers; setAssetManager must run before any load.
     */
    static AssetManager assetManager = null;
    
    static FilterCallback listener = null;
    
    /**
     * Always returns null.
     */
    public static String getPath(){
    	return null;
    }
    
    static {
        // Runs when the class is first used; the native methods below cannot be called without it.
        System.loadLibrary("TestCamera");
    }
    
    /**
     * Splits on the literal text "[split]" and needs at least three pieces, or indexing throws.
     * For example "a[split]b[split]c" with "X" gives "aXc", and with null gives "abc"; any pieces
     * after the third are dropped.
     */
    public static String replaceSegment(String original, String replaceTo) {
    	if (original == null) return null;
    	final String segmentSeparator = "\\[split\\]";
    	String[] pieces = original.split(segmentSeparator);
    	if (replaceTo == null) {
    		return pieces[0] + pieces[1] + pieces[2];
    	} else {
    		return pieces[0] + replaceTo + pieces[2];
    	}
    }
    
    public static void loadYuvFilterAsync(final int id){
        // Skips the load when the native side already has the image or a load is running; a running
        // load picks up a newer path when it ends, so only one thread runs at a time.
        if(getpicpathstateYuv()) return;
        final String startPath;
        synchronized (FilterLibraryInterface.class) {
            if (loadingYuv) return;
            loadingYuv = true;
            startPath = currentPath;
        }
        new Thread() {
            @Override
            public void run() {
                String path = startPath;
                int loadId = id;
                // Each pass loads one path. If currentPath changed meanwhile, the loop loads the
                // newer path with its id instead of reporting. For example, setFilter(4) during a
                // load of the id 2 image makes the next pass load sketch.jpg and report 4.
                while (true) {
                    boolean res = readFromAssetsYuv(assetManager, path);
                    boolean report;
                    synchronized (FilterLibraryInterface.class) {
                        String latest = currentPath;
                        if (latest != null && !latest.equals(path)) {
                            path = latest;
                            // The id is read in the same locked block as the path, so the two
                            // always match.
                            loadId = currentYuvId;
                            continue;
                        }
                        // Reports only a successful read of the path that is still current; if
                        // currentPath became null during the load nothing is reported, since
                        // setFilter already reported that id itself.
                        report = res && (latest != null || path == null);
                        // Cleared in the same locked block as the last path check, so a later
                        // setFilter can start a new thread instead of being lost.
                        loadingYuv = false;
                    }
                    // The listener runs outside the lock, on this load thread.
                    if (report && listener != null) {
                        listener.setRemotFilter(loadId);
                    }
                    break;
                }
            }
        }.start();
    }
    
    public static void drawFrame(int pBuff, int yTexture, int vTexture,
            int uTexture, int pTrans, int fId, boolean limitId) {
        // The timestamp is taken before any native work.
        lastDrawTime = System.currentTimeMillis();
        // True when native code holds a newly read local image that still needs uploading as a
        // texture.
        boolean picstate = getpicpathstate();
        if (picstate) {
            initTexture();
            if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
            }
        }
        insert2Draw(pBuff, yTexture, vTexture, uTexture, pTrans, fId, 5.0f,
                1.08f, limitId);
        if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
        }
    }
    
    public static void drawFrameYuv(int pBuff, int yTexture, int vTexture,int uTexture, int pTrans, int fId, boolean limitId, int filterId) {
    	// Filter id 3 draws with the local image state and insert2DrawYuvLocal; every other id
    	// uses the YUV image state.
    	if (filterId == 3) {
    		boolean picstate = getpicpathstate();
            if (picstate) {
                initTexture();
                if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
                }
            }
    		insert2DrawYuvLocal(pBuff, yTexture, vTexture, uTexture, pTrans, fId, 5.0f, 1.08f, limitId);
    	} else {
    		boolean picstateYuv = getpicpathstateYuv();
    		if (picstateYuv) {
    			initTextureYuv();
    			if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {}
    		}
    		insert2DrawYuv(pBuff, yTexture, vTexture, uTexture, pTrans, fId, 5.0f, 1.08f, limitId);
    	}
    	
    	if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {}
    }
    
    /**
     * Native entry points; the Yuv variants work on the image read by readFromAssetsYuv, the
     * others on the image read by readFromAssets.
     */
    public static native void initShader(int picIndex);
    public static native boolean initFBText(int pBuff, int w, int h);
    public static native void initTexture();
    public static native void insert2Draw(int pBuff, int yTexture, int vTexture, int uTexture, int pTrans, int fId, float picWidthOffset, float picHeightOffset, boolean limit);
    
    public static native void initShaderYuv(int picIndex);
    public static native boolean initFBTextYuv(int pBuff, int w, int h);
    public static native void initTextureYuv();
    public static native void insert2DrawYuv(int pBuff, int yTexture, int vTexture,int uTexture, int pTrans, int fId, float picWidthOffset,float picHeightOffset, boolean limit);
    public static native void insert2DrawYuvLocal(int pBuff, int yTexture, int vTexture,int uTexture, int pTrans, int fId, float picWidthOffset,float picHeightOffset, boolean limit);
    
    public static native boolean getpicpathstate();
    public static native boolean getpicpathstateYuv();
    public static native boolean readFromAssets(AssetManager assetManager, String path);
    public static native boolean readFromAssetsYuv(AssetManager assetManager, String path);
    
    public static void setAssetManager(AssetManager assetManager) {
        FilterLibraryInterface.assetManager = assetManager;
    }
    
    public static void setListener(FilterCallback listener) {
        FilterLibraryInterface.listener = listener;
    }
    
    /**
     * Set the yuv filter, asynchronous, API
     * */
    public static void setFilter(final int id) {
    	// The id and path are set together under the lock the load thread uses, so a running load
    	// sees a matching pair.
    	synchronized (FilterLibraryInterface.class) {
    	    currentYuvId = id;
    	    currentPath = filterPathForId(id);
    	}
    	
    	// Ids without an asset are reported at once with no load; ids with one start a load only
    	// if native code does not already hold a pending image.
    	if(currentPath == null){
    	    if (listener != null) {
    	        listener.setRemotFilter(id);
    	    }
    	} else {
			if (!getpicpathstateYuv()) {
				loadYuvFilterAsync(id);
			}
    	}
    }
    
    /**
     * Maps 2 to 5 onto filterPaths[0] to [3], e.g. 4 gives "filter/sketch.jpg"; any other id gives
     * null.
     */
    public static String filterPathForId(int id) {
        String r = null;
        switch(id) {
        case 2:
            r = filterPaths[0];
            break;
        case 3:
            r = filterPaths[1];
            break;
        case 4:
            r = filterPaths[2];
            break;
        case 5:
            r = filterPaths[3];
        }
        
        return r;
    }

	/**
	 * Local-filter counterparts of currentPath, loadingYuv and currentYuvId, guarded by the same
	 * class lock.
	 */
	public static String localPath = filterPaths[0];
	static boolean loadingLocal = false;
	
	static int currentLocalId = -1;
	
	/**
	 * Load the local filter
	 * */
	public static void setLocalFilter(int id){
		// The id and path are set together under the lock, as in setFilter.
		synchronized (FilterLibraryInterface.class) {
			currentLocalId = id;
			localPath = filterPathForId(id);
		}
		// Ids without an asset are reported through setLocaFilFildId at once; otherwise a load
		// starts unless native code already holds a pending local image.
		if(localPath == null){
			if (listener != null) {
				listener.setLocaFilFildId(id);
			}
		}else{
			if (!getpicpathstate()) {
				loadLocalFilterAsync(id);
			}
		}
	}

	public static void loadLocalFilterAsync(final int id) {
		// A running load picks up a newer localPath when it ends, as the YUV load does.
		if (getpicpathstate())
			return;
		final String startPath;
		synchronized (FilterLibraryInterface.class) {
			if (loadingLocal) return;
			loadingLocal = true;
			startPath = localPath;
		}
		new Thread() {
			@Override
			public void run() {
				String path = startPath;
				int loadId = id;
				// Each pass reads one path and loops onto a newer localPath, with its id, before
				// reporting.
				while (true) {
					boolean res = readFromAssets(assetManager, path);
					boolean report;
					synchronized (FilterLibraryInterface.class) {
						String latest = localPath;
						if (latest != null && !latest.equals(path)) {
							path = latest;
							loadId = currentLocalId;
							continue;
						}
						// Reports only a successful read of the still-current path; if localPath
						// became null during the load, setLocalFilter has already reported that
						// id.
						report = res && (latest != null || path == null);
						// Cleared with the last path check under the lock, so a later
						// setLocalFilter can start a new thread.
						loadingLocal = false;
					}
					if (report && listener != null) {
						listener.setLocaFilFildId(loadId);
					}
					break;
				}
			}
		}.start();
	}
}
