package com.selmedor.androidcharts.mole;

/**
 * An entry a chart creates through an EntryFactory. Only the type is used in the tree
 * (view/ChartEntryFactory), so it declares no members.
 */
public interface ChartEntry {
}
