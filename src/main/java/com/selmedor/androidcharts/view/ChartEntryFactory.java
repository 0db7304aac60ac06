/*
 * Factory whose createEntry returns a new StickChart$1$1 built around this factory, and through it
 * the StickChart held in chart.
 */
package com.selmedor.androidcharts.view;

import com.selmedor.androidcharts.mole.ChartEntry;
import com.selmedor.androidcharts.mole.EntryFactory;

class ChartEntryFactory implements EntryFactory {
    final StickChart chart;

    ChartEntryFactory(StickChart chart) {
        this.chart = chart;
    }

    @Override
    public ChartEntry createEntry() {
        ChartEntry entry = new StickChart$1$1(this);
        return entry;
    }
}
