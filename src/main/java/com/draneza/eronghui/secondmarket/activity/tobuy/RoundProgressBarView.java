/*
 * Draws a circular progress ring: a full background circle in one colour, with an arc on top that
 * starts at the top and sweeps the share progress/max of the circle. Colours, widths and max come
 * from XML attributes with fallbacks, read once in the constructor; the setters then change the
 * fields directly. setProgress clamps to max and asks for a redraw, and onDraw divides by max to
 * size the arc, so max should be set before progress for the clamp to apply.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.draneza.eronghui.R;

public class RoundProgressBarView extends View {
    /**
     * 画笔对象
     */
    private Paint paint = new Paint();

    /**
     * 圆环颜色
     */
    private int circleColor;

    /**
     * 圆环进度颜色
     */
    private int circleProgressColor;

    /**
     * 文字颜色
     */
    private int textColor;

    /**
     * 文字大小
     */
    private float textSize;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 当前进度
     */
    private float progress;

    /**
     * 进度的最大值
     */
    private float max;

    /**
     * 是否显示中间的进度
     */
    private boolean drawEnabled;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    /**
     * These are the values of the style attribute: STYLE_STROKE draws an open arc and
     * STYLE_FILL_AND_STROKE a filled wedge from the centre.
     */
    public final static int STYLE_STROKE = 0;

    public final static int STYLE_FILL_AND_STROKE = 1;

    public RoundProgressBarView(Context context) {
        this(context, null);
    }

    public RoundProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every attribute has a default, so the view still works when attrs is null, which is what the
     * one-argument constructor passes.
     */
    public RoundProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        circleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        // max is read as an integer attribute but stored as a float, so a fractional max can only
        // come from setMax.
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        drawEnabled = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STYLE_STROKE);

        // The TypedArray must be recycled after use; all needed values have already been copied
        // into fields.
        mTypedArray.recycle();
    }

    public int getCricleColor() {
        return circleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public synchronized float getMax() {
        return max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized float getProgress() {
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

        /**
         * 画最外层的大圆环
         */
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Half the stroke width is subtracted so the stroke stays inside the view. For example, a
        // 200px-wide view with roundWidth 10 gives centre 100 and radius 95, and the stroke covers
        // 90 to 100. Only the width is read, so both axes share the same centre.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        paint.setColor(circleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
        Log.e("log", centre + "");

        /**
         * 画进度圆弧
         */
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(circleProgressColor); // 设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
        switch (style) {
            case STYLE_STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // Progress between 0 and 1 is written back to the field as 0, so it stays 0 on
                // later draws until setProgress is called again, and no arc is drawn.
                if (progress > 0 && progress < 1)
                    progress = 0;
                // The sweep starts at -90 degrees (the top) and runs clockwise; progress 25 with
                // max 100 gives 90 degrees, a quarter ring.
                if (progress != 0)
                    canvas.drawArc(oval, -90, 360 * progress / max, false, paint); // 根据进度画圆弧
                break;
            }
            case STYLE_FILL_AND_STROKE: {
                // Passing useCenter true closes the arc to the centre, so this style draws a pie
                // slice instead of an open arc.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress > 0 && progress < 1)
                    progress = 0;
                if (progress != 0)
                    canvas.drawArc(oval, -90, 360 * progress / max, true, paint); // 根据进度画圆弧
                break;
            }
        }

    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    /**
     * 设置进度的最大值.需要同步
     */
    public synchronized void setMax(float max) {
        // Only negative values are rejected; zero is accepted.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，线程安全的
     */
    public synchronized void setProgress(float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // A value above max is clamped to max, so 150 with max 100 becomes 100. postInvalidate
        // queues a redraw and can be called off the UI thread.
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
