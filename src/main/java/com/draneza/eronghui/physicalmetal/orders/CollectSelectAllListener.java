/*
 * Click listener on the select-all box; it asks the fragment to check or uncheck every row to
 * match the box's new state.
 */
package com.draneza.eronghui.physicalmetal.orders;

import android.view.View;

/**
 * 点击全选或反选监听
 * 
 */
class CollectSelectAllListener implements View.OnClickListener
{
    
    final CollectFragment fragment;
    
    CollectSelectAllListener(CollectFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v)
    {
        fragment.onSelectAllChanged();
    }
    
}
