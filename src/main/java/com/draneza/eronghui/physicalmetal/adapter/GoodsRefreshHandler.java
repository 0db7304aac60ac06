/*
 * Handler that redraws its GoodsAdapter when it receives a message whose what is 0; it ignores
 * every other message.
 */
package com.draneza.eronghui.physicalmetal.adapter;

import android.os.Handler;
import android.os.Message;

class GoodsRefreshHandler extends Handler {
	final GoodsAdapter adapter;

	GoodsRefreshHandler(GoodsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
