/*
 * Opens SMAgreementActivity for one agreement row, passing "notelist" as the from extra and the
 * row's serialNo as the id extra; AgreementListAdapter creates one per bound row and supplies the
 * context used to start it.
 */
package com.draneza.eronghui.secondmarket.adapter;

import android.content.Intent;
import android.view.View;

import com.draneza.eronghui.secondmarket.activity.tobuy.SMAgreementActivity;

import java.util.Map;

class AgreementClickListener implements View.OnClickListener {
    final AgreementListAdapter adapter;
    private final Map item;

    AgreementClickListener(AgreementListAdapter agreementListAdapter, Map map) {
        this.adapter = agreementListAdapter;
        this.item = map;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, SMAgreementActivity.class);
        intent.putExtra("from", "notelist");
        intent.putExtra("id", (String) this.item.get("serialNo"));
        this.adapter.context.startActivity(intent);
    }
}
