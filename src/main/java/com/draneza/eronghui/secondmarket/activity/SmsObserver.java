/*
 * Fills the payment screen's verification box from incoming SMS. On each change it queries the
 * inbox for messages from one fixed sender address, newest first. It takes the first row's body,
 * extracts six digits with MarketUtils.extractSixDigits, and writes them into verifyCodeBox with
 * the text cursor at the end. Change callbacks are delivered on the Handler passed to the
 * constructor.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;

import com.draneza.eronghui.secondmarket.util.MarketUtils;

/**
 * 短信观察类
 *
 */
class SmsObserver extends ContentObserver {
	
	final SM_PayActivity activity;
	
    private Cursor cursor = null;

    public SmsObserver(SM_PayActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        cursor = activity.managedQuery(Uri.parse("content://sms/inbox"), new String[]{"_id", "address", "read", "body"}, " address=?", new String[]{
        		"95566"}, "date desc");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // From the cursor's starting position, moveToNext lands on the first row. Because
                // of the "date desc" order, that row is the newest matching message.
                cursor.moveToNext();
                int BODY_INDEX = cursor.getColumnIndex("body");
                String smsBody = cursor.getString(BODY_INDEX);
                activity.verifyCodeBox.setText(MarketUtils.extractSixDigits(smsBody));
                // 将光标移至文字末尾
                Editable etext = activity.verifyCodeBox.getText();
                Selection.setSelection(etext, etext.length());
            }
            // A cursor from managedQuery is managed by the activity. It is closed here only on
            // releases before Ice Cream Sandwich.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            	cursor.close();
            }
        }
    }
}
