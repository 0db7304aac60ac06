/*
 * Reloads AccountMetalFragment's quotes when message 1 arrives, but only while the owner's
 * userVisible flag is set; it ignores all other messages.
 */
package com.draneza.eronghui.products.option;

import android.os.Handler;
import android.os.Message;

class AccountMetalHandler extends Handler {

	final AccountMetalFragment owner;

	AccountMetalHandler(AccountMetalFragment owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (owner.userVisible) {
				owner.loadMetals();
			}
		}
	}
}
