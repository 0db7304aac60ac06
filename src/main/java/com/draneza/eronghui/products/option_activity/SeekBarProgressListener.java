/*
 * Mirrors the seek bar position into the tolerance field of the Ldb detail page; touch start and
 * stop are ignored.
 */
package com.draneza.eronghui.products.option_activity;

import android.widget.SeekBar;

/**
 * 将 SeekBar 进度显示到文本框的监听器。
 */
class SeekBarProgressListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    SeekBarProgressListener(OptionProLdbDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so drags and programmatic changes both write; progress 15
        // writes "15".
        this.activity.etTolerance.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    final OptionProLdbDetailActivity activity;
}
