/*
 * Long-pressing a collection row opens a confirm dialog for deleting just that row: the confirm
 * button gets a CollectDeleteConfirmListener bound to the pressed position, and the cancel button
 * only closes the dialog.
 */
package com.draneza.eronghui.physicalmetal.orders;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 长按收藏项删除监听
 * 
 */
class CollectItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    
    final CollectFragment fragment;
    
    CollectItemLongClickListener(CollectFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle("提示");
        builder.setMessage("确认要删除这条收藏吗？");
        builder.setPositiveButton("确定", new CollectDeleteConfirmListener(this, position));
        builder.setNegativeButton("取消", new CollectDeleteCancelListener(this));
        builder.show();
        // Returning true consumes the long press, so no ordinary click is delivered for the same
        // gesture.
        return true;
    }
    
}
