/*
 * Shows one push message passed in the launching intent under "msg": the message's JSON payload
 * supplies the body text, and its id, minus the last four digits, supplies the displayed time.
 * After showing it, the activity sets the message's read flag to "1" and writes it back through
 * MessageDao, so the stored read state changes as soon as the detail opens. Clicking the header
 * back icon finishes it.
 */
package com.draneza.eronghui.pushmessage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.pushmessage.storage.MessageDao;
import com.draneza.eronghui.pushmessage.util.TimeUtils;
import com.draneza.gopushlibrary.bean.PushMessage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MsgDetailActivity extends BaseActivity {
    @ViewInject(R.id.message_detail)
    TextView contentView;
    @ViewInject(R.id.message_time)
    TextView timeView;

    PushMessage message;
    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_message_detail);
	ViewUtils.inject(this);

	titleView.setText("消息详情");

	message = (PushMessage) getIntent().getSerializableExtra("msg");
	// message.msg holds a JSON object; only its "msg" entry is shown, cast to String.
	String body = (String) JsonUtils.parseObjectMap(message.msg).get("msg");
	contentView.setText(body);
	// 去掉消息id末尾4位，剩余部分为毫秒时间戳
	String mid=String.valueOf(message.mid);
	// Example: mid 14200000000001234 becomes "1420000000000", which is then parsed as
	// milliseconds.
	mid=mid.substring(0, mid.length()-4);
	timeView.setText(TimeUtils.formatMillisWithPattern(Long.parseLong(mid),"yyyy年MM月dd日  HH:mm"));
	message.isRead = "1";
	// The update matches on both msgId and userId, so the stored row changes only if the message
	// object carries the same userId it was saved under.
	new MessageDao(this).update(message);
    }


    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String tag) {

    }


    @Override
    public void initData() {

    }

    @Override
    public void callBackFailure(String msg, String tag) {

    }

    @Override
    public void callBackSuccess(String result, String tag) {

    }

    @OnClick(R.id.iv_head_back)
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.iv_head_back: {
	    finish();
	    break;
	}
	default:
	    break;
	}
    }

}
