/*
 * Positive-button handler for the single-row delete dialog, bound to the row position captured at
 * long-press time. It deletes that collection from myCollection.db and removes its cached file,
 * then re-queries all collections. If rows remain, the fresh list goes to the adapter; otherwise
 * the Edit button and list are hidden and the empty view is shown.
 */
package com.draneza.eronghui.physicalmetal.orders;

import android.content.DialogInterface;
import android.view.View;

import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.draneza.eronghui.physicalmetal.util.FileCache;

/**
 * 删除确认监听
 * 
 */
class CollectDeleteConfirmListener implements DialogInterface.OnClickListener
{
    
    final CollectItemLongClickListener longClickListener;
    
    private final int position;
    
    CollectDeleteConfirmListener(CollectItemLongClickListener longClickListener, int position)
    {
        this.longClickListener = longClickListener;
        this.position = position;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AppHelper.deleteCollection(longClickListener.fragment.getActivity(), "myCollection.db",
                longClickListener.fragment.collections.get(position));
        // The cached file is named by the goods id under the fragment's cache directory; this
        // lookup still finds the deleted entry because the in-memory list is only replaced by the
        // re-query that follows.
        FileCache.deleteFile(longClickListener.fragment.cacheDir
                + longClickListener.fragment.collections.get(position).getGoodsId());
        longClickListener.fragment.collections = AppHelper.queryAllCollections(longClickListener.fragment.getActivity(),
                "myCollection.db");
        if (longClickListener.fragment.collections == null || longClickListener.fragment.collections.size() == 0)
        {
            longClickListener.fragment.editButton.setVisibility(View.GONE);
            longClickListener.fragment.listView.setVisibility(View.GONE);
            longClickListener.fragment.emptyLayout.setVisibility(View.VISIBLE);
            
        }
        else
            longClickListener.fragment.adapter.setGoodsList(longClickListener.fragment.collections);
    }
    
}
