/*
 * A button listener that does nothing, so pressing the button just closes its dialog.
 */
package com.draneza.eronghui.physicalmetal.util;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    NoOpDialogListener() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
