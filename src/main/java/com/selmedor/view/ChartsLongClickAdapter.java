/*
 * Routes repeated long-press callbacks from the menu to ChartsView, with the same mapping as the
 * tap adapter, so holding a button keeps scrolling or zooming.
 */
package com.selmedor.view;

import android.view.View;

class ChartsLongClickAdapter implements OnOptionLongClickListener {
    final ChartsView chartsView;

    ChartsLongClickAdapter(ChartsView chartsView) {
        this.chartsView = chartsView;
    }

    /**
     * 0 selects moveLeft in moveLeftOrRight; the 1 used for onRight selects moveRight.
     */
    @Override
    public void onLeft(View v) {
        // 向左移动
        chartsView.moveLeftOrRight(0);
    }

    @Override
    public void onRight(View v) {
        // 向右移动
        chartsView.moveLeftOrRight(1);
    }

    @Override
    public void onZoomIn(View v) {
        // 放大
        chartsView.stickChart.zoomIn();
    }

    @Override
    public void onZoomOut(View v) {
        // 缩小
        chartsView.stickChart.zoomOut();
    }

}
