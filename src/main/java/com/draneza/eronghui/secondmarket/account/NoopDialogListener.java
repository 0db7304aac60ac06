package com.draneza.eronghui.secondmarket.account;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {
    final BillCallback callback;

    NoopDialogListener(final BillCallback callback2) {
        super();
        this.callback = callback2;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
