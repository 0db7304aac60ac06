/*
 * Button click listener that cancels its dialog, which also runs any cancel listener set on it.
 */
package com.draneza.commons.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
