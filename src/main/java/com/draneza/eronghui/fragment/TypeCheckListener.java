/*
 * Sort checkbox listener for a ProductTabsFragment that dispatches on the cached menu index.
 * MENU_INDEX_0 and MENU_INDEX_7 hand the checked state to the first or eighth tab's sort popup.
 * MENU_INDEX_5 and MENU_INDEX_6 show or hide the fragment's own sortOrderPopup below the tab
 * strip.
 */
package com.draneza.eronghui.fragment;

import android.widget.CompoundButton;

import com.draneza.commons.constants.AppConstants;

class TypeCheckListener implements CompoundButton.OnCheckedChangeListener{

    final ProductTabsFragment owner;

    TypeCheckListener(ProductTabsFragment productTabsFragment) {
        this.owner = productTabsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
        if (owner.cacheBean.menuIndex == AppConstants.MENU_INDEX_0){
            owner.firstTab.toggleSortPopup(isChecked, owner.popupCheckBox, owner.tabStrip);
        }
        else if(owner.cacheBean.menuIndex == AppConstants.MENU_INDEX_5 
                || owner.cacheBean.menuIndex == AppConstants.MENU_INDEX_6){
            // Showing and dismissing both check isShowing first, so repeated events with the same
            // state change nothing.
            if (isChecked){
                if (!owner.sortOrderPopup.isShowing()){
                    owner.sortOrderPopup.showAsDropDown(owner.tabStrip);
                }
            }
            else{
                if (owner.sortOrderPopup.isShowing()){
                    owner.sortOrderPopup.dismiss();
                }
            }
            // The three order buttons are given the fragment as their click listener on every
            // toggle, whether checked or unchecked.
            owner.defaultOrderButton.setOnClickListener(owner);
            owner.descendingButton.setOnClickListener(owner);
            owner.ascendingButton.setOnClickListener(owner);
        }
        else if (owner.cacheBean.menuIndex == AppConstants.MENU_INDEX_7){
            owner.eighthTab.toggleSortPopup(isChecked, owner.popupCheckBox, owner.tabStrip);
        }
    }
}
