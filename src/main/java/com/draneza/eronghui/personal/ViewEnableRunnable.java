/*
 * Re-enables a view when run; PersonalInfActivity posts it with a 2000 ms delay after disabling a
 * clicked row.
 */
package com.draneza.eronghui.personal;

import android.view.View;

class ViewEnableRunnable implements Runnable {
	final PersonalInfActivity activity;

	private final View view;

	ViewEnableRunnable(PersonalInfActivity activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		view.setEnabled(true);
	}
}
