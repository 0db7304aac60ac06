/*
 * Wires the delete button inside a tapped country row. Each row tap attaches a new
 * CountryRemoveClickListener holding that row's position, so the button gets this removal
 * behaviour only after its row has been tapped.
 */
package com.draneza.eronghui.insurance.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.draneza.eronghui.R;

class CountryItemButtonBinder implements AdapterView.OnItemClickListener {
    final SelectCountryActivity activity;

    CountryItemButtonBinder(SelectCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ImageButton removeBtn = (ImageButton) view
                .findViewById(R.id.btn_country_delete);
        removeBtn.setOnClickListener(new CountryRemoveClickListener(this, position));
    }

}
