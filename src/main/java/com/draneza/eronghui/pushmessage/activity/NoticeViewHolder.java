/*
 * Keeps the date and title views of one common_notice_item row, so NoticeListAdapter can rebind a
 * recycled row through its tag.
 */
package com.draneza.eronghui.pushmessage.activity;

import android.widget.TextView;

class NoticeViewHolder {
	final NoticeListAdapter adapter;
	TextView dateView;
	TextView titleView;
	NoticeViewHolder(NoticeListAdapter noticeListAdapter) {
		adapter = noticeListAdapter;
	}
}
