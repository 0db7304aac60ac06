/*
 * Opens the detail page for a tapped goods row. It stores the chosen goods map in cacheBean and
 * passes its goodsId as an extra.
 */
package com.draneza.eronghui.products.option;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.physicalmetal.activity.PM_CommodityDetActivity;

/**
 * 【实物黄金】列表子项点击事件
 */
class PhysicalMetalItemClickListener implements AdapterView.OnItemClickListener {
    PhysicalMetalListFragment owner;

    PhysicalMetalItemClickListener(PhysicalMetalListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of goodsList indexes, so position 1 is goodsList index 0;
        // position 0 and anything past the last item are ignored.
        if (position < 1 || position > owner.goodsList.size()) {
            return;
        }
        owner.cacheBean.selectedGoods = owner.goodsList.get(position - 1);
        Intent intent = new Intent(owner.getActivity(), PM_CommodityDetActivity.class);
        intent.putExtra("from", "PM_CommodityFragment");
        intent.putExtra("goodsId", owner.cacheBean.selectedGoods.get("goodsId"));
        owner.getActivity().startActivity(intent);
    }
}
