/*
 * Shows the outcome screen after an insurance transaction. The intent's "from" extra picks the
 * title, the status text and which rows are visible. onCreate inflates the layout, injects the
 * annotated views and adds the activity to the shared bCacheBean.activityStack, then calls
 * initData to fill the views and initListeners to wire the home button. The values "pay", "goon",
 * "cancel" and "quit" each hide a fixed set of rows and read their own extras. Any other value,
 * including a missing one, falls through to the payment layout. Pressing back calls
 * bCacheBean.finishActivities before the normal key handling.
 */
package com.draneza.eronghui.insurance.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class InsuPayResultActivity extends	 BaseActivity {

	@ViewInject(R.id.title)
	private TextView titleView;
	@ViewInject(R.id.result_status)
	private TextView statusView;
	@ViewInject(R.id.tran_date)
	private TextView tranDate;
	@ViewInject(R.id.tran_time)
	private TextView tranTime;
	@ViewInject(R.id.policy_no)
	private TextView policyNo;
	@ViewInject(R.id.email)
	private TextView email;
	@ViewInject(R.id.begin_date)
	private TextView beginDate;
	@ViewInject(R.id.end_date)
	private TextView endDate;
	@ViewInject(R.id.back_prem)
	private TextView backPrem;
	@ViewInject(R.id.valid_date)
	private TextView validDate;
	@ViewInject(R.id.back_btn)
	private ImageButton backButton;
	@ViewInject(R.id.home_btn)
	private ImageButton homeButton;

	@ViewInject(R.id.back_prem_layout)
	private LinearLayout backPremLayout;
	@ViewInject(R.id.valid_date_layout)
	private LinearLayout validDateLayout;

	@ViewInject(R.id.first_row_layout)
	private LinearLayout firstRowLayout;
	@ViewInject(R.id.second_row_layout)
	private LinearLayout secondRowLayout;
	@ViewInject(R.id.third_row_layout)
	private LinearLayout thirdRowLayout;
	@ViewInject(R.id.fourth_row_layout)
	private LinearLayout fourthRowLayout;

	@ViewInject(R.id.product_info_layout)
	private LinearLayout productInfoLayout;
	@ViewInject(R.id.product_name)
	private TextView proName;
	@ViewInject(R.id.money_layout)
	private LinearLayout moneyLayout;
	@ViewInject(R.id.money)
	private TextView money;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insu_pay_status);
		// 注入view和事件
		ViewUtils.inject(this);
		// Puts this screen on the shared stack that the finishActivities call in onKeyDown works
		// on.
		bCacheBean.activityStack.add(this);

		// initData must run after ViewUtils.inject, because every field it touches is filled by
		// that injection and is null before it.
		initData();
		initListeners();
	}

	@Override
	public void initData() {
		// The back arrow is always hidden on this screen, so the home button, wired in
		// initListeners, is the only on-screen way out.
		backButton.setVisibility(View.GONE);
		homeButton.setVisibility(View.VISIBLE);

		// Each test calls equals on the literal, so a missing "from" extra gives false rather than
		// an exception and ends in the final else branch.
		if (getIntent() != null
				&& "pay".equals(getIntent().getStringExtra("from"))) {
			titleView.setText("续期结果");
			statusView.setText("续期成功");
			// For "pay" all four row layouts are hidden, and only trandate and trantime are read
			// from the intent.
			firstRowLayout.setVisibility(View.GONE);
			secondRowLayout.setVisibility(View.GONE);
			thirdRowLayout.setVisibility(View.GONE);
			fourthRowLayout.setVisibility(View.GONE);
			tranDate.setText(getIntent().getStringExtra("trandate"));
			tranTime.setText(getIntent().getStringExtra("trantime"));
		}else if (getIntent() != null
				&& "goon".equals(getIntent().getStringExtra("from"))) {
			titleView.setText("续保结果");
			statusView.setText("续保成功");
			// The "goon" case hides only the first row, and it also fills the policy number, email
			// and end date.
			firstRowLayout.setVisibility(View.GONE);
			tranDate.setText(getIntent().getStringExtra("trandate"));
			tranTime.setText(getIntent().getStringExtra("trantime"));
			policyNo.setText(getIntent().getStringExtra("policyno"));
			email.setText(getIntent().getStringExtra("email"));
			endDate.setText(getIntent().getStringExtra("enddate"));
		}else if (getIntent() != null
				&& "cancel".equals(getIntent().getStringExtra("from"))) {
			titleView.setText("撤保结果");
			statusView.setText("撤保成功");
			firstRowLayout.setVisibility(View.GONE);
			secondRowLayout.setVisibility(View.GONE);
			thirdRowLayout.setVisibility(View.GONE);
			fourthRowLayout.setVisibility(View.GONE);
			tranDate.setText(getIntent().getStringExtra("trandate"));
			tranTime.setText(getIntent().getStringExtra("trantime"));
		}else if (getIntent() != null
				&& "quit".equals(getIntent().getStringExtra("from"))) {
			titleView.setText("退保结果");
			statusView.setText("退保成功");
			firstRowLayout.setVisibility(View.GONE);
			secondRowLayout.setVisibility(View.GONE);
			thirdRowLayout.setVisibility(View.GONE);
			fourthRowLayout.setVisibility(View.GONE);
			// Only the "quit" case shows the back premium and valid date layouts. The other
			// branches never touch them, so they keep their visibility from the layout.
			backPremLayout.setVisibility(View.VISIBLE);
			validDateLayout.setVisibility(View.VISIBLE);
			tranDate.setText(getIntent().getStringExtra("trandate"));
			tranTime.setText(getIntent().getStringExtra("trantime"));
			backPrem.setText(getIntent().getStringExtra("backprem"));
			validDate.setText(getIntent().getStringExtra("validdate"));
		}else{
			// Any other "from" value, null included, is treated as a finished payment. The second
			// row is hidden, the product and money layouts are shown, and the policy number view
			// gets the applno extra rather than policyno.
			titleView.setText("支付成功");
			secondRowLayout.setVisibility(View.GONE);
			productInfoLayout.setVisibility(View.VISIBLE);
			moneyLayout.setVisibility(View.VISIBLE);
			proName.setText(getIntent().getStringExtra("proname"));
			money.setText(getIntent().getStringExtra("money"));
			tranDate.setText(getIntent().getStringExtra("trandate"));
			tranTime.setText(getIntent().getStringExtra("trantime"));
			policyNo.setText(getIntent().getStringExtra("applno"));
			email.setText(getIntent().getStringExtra("email"));
			beginDate.setText(getIntent().getStringExtra("begindate"));
		}
	}

	private void initListeners() {
		// Home is the only button given a listener here, and ResultConfirmListener receives this
		// activity.
		homeButton.setOnClickListener(new ResultConfirmListener(this));
	}

	/**
	 * This screen sends no request, so the three network callbacks do nothing.
	 */
	@Override
	public void callBackSuccess(String result, String url) {

	}

	@Override
	public void callBackFailure(String result, String url) {

	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String key) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key calls finishActivities. The event still goes on to super.onKeyDown, so
		// the default back handling runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			bCacheBean.finishActivities();
		}
		return super.onKeyDown(keyCode, event);
	}
}
