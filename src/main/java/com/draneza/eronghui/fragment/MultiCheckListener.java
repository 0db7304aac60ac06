/*
 * Filter checkbox listener for a ProductTabsFragment that routes by the cached menu index.
 * MENU_INDEX_0 goes to the first tab's filter popup, MENU_INDEX_1 to the second tab's showFilter
 * and MENU_INDEX_7 to the eighth tab's filter popup. Each is anchored with filterCheckBox and the
 * tab strip; other menus ignore the change.
 */
package com.draneza.eronghui.fragment;

import android.widget.CompoundButton;

import com.draneza.commons.constants.AppConstants;

class MultiCheckListener implements CompoundButton.OnCheckedChangeListener{

    final ProductTabsFragment owner;

    MultiCheckListener(ProductTabsFragment productTabsFragment) {
        this.owner = productTabsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
        if (owner.cacheBean.menuIndex == AppConstants.MENU_INDEX_0){
            owner.firstTab.toggleFilterPopup(isChecked, owner.filterCheckBox, owner.tabStrip);
        }
        else if(owner.cacheBean.menuIndex == AppConstants.MENU_INDEX_1){
            owner.secondTab.showFilter(isChecked, owner.filterCheckBox, owner.tabStrip);
        }
        else if(owner.cacheBean.menuIndex == AppConstants.MENU_INDEX_7){
            owner.eighthTab.toggleFilterPopup(isChecked, owner.filterCheckBox, owner.tabStrip);
        } 
    }
}
