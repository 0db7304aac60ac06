/*
 * Keeps the category popup in step with the expand check box. Checked shows it anchored below the
 * tab strip and unchecked dismisses it; each step does nothing when the popup is already in that
 * state.
 */
package com.draneza.eronghui.hold_products;

import android.widget.CompoundButton;

class PopupToggleListener implements CompoundButton.OnCheckedChangeListener {
    final HoldProductActivity activity;

    PopupToggleListener(HoldProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!activity.popupWindow.isShowing()) {
                activity.popupWindow.showAsDropDown(activity.categoryTabs);
            }
        } else {
            if (activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
            }
        }
        // Every toggle highlights the current page in the grid and installs a fresh tap handler.
        activity.popupAdapter.setSelectedPosition(activity.viewPager.getCurrentItem());
        activity.gridView.setOnItemClickListener(new PopupItemClickListener(this));
    }
}
