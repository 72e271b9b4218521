/*
 * Shows text hints one at a time in an overlay window and queues any that arrive while one is on
 * screen. When idle, showHintMsg adds the layout low on the screen and starts MoveAndAlphaThread,
 * whose messages slide it up while the text fades in. The last slide message starts AlphaThread to
 * fade the layout out, then WaitThread triggers removeHintMsg. That method drops the view, shows
 * the next queued text and closes the matching callback. Worker threads only post messages, and
 * every view change runs in myHandler.
 */
package com.lenovo.vcs.weaverth.profile.tools.hintmsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import com.lenovo.vcs.weaverth.profile.tools.hint.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <h1>绑定小窗提示</h1>
 */
public class BindingHintWindow {

    /**
     * Slide duration in ms; setSyEy divides by it to get per-tick steps, so a change affects only
     * threads started afterwards.
     */
    public static int MoveAndAlphaTime = 500;
    /**
     * Fade-out duration in ms, read by each AlphaThread when it computes its step.
     */
    public static int AlphaThreadTime = 1000;

    private TextView tvHintMsg;
    /**
     * Queue of pending texts; the head is the one on screen and is removed in removeHintMsg.
     */
    private List<String> hintMsgList = new ArrayList<String>();
    /**
     * Callbacks are matched to texts by equality of their msg field, not by queue position.
     */
    private List<HintWindowCallBack> callbackList = new ArrayList<HintWindowCallBack>();

    private int moveStart = 600;// 开始移动位置
    private int moveEnd = 200; // 停在的位置
    private MoveAndAlphaThread moveThread;
    /**
     * True only while nothing is on screen; it keeps the layout from being added a second time
     * before it is removed.
     */
    private boolean canShowHintMsg = true;
    // UI事件
    private final int AnimMoveAlpha = 2014062502;
    private final int AnimAlphaSubtract = 2014062503;
    private final int RemoveHintMsg = 2014062504;

    /* main view */
    private View layout;
    private WindowManager mWm;
    private WindowManager.LayoutParams mParams;
    /**
     * getInstance overwrites both statics on every call and builds a fresh window, so separate
     * calls never share a queue.
     */
    private static Context context;
    private static BindingHintWindow hintWindow;

    /**
     * init reads the static context, so that must be set first, which getInstance does.
     */
    private BindingHintWindow() {
        init();
    }

    public static BindingHintWindow getInstance(Context contextNew) {
        context = contextNew;
        hintWindow = new BindingHintWindow();
        return hintWindow;
    }


    private void init() {
        mWm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // This is the display height despite the variable name; for a height of 1280 the slide
        // runs from y 640 up to y 448.
        int width = mWm.getDefaultDisplay().getHeight();
        moveStart = (int) (width * 0.5);
        moveEnd = (int) (width * 0.35);
        DebugLog.log("moveStart :moveEnd:" + moveStart + " " + moveEnd);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.bingding_success_hint, null, false);
        tvHintMsg = (TextView) layout.findViewById(R.id.tv_msg);

        mParams = new WindowManager.LayoutParams();
        mParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = width;
        mParams.y = moveStart;
        mParams.format = PixelFormat.RGBA_8888;
        // NOT_TOUCH_MODAL lets touches outside reach the windows behind, NOT_FOCUSABLE leaves key
        // input with the app below, and NO_LIMITS allows placement past the screen edges.
        mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    /**
     * 显示提示窗
     *
     * @param hintMsg 提示信息
     */
    public synchronized void showHintWindow(String hintMsg,
                                            HintWindowCallBack callback) {
        // Null or blank text is ignored, and its callback is not registered.
        if (hintMsg == null || hintMsg.trim().length() == 0) {
            return;
        }

        if (callback != null) {
            // Tagging the callback with its text lets removeHintMsg find it; when texts repeat,
            // the earliest registered callback closes first.
            callback.msg = hintMsg;
            callbackList.add(callback);
        }

        hintMsgList.add(hintMsg);

        // Only an idle window starts a display now; otherwise the text waits in the queue until
        // removeHintMsg reaches it.
        if (canShowHintMsg) {
            canShowHintMsg = false;
            showHintMsg(hintMsg);
        }
    }

    @SuppressLint("NewApi")
    private synchronized void showHintMsg(String hintMsg) {
        tvHintMsg.setText(hintMsg);
        // The text starts transparent so the move thread can fade it in. The layout is reset to
        // opaque and visible because the previous fade left it at alpha 0 and INVISIBLE.
        tvHintMsg.setAlpha(0);
        layout.setAlpha(1);
        layout.setVisibility(View.VISIBLE);
        tvHintMsg.invalidate();
        mParams.y = moveStart;
        // Each addView here is paired with the removeView in removeHintMsg, since adding a view
        // that is still attached throws.
        mWm.addView(layout, mParams);
        moveThread = new MoveAndAlphaThread();
        moveThread.setSyEy(moveStart, moveEnd);
        Log.d("TMP", "moveStart, moveEnd:" + moveStart + "," + moveEnd);
        moveThread.start();
    }

    private synchronized void removeHintMsg() {
        // Drops the text that just finished; the view must be removed before showHintMsg adds it
        // again for the next text.
        String oldMSG = hintMsgList.remove(0);
        mWm.removeView(layout);

        if (hintMsgList.size() > 0) {
            showHintMsg(hintMsgList.get(0));
        } else {
            canShowHintMsg = true;
        }

        if (callbackList != null && callbackList.size() > 0) {
            // At most one callback closes per removal: the first whose msg equals the removed
            // text, after which the method returns. For a queue of A and B, A is removed, B starts
            // showing, and A's callback closes.
            for (int i = 0; i < callbackList.size(); i++) {
                HintWindowCallBack cb = callbackList.get(i);
                if (oldMSG.equals(cb.msg)) {
                    cb.close();
                    callbackList.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * 用户移动和透明度设置
     */
    private class MoveAndAlphaThread extends Thread {
        private final int stepTime = 10;
        private int sy = 0;
        private int ey = 0;
        private float moveStep = 0;
        private float alphaStep = 0;
        private float startAlpha = 0;

        public void setSyEy(int sy, int ey) {
            this.sy = sy;
            this.ey = ey;
            float all = sy - ey;

            if (all < 0) {
                all = -all;
            }

            DebugLog.log("MoveAndAlphaThread :all:" + all);

            // Gives pixels and alpha per 10 ms tick: a 192 px slide over 500 ms gives a move step
            // of 3.84 and an alpha step of 0.02.
            moveStep = (all / MoveAndAlphaTime) * stepTime;
            alphaStep = ((float) 1 / MoveAndAlphaTime) * stepTime;
        }

        @SuppressLint("NewApi")
        @Override
        public void run() {
            DebugLog.log("MoveAndAlphaThread :moveStep:" + moveStep
                    + " alphaStep:" + alphaStep);
            int nowMovePoint = sy;
            MoveAlphaType t;
            while (true) {
                try {
                    Thread.sleep(stepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The int cast floors the position, so from 640 a step of 3.84 lands on 636, a
                // move of 4 px per tick. That takes about 48 ticks to reach 448, with the text
                // alpha near 0.96.
                nowMovePoint = (int) (nowMovePoint - moveStep);
                if (nowMovePoint >= ey) {

                    Message msg = Message.obtain();
                    msg.what = AnimMoveAlpha;

                    t = new MoveAlphaType();
                    startAlpha += alphaStep;
                    if (startAlpha < 1) {
                        t.alpha = startAlpha;
                    } else {
                        t.alpha = 1;
                    }
                    t.step = nowMovePoint;
                    t.isEnd = false;
                    msg.obj = t;

                    myHandler.sendMessage(msg);
                    DebugLog.log("MoveAndAlphaThread :t.alpha:" + t.alpha
                            + " t.step:" + t.step + " t.isEnd:" + t.isEnd);
                } else {
                    break;
                }
            }

            // The closing message snaps y to ey and alpha to 1, and its isEnd makes the handler
            // start the fade-out.
            Message msg = Message.obtain();
            msg.what = AnimMoveAlpha;
            t = new MoveAlphaType();
            t.alpha = 1;
            t.step = ey;
            t.isEnd = true;
            msg.obj = t;
            DebugLog.log("MoveAndAlphaThread :t.alpha:" + t.alpha
                    + " t.step:" + t.step + " t.isEnd:" + t.isEnd);
            myHandler.sendMessage(msg);
        }

    }

    /**
     * 透明度修改
     */
    private class AlphaThread extends Thread {
        private float sAlpha = 1;
        private int vTime = 100;// 变化周期
        private float alphtStep = 0;

        @Override
        public void run() {
            try {
                // Holds the hint fully visible for 500 ms before fading starts.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            // With 1000 ms and a 100 ms period the step is 0.1, so about ten ticks take the layout
            // from 1 to 0.
            alphtStep = ((sAlpha / AlphaThreadTime) * vTime);
            DebugLog.log("AlphaThread :alphtStep:" + alphtStep);
            MoveAlphaType t;
            while (true) {
                try {
                    Thread.sleep(vTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                sAlpha -= alphtStep;
                if (sAlpha >= 0) {
                    Message msg = Message.obtain();
                    msg.what = AnimAlphaSubtract;
                    t = new MoveAlphaType();
                    t.alpha = sAlpha;
                    t.isEnd = false;
                    msg.obj = t;
                    myHandler.sendMessage(msg);
                    DebugLog.log("AlphaThread :t.alpha:" + t.alpha
                            + " t.isEnd:" + t.isEnd);
                } else {
                    break;
                }
            }

            // The closing message forces alpha 0 and isEnd, which makes the handler hide the
            // layout and schedule its removal.
            Message msg = Message.obtain();
            msg.what = AnimAlphaSubtract;
            t = new MoveAlphaType();
            t.alpha = 0;
            t.isEnd = true;
            msg.obj = t;
            myHandler.sendMessage(msg);
            DebugLog.log("AlphaThread :t.alpha:" + t.alpha
                    + " t.isEnd:" + t.isEnd);
        }

    }

    private void startRemoveHintMsg() {
        WaitThread waitThread = new WaitThread();
        waitThread.start();
    }

    private class WaitThread extends Thread {
        private int waitTime = 500;

        @Override
        public void run() {
            try {
                Thread.sleep(waitTime);
            } catch (InterruptedException e) {
            }
            myHandler.sendEmptyMessage(RemoveHintMsg);
        }
    }


    private class MoveAlphaType {
        /**
         * step carries the new y for move messages and is unused by fade messages.
         */
        public int step = 0;
        public float alpha = 0;
        public boolean isEnd = false;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this instance, the one
     * calling getInstance, and that thread must have a Looper. All view and window updates run
     * there.
     */
    private Handler myHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AnimMoveAlpha: {
                    MoveAlphaType t = (MoveAlphaType) msg.obj;
                    // Only the text fades in here; the layout stays at alpha 1 during the slide.
                    tvHintMsg.setAlpha(t.alpha);
                    mParams.y = t.step;
                    mWm.updateViewLayout(layout, mParams);
                    tvHintMsg.invalidate();
                    if (t.isEnd) {
                        DebugLog.log("myHandler AlphaThread Start");
                        AlphaThread alphaThread = new AlphaThread();
                        alphaThread.start();
                    }
                    DebugLog.log("myHandler AnimMoveAlpha:t.alpha:" + t.alpha
                            + " t.step:" + t.step + " t.isEnd:" + t.isEnd);
                    break;
                }

                case AnimAlphaSubtract: {

                    MoveAlphaType t = (MoveAlphaType) msg.obj;
                    // The fade-out applies to the whole layout, not just the text.
                    layout.setAlpha(t.alpha);
                    layout.invalidate();
                    DebugLog.log("myHandler AnimAlphaSubtract alphaType.alpha:"
                            + t.alpha);
                    if (t.isEnd) {
                        // Once faded, the layout is hidden, and removal waits a further 500 ms in
                        // WaitThread.
                        layout.setVisibility(View.INVISIBLE);
                        startRemoveHintMsg();
                    }
                    break;
                }
                case RemoveHintMsg: {
                    removeHintMsg();
                    break;
                }
            }
        }
    };
}
