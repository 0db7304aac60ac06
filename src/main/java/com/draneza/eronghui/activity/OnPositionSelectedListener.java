/*
 * Callback contract for reporting a selected position as an int index.
 */
package com.draneza.eronghui.activity;

public interface OnPositionSelectedListener {
    public void onPositionSelected(int position);
}
