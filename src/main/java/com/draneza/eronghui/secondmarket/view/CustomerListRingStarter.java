/*
 * CustomerListView posts this 50 ms after refresh() or loadMore(); run only forwards to
 * startLoadingRings on the thread that handles the view's posts.
 */
package com.draneza.eronghui.secondmarket.view;

/**
 * Posted a little after a refresh or load-more starts, so the pull-tracking spin thread has
 * stopped calling nextFrame() before the ring switches to its rotating mode.
 */
class CustomerListRingStarter implements Runnable {

    final CustomerListView listView;

    CustomerListRingStarter(CustomerListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.startLoadingRings();
    }
}
