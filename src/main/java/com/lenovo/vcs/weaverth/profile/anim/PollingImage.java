/*
 * Slideshow of pictures from a URL list, built from two LeRunView layers that take turns. start
 * loads the first two pictures and, if there is more than one, starts a PollingThread that posts
 * what 1 to the handler every 3.5 seconds. Each tick fades one layer out and the other in, passing
 * along the pan state. When the first layer's fade ends, onImageSwitched moves the list index on,
 * wrapping at the end, and loads the next picture into the hidden layer. The timer is static, so
 * it is shared by every instance.
 */
package com.lenovo.vcs.weaverth.profile.anim;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

import java.util.List;

public class PollingImage extends RelativeLayout implements AnimAction {
    private View container;
    /**
     * The first layer has index 1 and the second index 2; onImageSwitched only reacts to 1.
     */
    LeRunView firstView, secondView;
    private int currentIndex, width, height;
    private List<String> urlList;
    /**
     * False means the first layer fades out on the next tick, true means the second does.
     */
    boolean toggled = false;
    /**
     * Static, so starting any instance stops and replaces the thread started by any other.
     */
    static PollingThread slideTimer;
    AbstractActivity activity;
    private final int intervalMs = 3500;

    public PollingImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PollingImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Strings starting with "http" are turned into the mid-size picture-wall URL first. Others
     * load urlList.get(index), which for every call here is the same string as imageUrl. The
     * picture index is recorded for getNowIndex.
     */
    private void bindImage(LeRunView imageView, String imageUrl, int width, int height, int index) {
        if (imageUrl != null && imageUrl.startsWith("http")) {
            imageView.loadPicture(Picture.getPictureUrl(imageUrl, PICTURE.PHONE_PIC_WALL_MID), this.width, this.height);
        } else {
            imageView.loadPicture(urlList.get(index), this.width, this.height);
        }
        imageView.setPicIndex(index);
    }

    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        container = mInflater.inflate(R.layout.profile_item_bg, this, false);
        firstView = (LeRunView) container.findViewById(R.id.leRunView1);
        firstView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        firstView.setIndex(1);
        firstView.setAnimAction(this);
        firstView.setVisibility(View.INVISIBLE);
        secondView = (LeRunView) container.findViewById(R.id.leRunView2);
        // The activity field is still null here because setActivity can only run after
        // construction; start copies it again.
        secondView.activity = activity;
        secondView.setIndex(2);
        secondView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondView.setAnimAction(this);
        secondView.setVisibility(View.INVISIBLE);
        addView(container);

    }

    /**
     * Does nothing for a null or empty list. With one URL only the first layer is shown and no
     * timer runs.
     */
    public void start() {
        if (urlList == null || urlList.size() == 0) {
            Log.d("TMP", "PollingImage urlList.size() == 0");
            return;
        }
        width = getWidth();
        height = getHeight();
        currentIndex = 0;
        firstView.setCanAmin(true);
        secondView.setCanAmin(true);
        // PollingThread stops on its first check unless this activity is set, alive and not
        // finishing.
        firstView.activity = activity;
        secondView.activity = activity;
        firstView.setVisibility(View.VISIBLE);
        bindImage(firstView, urlList.get(0), width, height, 0);
        currentIndex = 0;
        if (urlList.size() > 1) {
            bindImage(secondView, urlList.get(1), width, height, 1);
            secondView.setVisibility(View.GONE);
            // Points at the picture already loaded in the second layer, so the first switch moves
            // on to index 2, or wraps to 0 for two URLs.
            currentIndex = 1;
            // Stops any earlier thread before starting a new one, so only one posts ticks.
            stopTimer();
            slideTimer = null;
            slideTimer = new PollingThread(this);

            slideTimer.handler = handler;
            slideTimer.start();
        }
    }

    @Override
    public void onImageSwitched(int index) {
        // Only the first layer's fades count. Each tick fades it either in or out, so the index
        // moves on once per tick.
        if (urlList.size() == 1 || index == 2) {
            return;
        }
        // Wraps to the start: with 3 URLs, index 2 goes to 0.
        if (currentIndex + 1 >= urlList.size()) {
            currentIndex = 0;
        } else {
            currentIndex += 1;
        }
        // If the first layer has just faded in, the second is now hidden and gets the next
        // picture; otherwise the first is hidden and does.
        if (firstView.visible) {
            firstView.setVisibility(View.VISIBLE);
            firstView.invalidate();
            secondView.setVisibility(View.INVISIBLE);
            bindImage(secondView, urlList.get(currentIndex), this.width, height, currentIndex);
        } else {
            firstView.setVisibility(View.INVISIBLE);
            firstView.invalidate();
            secondView.setVisibility(View.VISIBLE);
            secondView.invalidate();
            bindImage(firstView, urlList.get(currentIndex), this.width, height, currentIndex);
        }
    }

    /**
     * Interrupting ends PollingThread whether it is sleeping or about to loop.
     */
    public void stopTimer() {
        if (slideTimer == null) {
            return;
        }
        if (slideTimer != null && slideTimer.isAlive()) {
            try {
                slideTimer.interrupt();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Reports the picture index of the visible layer, checking the first layer before the second,
     * and 0 if neither is visible.
     */
    public int getNowIndex() {
        int index = 0;
        if (firstView.getVisibility() == View.VISIBLE) {
            index = firstView.getPicIndex();
        } else if (secondView.getVisibility() == View.VISIBLE) {
            index = secondView.getPicIndex();
        }
        return index;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setActivity(AbstractActivity activity) {
        this.activity = activity;
    }

    public void setUrlList(List<String> urlList) {
        // A null or empty list stops the slideshow and clears both layers instead of keeping the
        // old pictures.
        if (urlList == null || urlList.size() == 0) {
            Log.d("TMP", "PollingImage setUrlList is null");
            stopTimer();
            firstView.setVisibility(View.INVISIBLE);
            secondView.setVisibility(View.INVISIBLE);
            firstView.setImageBitmap(null);
            secondView.setImageBitmap(null);
            return;
        }
        stopTimer();
        this.urlList = urlList;
        start();
    }

    /**
     * Created on the thread that builds the view, so the fades run there and not on PollingThread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 1) {
                if (toggled) {
                    secondView.fadeOut();
                    // The incoming layer takes the outgoing layer's offset and phase, so the pan
                    // goes on without a jump during the cross-fade.
                    firstView.setOffsetAndStep(secondView.getOffset(), secondView.getStep());
                    firstView.fadeIn();
                } else {
                    firstView.fadeOut();
                    secondView.setOffsetAndStep(firstView.getOffset(), firstView.getStep());
                    secondView.fadeIn();
                }
                toggled = !toggled;
            } else if (message.what == 2) {
                // Code 2 stops the shared timer and drops it.
                stopTimer();
                slideTimer = null;
            }
        }
    };
}
