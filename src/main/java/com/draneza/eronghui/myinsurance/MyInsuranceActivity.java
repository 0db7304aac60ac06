/*
 * Hosts the "my policies" screen: a three-page ViewPager (HoldInsuFragment, TemporaryInsuFragment,
 * HistoryQueryFragment) under two tab labels and a sliding indicator image. onCreate inflates the
 * layout, injects the annotated views with xUtils, then calls initData. initData sizes the
 * indicator before it builds the pager, because TabPageChangeListener reads tabWidth and
 * indicatorOffset in its constructor. The listener and this activity's own tab clicks both read
 * and write currentPage, holdTab, historyTab and indicator, so those fields are package-visible.
 */
package com.draneza.eronghui.myinsurance;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.myinsurance.fragment.HistoryQueryFragment;
import com.draneza.eronghui.myinsurance.fragment.HoldInsuFragment;
import com.draneza.eronghui.myinsurance.fragment.TemporaryInsuFragment;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的保险页面
 *
 */

public class MyInsuranceActivity extends BaseActivity {
	@ViewInject(R.id.title_text)
	private TextView titleText;
	
	@ViewInject(R.id.hold_tab)
	TextView holdTab;
	
	@ViewInject(R.id.history_tab)
	TextView historyTab;
	
	@ViewInject(R.id.indicator)
	ImageView indicator;
	
	@ViewInject(R.id.invest_pager)
	private ViewPager viewPager;
	
	/**
	 * 记录当前选中页
	 */
	int currentPage;
	
	/**
	 * Width of one tab in pixels, equal to half the screen width; set in setupIndicator and read
	 * by TabPageChangeListener to size its animation step.
	 */
	int tabWidth;
	/**
	 * Horizontal shift of the indicator inside its tab. Because tabWidth equals half the screen
	 * width, this works out to 0, e.g. (540 - 540) / 2 on a 1080 px screen.
	 */
	int indicatorOffset;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinvest);
		// Must run before initData, which dereferences the injected titleText and indicator.
		ViewUtils.inject(this);
		initData();
	}
	

	@Override
	public void initData() {
		titleText.setText("我的保单");
		titleText.setTextColor(this.getResources().getColor(R.color.base_red));
		// setupIndicator has to come before setupViewPager, since the page-change listener
		// captures tabWidth and indicatorOffset when it is constructed.
		setupIndicator();
		setupViewPager();
	}
	

	/**
	 * Tab clicks move the pager directly; the resulting onPageSelected callback also animates the
	 * indicator and recolors the tabs.
	 */
	@OnClick({ R.id.hold_tab, R.id.hold_btn, R.id.history_tab ,R.id.backRelativeLayout})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.hold_tab:
			viewPager.setCurrentItem(0);
			holdTab.setTextColor(getResources().getColor(R.color.base_white));
			historyTab.setTextColor(getResources().getColor(R.color.base_gray_lighter));
			break;
		case R.id.history_tab:
			// Index 2 is the HistoryQueryFragment page in the list built by setupViewPager.
			viewPager.setCurrentItem(2);
			historyTab.setTextColor(getResources().getColor(R.color.base_white));
			holdTab.setTextColor(getResources().getColor(R.color.base_gray_lighter));
			break;
		case R.id.backRelativeLayout:
			finish();
			break;
		}
	}
	
	/**
	 * 初始化TAB页指示器，调整屏幕滑动的指示器的尺寸和位置
	 */
	public void setupIndicator() {
		DisplayMetrics metrics = new DisplayMetrics();

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Fills metrics from the default display so that widthPixels holds the screen width used
		// for every size below.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int windowW = metrics.widthPixels;
		layoutParams.height = metrics.widthPixels; // 高度等于屏幕宽度
		layoutParams.width = metrics.widthPixels / 2;

		// 两个TAB，每个TAB宽度为屏幕宽度的一半
		tabWidth = metrics.widthPixels / 2;

		// 指示器在TAB内的偏移量
		indicatorOffset = (windowW / 2 - tabWidth) / 2;
		Matrix matrix = new Matrix();
		// The matrix shifts the image content within the indicator view by indicatorOffset, which
		// is the starting position for page 0.
		matrix.postTranslate(indicatorOffset, 0);

		// 将初始位置定在屏幕滑动区域的最左边
		indicator.setImageMatrix(matrix);
		indicator.setLayoutParams(layoutParams);
	}
	
	/**
	 * 初始化viewPager组件
	 */
	public void setupViewPager() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		TemporaryInsuFragment holdInsuFragment = new TemporaryInsuFragment();
		HistoryQueryFragment historyQueryfragment = new HistoryQueryFragment();
		
		// Page order is HoldInsuFragment at 0, TemporaryInsuFragment at 1 and HistoryQueryFragment
		// at 2; onClick and TabPageChangeListener rely on these indices.
		fragments.add(new HoldInsuFragment());
		fragments.add(holdInsuFragment);
		fragments.add(historyQueryfragment);
		FragmentTabAdapter adapter = new FragmentTabAdapter(
				getSupportFragmentManager(),
				(ArrayList<Fragment>) fragments);
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(fragments.size()); // 预加载所有页面
		viewPager.setCurrentItem(0);// 设置当前被选中页
		// 设置TAB页切换监听器
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}





	/**
	 * Network callbacks required by BaseActivity; no request is sent from this activity, so they
	 * are left empty.
	 */
	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String url) {

	}


	@Override
	public void callBackSuccess(String result, String url) {

	}


	@Override
	public void callBackFailure(String msg, String url) {
	}

}
