package com.selmedor.view;

import android.view.View;

/**
 * OnOptionLongClickListener
 */
public interface OnOptionLongClickListener {
    /**
     * 向左
     * @param v View
     */
    public void onLeft(View v);

    /**
     * 向右
     * @param v View
     */
    public void onRight(View v);

    /**
     * 放大
     * @param v View
     */
    public void onZoomIn(View v);

    /**
     * 缩小
     * @param v View
     */
    public void onZoomOut(View v);
}
