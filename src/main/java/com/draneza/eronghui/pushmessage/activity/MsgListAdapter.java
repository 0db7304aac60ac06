/*
 * Supplies PushMessage items to the swipe message list. getView fills a recycled row with the
 * message body, a relative time worked out from mid, and an unread marker, and gives the row's
 * delete button a listener for its position. setItems replaces the list and tells the view to
 * redraw. MsgSwipeListener reads getItems to turn dismissed positions back into messages.
 */
package com.draneza.eronghui.pushmessage.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.R;
import com.draneza.eronghui.pushmessage.util.DateUtils;
import com.draneza.gopushlibrary.bean.PushMessage;

import java.util.ArrayList;
import java.util.Date;

public class MsgListAdapter extends BaseAdapter {

	private ArrayList<PushMessage> items;
	private Context context;
	final MsgListActivity activity;

	/**
	 * The given list is stored as is, with no copy, so the caller and the adapter share the same
	 * list object.
	 */
	public MsgListAdapter(MsgListActivity msgListActivity, Context context, ArrayList messages) {
		this.activity = msgListActivity;
		this.context = context;
		this.items = messages;
	}

	public ArrayList<PushMessage> getItems() {
		return items;
	}

	public void setItems(ArrayList<PushMessage> items) {
		this.items = items;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgItemViewHolder vh;
		if (convertView == null) {
			vh = new MsgItemViewHolder(activity);
			convertView =  LayoutInflater.from(context).inflate(R.layout.swipe_list_item, null);
			vh.titleView = (TextView) convertView.findViewById(R.id.message_description);
			vh.timeView = (TextView) convertView.findViewById(R.id.message_time);
			vh.unreadIcon = (ImageView) convertView.findViewById(R.id.unread_icon);
			vh.deleteButton = (Button) convertView.findViewById(R.id.delete_button);
			// Storing the holder as the tag lets later calls that pass this convertView take the
			// else branch.
			convertView.setTag(vh);
		} else {
			vh = (MsgItemViewHolder) convertView.getTag();
		}

		// The time comes from mid's decimal digits with the last four dropped, read as
		// milliseconds. For example, mid 17000000000001234 gives 1700000000000, which is formatted
		// and then turned into relative text. A mid of four digits or fewer cannot be parsed this
		// way.
		PushMessage msg = (PushMessage) getItem(position);
		//mid去掉末4位即为毫秒时间戳
		String mid = DateUtils.formatDateTime(new Date(
				Long.parseLong(String.valueOf(msg.mid).substring(0, String.valueOf(msg.mid).length() - 4))));
		// msg.msg holds a JSON object, and its "msg" key gives the text shown as the title.
		String msgBody = (String) JsonUtils.parseObjectMap(msg.msg).get("msg");
		vh.titleView.setText(msgBody);
		vh.timeView.setText(DateUtils.toRelativeTime(mid));
		// 设置消息是否已读
		if ("0".equals(msg.isRead)) {
			// Only isRead "0" shows the marker. Any other value, null included, hides it, and
			// INVISIBLE keeps the marker's space in the layout.
			vh.unreadIcon.setVisibility(View.VISIBLE);
		} else {
			vh.unreadIcon.setVisibility(View.INVISIBLE);
		}

		// A new listener is set on every bind, so a recycled row's button always targets the
		// position it currently shows.
		vh.deleteButton.setOnClickListener(new MsgDeleteClickListener(this, position));

		return convertView;
	}

}
