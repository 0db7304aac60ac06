/*
 * Checkbox listener for a ProductTabsFragment that acts only while the cached menu index is
 * MENU_INDEX_7. It passes the checked state to the eighth tab's sort popup, anchored at
 * extraCheckBoxOne and the tab strip; in every other menu the change is ignored.
 */
package com.draneza.eronghui.fragment;

import android.widget.CompoundButton;

import com.draneza.commons.constants.AppConstants;

class BoxCheckListener implements CompoundButton.OnCheckedChangeListener{

    final ProductTabsFragment owner;

    BoxCheckListener(ProductTabsFragment productTabsFragment) {
        this.owner = productTabsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
        if (owner.cacheBean.menuIndex == AppConstants.MENU_INDEX_7){
            owner.eighthTab.toggleSortPopup(isChecked, owner.extraCheckBoxOne, owner.tabStrip);
        }
    }
}
