/*
 * Runs whenever the tab popup closes: it unchecks the dropdown checkbox and sets the hosting
 * activity's window alpha back to full opacity, 1.0.
 */
package com.draneza.eronghui.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener{

    final ProductTabsFragment owner;

    PopupDismissListener(ProductTabsFragment productTabsFragment) {
        this.owner = productTabsFragment;
    }

    @Override
    public void onDismiss() {
        owner.dropdownCheckBox.setChecked(false);
        WindowManager.LayoutParams params = owner.getActivity().getWindow().getAttributes();
        params.alpha = 1.0f;
        owner.getActivity().getWindow().setAttributes(params); 
    }
}
