/*
 * Opens the goods detail screen for a tapped product row. It first stores the row's goods map in
 * shared app data as the selected goods so the detail screen can read it; only the goods id goes
 * in the intent.
 */
package com.draneza.eronghui.physicalmetal.orders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.physicalmetal.activity.PM_CommodityDetActivity;

/**
 * 点击商品项目监听
 * 
 */
class ProductItemClickListener implements AdapterView.OnItemClickListener
{
    
    final ProductListFragment fragment;
    
    ProductItemClickListener(ProductListFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 保存选中的商品供详细界面使用
        fragment.appData.selectedGoods = fragment.goodsList.get(position - 1);
        
        Intent intent = new Intent(fragment.getActivity(), PM_CommodityDetActivity.class);
        intent.putExtra("from", "PM_CommodityFragment");
        intent.putExtra("goodsId", fragment.appData.selectedGoods.get("goodsId"));
        
        fragment.getActivity().startActivity(intent);
        
    }
    
}
