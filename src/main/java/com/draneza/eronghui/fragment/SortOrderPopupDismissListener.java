/*
 * Dismiss handler for ProductTabsFragment's sort-order popup that keeps the checkbox and the
 * window alpha in step with whether the popup is showing.
 */
package com.draneza.eronghui.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Runs however the sort-order popup closes. It unchecks popupCheckBox and restores the window to
 * fully opaque.
 */
class SortOrderPopupDismissListener implements PopupWindow.OnDismissListener {
    final ProductTabsFragment fragment;

    SortOrderPopupDismissListener(ProductTabsFragment productTabsFragment) {
        fragment = productTabsFragment;
    }

    @Override
    public void onDismiss() {
        fragment.popupCheckBox.setChecked(false);
        // The attributes object is changed and then passed back through setAttributes, because
        // editing the alpha field alone does not update the window.
        WindowManager.LayoutParams layoutparams = fragment.getActivity().getWindow().getAttributes();
        // 1.0 is full opacity.
        layoutparams.alpha = 1.0F;
        fragment.getActivity().getWindow().setAttributes(layoutparams);
    }
}
