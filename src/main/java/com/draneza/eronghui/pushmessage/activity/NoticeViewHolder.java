package com.draneza.eronghui.pushmessage.activity;

import android.widget.TextView;

class NoticeViewHolder {
	final NoticeListAdapter adapter;
	TextView titleView;
	TextView timeView;
	NoticeViewHolder(NoticeListAdapter noticeListAdapter) {
		adapter = noticeListAdapter;
	}
}
