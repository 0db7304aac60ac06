/*
 * Stores the tapped Sxb account row on cacheBean and opens SxbTrustStatusActivity.
 */
package com.draneza.eronghui.transaction_record.records;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity.SxbTrustStatusActivity;

class SxbAccountItemClickListener implements AdapterView.OnItemClickListener {
    final SxbAccountRecordFragment fragment;

    SxbAccountItemClickListener(SxbAccountRecordFragment sxbaccountrecordfragment) {
        fragment = sxbaccountrecordfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes cardList directly, with no header offset. One selectedParams map is
        // reused, so each tap overwrites cardno, acctno, sccyid and lmtamt; lmtamt is filled from
        // the row's accrem value.
        fragment.selectedParams.put("cardno", fragment.cardNoText.getText().toString());
        fragment.selectedParams.put("acctno", fragment.cardList.get(position).get("acctno"));
        fragment.selectedParams.put("sccyid", fragment.cardList.get(position).get("sccyid"));
        fragment.selectedParams.put("lmtamt", fragment.cardList.get(position).get("accrem"));
        fragment.cacheBean.setSxbAccount(fragment.selectedParams);
        Intent intent = new Intent(fragment.getActivity(), SxbTrustStatusActivity.class);
        fragment.startActivity(intent);
    }
}
