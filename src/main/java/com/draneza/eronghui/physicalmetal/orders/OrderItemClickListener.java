/*
 * Opens the order detail screen for a tapped row by storing that order in the fragment's
 * appData.selectedOrder and then starting the detail activity; the intent itself carries no
 * extras.
 */
package com.draneza.eronghui.physicalmetal.orders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.physicalmetal.activity.PM_OdersDetActivity;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListFragment fragment;

    OrderItemClickListener(OrderListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // the list's first row is the refresh header, so positions are shifted by one
        fragment.appData.selectedOrder = fragment.orders.get(position - 1);
        // The selection has to be stored before the activity starts, because the shared field is
        // the only place the chosen order is passed.
        Intent intent = new Intent(fragment.getActivity(), PM_OdersDetActivity.class);
        fragment.getActivity().startActivity(intent);
    }
}
