/*
 * Mirrors a seek bar's position into the detail activity's tolerance field as plain digits. The
 * start-tracking and stop-tracking callbacks do nothing.
 */
package com.draneza.eronghui.products.option_activity;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final OptionProDetailActivity activity;

    SeekBarChangeListener(OptionProDetailActivity optionProDetailActivity) {
        this.activity = optionProDetailActivity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs for user drags and programmatic changes alike, so progress 15 writes "15"
        // whatever fromUser is.
        this.activity.toleranceEdit.setText(new StringBuilder(String.valueOf(progress)).toString());
    }
}
