/*
 * Routes a tap on a collection row. In edit mode, which is signalled by the visible cancel button,
 * the row's checkbox is flipped. Otherwise SM_BuyProDetActivity is opened for the order id of the
 * tapped collection.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.activity.tobuy.SM_BuyProDetActivity;

/**
 * 对象项点击事件：单击进入对象详情，编辑模式时选中或撤销选中该对象
 */
class CollectItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * 外层类对象（收藏夹界面）
     */
    final SM_CollectActivity collectActivity;

    /**
     * 构造函数
     *
     * @param collectActivity 外层类对象（收藏夹界面）
     */
    CollectItemClickListener(SM_CollectActivity collectActivity) {
        this.collectActivity = collectActivity;
    }

    /**
     * 单击对象项的处理过程，功能有二：一是选中或撤销选中点中的对象，二是查看对象详情
     *
     * @param parent   父组件
     * @param view     被点中的对象
     * @param position 被点中的对象位置
     * @param id       被点中的对象编号
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 取得对象的CheckBox（多选框）
        CheckBox cb = (CheckBox) view.findViewById(R.id.s2_mine_item_checkbox);
        if (collectActivity.cancelEditTextView.getVisibility() == View.VISIBLE) {
            // 编辑模式下改为选中或者撤销选中
            if (!collectActivity.adapter.selectedPositions.contains(position)) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        } else {// 正常模式下打开详情页
            Intent intent = new Intent(collectActivity, SM_BuyProDetActivity.class);
            // The extra keys are passed exactly as spelled here, including "serailNo", and a
            // receiver must read them with the same strings.
            intent.putExtra("from", "SM_CollectActivity");
            // 将订单编号作为参数传递
            intent.putExtra("serailNo", collectActivity.collections.get(position).getOrderId());
            collectActivity.startActivity(intent);
        }
    }

}
