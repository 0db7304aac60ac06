/*
 * Shows a three-page guide in a ViewPager, with a RadioGroup meant to mark the current page.
 * onCreate inflates the three page layouts, hands them in order to SimplePagerAdapter and gives
 * page changes to GuidePageChangeListener. The button on the last page is wired to
 * GuideButtonClickListener. Both listeners receive this activity. mainIntent is built ready for
 * MainActivity. The network callbacks and initData are empty.
 */
package com.draneza.eronghui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.activity.pager.SimplePagerAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
	private static final int PAGE_COUNT = 3;
	private List<View> pageViews;
	private RelativeLayout firstPage;
	private RelativeLayout secondPage;
	private RelativeLayout thirdPage;
	private Button enterButton;
	private LayoutInflater inflater;
	@ViewInject(R.id.pager)
	private ViewPager pager;
	@ViewInject(R.id.guide_indicator)
	RadioGroup indicator;
	Intent mainIntent;

	/**
	 * Radio ids in page order; entry i is meant for page i, and index 0 is checked when the screen
	 * opens, so its length should stay equal to the number of pages added below.
	 */
	static final int[] RADIO_IDS = {
		R.id.indicator_button0,
		R.id.indicator_button1,
		R.id.indicator_button2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_guide);
		// Must run after setContentView so that pager and indicator are filled in; otherwise
		// indicator.check below throws a NullPointerException.
		ViewUtils.inject(this);
		this.mainIntent = new Intent(this, MainActivity.class);
		this.pageViews = new ArrayList<View>();
		this.inflater = LayoutInflater.from(this);
		// Pages are inflated with no parent because the pager adapter attaches them later; any
		// layout params on each layout's root element are therefore not applied.
		this.firstPage = (RelativeLayout) this.inflater.inflate(R.layout.guide_1, null);
		this.secondPage = (RelativeLayout) this.inflater.inflate(R.layout.guide_2, null);
		this.thirdPage = (RelativeLayout) this.inflater.inflate(R.layout.guide_3, null);
		
		// The button is looked up inside the third page's own view tree, because the page is not
		// yet attached to the activity's window where findViewById on the activity would search.
		this.enterButton = (Button) this.thirdPage.findViewById(R.id.guide3_home);

		// The order of these adds is the order of pages in the pager and must match RADIO_IDS.
		this.pageViews.add(this.firstPage);
		this.pageViews.add(this.secondPage);
		this.pageViews.add(this.thirdPage);	
		
		indicator.check(RADIO_IDS[0]);
		SimplePagerAdapter adapter = new SimplePagerAdapter(this.pageViews);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
		
		initData();
		enterButton.setOnClickListener(new GuideButtonClickListener(this));
	
	}

	@Override
	public void initData() {
	
	}
	
	@Override
	public void callBackSuccess(String info, String url) {
		
	}

	@Override
	public void callBackFailure(String info, String url) {
	
	}


	@Override
	public void callBackLoading(long count, long current, boolean isUploading, String url) {
	
	}
}
