/*
 * Toggles ProductTabsFragment's category popup from a checkbox: checking shows tabPopup below
 * tabStrip, unchecking dismisses it, and either way the grid's highlight is moved to the pager's
 * current page.
 */
package com.draneza.eronghui.fragment;

import android.widget.CompoundButton;

class DropdownCheckListener implements
        CompoundButton.OnCheckedChangeListener {
    final ProductTabsFragment fragment;

    DropdownCheckListener(ProductTabsFragment productTabsFragment) {
        fragment = productTabsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        if (isChecked) {
            if (!fragment.tabPopup.isShowing())
                fragment.tabPopup.showAsDropDown(fragment.tabStrip);
        } else if (fragment.tabPopup.isShowing())
            fragment.tabPopup.dismiss();
        fragment.productAdapter.setSelectedPosition(fragment.viewPager.getCurrentItem());
        // Every check change installs a new PopupItemClickListener that wraps this listener.
        fragment.cityGrid.setOnItemClickListener(new PopupItemClickListener(this));
    }
}
