/*
 * Captures short videos. Camera preview frames go to a native recorder, and an AudioRecordThread
 * feeds it audio. The result is saved under the external storage weaver/videosms folder,
 * optionally with a PNG of the first frame. The surface callbacks open the camera when the surface
 * is created and release it when the surface is destroyed, so startRecording relies on
 * surfaceCreated having run first. Stopping runs on its own thread, which stops the native
 * recorder, joins the audio thread and then reports through VideoRecordListener. The recording
 * flag is cleared by that stop thread and polled by the level monitor loop.
 */
package com.lenovo.vcs.weaverth.media;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallInfo;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.util.StorageUtil;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.CrashHandler;
import com.zl.nuitest.demo.NativeAveRecord;
import com.zl.nuitest.demo.TimeListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoRecordHelper implements MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener, SurfaceHolder.Callback, Camera.PreviewCallback, TimeListener {
	
    private SurfaceHolder surfaceHolder = null;
    /**
     * Set true in startRecording before the record thread starts; the stop thread sets it false,
     * which ends the level monitor loop.
     */
    boolean recording = false;
    private Camera camera;
	private AbstractActivity activity = null;
    String videoFilePath;
    String lastVideoPath = null;
    String picturePath=null;
    private int maxDurationMs=12*1000;
	private int[] candidateSources = {7, 2, 4, 0};
    
	private int mCamId = -1;
	private int mDefFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
	/**
	 * Reused by each openCamera call to read the facing and sensor orientation of the chosen
	 * camera.
	 */
	private Camera.CameraInfo info = new Camera.CameraInfo();
	private int cameraCount;
	private int currentMsgID = -1;
	private int mElapsedTimeMs = 0;
    
    VideoRecordListener listener;
    
    /**
     * True only while the stop thread runs the native stop and joins the audio thread.
     */
    boolean stopping=false;
    private Thread stopThread=null;
    private Thread recordThread=null;
    MediaEntry mediaEntry=null;
    private AudioRecordThread encodeThread;
    NativeAveRecord nativeRecorder;
    
    /**
     * Sets up the native recorder for 640x480 input, a square 480x480 output at 15 fps, and
     * registers this object so onTime receives progress ticks.
     */
    public VideoRecordHelper(AbstractActivity activity) {
    	  this.activity = activity;
        
        //create record engine
          nativeRecorder = new NativeAveRecord();
          nativeRecorder.setVideoSize(640, 480);
          nativeRecorder.setOutputSize(480, 480);
          nativeRecorder.setFps(15);
		  nativeRecorder.setListener(this);
    }
    
    /**
     * Builds hours (only if nonzero), minutes and seconds as two digits each, plus optional
     * hundredths, with no separators; for example, 3723450 ms gives "01020345".
     */
    private static String formatTime(long now, boolean usesHundredthFormat) {
    	final long sec = 1000;
    	final long min = 60 * sec;
    	final long hour = 60 * min;
    	final long leftHour = now / hour;
    	final long leftMin = (now - leftHour * hour) / min;
    	final long leftSec = (now - leftHour * hour - leftMin * min) / sec;

    	final StringBuilder text = new StringBuilder();
    	if (leftHour > 0) {
			if (leftHour < 10) {
				text.append('0').append(leftHour);
			} else {
				text.append(leftHour);
			}
    	}
    	if (leftMin < 10) {
			text.append('0');
    	}
		text.append(leftMin);
    	if (leftSec < 10) {
			text.append('0');
    	}
		text.append(leftSec);
    	if (usesHundredthFormat) {
    		final long leftHunSec = (now - leftHour * hour - leftMin * min - leftSec * sec) / 10;
        	if (leftHunSec < 10) {
    			text.append('0');
        	}
    		text.append(leftHunSec);
    	}
    	return text.toString();
    }

	/**
	 * Returns -1 when external storage is not mounted; otherwise it stores the target path in
	 * videoFilePath and returns 0.
	 */
	private int prepareOutputFile(int outputFormat) {
		// The name comes from epoch milliseconds, so the hour part is the whole count of hours
		// since the epoch, followed by minutes, seconds and hundredths.
		String fileNamePart = formatTime(System.currentTimeMillis(), true);
		fileNamePart += getFileExtension(outputFormat);

		String mimeType = getMimeType(outputFormat);
		String path = null;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// "No SD card"
			return -1;
		} else {
			String directoryName = Environment.getExternalStorageDirectory().getAbsolutePath();
			if(directoryName.contains("/storage/emulated/0")){
				directoryName.replace("/storage/emulated/0", "/sdcard");
			}
			// The parent weaver folder is created before videosms because mkdir makes only one
			// level.
			File directory = new File(directoryName + "/weaver");
			if(!directory.exists()){
				directory.mkdir();
			}
			File videodirectory = new File(directoryName + "/weaver/videosms");
			if(!videodirectory.exists()){
				videodirectory.mkdir();
			}
			path = videodirectory.getAbsolutePath() + "/" + fileNamePart;
			videoFilePath = path;
		}
		return 0;
	}
	private void deleteVideo(String file) {
        Log.v("EngineRecordHelper", "Deleting video " + file);
        File f = new File(file);
        if (!f.delete()) {
            Log.v("EngineRecordHelper", "Could not delete " + file);
        }
    }
	private String getMimeType(int outputFileFormat) {
		String mimeType = "";
		if (outputFileFormat ==MediaRecorder.OutputFormat.MPEG_4) {
			mimeType = "video/mp4";
		} else {
			mimeType = "video/3gpp";
		}
		return mimeType;
	}
	
	/**
	 * MPEG_4 maps to ".vm"; any other format maps to ".weaver3gp".
	 */
	private String getFileExtension(int outputFileFormat) {
		String fileExtension = "";
		if (outputFileFormat ==MediaRecorder.OutputFormat.MPEG_4) {
			fileExtension = ".vm";
		} else {
			fileExtension = ".weaver3gp";
		}
		return fileExtension;
	}
	/**
	 * Runs only after a stop has been requested. It reports a value to onLevelChanged every 10 ms
	 * until recording turns false.
	 */
	private void startLevelMonitor() {
        Thread levelThread;
            levelThread = new Thread(new Runnable() {
                public void run() {
                    int level = 0;
                    int t = 0;
                    boolean isIncreasing = true;
                    while (recording) {
                    	// While increasing, the value comes from nativeRecorder.getProgress; once
                    	// a reading jumps by exactly 256 over the previous one, it switches to
                    	// ramping from 0 by 30 per pass, capped at 256.
                    	if ( isIncreasing == true ) {
                            level = nativeRecorder.getProgress();
                    	}
                    	else {
                            level += 30;
                            if ( level > 256 ) {
                            	level = 256; // max
                            }
                    	}
                        // 根据偏移值重新计算level, 0为无声，256最大值
                        if ( level-t == 256 ) {
                    		// at the end, change direction
                    		isIncreasing = false;
                    		t = 0;
                    	}
                    	else {
                    		t = level;
                    	}
                    	
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                		if ( listener != null ) {
                			listener.onLevelChanged(t);
                		}
                		level = t;
                    }
                }
            });
            levelThread.start();
    }

    /**
     * Stops the audio thread and waits for it to end; the field is cleared in finally, so it is
     * null afterwards even if the join is interrupted.
     */
    final void stopEncodeThread() {
        final AudioRecordThread thread = encodeThread;
        if (thread != null) {
            thread.stopRecording();
            try {
                thread.interrupt();
                thread.join();
            } catch (final InterruptedException e) {
            } finally {
                encodeThread = null;
            }
        }
    }

	@Override
	public void onTime(long time) {
		if ( listener!= null ) {
			listener.onProgress(time);
		}
	}

	public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
	}
	
	public void setMediaEntry(MediaEntry entry) {
		this.mediaEntry = entry;
	}

	public void setListener(VideoRecordListener listener) {
		this.listener = listener;
	}
	public void deleteFile(String filePath) {
		File file = new File(filePath);
		try {
			if (file.isFile() && file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
		}
	}
	
	// stops the recorder on a separate thread
    public void stopVideoRecording(final boolean saveThumbnail) {
    	Log.v("EngineRecordHelper", "stopVideoRecording:"+recording);
        if (recording) {
        	stopThread = new Thread(new Runnable() {
				public void run() {
					  try {
				    	  stopping=true;
				          nativeRecorder.stop();
				          stopEncodeThread();
				          stopping = false;
				          
				          // lastVideoPath is only set after a stop succeeds, so getVideoPath
				          // returns the previous recording until then.
				          lastVideoPath=videoFilePath;
				          Log.v("EngineRecordHelper", "Setting current video filename: "
				                  +lastVideoPath
				          		);
				      } catch (RuntimeException e) {
				          Log.e("EngineRecordHelper", "stop fail",e);
				          if (videoFilePath != null) {
				              deleteVideo(videoFilePath);
				          }
				          recording=false;
				          if ( listener != null ) {
				        	listener.onSaveResult(1);
				          }
				          return;
				      }
					if(!saveThumbnail){
						recording=false;
						deleteFile(lastVideoPath);
					}else{
				      //wait for the recorder to really stop
				      try {
							// Gives the recorder time to finish the file before a frame is read
							// from it.
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						} 
					 recording=false;
					 Bitmap videoFrame=MediaUtil.loadVideoFrame(lastVideoPath);
				      try {
						if(lastVideoPath!=null && videoFrame!=null){
							  // The thumbnail sits next to the video, with "pic" appended to the
							  // video's full path.
							  picturePath=lastVideoPath+"pic";
							  MediaUtil.saveAsPng(picturePath,videoFrame);
							  if(mediaEntry!=null) {
								  mediaEntry.setFirFrameUrl(picturePath);
							  }
						  }else{
							  picturePath=null;
						  }
						  if(videoFrame!=null &&!videoFrame.isRecycled()) {
						  }
						  if ( listener != null ) {
				        	  listener.onSaveResult(0);
						  }
					} catch (IOException e) {
						Log.e("EngineRecordHelper", "create bitmap png file fail",e);	
						  if ( listener != null ) {
				        	  listener.onSaveResult(2);
						  }
					}
					}
				}
			});
        	stopThread.setPriority(10);
        	stopThread.start();
			// The monitor is started on the caller's thread right after the stop thread, and runs
			// until that thread clears recording.
			startLevelMonitor();
        }
    }
    public int getCameraCount() {
    	return cameraCount;
    }
    public void setCameraId(int cameraId) {
    	// The stored value is a facing constant, but openCamera passes it to Camera.open as the
    	// camera index when more than one camera exists.
    	this.mDefFacing = cameraId;
    }
    public int getCameraId() {
    	return mDefFacing;
    }
    /**
     * Same as releaseCamera, but frees the camera before joining the audio thread and also drops
     * the surface holder; surfaceDestroyed uses this one.
     */
    public void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        stopEncodeThread();
        mCamId = -1;

        if (surfaceHolder != null) {
            surfaceHolder = null;
        }

    }

    public void releaseCamera() {
        stopEncodeThread();
      if (camera != null) {
          camera.setPreviewCallback(null);
          camera.stopPreview();
          camera.release();
          camera = null;
      }
      mCamId = -1;

    }

    /**
     * Chooses the camera index from the camera count: none gives -1, one gives index 0 and reports
     * no switching, more than one uses mDefFacing and reports switching available. If open throws,
     * the method returns early and camera stays as it was.
     */
    public void openCamera() {
       cameraCount = Camera.getNumberOfCameras();
       if(cameraCount < 1){
           mCamId = -1;
       } else if (cameraCount == 1) {
         mCamId = 0;
         if ( listener != null ) {
        	 listener.onCameraAvailability( false);
         }
       } else if (cameraCount > 1) {
    	   mCamId = mDefFacing;
           if ( listener != null ) {
        	 listener.onCameraAvailability( true );
           }
       }
       try{
        camera = Camera.open(mCamId);
       }catch(Exception e){
    	   Log.d("EngineRecordHelper", "Camera.open error, mCamId = "+mCamId+", mCamDevice="+camera);
    	   CrashHandler.handleThrowable(e, false);
    	   return;
       }
       Log.d("EngineRecordHelper", "Camera.open, mCamId = "+mCamId+", mCamDevice="+camera);
      Camera.Parameters parameters = camera.getParameters();
      parameters.getSupportedFocusModes();
      Camera.getCameraInfo(mCamId, info);

      int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
      int degrees = 0;
      switch (rotation) {
          case Surface.ROTATION_0: degrees = 0; break;
          case Surface.ROTATION_90: degrees = 90; break;
          case Surface.ROTATION_180: degrees = 180; break;
          case Surface.ROTATION_270: degrees = 270; break;
      }

      int result;
      int h_result;
      // For the front camera, with sensor orientation 270 and display rotation 90: (270+90)%360=0,
      // mirrored back to 0, so the native orientation is (0+360-90)%360=270. For the back camera,
      // with orientation 90 and rotation 0: result 90, h_result 270, native orientation 180.
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
          result = (info.orientation + degrees) % 360;
          result = (360 - result) % 360;  // compensate the mirror
          h_result=result;
      } else {  // back-facing
          result = (info.orientation - degrees + 360) % 360;
          h_result=(result + 180)%360;
      }
      camera.setDisplayOrientation(result);
		  nativeRecorder.setRotation(result);
      nativeRecorder.setOrientation((h_result + 360 - 90 ) % 360);
      try {
          List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
          // Camera.Size equality compares width and height, so a list without 640x480 throws here
          // and the catch falls back to 320x240.
          if (sizes != null && !sizes.contains(camera.new Size(640, 480))) {
              throw new IllegalArgumentException("preview size 640x480 not supported");
          }
          parameters.setPreviewSize(640, 480);
          parameters.setPreviewFormat(ImageFormat.NV21);
      } catch (Exception e) {
          e.printStackTrace();
      	parameters.setPreviewFormat(ImageFormat.NV21);
          parameters.setPreviewSize(320, 240);
      }
      try {
          camera.setPreviewDisplay(surfaceHolder);
      } catch (IOException e) {
          Log.e("EngineRecordHelper","IOException caused by setPreviewDisplay");
      }
      try {
          camera.setParameters(parameters);
          camera.setPreviewCallback(this);
          camera.startPreview();
          // Any running audio thread is stopped before a new one is created, so reopening the
          // camera never leaves two threads feeding the recorder.
          stopEncodeThread();
          encodeThread = new AudioRecordThread(activity, nativeRecorder);
          if (encodeThread != null) {
              encodeThread.start();
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
    }

	public boolean isStopping() {
		return stopping;
	}

	public String getVideoPath() {
		return lastVideoPath;
	}
	
	public String getPicturePath() {
		return picturePath;
	}
	
	public boolean isRecording() {
		return recording;
	}

	public int getElapsedMs() {
		return mElapsedTimeMs;
	}

	public void startRecording() {
        // Storage states 0 and 2 abort with the messages logged as "not available" and "space not
        // enough"; other values continue.
        switch (StorageUtil.getStorageState()) {
            case 0:
                Log.e("EngineRecordHelper", "sdcard not available when record.");
				if ( listener != null ) {
					listener.showMessage( R.string.video_record_sdcard_not_used );
				}
				return;
			case 2:
                Log.e("EngineRecordHelper", "sdcard space not enough when record.");
				if ( listener != null ) {
					listener.showMessage( R.string.video_record_sdcard_no_storage );
				}
				return;
        }
		
		// Only support videorecord when call is released
		try {
            final CallInfo callInfo2 = SipServiceForPhone.getInstance().getCurrentCallInfo();
            if(callInfo2 != null){
                final VellaLixCallState vellaLixCallState = callInfo2.getCallState();
                if (vellaLixCallState != null) {
                    if ((vellaLixCallState == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION)
                    		||(vellaLixCallState == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL)
                    		||(vellaLixCallState == VellaLixCallState.ES_STATE_ON_CALL_CALLING_OUT)) {
						if ( listener != null ) {
							listener.showMessage( R.string.video_record_call_busy );
						}
        				return;
                    }
                }
            }
   
        } catch (final Exception e) {
            Log.e("EngineRecordHelper", "exception", e);
            return;
        }
		
		if ( prepareOutputFile(2) == -1 ) {
            Log.e("EngineRecordHelper", "sdcard not available when record.");
			if ( listener != null ) {
				listener.showMessage(R.string.video_record_sdcard_not_used );
			}
			return;
		}

		recordThread = new Thread(new Runnable() {
				public void run() {
					  try {
						  nativeRecorder.start(videoFilePath);
					    } catch (RuntimeException e) {
					    } 
				}
			});
		// The flag is set before the thread starts, so a stop request made right away is not
		// ignored.
		recording = true;
		// Recreates the audio thread if releaseCamera had stopped it but a camera is open.
		if (encodeThread == null && camera != null) {
			encodeThread = new AudioRecordThread(activity, nativeRecorder);
			encodeThread.start();
		}
		recordThread.start();
	}

	/**
	 * Only the unknown-error code shows a message and stops without keeping the video; other codes
	 * are just logged.
	 */
	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
        Log.e("EngineRecordHelper","MediaRecorder error. what=" + what + ". extra=" + extra);
        if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
			if ( listener != null ) {
				listener.showMessage( R.string.video_record_failed_unknown );
			}
            stopVideoRecording( false );
        }
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		if ( listener!= null ) {
			listener.onRecorderInfo(mr, what, extra);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
    	openCamera();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("EngineRecordHelper", "surface destoryed");
        release();
	}

		/**
		 * Updates the native input size from the actual preview size on every frame, so a 320x240
		 * fallback is passed on, and stamps each frame with wall-clock time.
		 */
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			try {
				Camera.Size size = camera.getParameters().getPreviewSize();  
				Log.e("EngineRecordHelper","======size h==="+ size.height+"===size w=="+size.width+"===aa==data=="+"len"+data.length);
				long videoimgtime=System.currentTimeMillis();
				nativeRecorder.setVideoSize(size.width, size.height);
		        nativeRecorder.pushVideoFrame(data, videoimgtime);
			} catch (Exception e) {
				Log.e("TAG","capture camera data fail",e);
			}
		}

}
