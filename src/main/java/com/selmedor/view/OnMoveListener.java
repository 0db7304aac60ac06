/*
 * Callbacks through which ChartsView learns of chart moves to the left or right.
 */
package com.selmedor.view;

public interface OnMoveListener {
    void moveLeft();

    void moveRight();
}
