/*
 * Item listener for the dropdown list. The clicked position is used directly as the pager page
 * index, so list order must match page order; the popup is then dismissed if it is showing.
 */
package com.draneza.eronghui.fragment;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener{

    final DropdownCheckListener owner;

    PopupItemClickListener(DropdownCheckListener dropdownCheckListener) {
        this.owner = dropdownCheckListener;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        owner.fragment.viewPager.setCurrentItem(pos);
        if (owner.fragment.tabPopup.isShowing()){
            owner.fragment.tabPopup.dismiss();
        }
    }
}
