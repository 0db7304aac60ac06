/*
 * Shows read-only text passed in by the launching intent. The "type" extra picks the title:
 * "notice" gives the insurance notice title, and any other value, including a missing extra, gives
 * the excluded-occupations title. The "info" extra fills the body. The activity adds itself to the
 * shared activity stack, and its request callbacks are left empty.
 */
package com.draneza.eronghui.insurance.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ShowInsuNoticesActivity extends BaseActivity {
	
	@ViewInject(R.id.tvTitle)
	private TextView titleText;
	@ViewInject(R.id.tv_info)
	private TextView contentText;
	
	@Override
	public void callBackFailure(String arg0, String arg1) {
	}

	@Override
	public void callBackLoading(long arg0, long arg1, boolean arg2, String arg3) {
	}

	@Override
	public void callBackSuccess(String arg0, String arg1) {
	}

	@Override
	public void initData() {
		if("notice".equals(getIntent().getStringExtra("type"))){
			titleText.setText("投保须知");
		}
		else{
			titleText.setText("除外职业");
		}
		contentText.setText(getIntent().getStringExtra("info")+"\n");
	}

	@OnClick(R.id.back_btn)
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:// 返回
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_insuance_notice);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes explicitly, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
