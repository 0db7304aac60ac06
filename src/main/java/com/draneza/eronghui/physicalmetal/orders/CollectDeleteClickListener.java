/*
 * Delete-button listener for edit mode; it hands off to CollectFragment.deleteSelected, which
 * removes every checked row and refreshes the list.
 */
package com.draneza.eronghui.physicalmetal.orders;

import android.view.View;

/**
 * 点击删除按钮监听
 * 
 */
class CollectDeleteClickListener implements View.OnClickListener
{
    
    final CollectFragment fragment;
    
    CollectDeleteClickListener(CollectFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v)
    {
        fragment.deleteSelected();
    }
    
}
