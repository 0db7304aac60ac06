/*
 * Handles taps on the popup's category grid. The tapped position becomes the pager's current page,
 * so grid order must match page order, and then the popup is dismissed if it is still showing.
 */
package com.draneza.eronghui.hold_products;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final PopupToggleListener parent;

    PopupItemClickListener(PopupToggleListener toggleListener) {
        this.parent = toggleListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent2, View view, int position, long id) {
        parent.activity.viewPager.setCurrentItem(position);
        if (parent.activity.popupWindow.isShowing()) {
            parent.activity.popupWindow.dismiss();
        }
    }
}
