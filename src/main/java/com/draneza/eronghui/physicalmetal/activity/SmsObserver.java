/*
 * Watches for SMS changes and fills the pay screen's verification field. On each change it queries
 * the inbox for messages from one fixed sender address, newest first. It reads the body of the
 * latest message, extracts a code with TextUtil.extractCode and puts the text cursor at the end of
 * the field.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Selection;

import com.draneza.commons.util.TextUtil;

class SmsObserver extends ContentObserver {
	private Cursor smsCursor = null;
	final PM_PayActivity activity;

	public SmsObserver(PM_PayActivity activity,Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// 获取短信息
		smsCursor = activity.managedQuery(Uri.parse("content://sms/inbox"),
				new String[] { "_id", "address", "read", "body" },
				" address=?", new String[] { "95566" }, "date desc");
		if (smsCursor != null && smsCursor.getCount() > 0) {
			// moveToNext from the initial position lands on the first row, which is the newest
			// because of the date desc order.
			smsCursor.moveToNext();
			// 获取手机短信的内容
			int body = smsCursor.getColumnIndex("body");
			String Body = smsCursor.getString(body);
			activity.smsCodeEdit.setText(TextUtil.extractCode(Body));
			Selection.setSelection(
					activity.smsCodeEdit.getText(),
					activity.smsCodeEdit.getText().length());
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			smsCursor.close();
		}
	}

}
