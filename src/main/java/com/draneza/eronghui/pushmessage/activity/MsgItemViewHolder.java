/*
 * Keeps the four child views of one swipe_list_item row, so MsgListAdapter.getView can rebind a
 * recycled row through its tag without looking the views up again.
 */
package com.draneza.eronghui.pushmessage.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class MsgItemViewHolder {
	final MsgListActivity activity;
	TextView titleView;
	TextView timeView;
	ImageView unreadIcon;
	Button deleteButton;

	MsgItemViewHolder(MsgListActivity msgListActivity) {
		activity = msgListActivity;
	}
}
