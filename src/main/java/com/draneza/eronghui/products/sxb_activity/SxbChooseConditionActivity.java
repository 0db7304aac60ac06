/*
 * Screen for choosing filter and sort conditions. onCreate inflates the layout and uses xUtils to
 * inject the annotated views and click handler. It then registers the activity on the shared
 * activity stack and runs setupViews followed by initData.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SxbChooseConditionActivity extends BaseActivity{
	
	@ViewInject(R.id.title_text)
	private TextView titleText;
	
	@ViewInject(R.id.sort_label)
	private TextView sortLabel;
	

	/**
	 * xUtils binds this handler to both ids during ViewUtils.inject. The back button finishes the
	 * activity.
	 */
	@OnClick({R.id.back_btn,R.id.sort_layout})
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.sort_layout:
				
				break;
			default:
				break;
			}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.sxb_choose_condition_layout);
        // Injection must follow setContentView so the annotated ids can be found in the inflated
        // layout.
        ViewUtils.inject(this);
        // This registers the screen on the activity stack of bCacheBean, the same cache whose
        // finishActivities the order-result dialog calls.
        bCacheBean.activityStack.add(this);
        setupViews();
        initData();
	}
	
	public void setupViews() {
		
	}

	@Override
	public void initData() {
		titleText.setText("筛选排序");
	}

	@Override
	public void callBackSuccess(String result, String url) {
		
	}

	@Override
	public void callBackFailure(String msg, String url) {
		
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String url) {
		
	}
	
	

}
