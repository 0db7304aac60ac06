/*
 * Runnable that re-enables one View when run; Android views should only be changed on the UI
 * thread, so it must run there.
 */
package com.draneza.eronghui.fragment;

import android.view.View;

class EnableViewRunnable implements Runnable {
    final PersonalFragment fragment;
    private final View view;

    EnableViewRunnable(PersonalFragment personalFragment, View view) {
        fragment = personalFragment;
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
