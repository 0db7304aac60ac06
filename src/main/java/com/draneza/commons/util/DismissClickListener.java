/*
 * Button click listener that closes its dialog with dismiss, so no cancel listener runs.
 */
package com.draneza.commons.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
