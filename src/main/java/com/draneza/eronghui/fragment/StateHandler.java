/*
 * Handler that adapts ProductTabsFragment's header to the page number in message.what. It resets
 * the header controls, then shows the controls each MENU_INDEX constant calls for and records
 * cacheBean.menuIndex. The two quote branches also set currentTabType and restore that page's
 * saved sort highlight from cacheBean. No other branch touches currentTabType, so the sort popup
 * keeps acting on the last quote page shown. Messages come from setupTabs and onPositionSelected,
 * and the tab strip is also handed this handler.
 */
package com.draneza.eronghui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.draneza.commons.constants.AppConstants;

class StateHandler extends Handler {
    final ProductTabsFragment fragment;

    StateHandler(ProductTabsFragment productTabsFragment) {
        super();
        fragment = productTabsFragment;
    }

    @Override
    public void handleMessage(Message message) {
        // The baseline shows only the search button, and each branch then reveals what its page
        // needs. Positions 2 and 8 (whose city button it shows) and any above 8 hide search and leave
        // menuIndex unchanged.
        int i = message.what;
        fragment.searchButton.setVisibility(View.VISIBLE);
        fragment.popupCheckBox.setVisibility(View.GONE);
        fragment.cityButton.setVisibility(View.GONE);
        fragment.filterCheckBox.setVisibility(View.GONE);
        fragment.extraCheckBoxOne .setVisibility(View.GONE);
        fragment.extraCheckBoxTwo.setVisibility(View.GONE);
        // MENU_INDEX_0 is the only state that shows both popupCheckBox and filterCheckBox.
        if (i == AppConstants.MENU_INDEX_0) {
            fragment.cacheBean.menuIndex = AppConstants.MENU_INDEX_0;
            fragment.popupCheckBox.setVisibility(View.VISIBLE);
            fragment.filterCheckBox.setVisibility(View.VISIBLE);
        } else if (i == AppConstants.MENU_INDEX_1) {
            fragment.cacheBean.menuIndex = AppConstants.MENU_INDEX_1;
            fragment.filterCheckBox.setVisibility(View.VISIBLE);
        } else if (i == AppConstants.MENU_INDEX_3) {
            fragment.cacheBean.menuIndex = AppConstants.MENU_INDEX_3;
        } else if (i == AppConstants.MENU_INDEX_4) {
            fragment.cacheBean.menuIndex = AppConstants.MENU_INDEX_4;
        } else if (i == AppConstants.MENU_INDEX_5) {
            // Records the quote tab that the sort popup targets and restores its saved highlight.
            // A non-integer twOrderDomestic throws NumberFormatException here.
            fragment.currentTabType = AppConstants.MENU_INDEX_5;
            fragment.highlightOrderButton(
                    Integer.parseInt(fragment.cacheBean.twOrderDomestic));
            fragment.cacheBean.menuIndex = AppConstants.MENU_INDEX_5;
            fragment.popupCheckBox.setVisibility(View.VISIBLE);
        } else if (i == AppConstants.MENU_INDEX_6) {
            fragment.currentTabType = AppConstants.MENU_INDEX_6;
            fragment.highlightOrderButton(
                    Integer.parseInt(fragment.cacheBean.twOrderForeign));
            fragment.cacheBean.menuIndex = AppConstants.MENU_INDEX_6;
            fragment.popupCheckBox.setVisibility(View.VISIBLE);
        } else if (i == AppConstants.MENU_INDEX_7) {
            fragment.cacheBean.menuIndex = AppConstants.MENU_INDEX_7;
            fragment.extraCheckBoxOne.setVisibility(View.VISIBLE);
            fragment.extraCheckBoxTwo.setVisibility(View.VISIBLE);
            fragment.searchButton.setVisibility(View.GONE);
        } else if (i == AppConstants.MENU_INDEX_8) {
            // 实物贵金属：城市选择按钮
            fragment.cityButton.setVisibility(View.VISIBLE);
            fragment.searchButton.setVisibility(View.GONE);
        } else {
            // Unmatched codes keep the reset state with search hidden as well.
            fragment.searchButton.setVisibility(View.GONE);
        }
    }
}
