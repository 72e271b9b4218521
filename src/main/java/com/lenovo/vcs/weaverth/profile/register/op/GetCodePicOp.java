/*
 * Makes a picture code locally with no server call. exec draws a random six-digit string onto a
 * bitmap. op shows the bitmap with its code on the activity, or the picture-code error if the
 * bitmap is missing or recycled, then clears the loading state.
 */
package com.lenovo.vcs.weaverth.profile.register.op;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lenovo.vcs.weaverth.profile.register.AccountCreateInputCCActivity;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.Random;

public class GetCodePicOp extends AbstractOp<AccountCreateInputCCActivity> {

    private int width = 170;

    private int height = 125;

    private Random random = new Random();

    private Bitmap bitmap;

    private String code;

    private final String CHARS[] = new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};

    private final int RadomStringLength = 6;

    public GetCodePicOp(AccountCreateInputCCActivity activity) {
        super(activity);
    }

    /**
     * Draws the code in blue at size 50 starting at (35, 70) on a white 170x125 canvas, crosses it
     * with one line at y 60, and scatters 255 blue dots. nextInt(width) and nextInt(height) keep
     * each dot between 0 and 169 across and between 0 and 124 down.
     */
    private Bitmap createBitmap(String code) {
        Bitmap bp = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(bp);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize((float) 50);
        paint.setColor(Color.BLUE);
        canvas.drawText(code, 35, 70, paint);
        for (int i = 0; i < 1; i++) {
            // The line ends at x 175, past the 170-pixel width, so the canvas clips the extra.
            canvas.drawLine(0, 60, 175, 60, paint);
        }

        for (int i = 0; i < 255; i++) {
            canvas.drawPoint(random.nextInt(width), random.nextInt(height), paint);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bp;
    }

    /**
     * Each of the six characters is drawn uniformly from the ten digits, so a code such as 042917
     * may start with 0 and must stay a string.
     */
    private String getRandomString() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < RadomStringLength; i++) {
            String ch = CHARS[random.nextInt(CHARS.length)];
            buffer.append(ch);
        }
        return buffer.toString();
    }

    @Override
    protected void exec() {

        code = getRandomString();
        bitmap = createBitmap(code);

    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation other) {

        if (other instanceof GetCodePicOp) {
            return 0;
        }

        return -1;
    }

    @Override
    protected void op() {
        if (bitmap != null && !bitmap.isRecycled()) {
            activity.showCodePic(bitmap, code);
        } else {
            activity.showPicCodeError();
        }
        activity.removeLoading();
    }
}
