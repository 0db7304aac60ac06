/*
 * Opens the goods detail screen for a tapped collection row. The intent carries a source tag plus
 * the row's bank id, goods id and city name. The city name travels under the cPM_bankName key, and
 * the position indexes the fragment's collections list directly.
 */
package com.draneza.eronghui.physicalmetal.orders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.physicalmetal.activity.PM_CommodityDetActivity;

/**
 * 点击收藏项监听
 * 
 */
class CollectItemClickListener implements AdapterView.OnItemClickListener
{
    
    final CollectFragment fragment;
    
    CollectItemClickListener(CollectFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(fragment.getActivity(), PM_CommodityDetActivity.class);
        intent.putExtra("from", "PM_CollectFragment");
        intent.putExtra("cPM_bankId", fragment.collections.get(position).getBankId());
        intent.putExtra("cPM_bankName", fragment.collections.get(position).getCityName());
        intent.putExtra("goodsId", fragment.collections.get(position).getGoodsId());
        fragment.startActivity(intent);
    }
    
}
