/*
 * Opens SxbTrustStatusDetailsActivity for a tapped row, except when the title reads "对账单". It
 * stores the chosen record in bCacheBean and passes the current title as the "title" extra.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 查询列表选中事件
 */
class TrustStatusItemClickListener implements AdapterView.OnItemClickListener {
    final SxbTrustStatusActivity activity;

    TrustStatusItemClickListener(SxbTrustStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!"对账单".equals(this.activity.titleText.getText().toString())) {
            // 对账单不进入详情
            this.activity.bCacheBean.setSelectedRecord(this.activity.records.get(position - 2));
            Intent intent = new Intent(this.activity, SxbTrustStatusDetailsActivity.class);
            intent.putExtra("title", this.activity.titleText.getText().toString());
            this.activity.startActivity(intent);
        }
    }
}
