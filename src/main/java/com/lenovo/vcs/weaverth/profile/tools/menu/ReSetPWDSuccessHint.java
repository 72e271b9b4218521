/*
 * A success hint built on BaseMsg that supplies the set_password_success layout. It derives its
 * start and end values from the screen height and its root view's measured height.
 */
package com.lenovo.vcs.weaverth.profile.tools.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.view.messagedialog.BaseMsg;

public class ReSetPWDSuccessHint extends BaseMsg {

    private TextView msgView;

    public ReSetPWDSuccessHint(Context context) {
        super(context);
    }

    public ReSetPWDSuccessHint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReSetPWDSuccessHint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void computePositions() {
        msgView = (TextView) getRootView().findViewById(R.id.tv_msg);
        // Example: a 1920 px screen and a 200 px root give 768 − 100 = 668 here, and the start
        // value below is 960 − 100 = 860.
        int y = getScreenHeight() * 40 / 100 - getRootView().getMeasuredHeight() / 2;
        Log.d("TMP", "************this.getRootView().getMeasuredHeight():"
                + getRootView().getMeasuredHeight());
        this.setStartX(getScreenHeight() / 2 - getRootView().getMeasuredHeight() / 2);
        this.setEndX(y);
    }

    @Override
    public void configureLayout() {
        setLayoutID(R.layout.set_password_success);
    }

    /**
     * Does nothing until computePositions has looked up msgView.
     */
    public void setShowMsg(String msg) {
        if (msgView != null)
            msgView.setText(msg);
    }
}
