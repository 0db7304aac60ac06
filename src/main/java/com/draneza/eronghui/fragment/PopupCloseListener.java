/*
 * Click listener that dismisses the fragment's tab popup if it is showing; a click while the popup
 * is hidden does nothing.
 */
package com.draneza.eronghui.fragment;

import android.view.View;

class PopupCloseListener implements View.OnClickListener{

    final ProductTabsFragment owner;

    PopupCloseListener(ProductTabsFragment productTabsFragment) {
        this.owner = productTabsFragment;
    }

    @Override
    public void onClick(View arg0) {
        if (owner.tabPopup.isShowing()){
            owner.tabPopup.dismiss();
        }
    }
}
