/*
 * Stacks a candlestick chart that fills the layout and a ChartsMenuView pinned near the bottom
 * edge, both configured from the same XML attributes. The constructor creates both views, applies
 * a fixed default style to the chart, then wires the menu's tap and long-press listeners and the
 * chart's move listener. Left and right from all three listeners funnel into moveLeftOrRight,
 * while zoom goes straight to the chart. moveLeftOrRight scrolls, clears the cross lines and
 * reports the last visible candle index to onTouchPositionListener. candleStickData loads new
 * candles and rebuilds the 5, 10, 20 and 30 period moving-average lines.
 */
package com.selmedor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selmedor.androidcharts.util.DensityUtil;
import com.selmedor.androidcharts.common.Axis;
import com.selmedor.androidcharts.common.OnTouchPositionListener;
import com.selmedor.androidcharts.entity.DateValueEntity;
import com.selmedor.androidcharts.entity.IStickEntity;
import com.selmedor.androidcharts.entity.LineEntity;
import com.selmedor.androidcharts.view.MASlipCandleStickChart;
import com.selmedor.androidcharts.view.OntouchCancleListener;

import java.util.ArrayList;
import java.util.List;

public class ChartsView extends RelativeLayout {
    /**
     * Receives the last visible index after every scroll from moveLeftOrRight, and is also handed
     * to the chart's crossLines when set.
     */
    private OnTouchPositionListener onTouchPositionListener;

    /**
     * Stored here and forwarded to the chart when non-null.
     */
    private OntouchCancleListener ontouchCancleListener;

    /**
     * stickChart
     */
    MASlipCandleStickChart stickChart;

    /**
     * menuView
     */
    private ChartsMenuView menuView;

    /**
     * stickChartParams
     */
    private RelativeLayout.LayoutParams stickChartParams;

    /**
     * menuViewParams
     */
    private RelativeLayout.LayoutParams menuViewParams;

    /**
     * context
     */
    private Context context;

    /**
     * ChartsView
     * @param context Context
     */
    public ChartsView(Context context) {
        this(context, null);
    }

    public ChartsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Order matters: initView creates stickChart and menuView, which initData and initListener
        // then dereference.
        initView(attrs);
        initData();
        initListener();
    }

    /**
     * Fixed default styling; callers can still change it afterwards through getStickChart or the
     * setters below.
     */
    private void initData() {
        stickChart.setDismissTime(3);// 时间线显示时间
        stickChart.setTheme("WHITE");
        stickChart.setDisplayBorder(false);
        stickChart.setDisplayLongitudeTitle(true);
        stickChart.setDisplayLatitudeTitle(true);
        stickChart.setDisplayLatitude(true);
        stickChart.setDisplayLongitude(true);
        stickChart.setLatitudeColor(Color.GRAY);
        stickChart.setLongitudeColor(Color.GRAY);
        stickChart.setLatitudeNum(3);
        stickChart.setLongitudeNum(1);

        stickChart.setDisplayBottomVal(true);

        stickChart.setDataQuadrantPaddingTop(10);
        stickChart.setDataQuadrantPaddingBottom(0);
        stickChart.setDataQuadrantPaddingLeft(0);
        stickChart.setAxisXPosition(Axis.AXIS_X_POSITION_BOTTOM);
        stickChart.setAxisYPosition(Axis.AXIS_Y_POSITION_LEFT);
        // 设置各轴标题文字大小
        stickChart.setLatitudeFontSize(DensityUtil.sp2px(context, 12));
        stickChart.setLongitudeFontSize(DensityUtil.sp2px(context, 12));
        // Gesture moves start enabled, and setChartGestureMove can switch them off.
        stickChart.setChartGestureMove(true);
    }

    private void initListener() {
        menuView.setOnOptionClickListener(new ChartsClickAdapter(this));
        menuView.setOnOptionLongClickListener(new ChartsLongClickAdapter(this));
        stickChart.setOnMoveListener(new ChartsMoveAdapter(this));
    }

    /**
     * 初始化View
     * @param attrs AttributeSet
     */
    private void initView(AttributeSet attrs) {
        stickChartParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The same attrs go to the chart and to the menu, so one XML element configures both.
        stickChart = new MASlipCandleStickChart(getContext(), attrs);
        stickChart.setLayoutParams(stickChartParams);
        menuViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With only ALIGN_PARENT_BOTTOM as a rule, the menu sits in the bottom-left corner, lifted
        // 24 dp above the edge.
        menuViewParams.addRule(ALIGN_PARENT_BOTTOM);
        menuViewParams.bottomMargin = DensityUtil.dip2px(getContext(), 24);
        menuView = new ChartsMenuView(getContext(), attrs);
        menuView.setLayoutParams(menuViewParams);

        // The menu is added after the chart so that it is drawn on top of it.
        this.addView(stickChart);
        this.addView(menuView);
    }

    /**
     * <br>
     * 功能简述:
     * 左右移动的功能
     */
    final void moveLeftOrRight(int position) {
        // 0 means left; every other value, including 1, means right.
        if (position == 0)
            this.stickChart.moveLeft();
        else {
            this.stickChart.moveRight();
        }
        // Any visible cross lines are switched off after a scroll.
        if (this.stickChart.isShowCrossLines)
            this.stickChart.isShowCrossLines = false;
        // Computes the last visible index, clamped to the data. For example, getDisplayTo 120 with
        // getRealData 100 gives 99, while getDisplayTo 50 gives 49.
        int tempPosition = this.stickChart.getDisplayTo() > this.stickChart.getRealData() ? this.stickChart
                .getRealData() - 1 : this.stickChart.getDisplayTo() - 1;
        // The chart is invalidated only inside this branch, that is, only when a position listener
        // is registered.
        if (onTouchPositionListener != null) {
            onTouchPositionListener.onTouchPosition(tempPosition);
            this.stickChart.invalidate();
        }
    }

    /**
     * Returns false and leaves the chart untouched when stickData is null; otherwise it loads the
     * data and returns true, even for an empty list.
     */
    public boolean candleStickData(List<IStickEntity> stickData) {
        boolean isUpdata = false;
        // 蜡烛图表数据
        if (stickData != null) {
            // Feeds the chart's own current display counts back into its setters before the new
            // data is set.
            this.stickChart.setDisplayNumber(this.stickChart.getDisplayNumber());
            this.stickChart.setMinDisplayNumber(this.stickChart.getMinDisplayNumber());
            // Shallow copy: entries added to or removed from the caller's list later do not change
            // the chart's list, and all four averages are computed from this same copy.
            List<IStickEntity> tempStickList = new ArrayList<IStickEntity>();
            tempStickList.addAll(stickData);
            this.stickChart.setStickData(tempStickList);
            // Each MA line is filled from initMA over the copy, with its period (5, 10, 20 or 30)
            // passed both to initMA and to setLineData.
            List<LineEntity<DateValueEntity>> lines = new ArrayList<LineEntity<DateValueEntity>>();
            // 5日均线设置
            this.stickChart.getMA5().setLineData(this.stickChart.initMA(tempStickList, 5), 5);
            // 10日均线设置
            this.stickChart.getMA10().setLineData(this.stickChart.initMA(tempStickList, 10), 10);
            // 20日均线设置
            this.stickChart.getMA20().setLineData(this.stickChart.initMA(tempStickList, 20), 20);
            // 30日均线设置
            this.stickChart.getMA30().setLineData(this.stickChart.initMA(tempStickList, 30), 30);
            lines.add(this.stickChart.getMA5());
            lines.add(this.stickChart.getMA10());
            lines.add(this.stickChart.getMA20());
            lines.add(this.stickChart.getMA30());

            // Hands over all four lines as one list, MA5 first and MA30 last.
            this.stickChart.setLinesData(lines);

            // 重置十字线
            this.stickChart.setShowCrossLines(false);
            // postInvalidate queues the redraw on the view's message loop instead of requesting it
            // directly.
            this.stickChart.postInvalidate();
            isUpdata = true;
        }
        return isUpdata;
    }

    public OnTouchPositionListener getOnTouchPositionListener() {
        return onTouchPositionListener;
    }

    public OntouchCancleListener getOntouchCancleListener() {
        return ontouchCancleListener;
    }

    public MASlipCandleStickChart getStickChart() {
        return stickChart;
    }

    public void setChartGestureMove(boolean chartGestureMove) {
        stickChart.setChartGestureMove(chartGestureMove);
    }

    public void setDisplayBottomVal(boolean displayBottomVal) {
        stickChart.setDisplayBottomVal(displayBottomVal);
    }

    /**
     * A null listener is stored here but not passed on, so this call leaves the chart's crossLines
     * listener as it was.
     */
    public void setOnTouchPositionListener(OnTouchPositionListener onTouchPositionListener) {
        this.onTouchPositionListener = onTouchPositionListener;
        if (onTouchPositionListener != null) {
            stickChart.crossLines.setOnTouchPositionListener(onTouchPositionListener);
        }
    }

    /**
     * Same pattern: null is stored, and the chart's listener is left unchanged.
     */
    public void setOntouchCancleListener(OntouchCancleListener ontouchCancleListener) {
        this.ontouchCancleListener = ontouchCancleListener;
        if (ontouchCancleListener != null) {
            stickChart.setOntouchCancleListener(ontouchCancleListener);
        }
    }

}
