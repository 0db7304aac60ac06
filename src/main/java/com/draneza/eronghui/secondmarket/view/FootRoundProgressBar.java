/*
 * Draws a circular progress ring in one of two modes chosen by running. While running, a fixed
 * 320° arc starts at progress, so advancing progress rotates it. Otherwise the foot_image drawable
 * is centred and an arc sweeps progress degrees clockwise from 12 o'clock. start, stop and
 * nextFrame change running and progress and post or drop message 0 on FootProgressHandler;
 * setProgress redraws with postInvalidate, so it works off the UI thread.
 */
package com.draneza.eronghui.secondmarket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.draneza.eronghui.R;

public class FootRoundProgressBar extends View {

    Handler handler = new FootProgressHandler(this);

    /**
     * Public and read by onDraw to pick the drawing mode; start sets it, while stop and nextFrame
     * clear it.
     */
    public boolean running = false;

    private Paint paint = new Paint();

    private int circleColor; //画圆环的颜色
    private int circleProgressColor; //画圆环进度的颜色
    private int textColor;  //画百分比的颜色
    private float textSize;
    private float roundWidth;
    private int max; //圆环的总刻度
    int progress; //当前刻度
    private boolean textIsDisplayable; //是否显示文字
    private int style;

    public static final int STROKE = 0;
    public static final int FILL = 1;

    /**
     * Uses invalidate, so unlike setProgress it must run on the UI thread.
     */
    public void reset() {
        progress = 0;
        invalidate();
    }

    public void stop() {
        running = false;
        progress = 0;
        // Drops any pending message 0 so no queued frame follows; progress is zeroed but no redraw
        // is requested here.
        handler.removeMessages(0);
    }

    public void start() {
        running = true;
        handler.sendEmptyMessage(0);
    }

    public void nextFrame() {
        // Example: progress 365 wraps to 0, while 360 is kept and still draws a full circle.
        running = false;
        if (progress > 360) {
            progress = 0;
        }
        handler.sendEmptyMessage(0);
    }

    public FootRoundProgressBar(Context context) {
        this(context, null);
    }

    public FootRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FootRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Reads the shared RoundProgressBar attribute set; the defaults give a transparent ring, a
        // green arc, a 5 px stroke and max 360.
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        circleColor = attr.getColor(R.styleable.RoundProgressBar_roundColor, Color.TRANSPARENT);
        circleProgressColor = attr.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = attr.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        textSize = attr.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = attr.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = attr.getInteger(R.styleable.RoundProgressBar_max, 360);
        textIsDisplayable = attr.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = attr.getInt(R.styleable.RoundProgressBar_style, 0);

        attr.recycle();
    }

    public int getCricleColor() {
        return circleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The centre's y equals its x, so the ring is centred vertically only when height equals
        // width.
        int centre = getWidth() / 2;
        // Pulls the radius in by half the stroke so the stroke stays inside the view: width 100
        // and roundWidth 5 give centre 50, radius 47 and outer edge 49.5.
        int radius = (int) (centre - roundWidth / 2);

        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);

        if (running) {

            paint.setStrokeWidth(roundWidth);
            paint.setColor(circleProgressColor);
            // Angles are degrees clockwise from 3 o'clock; progress 0 starts the arc at 12
            // o'clock, and the 320° sweep leaves a 40° gap that moves with progress.
            RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);

            paint.setStyle(Paint.Style.STROKE);
            //根据进度画圆弧
            canvas.drawArc(oval, progress - 90, 40 + 280, false, paint);
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.foot_image);
            int w = bmp.getWidth();
            int h = bmp.getHeight();

            // Centres the image on the ring: a 40 px wide bitmap at centre 50 starts at x 30.
            canvas.drawBitmap(bmp, centre - w / 2, centre - h / 2, paint);

            paint.setStrokeWidth(roundWidth);
            paint.setColor(circleProgressColor);
            // The sweep equals progress, so with max 360 each unit is one degree.
            RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);

            paint.setStyle(Paint.Style.STROKE);
            //根据进度画圆弧
            canvas.drawArc(oval, -90, progress, false, paint);
        }
    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    /**
     * Zero is accepted, and lowering max does not clamp the progress already stored.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * Negative values throw; larger ones are clamped, e.g. 400 with max 360 stores 360, so the
     * final check always passes and a redraw is posted.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
