/*
 * Routes messages to ProductWebFragment: 666 runs initData again so the page or login hint matches
 * the current user id, and 400 calls onResume directly. Other codes are ignored.
 */
package com.draneza.eronghui.products.option;

import android.os.Handler;
import android.os.Message;

class WebFragmentHandler extends Handler {

	final ProductWebFragment owner;

	WebFragmentHandler(ProductWebFragment owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 666:
				owner.initData();

				break;
			case 400:
				owner.onResume();
				break;
		}
	}
}
