/*
 * Forwards chart gesture moves to ChartsView.moveLeftOrRight, with 0 for left and 1 for right,
 * sharing the menu's scroll path.
 */
package com.selmedor.view;

class ChartsMoveAdapter implements OnMoveListener {
    final ChartsView chartsView;

    ChartsMoveAdapter(ChartsView chartsView) {
        this.chartsView = chartsView;
    }

    @Override
    public void moveLeft() {
        chartsView.moveLeftOrRight(0);
    }

    @Override
    public void moveRight() {
        chartsView.moveLeftOrRight(1);
    }

}
