/*
 * Handles the Done button by reversing CollectBackClickListener. It shows Edit, hides the edit bar
 * and takes the adapter out of edit mode. It then attaches fresh item click and long-click
 * listeners, so opening a single row and deleting it by long press work again.
 */
package com.draneza.eronghui.physicalmetal.orders;

import android.view.View;

/**
 * 监听"完成"按钮点击事件
 * 
 */
class CollectEditClickListener implements View.OnClickListener
{
    
    final CollectFragment fragment;
    
    CollectEditClickListener(CollectFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v)
    {
        fragment.doneButton.setVisibility(View.GONE);
        fragment.editButton.setVisibility(View.VISIBLE);
        fragment.editBar.setVisibility(View.GONE);
        
        // 切换ListView到正常模式
        fragment.exitEditMode();
        
        // 恢复长按功能
        fragment.listView.setOnItemLongClickListener(new CollectItemLongClickListener(fragment));
        
        // 恢复点击功能
        fragment.listView.setOnItemClickListener(new CollectItemClickListener(fragment));
    }
    
}
