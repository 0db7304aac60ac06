/*
 * Opens the detail screen for a tapped WHB record, passing the record on through cacheBean.
 */
package com.draneza.eronghui.transaction_record.records;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.transaction_record.whb_activity.WHBRecordDetailsActivity;

class WhbItemClickListener implements AdapterView.OnItemClickListener {
    final WhbRecordFragment fragment;

    WhbItemClickListener(WhbRecordFragment whbrecordfragment) {
        fragment = whbrecordfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted by one before indexing records, so position 1 maps to
        // records[0].
        fragment.cacheBean.setSelectedRecord(fragment.records.get(position - 1));
        Intent intent = new Intent(fragment.getActivity(), WHBRecordDetailsActivity.class);
        fragment.getActivity().startActivity(intent);
    }
}
