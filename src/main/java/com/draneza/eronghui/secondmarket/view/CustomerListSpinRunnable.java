/*
 * Animates the list's header or footer progress bar on whatever thread runs it. It pushes the
 * list's shared spinProgress into the bar about every 15 ms until the value passes 360 or the
 * matching spinning flag is cleared, then clears the list's running flag. The header branch wins
 * when both flags are set.
 */
package com.draneza.eronghui.secondmarket.view;

import android.util.Log;

class CustomerListSpinRunnable implements Runnable {

    final CustomerListView listView;


    CustomerListSpinRunnable(CustomerListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        if (listView.headerSpinning) {
            // The body never increments spinProgress, so the loop ends only when other code raises
            // it past 360 or clears headerSpinning.
            while (listView.spinProgress < 361 && listView.headerSpinning) {
                // Clamping keeps a negative value from ever reaching setProgress.
                if (listView.spinProgress <= 0 && listView.headerSpinning) {
                    listView.spinProgress = 0;
                }

                listView.headerProgressBar.setProgress(listView.spinProgress);
                listView.headerProgressBar.nextFrame();
                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else if (listView.footerSpinning) {
            while (listView.spinProgress < 361 && listView.footerSpinning) {
                if (listView.spinProgress <= 0 && listView.footerSpinning) {
                    listView.spinProgress = 0;
                }
                listView.footerProgressBar.setProgress(listView.spinProgress);
                listView.footerProgressBar.nextFrame();
                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after either loop ends or when neither flag was set, so running is cleared in
        // every case.
        listView.running = false;
        Log.i("CustomerListView", "--------runing-------执行了running==false");
    }
}
