/*
 * Handles the Edit button in the collection fragment. It swaps Edit for Done, shows the edit bar
 * and puts the adapter into edit mode. It then removes the list's click and long-click listeners
 * so rows cannot be opened or deleted one by one while editing; CollectEditClickListener reverses
 * each step.
 */
package com.draneza.eronghui.physicalmetal.orders;

import android.view.View;

/**
 * 监听"编辑"按钮点击事件
 * 
 */
class CollectBackClickListener implements View.OnClickListener
{
    
    final CollectFragment fragment;
    
    CollectBackClickListener(CollectFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View arg0)
    {
        fragment.editButton.setVisibility(View.GONE);
        fragment.doneButton.setVisibility(View.VISIBLE);
        fragment.editBar.setVisibility(View.VISIBLE);
        
        // 切换ListView到编辑模式
        fragment.enterEditMode();
        
        // 取消长按事件
        fragment.listView.setOnItemLongClickListener(null);
        
        // 取消点击事件
        fragment.listView.setOnItemClickListener(null);
    }
    
}
