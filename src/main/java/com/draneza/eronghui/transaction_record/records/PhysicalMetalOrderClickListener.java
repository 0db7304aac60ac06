/*
 * Opens the order detail screen for a tapped row of the physical metal order list.
 */
package com.draneza.eronghui.transaction_record.records;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.physicalmetal.activity.PM_OdersDetActivity;

class PhysicalMetalOrderClickListener implements AdapterView.OnItemClickListener {
    final PhysicalMetalOrderListFragment fragment;

    PhysicalMetalOrderClickListener(PhysicalMetalOrderListFragment physicalmetalorderlistfragment) {
        fragment = physicalmetalorderlistfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted by one before indexing records, so position 1 maps to
        // records[0]. The intent carries no extras, so the chosen order is passed on through
        // cacheBean.
        fragment.cacheBean.selectedOrder = fragment.records.get(position - 1);
        Intent intent = new Intent(fragment.getActivity(), PM_OdersDetActivity.class);
        fragment.getActivity().startActivity(intent);
    }

}
