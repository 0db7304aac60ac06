/*
 * Handles a click on a row of MsgListActivity's list. It copies the clicked notice's id, name and
 * publishedDate into the activity's fields, then opens NoticeDetailActivity with them as the "id",
 * "name" and "date" extras, which its initData reads.
 */
package com.draneza.eronghui.pushmessage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.draneza.commons.util.DateUtil;

import java.util.Map;

class MsgItemClickListener implements OnItemClickListener {
	final MsgListActivity activity;
	

	MsgItemClickListener(MsgListActivity msgListActivity) {
		activity = msgListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item index is one less than the list position, so position 1 reads items index 0.
		// Missing map values are passed through DateUtil.toStringSafe below before they are
		// stored.
		Map<String, Object> msg = activity.items.get(position - 1);
		activity.noticeId = DateUtil.toStringSafe(msg.get("id"));
		activity.noticeName = DateUtil.toStringSafe(msg.get("name"));
		activity.noticeDate = DateUtil.toStringSafe(msg.get("publishedDate"));
		Intent intent = new Intent();
		intent.setClass(activity,NoticeDetailActivity.class );
		intent.putExtra("id", activity.noticeId);
		intent.putExtra("name", activity.noticeName);
		intent.putExtra("date", activity.noticeDate);
		activity.startActivity(intent);
	}

}
