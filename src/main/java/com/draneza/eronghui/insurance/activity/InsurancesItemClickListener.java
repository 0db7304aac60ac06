/*
 * Opens InsuranceDetailsActivity for a tapped insurance row. The chosen dataList entry is handed
 * over through the shared bCacheBean rather than intent extras, so it is stored before the
 * activity starts.
 */
package com.draneza.eronghui.insurance.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class InsurancesItemClickListener implements AdapterView.OnItemClickListener {
    final InsurancesActivity activity;

    InsurancesItemClickListener(InsurancesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position runs one ahead of the dataList index, so position 1 reads entry 0.
        activity.bCacheBean.setInsuranceInfo(
                activity.dataList.get(position - 1));
        Intent intent = new Intent(activity,
                InsuranceDetailsActivity.class);
        activity.startActivity(intent);
    }

}
