/*
 * Runs when the fragment's progress dialog is cancelled: it cancels the latest stored request, if
 * any, and then finishes the host activity.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.DialogInterface;

class FragmentCancelListener implements DialogInterface.OnCancelListener {
	final AccountFragment fragment;

	FragmentCancelListener(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (fragment.requestHandler != null)
			fragment.requestHandler.cancel();
		fragment.getActivity().finish();
	}
}
