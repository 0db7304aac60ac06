/*
 * Shows the result of a finished purchase from intent extras and the goods held in bCacheBean.
 * initData reads the unit price string saleValue, the int quantity sum and stockStat, and
 * multiplies price by quantity for the total. Both the confirm button and the back key call
 * bCacheBean.finishActivities() before finishing this screen.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 购买成功页面
 */
public class PM_CommitoderResultActivity extends BaseActivity{

	@ViewInject(R.id.titleView)
	TextView titleView;
	@ViewInject(R.id.goodsNameView)
	TextView goodsNameView;
	@ViewInject(R.id.priceView)
	TextView priceView;
	@ViewInject(R.id.quantityView)
	TextView quantityView;
	@ViewInject(R.id.totalView)
	TextView totalView;
	@ViewInject(R.id.stockView)
	TextView stockView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm_commitoder_result);
		ViewUtils.inject(this);
		setupViews();
		initData();
		setupListeners();
	}
	
	public void setupViews() {
		
	}

	public void setupListeners() {
		
	}
	
	@Override
	public void initData() {
		titleView.setText("支付成功");
		// saleValue must be a numeric string because it is parsed with Double.parseDouble below;
		// for example "12.5" with sum 4 gives 50.0 for formatMoney.
		String saleValue=getIntent().getStringExtra("saleValue");
		int quantity=getIntent().getIntExtra("sum", 0);
		// The stockStat extra must be present; the stock line is hidden only when it equals "NO".
		if(getIntent().getStringExtra("stockStat").equals("NO")){
			stockView.setVisibility(View.GONE);
		}
		goodsNameView.setText("商品："+bCacheBean.selectedGoods.get("goodsName"));
		priceView.setText("成交单价：￥"+saleValue+"/件");
		quantityView.setText("数量："+quantity);
		totalView.setText("交易金额：￥"+PM_OrderCommitActivity.formatMoney(Double.parseDouble(saleValue)*quantity));
	}
	
	@OnClick(R.id.confirmButton)
	public void thisActivityFinish(View view) {
		bCacheBean.finishActivities();
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// The back key also finishes the stored screens; the event is still passed on to the
		// superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			bCacheBean.finishActivities();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void callBackSuccess(String result, String url) {

	}

	@Override
	public void callBackFailure(String msg, String url) {
		
	}

	@Override
	public void callBackLoading(long total, long current,
			boolean isUploading, String action) {
		
	}
}
