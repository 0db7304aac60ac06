/*
 * Reads back the text of the latest alert dialog, so tests can assert on error and success
 * messages while ignoring the progress dialogs shown as requests run.
 */
package com.draneza.eronghui.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import org.robolectric.shadows.ShadowAlertDialog;

/** What the screens of this area tell the customer in an alert (their wait dialogs left aside). */
public final class Alerts {
	private Alerts() {
	}

	/** The message of the latest alert shown that is not a wait dialog, or null. */
	public static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog is a subclass of AlertDialog, so without this check a pending wait dialog
		// would count as the latest alert.
		if (dialog == null || dialog instanceof ProgressDialog || shadowOf(dialog).getMessage() == null) {
			return null;
		}
		return shadowOf(dialog).getMessage().toString();
	}
}
