/*
 * A dialog with a fixed title, one single-line text field and cancel/confirm buttons, built in
 * code in the constructor and attached in onCreate. The buttons do nothing by themselves. Callers
 * register click listeners, read the field through getInputView, and decide when to dismiss.
 */
package com.draneza.commons.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带一个输入框和“确定”“取消”按钮的对话框。按钮只调用所设的监听，是否关闭由监听决定。
 */
public class InputDialog extends Dialog {

	private final EditText inputView;
	private final Button confirmButton;
	private final Button cancelButton;
	private final LinearLayout contentView;

	public InputDialog(Context context) {
		super(context);
		// 16dp, converted to px once, serves as the outer padding and, halved, as the gap above
		// the field.
		int padding = dpToPx(context, 16);

		contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setBackgroundColor(Color.WHITE);
		contentView.setPadding(padding, padding, padding, padding);

		TextView titleView = new TextView(context);
		titleView.setText("请输入柜员营销代码");
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		contentView.addView(titleView);

		inputView = new EditText(context);
		inputView.setSingleLine();
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		inputParams.topMargin = padding / 2;
		contentView.addView(inputView, inputParams);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.END);
		cancelButton = new Button(context);
		cancelButton.setText("取消");
		confirmButton = new Button(context);
		confirmButton.setText("确定");
		// Cancel is added before confirm, so with END gravity confirm sits at the far right.
		buttons.addView(cancelButton);
		buttons.addView(confirmButton);
		contentView.addView(buttons, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private static int dpToPx(Context context, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView or the platform throws; it removes
		// the default title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
		Window window = getWindow();
		if (window != null) {
			// The transparent window background leaves the white content view as the only visible
			// surface. The width is five sixths of the screen, e.g. 900px on a 1080px-wide
			// display.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 5 / 6,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/** 输入框（EditText） */
	public View getInputView() {
		return inputView;
	}

	public void setOnConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}

	/**
	 * This overload sets a View click listener on the cancel button only and registers no
	 * DialogInterface cancel listener, so back-press or outside-touch cancellation does not reach
	 * it.
	 */
	public void setOnCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}
}
