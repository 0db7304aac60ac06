/*
 * Draws the grid of a GridChart: vertical lines and bottom labels from xLabels, and horizontal
 * lines and side labels from yLabels. Each position is worked out from the chart's data quadrant,
 * border and axis sizes, which are read again on every draw. drawGrid is the entry point and calls
 * the line and label painters for each axis. Each painter returns early when its label list is
 * null, has fewer than two entries, or its visibility flags are off. Setters only store values,
 * and new Paint objects are built on every draw, so a change shows on the next drawGrid.
 */
package com.selmedor.androidcharts.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.selmedor.androidcharts.view.GridChart;

import java.util.List;

/**
 * 渲染网格相关信息，包括网格样式和网格label
 */
public class GridRender implements IGridRender {

    private int xGridColor = Color.LTGRAY;
    private int yGridColor = Color.LTGRAY;

    private boolean xTextVisible = xTextVisibleDefault;
    private float xGridWidth = 1;

    private boolean yTextVisible = yTextVisibleDefault;

    private float yGridWidth = 1;

    protected int xGridCount = 4;

    protected int yGridCount = 3;

    /**
     * The number of entries sets how many vertical lines and bottom labels are drawn, and a null
     * list skips all X drawing.
     */
    protected List<String> xLabels;

    /**
     * Index 0 is drawn at the bottom and each later entry one interval higher.
     */
    protected List<String> yLabels;

    private boolean xGridVisible = xGridVisibleDefault;

    private boolean xGridDashed = xGridDashedDefault;

    private boolean yGridVisible = yGridVisibleDefault;

    /**
     * 标记第一个label显示在垂直第一个的上面
     */
    private boolean yFirstLabelAbove = false;

    private boolean yGridDashed = yGridDashedDefault;

    /**
     * One effect is shared by both axes and is applied only to the axis whose dashed flag is set.
     */
    private PathEffect gridPathEffect = gridPathEffectDefault;

    private int xTextColor = Color.WHITE;

    /**
     * Besides the font size, this value is the estimated width of one character when centring X
     * labels and the baseline drop below the top of the X axis area.
     */
    private int xTextSize = 20;

    private int yTextColor = Color.LTGRAY;

    private int yTextSize = 20;

    /**
     * label 之间的间距
     */
    private int labelMargin = 5;

    /**
     * 渲染网格对应的图表
     */
    protected GridChart gridChart;

    /**
     * The chart supplies all geometry: quadrant, border width and axis sizes.
     */
    public GridRender(GridChart gridChart) {
        this.gridChart = gridChart;
    }

    /**
     * 得到X的网格的间隔
     */
    @Override
    public float getXInterval() {
        // The padded width is split into (count - 1) gaps so the first and last labels sit on the
        // two edges, e.g. width 300 with 4 labels gives 100. Callers here invoke it only with at
        // least two labels, because a single label makes the divisor zero.
        return gridChart.getDataQuadrant().getPaddingWidth() / (xLabels.size() - 1);
    }

    /**
     * 设置x轴网格线的宽度
     */
    public void setXGridWidth(float xGridWidth) {
        this.xGridWidth = xGridWidth;
    }

    /**
     * 设置x轴网格数目
     */
    public void setXGridCount(int xGridCount) {
        this.xGridCount = xGridCount;
    }

    /**
     * 绘制网格线及标签
     */
    public void drawGrid(Canvas canvas) {
        // The branch runs when either lines or text are enabled, and each painter then checks its
        // own flags again.
        if (xGridVisible || xTextVisible) {
            drawXGridLines(canvas);
            drawXLabels(canvas);
        }
        if (yGridVisible || yTextVisible) {
            drawYGridLines(canvas);
            drawYLabels(canvas);
        }
    }

    /**
     * 设置虚线基本样式
     */
    public void setGridPathEffect(PathEffect gridPathEffect) {
        // Also used by the Y axis when yGridDashed is set.
        this.gridPathEffect = gridPathEffect;
    }

    /**
     * 设置X轴坐标点
     */
    public void setXLabels(List<String> xLabels) {
        // The list is stored as given, so later edits to it by the caller show up on the next
        // draw.
        this.xLabels = xLabels;
    }

    /**
     * 设置是否显示文字
     */
    public void setXTextVisible(boolean visible) {
        this.xTextVisible = visible;
    }

    /**
     * 得到X轴网格偏移量
     */
    @Override
    public float getXOffset() {
        // The padded start x of the quadrant is where the first vertical line and the first label
        // are placed.
        return gridChart.getDataQuadrant().getPaddingStartX();
    }
    
    public void setYGridWidth(float yGridWidth) {
        this.yGridWidth = yGridWidth;
    }

    /**
     * 设置Y网格数目
     */
    public void setYGridCount(int gridCount) {
        this.yGridCount = gridCount;
    }

    /**
     * 渲染X轴网格
     */
    protected void drawXGridLines(Canvas canvas) {
        if (xLabels == null) {
            return;
        }

        if (!xGridVisible) {
            return;
        }
        
        int labelCount = xLabels.size();
        
        // The end y of the quadrant is used as an absolute coordinate: each vertical line runs
        // from the border width down to it.
        float lineHeight= gridChart.getDataQuadrant().getEndY();
        Paint gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(xGridColor);
        gridPaint.setStrokeWidth(xGridWidth);
        gridPaint.setAntiAlias(true);
        // Without the dashed flag the path effect is left unset and the line is solid.
        if (xGridDashed) {
            gridPaint.setPathEffect(gridPathEffect);
        }
        
        // At least two labels are needed because getXInterval divides by count - 1.
        if (labelCount > 1) {
            float interval = getXInterval();
            float offset = getXOffset();

            for (int i = 0; i < labelCount; i++) {
                Path gridPath = new Path();
                // Line i sits at offset + i * interval, e.g. offset 10 and interval 100 give x =
                // 10, 110, 210.
                gridPath.moveTo(i * interval + offset, gridChart
                        .getBorderWidth());
                // 绘制到底
                gridPath.lineTo(i * interval + offset, lineHeight);
                canvas.drawPath(gridPath, gridPaint);
            }
        }
    }

    /**
     * 设置Y轴坐标点
     */
    public void setYLabels(List<String> yLabels) {
        this.yLabels = yLabels;
    }

    /**
     * 设置是否显示Y文字
     */
    public void setYTextVisible(boolean visible) {
        this.yTextVisible = visible;
    }

    /**
     * 设置X轴文字颜色
     */
    public void setXTextColor(int xTextColor) {
        this.xTextColor = xTextColor;
    }

    /**
     * 渲染X轴坐标点
     */
    protected void drawXLabels(Canvas canvas) {
        if (xLabels == null) {
            return;
        }
        // X labels are drawn only when the X grid lines are also visible, not just when
        // xTextVisible is set.
        if (!xGridVisible) {
            return;
        }
        if (!xTextVisible) {
            return;
        }
        if (xLabels.size() <= 1) {
            return;
        }
        Paint textPaint = new Paint();
        textPaint.setColor(xTextColor);
        textPaint.setTextSize(xTextSize);
        textPaint.setAntiAlias(true);

        float interval = getXInterval();
        float offset = getXOffset();

        for (int i = 0; i < xLabels.size(); i++) {
            // 文本字体默认为正方形，宽度为字体大小
            if (i == 0) {
                // The first label starts 2 px right of the first line so it stays inside the
                // chart. Its baseline sits one text size below the top of the X axis area.
                canvas
                        .drawText(
                                xLabels.get(i),
                                offset + 2,
                                gridChart.getHeight()
                                        - gridChart.getAxisX().getHeight()
                                        + xTextSize, textPaint);
            } else {
                // Other labels move left by half their estimated width, taking each character as
                // xTextSize wide, plus 2 px. For example, "10:30" at size 20 on the line at x =
                // 210 starts at 210 - 50 - 2 = 158.
                canvas.drawText(xLabels.get(i), offset + i * interval - xLabels.get(i).length() * xTextSize / 2f - 2,
                        gridChart.getHeight() - gridChart.getAxisX().getHeight() + xTextSize, textPaint);
            }
        }
    }

    /**
     * 设置x轴网格线是否可见
     */
    public void setXGridVisible(boolean xGridVisible) {
        this.xGridVisible = xGridVisible;
    }

    /**
     * x轴文字是否可见
     */
    public boolean isXTextVisible() {
        return xTextVisible;
    }

    /**
     * 设置X轴文字大小
     */
    public void setXTextSize(int xTextSize) {
        this.xTextSize = xTextSize;
    }

    /**
     * 渲染Y轴网格
     */
    protected void drawYGridLines(Canvas canvas) {
        if (yLabels == null) {
            return;
        }

        if (!yGridVisible) {
            return;
        }
        // Horizontal lines are also skipped when the Y text is hidden.
        if (!yTextVisible) {
            return;
        }
        if (yLabels.size() <= 1) {
            return;
        }
        // Lines span the full quadrant width, not the padded width.
        float lineWidth = gridChart.getDataQuadrant().getWidth();
        Paint gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(yGridColor);
        gridPaint.setStrokeWidth(yGridWidth);
        gridPaint.setAntiAlias(true);
        if (yGridDashed) {
            gridPaint.setPathEffect(gridPathEffect);
        }
        
        Paint textPaint = new Paint();
        textPaint.setColor(yTextColor);
        textPaint.setTextSize(yTextSize);
        textPaint.setAntiAlias(true);
        
        // 获得间距
        float interval = gridChart.getDataQuadrant().getPaddingHeight()
                / (yLabels.size() - 1);
        // The bottom line sits at height - border - X axis height - X axis line width - bottom
        // padding. For example 400 - 1 - 30 - 1 - 8 = 360, and with a padded height of 300 and 4
        // labels the lines fall at 360, 260, 160 and 60.
        float yOffset = gridChart.getHeight()
                - gridChart.getBorderWidth() - gridChart.getAxisX().getHeight()
                - gridChart.getAxisX().getLineWidth() - gridChart.getDataQuadrant().getPaddingBottom();
        
        // 按Y轴位置决定网格线的起始横坐标
        if (gridChart.getAxisY().getPosition() == Axis.AXIS_Y_POSITION_LEFT) {
            // With the Y axis on the left, lines start right of the border, the axis width and the
            // axis line width. Otherwise they start right at the border, because the axis is on
            // the right.
            float xOffset = gridChart.getBorderWidth()
            + gridChart.getAxisY().getWidth() + gridChart.getAxisY().getLineWidth();
            for (int i = 0 ; i < yLabels.size(); i++) {
                // yLabels按高低排序
                Path gridPath = new Path();
                gridPath.moveTo(xOffset, yOffset - i * interval);
                gridPath.lineTo(xOffset + lineWidth, yOffset - i * interval);
                canvas.drawPath(gridPath, gridPaint);
            }
        } else {
            float xOffset = gridChart.getBorderWidth();
            for (int i = 0 ; i < yLabels.size(); i++) {
                // yLabels按高低排序
                Path gridPath = new Path();
                gridPath.moveTo(xOffset, yOffset - i * interval);
                gridPath.lineTo(xOffset + lineWidth, yOffset - i * interval);
                canvas.drawPath(gridPath, gridPaint);
            }
        }
    }

    /**
     * 设置x轴网格线是否是虚线
     */
    public void setXGridDashed(boolean xGridDashed) {
        this.xGridDashed = xGridDashed;
    }

    /**
     * y轴文字是否可见
     */
    public boolean isYTextVisible() {
        return yTextVisible;
    }

    /**
     * 得到x轴网格数目
     */
    public int getXGridCount() {
        return xGridCount;
    }

    /**
     * 设置y轴标签文字颜色
     */
    public void setYTextColor(int yTextColor) {
        this.yTextColor = yTextColor;
    }

    /**
     * 渲染y轴标签
     */
    protected void drawYLabels(Canvas canvas) {
        if (yLabels == null) {
            return;
        }

        if (!yTextVisible) {
            return;
        }
        if (yLabels.size() <= 1) {
            return;
        }
        Paint textPaint = new Paint();
        textPaint.setColor(yTextColor);
        textPaint.setTextSize(yTextSize);
        textPaint.setAntiAlias(true);

        // 获得间距
        float interval = gridChart.getDataQuadrant().getPaddingHeight()
                / (yLabels.size() - 1);
        float yOffset = gridChart.getHeight()
                - gridChart.getBorderWidth() - gridChart.getAxisX().getHeight()
                - gridChart.getAxisX().getLineWidth() - gridChart.getDataQuadrant().getPaddingBottom();
        
        // 按Y轴位置决定标签的横坐标
        if (gridChart.getAxisY().getPosition() == Axis.AXIS_Y_POSITION_LEFT) {
            // On the left layout, labels are drawn at the border, inside the Y axis area.
            float xOffset = gridChart.getBorderWidth();
            for (int i = 0 ; i < yLabels.size(); i++) {
                // yLabels按高低排序
                if (i == 0) {
                    // If yFirstLabelAbove is set, the first label's baseline sits a quarter of the
                    // text size above the bottom grid line. If not, it sits 2 px above the top of
                    // the X axis, i.e. at the bottom of the plotting area.
                    float offset =  yFirstLabelAbove
                            ? (yOffset - yTextSize / 4f)
                            : gridChart.getHeight() - gridChart.getAxisX().getHeight()
                                    - gridChart.getAxisX().getLineWidth()
                                    - gridChart.getBorderWidth() - 2;

                    canvas
                            .drawText(
                                    yLabels.get(i),
                                    xOffset,
                                    offset,
                                    textPaint);
                } else {
                    // The baseline is the line's y plus half the text size, so the text roughly
                    // straddles its grid line.
                    canvas.drawText(yLabels.get(i), xOffset, yOffset - i
                            * interval + yTextSize / 2f, textPaint);
                }
            }
        } else {
            // On the right layout, labels start at the left edge of the Y axis area measured from
            // the right border.
            float xOffset = gridChart.getWidth()
                    - gridChart.getBorderWidth() - gridChart.getAxisY().getWidth();
            for (int i = 0 ; i < yLabels.size(); i++) {
                // yLabels按高低排序
                if (i == 0) {
                    // Here the first label always uses the bottom position, and yFirstLabelAbove
                    // is not consulted.
                    canvas.drawText(yLabels.get(i), xOffset, gridChart
                            .getHeight()
                            - gridChart.getAxisX().getHeight()
                            - gridChart.getAxisX().getLineWidth()
                            - gridChart.getBorderWidth() - 2, textPaint);
                } else {
                    canvas
                            .drawText(yLabels.get(i), xOffset,
                                    yOffset - i * interval + yTextSize / 2f, textPaint);
                }
            }
        }
    }

    /**
     * 设置y轴网格线是否可见
     */
    public void setYGridVisible(boolean yGridVisible) {
        this.yGridVisible = yGridVisible;
    }

    /**
     * 得到y轴网格数目
     */
    public int getYGridCount() {
        return yGridCount;
    }

    /**
     * 设置y轴标签文字大小
     */
    public void setYTextSize(int yTextSize) {
        this.yTextSize = yTextSize;
    }

    /**
     * 设置Y轴网格线为虚线
     */
    public void setYGridDashed(boolean yGridDashed) {
        this.yGridDashed = yGridDashed;
    }

    /**
     * 设置X轴网格颜色
     */
    public void setXGridColor(int xGridColor) {
        this.xGridColor = xGridColor;
    }

    /**
     * 设置Y轴第一个label显示在第一个label的上面
     */
    public void setYFirstLabelAbove(boolean yFirstLabelAbove) {
        // Only read when the Y axis is on the left.
        this.yFirstLabelAbove = yFirstLabelAbove;
    }

    /**
     * x轴网格线是否可见
     */
    public boolean isXGridVisible() {
        return xGridVisible;
    }

    /**
     * 设置y轴网格颜色
     */
    public void setYGridColor(int yGridColor) {
        this.yGridColor = yGridColor;
    }

    /**
     * X轴网格是否为虚线
     */
    public boolean isXGridDashedState() {
        return xGridDashed;
    }

    /**
     * 设置网格label的间距
     */
    public void setLabelMargin(int labelMargin) {
        this.labelMargin = labelMargin;
    }

    /**
     * y轴网格线是否可见
     */
    public boolean isYGridVisible() {
        return yGridVisible;
    }

    /**
     * y轴网格线是否为虚线
     */
    public boolean isYGridDashed() {
        return yGridDashed;
    }

    /**
     * 得到网格虚线样式
     */
    public PathEffect getGridPathEffect() {
        return gridPathEffect;
    }

    /**
     * 得到x轴网格线宽度
     */
    public float getXGridWidth() {
        return xGridWidth;
    }

    /**
     * 得到y轴网格线宽度
     */
    public float getYGridWidth() {
        return yGridWidth;
    }

    /**
     * 得到x轴文字颜色
     */
    public int getXTextColor() {
        return xTextColor;
    }

    /**
     * 得到X轴文字大小
     */
    public int getXTextSize() {
        return xTextSize;
    }

    /**
     * 得到y轴文字颜色
     */
    public int getYTextColor() {
        return yTextColor;
    }

    /**
     * 得到y轴文字大小
     */
    public int getYTextSize() {
        return yTextSize;
    }

    /**
     * 得到x轴网格颜色
     */
    public int getXGridColor() {
        return xGridColor;
    }

    /**
     * 得到y轴网格颜色
     */
    public int getYGridColor() {
        return yGridColor;
    }

    public List<String> getXLabels() {
        return xLabels;
    }

    public List<String> getYLabels() {
        return yLabels;
    }

    /**
     * 得到网格标签的间距
     */
    public int getLabelMargin() {
        return labelMargin;
    }

    /**
     * Y轴第一个label是否显示在第一个标线上面
     */
    public boolean isYFirstLabelAbove() {
        return yFirstLabelAbove;
    }
}
