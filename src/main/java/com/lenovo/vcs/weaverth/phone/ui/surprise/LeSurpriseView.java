/*
 * Plays a full-screen effect ("stage") in a view that sits above other content and never consumes
 * touches. start fetches a stage by id from LeStageFactory, sets it up and sizes it to the padded
 * layout area, and onDraw then drives it. In initiative mode frames follow the clock and the view
 * hides itself when the stage ends; otherwise frames follow the percentage set through updateRp.
 * surpriseStart and surpriseEnd pause and resume in-call operations around each effect and notify
 * the callback. Surprises received for the matching peer that cannot start are queued and retried
 * when the current one ends.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;

import java.util.ArrayList;
import java.util.List;

public class LeSurpriseView extends View {
	private final static String TAG = LeSurpriseView.class.getSimpleName();
	private final static int TRANSPARENT = Color.argb(0, 0, 0, 0);
	/**
	 * Centre of a debug crosshair, drawn only together with the ptLine outline.
	 */
	public Point p = null;
	
	//视图底色
	private int bgColor = TRANSPARENT;
	
	/**
	 * Id of the last started surprise, reported to the callback when the effect ends.
	 */
	private String id = null;
	//操作完成后是否显示动作
	private boolean add = true;
	//开始时是否弹顶到上层
	private boolean needToFront = true;
	
	//是否主动，不属主动就是调接口，跟着运动百分比显示动画效果
	private boolean isInitiative = true;
	//运动百分比
	private float runPercent = 0;
	
	private boolean canReceiveBroadcast = true;
	
	private boolean isActivityShow = false;
	
	//舞台
	private LeStage stage = null;
	/**
	 * The stage outline and crosshair are drawn only when this paint is set and a stage exists.
	 */
	public Paint ptLine = null;

	//指定舞台的宽度等坐标
	private int stageWidth = 0;
	/**
	 * Full laid-out size including padding, so the crosshair spans the whole view rather than just
	 * the stage.
	 */
	public int layoutW = 0;
	private int stageHeight = 0;
	public int layoutH = 0;
	private int stageLeft = 0;
	private int stageTop = 0;

	//控制收到消息的界面对不对
	private String to = null;
	
	/**
	 * Pending ids from startReceivedSurprise. surpriseEnd retries only the first one.
	 */
	private List<String> mReceivedSurpriseList = new ArrayList<String>();

	public LeSurpriseView(Context context) {
		super(context);
		init();
		initReceivedSpDataList();
	}

	public LeSurpriseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		initReceivedSpDataList();
	}

	public LeSurpriseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		initReceivedSpDataList();
	}

	public void setBc(int color) {
		bgColor = color;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}

	public void setNeedToFront(boolean needToFront) {
		this.needToFront = needToFront;
	}

	public boolean isInitiative() {
		return isInitiative;
	}

	public void setInitiative(boolean initiative) {
		isInitiative = initiative;
	}
	
	/**
	 * invalidate only schedules a redraw, so assigning runPercent after it still reaches the next
	 * onDraw.
	 */
	public void updateRp(float runPercent) {
		LeSurpriseView.this.setVisibility(VISIBLE);
		invalidate();
		this.runPercent = runPercent;
	}

	public boolean canReceiveBroadcast() {
		return canReceiveBroadcast;
	}

	public void setCanReceiveBroadcast(boolean canReceiveBroadcast) {
		this.canReceiveBroadcast = canReceiveBroadcast;
	}
	
	public void setActivityShow(boolean isActivityShow) {
		this.isActivityShow = isActivityShow;
	}

	public boolean isActivityShow() {
		return isActivityShow;
	}

	public void setStg(LeStage stage) {
		this.stage = stage;
		resize();
	}
	
	public void resize() {
		// This resizes only after a layout has produced a non-zero size and only when a stage
		// is set; setStg(null) calls it.
		if (stage != null && stageWidth != 0 && stageHeight != 0) {
			stage.resizeStage(stageWidth, stageHeight, stageLeft, stageTop);
		}
	}
	
	public boolean isRun() {
		return stage != null;
	}

	public void setTo(String to) {
		this.to = to;
		LeTool.log("LeSurpriseView.setTo:" + (to == null ? "to==null" : to));
	}

	public String getTo() {
		return to;
	}

	private void init() {
		// Registers with the factory so it can reach this view. The view starts hidden until a
		// stage shows it.
		LeStageFactory.getInstance().pushView(this);
		LeSurpriseView.this.setVisibility(INVISIBLE);
	}

	/**
	 * Hiding also clears the background, so the bgColor painted during a stage does not stay on
	 * screen.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == INVISIBLE) {
			setBackgroundColor(TRANSPARENT);
		} else if (visibility == VISIBLE) {
			invalidate();
		}
	}

	private void initReceivedSpDataList() {
		mReceivedSurpriseList.clear();
	}

	/**
	 * Returns false without queueing when either peer is null or they differ. Matching ids that
	 * fail to start are queued, including ids with no effect; those are dropped on the next retry.
	 */
	public boolean startReceivedSurprise(String id, String to) {
		Log.d(TAG, "---startReceivedSurprise-- id: " + id +" to: " + to);
		Log.d(TAG, "this.to: " + this.to);
		boolean isShow;
		//仅当to与当前界面的to一致时才播放，未能播放的放入待播放列表
		if (to != null && this.to != null && to.equals(this.to)) {
			isShow = start(id, TRANSPARENT);
			if (!isShow) {
				mReceivedSurpriseList.add(id);
			}
		} else {
			Log.e(TAG,"to==null||this.to==null||!to.equals(this.to),return");
			isShow = false;
		}

		return isShow;
	}
	
	public boolean start(String id) {
		Log.d(TAG, "---start-- id: " + id);
		return start(id, TRANSPARENT);
	}

	public boolean start(String id, boolean repeate) {
		Log.d(TAG, "---start-- id: " + id);
		// Default range 0 to 1 plays the whole effect.
		return start(id, TRANSPARENT, repeate, 0, 1);
	}

	public boolean start(String id, boolean repeate, float startRp, float endRp) {
		Log.d(TAG, "---start-- id: " + id);
		return start(id, TRANSPARENT, repeate, startRp, endRp);
	}
	
	public boolean start(String id, int color) {
		return start(id, color, false, 0, 1);
	}
	
	/**
	 * Returns true only when a new stage was created. A call while another stage is running
	 * returns false.
	 */
	private boolean start(String id, int c, boolean repeate, float startRp, float endRp) {
		boolean result = false;
		Log.d(TAG, "start(String id, int c)" + id + " c: " + c);
		//如果没有运动
		if (stage == null) {
			bgColor = c;
			LeStageFactory sf = LeStageFactory.getInstance();
			stage = sf.getStageById(id, add);
			
			//如果指定了特效
			if (stage != null) {
				surpriseStart(id);
				stage.repeate = repeate;
				stage.tempRepeate = repeate;
				stage.setStartRp(startRp);
				stage.setEndRp(endRp);
				stage.setTempStartRp(startRp);
				stage.setTempEndRp(endRp);
				stage.init(getContext());
				
				// Before the first layout the size is still zero. onLayout sizes the stage later
				// in that case.
				if (stageWidth != 0 && stageHeight != 0) {
					stage.resizeStage(stageWidth, stageHeight, stageLeft, stageTop);
				} 
				
				if (needToFront) {
					bringToFront();
				}
				// The view becomes visible here only when the first bitmap slot is empty.
				// Otherwise its visibility is left as it was.
				if (stage.aryBmp[0] == null) {
					LeSurpriseView.this.setVisibility(VISIBLE);
				} 
				result = true;
			} else {
				Log.d(TAG, "LeSurpriseView.start: sf.getStageById(" + id + ", add)==null");
			}
			//正在显示动画
		} else {
			// Only the temp repeat and range values change for the running stage. The false result
			// makes startReceivedSurprise queue the id.
			stage.tempRepeate = repeate;
			stage.setTempStartRp(startRp);
			stage.setTempEndRp(endRp);
			Log.d(TAG, "LeSurpriseView.start: Surprise is showing");
		}
		
		return result;
	}
	
	/**
	 * Set by setPadding so the next onLayout recomputes the stage area even when the bounds did
	 * not change.
	 */
	private boolean changeByPadding = false;
	
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		changeByPadding = true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Example with bounds 0,100,400,700 and padding 10 on each side: layoutW=400, layoutH=600,
		// stageLeft=10, stageTop=110, stageWidth=400-10-10=380, stageHeight=700-110-10=580.
		if (changed || changeByPadding) {
			changeByPadding = false;
			layoutW = right - left;
			layoutH = bottom - top;
			//在某个区域添加
			stageLeft = getPaddingLeft() + left;
			stageTop = getPaddingTop() + top;
			stageWidth = right - stageLeft - getPaddingRight();
			stageHeight = bottom - stageTop - getPaddingBottom();
			if (stage != null) {
				stage.resizeStage(stageWidth, stageHeight, stageLeft,
						stageTop);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Clears repeat before end() and then runs the same hide and surpriseEnd steps as a natural
	 * finish, which may start a queued surprise.
	 */
	public void stop() {
		if (stage != null) {
			LeTool.log("LeSurpriseView.stop: " + stage.config);
			stage.repeate = false;
			stage.end();
			stage = null;
			LeSurpriseView.this.setVisibility(INVISIBLE);
			surpriseEnd();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//主动模式按时间绘制，否则按运动百分比绘制
		if (isInitiative) {
			long dt = System.currentTimeMillis();
			//如果场景不存在的话，不会有任何显示
			if (stage == null) {
				return;
			}
			
			stage.draw(canvas, dt);
			// The background colour is painted only while the stage reports it is drawing.
			if (stage.isDrawing()) {
				setBackgroundColor(bgColor);
			}
			
			// Each frame schedules the next one until the stage ends. The view then hides, and
			// surpriseEnd may start a queued surprise.
			if (!stage.isEnd()) {
				invalidate();
			} else {
				//动画结束
				stage = null;
				LeSurpriseView.this.setVisibility(INVISIBLE);
				setBackgroundColor(TRANSPARENT);
				surpriseEnd();
			}
		} else {
			// Invalidate comes first, so this mode redraws continuously. When no stage is set,
			// surpriseEnd runs on each such pass.
			invalidate();
			if (stage == null) {
				surpriseEnd();
				return;
			}
			stage.canBack = true;
			stage.drawRp(canvas, runPercent);
			if (stage.isDrawing()) {
				setBackgroundColor(bgColor);
			}
		}

		if (ptLine != null && stage != null) {
			//绘制舞台的4条边框
			canvas.drawLine(stage.l, stage.t, stage.l + stage.w,
					stage.t, ptLine);
			canvas.drawLine(stage.l + stage.w, stage.t, stage.l
					+ stage.w, stage.t + stage.h, ptLine);
			canvas.drawLine(stage.l + stage.w, stage.t + stage.h,
					stage.l, stage.t + stage.h, ptLine);
			canvas.drawLine(stage.l, stage.t + stage.h, stage.l,
					stage.t, ptLine);
			
			if (p != null) {
				//在该点绘制十字线
				canvas.drawLine(p.x, 0, p.x, layoutH, ptLine);
				canvas.drawLine(0, p.y, layoutW, p.y, ptLine);
			}
		}
	}
	
	private void surpriseStart(String id) {
		// In-call operations are paused before the callback, and surpriseEnd resumes them.
		SipServiceForPhone.getInstance().puaseInCallOperate();
		this.id = id;
		if (surpriseRunCallBack != null) {
			surpriseRunCallBack.surpriseStart(id);
		}
	}
	
	private void surpriseEnd() {
		SipServiceForPhone.getInstance().resumeInCallOperate();
		if (surpriseRunCallBack != null) {
			surpriseRunCallBack.surpriseEnd(id);
		}
		// Only the head of the pending queue is tried, and it is removed if start accepts it or
		// no effect exists for it. If another surprise is running, the id stays first and is
		// tried again on the next end.
		if (mReceivedSurpriseList.size() > 0) {
			// Calling start here can begin the next effect at once, which calls surpriseStart
			// again.
			String id = mReceivedSurpriseList.get(0);
			boolean isShow = start(id);
			if (isShow || stage == null) {
				mReceivedSurpriseList.remove(id);
			}
		}
	}
	
	public void setSurpriseRunCallBack(SurpriseRunCallBack surpriseRunCallBack) {
		this.surpriseRunCallBack = surpriseRunCallBack;
	}
	
	/**
	 * Receives the id at start and at end. surpriseEnd passes the last started id.
	 */
	public interface SurpriseRunCallBack {
		public void surpriseStart(String id);
		public void surpriseEnd(String id);
	}
	SurpriseRunCallBack surpriseRunCallBack = null;
}
