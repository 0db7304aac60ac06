/*
 * Close-button listener for ProductTabsFragment's sort-order popup; it dismisses sortOrderPopup
 * only while it is showing, so a repeated click does nothing.
 */
package com.draneza.eronghui.fragment;

import android.view.View;

class PopupClickListener implements View.OnClickListener {
    final ProductTabsFragment fragment;

    PopupClickListener(ProductTabsFragment productTabsFragment) {
        fragment = productTabsFragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.sortOrderPopup.isShowing())
            fragment.sortOrderPopup.dismiss();
    }
}
