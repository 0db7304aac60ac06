/*
 * Hosts three fragments (ProductListFragment, OrderListFragment, CollectFragment) in one container
 * and switches between them with show and hide rather than replace, so each keeps its instance and
 * views. onCreate inflates the layout, injects the annotated views and wires the three tab clicks.
 * It then calls initData, which recovers fragments already held by the FragmentManager through
 * their class-name tags before opening tab 0. Each tab click runs selectTab, which greys every
 * tab, hides every existing fragment, then highlights the chosen tab and shows or creates its
 * fragment in a single transaction. onDestroy clears the pm cache fields on the inherited
 * bCacheBean.
 */
package com.draneza.eronghui.physicalmetal;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.physicalmetal.orders.CollectFragment;
import com.draneza.eronghui.physicalmetal.orders.ProductListFragment;
import com.draneza.eronghui.physicalmetal.orders.OrderListFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PM_FunctionsActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.tab_one)
	private LinearLayout tabOne;
	@ViewInject(R.id.tab_two)
	private LinearLayout tabTwo;
	@ViewInject(R.id.tab_three)
	private LinearLayout tabThree;
	@ViewInject(R.id.tab_one_icon)
	private ImageView tabOneIcon;
	@ViewInject(R.id.tab_two_icon)
	private ImageView tabTwoIcon;
	@ViewInject(R.id.tab_three_icon)
	private ImageView tabThreeIcon;
	@ViewInject(R.id.tab_one_text)
	private TextView tabOneText;
	@ViewInject(R.id.tab_two_text)
	private TextView tabTwoText;
	@ViewInject(R.id.tab_three_text)
	private TextView tabThreeText;

	/**
	 * A fragment reference stays null until its tab is first opened or initData finds an existing
	 * instance by tag. Null means the fragment must be added; non-null means it is only shown.
	 */
	private FragmentManager fragmentManager;
	private ProductListFragment firstFragment;
	private OrderListFragment secondFragment;
	private CollectFragment thirdFragment;

	/** 显示相应选项卡 **/
	private void selectTab(int index) {
		// Greying all tabs and hiding every existing fragment in the same transaction first means
		// that, for an index from 0 to 2, only the chosen tab ends up highlighted and only its
		// fragment is visible after commit.
		this.resetTabs();

		FragmentTransaction fragmentTrans = fragmentManager.beginTransaction();
		this.hideFragments(fragmentTrans);
		switch (index) {
		case 0:
			/** 切换选项卡背景颜色 **/
			tabOne.setBackgroundColor(Color.WHITE);
			tabOneIcon.setImageResource(R.drawable.icon_tab_one_pressed);
			tabOneText.setTextColor(Color.parseColor("#2b8fed"));
			if (firstFragment == null) {
				firstFragment = new ProductListFragment();
				// Tagging the fragment with its class name lets initData find this instance again
				// through findFragmentByTag after the activity is recreated.
				fragmentTrans.add(R.id.main_content, firstFragment, ProductListFragment.class.getName());
			} else {
				fragmentTrans.show(firstFragment);
			}
			break;
		case 1:
			/** 切换选项卡背景颜色 **/
			tabTwo.setBackgroundColor(Color.WHITE);
			tabTwoIcon.setImageResource(R.drawable.icon_tab_two_pressed);
			tabTwoText.setTextColor(Color.parseColor("#2b8fed"));
			if (secondFragment == null) {
				secondFragment = new OrderListFragment();
				fragmentTrans.add(R.id.main_content, secondFragment, OrderListFragment.class.getName());
			} else {
				fragmentTrans.show(secondFragment);
			}
			break;
		case 2:
			/** 切换选项卡背景颜色 **/
			tabThree.setBackgroundColor(Color.WHITE);
			tabThreeIcon.setImageResource(R.drawable.icon_tab_three_pressed);
			tabThreeText.setTextColor(Color.parseColor("#2b8fed"));
			if (thirdFragment == null) {
				thirdFragment = new CollectFragment();
				fragmentTrans.add(R.id.main_content, thirdFragment, CollectFragment.class.getName());
			} else {
				fragmentTrans.show(thirdFragment);
			}
			break;
		}
		fragmentTrans.commit();
	}

	/** 隐藏Fragments **/
	private void hideFragments(FragmentTransaction fragmentTrans) {
		if (firstFragment != null) {
			fragmentTrans.hide(firstFragment);
		}
		if (secondFragment != null) {
			fragmentTrans.hide(secondFragment);
		}
		if (thirdFragment != null) {
			fragmentTrans.hide(thirdFragment);
		}
	}

	/** 选项卡重置 **/
	private void resetTabs() {
		tabOne.setBackgroundColor(Color.parseColor("#e9e9e9"));
		tabOneIcon.setImageResource(R.drawable.icon_tab_one_normal);
		tabOneText.setTextColor(Color.parseColor("#9fa0a0"));

		tabTwo.setBackgroundColor(Color.parseColor("#e9e9e9"));
		tabTwoIcon.setImageResource(R.drawable.icon_tab_two_normal);
		tabTwoText.setTextColor(Color.parseColor("#9fa0a0"));

		tabThree.setBackgroundColor(Color.parseColor("#e9e9e9"));
		tabThreeIcon.setImageResource(R.drawable.icon_tab_three_normal);
		tabThreeText.setTextColor(Color.parseColor("#9fa0a0"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.physicalmetal_productlist_layout);
		ViewUtils.inject(this);
		this.initViews();
		this.initListeners();
		// initData must follow ViewUtils.inject, because its selectTab(0) call touches the
		// injected tab views.
		this.initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bCacheBean.pmCacheValue = "";
		bCacheBean.pmCacheText = "";
		bCacheBean.pmCacheData = null;
		bCacheBean.pmCacheObject = null;
		bCacheBean.pmCacheText = "";
		bCacheBean.pmCacheResult = null;
	}

	@Override
	public void initData() {
		fragmentManager = this.getFragmentManager();
		// Looking fragments up by tag reuses the ones the FragmentManager restored, so a recreated
		// activity does not add a second copy on top of them.
		firstFragment = (ProductListFragment) fragmentManager.findFragmentByTag(ProductListFragment.class.getName());
		secondFragment = (OrderListFragment) fragmentManager.findFragmentByTag(OrderListFragment.class.getName());
		thirdFragment = (CollectFragment) fragmentManager.findFragmentByTag(CollectFragment.class.getName());
		selectTab(0);
	}

	public void initViews() {
	}

	public void initListeners() {
		tabOne.setOnClickListener(this);
		tabTwo.setOnClickListener(this);
		tabThree.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_one:
			selectTab(0);
			break;
		case R.id.tab_two:
			selectTab(1);
			break;
		case R.id.tab_three:
			selectTab(2);
			break;

		default:
			break;
		}
	}

	@Override
	public void callBackSuccess(String msgCtx, String action) {
	}

	@Override
	public void callBackFailure(String msgCtx, String action) {
	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading,
			String action) {
	}
}
