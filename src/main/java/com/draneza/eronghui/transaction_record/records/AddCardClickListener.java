/*
 * Click handler that opens the card list screen from the Sxb account record fragment. It uses the
 * fragment's host activity both as the intent's context and to start it.
 */
package com.draneza.eronghui.transaction_record.records;

import android.content.Intent;
import android.view.View;

import com.draneza.eronghui.personal.CardListActivity;

class AddCardClickListener implements View.OnClickListener {
    final SxbAccountRecordFragment fragment;

    AddCardClickListener(SxbAccountRecordFragment sxbaccountrecordfragment) {
        fragment = sxbaccountrecordfragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), CardListActivity.class);
        fragment.getActivity().startActivity(intent);
    }
}
