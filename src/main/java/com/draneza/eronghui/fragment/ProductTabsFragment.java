/*
 * Fragment that hosts nine product pages in a ViewPager with a category tab strip, a category-grid
 * popup, and a sort-order popup for the two quote pages. onViewCreated injects the annotated
 * views, and then initData builds the pages, both popups and the checkbox listeners in that order.
 * Page changes reach StateHandler as messages whose what is the page position, and StateHandler
 * updates the header controls, cacheBean.menuIndex and currentTabType. The sort buttons write an
 * order string to cacheBean and reload the quote page that currentTabType names.
 */
package com.draneza.eronghui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.draneza.commons.constants.AppConstants;
import com.draneza.commons.view.category_tab.CategoryTabStrip;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.activity.LcDIYShowInfoActivity;
import com.draneza.eronghui.activity.OnPositionSelectedListener;
import com.draneza.eronghui.activity.SearchActivity;
import com.draneza.eronghui.home.ProductCategories;
import com.draneza.eronghui.physicalmetal.activity.PM_CityListActivity;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;
import com.draneza.eronghui.products.adapter.SelectableListAdapter;
import com.draneza.eronghui.products.option.AccountMetalFragment;
import com.draneza.eronghui.products.option.ForexCardFragment;
import com.draneza.eronghui.products.option.FundListFragment;
import com.draneza.eronghui.products.option.InsuranceTypeFragment;
import com.draneza.eronghui.products.option.OptionListFragment;
import com.draneza.eronghui.products.option.PhysicalMetalListFragment;
import com.draneza.eronghui.products.option.ProductListFragment;
import com.draneza.eronghui.products.option.TwDomesticQuoteFragment;
import com.draneza.eronghui.products.option.TwForeignQuoteFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ProductTabsFragment extends BaseFragment implements View.OnClickListener,
		OnPositionSelectedListener {

	@ViewInject(R.id.header_view)
	private View headerView;
	@ViewInject(R.id.search_button)
	Button searchButton;

	@ViewInject(R.id.filter_checkbox)
	CheckBox filterCheckBox;

	@ViewInject(R.id.citychooser_button)
	Button cityButton;

	@ViewInject(R.id.popup_checkbox)
	CheckBox popupCheckBox;

	@ViewInject(R.id.extra_checkbox_one)
	CheckBox extraCheckBoxOne;

	@ViewInject(R.id.extra_checkbox_two)
	CheckBox extraCheckBoxTwo;

	/**
	 * Category popup; setupSortPopup fills it and DropdownCheckListener shows or hides it.
	 */
	PopupWindow tabPopup;
	/**
	 * Sort-order popup built by setupOrderPopup; its buttons act on the quote page in
	 * currentTabType.
	 */
	PopupWindow sortOrderPopup;

	/**
	 * Grid inside tabPopup that lists ProductCategories.getAllCategories(), the same list that
	 * supplies the pager page titles.
	 */
	GridView cityGrid;
	Button defaultOrderButton;
	Button descendingButton;
	Button ascendingButton;

	@ViewInject(R.id.dropdown_checkbox)
	CheckBox dropdownCheckBox;

	/**
	 * Page 0 of the pager, as added in setupTabs.
	 */
	ProductListFragment firstTab;

	/**
	 * Page 1 of the pager.
	 */
	FundListFragment secondTab;

	/**
	 * Page 7, the eighth page that setupTabs adds.
	 */
	OptionListFragment eighthTab;

	/**
	 * Null until DialogHandler creates it on message 666; messages 400 and 500 cancel it.
	 */
	Dialog loadingDialog;
	private FragmentTabAdapter pagerAdapter;
	/**
	 * Last position passed to onPositionSelected.
	 */
	private int currentIndex = 0;

	/**
	 * Quote page that the sort popup acts on. It starts at MENU_INDEX_5, and StateHandler sets it
	 * to MENU_INDEX_5 or MENU_INDEX_6 when those pages are shown.
	 */
	int currentTabType = AppConstants.MENU_INDEX_5;

	@ViewInject(R.id.viewpager)
	ViewPager viewPager;

	@ViewInject(R.id.product_tabs)
	CategoryTabStrip tabStrip;

	SelectableListAdapter productAdapter;

	/**
	 * Both handlers are created during field initialization, so each binds to the looper of the
	 * thread that constructs the fragment.
	 */
	Handler stateHandler = new StateHandler(this);

	Handler dialogHandler = new DialogHandler(this);

	/**
	 * Colours one sort button orange and the other two white: 0 picks default, 1 picks descending,
	 * and any other value picks ascending. For example, "-1" parsed in StateHandler lands in the
	 * last branch. The buttons are null until setupOrderPopup has run.
	 */
	final void highlightOrderButton(int i) {
		if (i == 0) {
			defaultOrderButton
					.setBackgroundResource(R.drawable.btn_orange_corner_bg);
			descendingButton.setBackgroundResource(R.drawable.btn_white_bg);
			ascendingButton.setBackgroundResource(R.drawable.btn_white_bg);
		} else if (1 == i) {
			descendingButton
					.setBackgroundResource(R.drawable.btn_orange_corner_bg);
			defaultOrderButton.setBackgroundResource(R.drawable.btn_white_bg);
			ascendingButton.setBackgroundResource(R.drawable.btn_white_bg);
		} else {
			ascendingButton
					.setBackgroundResource(R.drawable.btn_orange_corner_bg);
			defaultOrderButton.setBackgroundResource(R.drawable.btn_white_bg);
			descendingButton.setBackgroundResource(R.drawable.btn_white_bg);
		}
	}

	/**
	 * Reloads the quote page at position currentTabType: it hides that page's error, empty and
	 * list views, shows its loading view and calls loadQuotes. The casts require that item to be a
	 * TwDomesticQuoteFragment for MENU_INDEX_5 and a TwForeignQuoteFragment otherwise, or a
	 * ClassCastException is thrown. Only the domestic branch sets initialLoad.
	 */
	private void refreshCurrentTab() {
		if (currentTabType == AppConstants.MENU_INDEX_5) {
			((TwDomesticQuoteFragment) pagerAdapter.getItem(currentTabType)).errorView
					.setVisibility(View.GONE);
			((TwDomesticQuoteFragment) pagerAdapter.getItem(currentTabType)).emptyView
					.setVisibility(View.GONE);
			((TwDomesticQuoteFragment) pagerAdapter.getItem(currentTabType)).quoteListView
					.setVisibility(View.GONE);
			((TwDomesticQuoteFragment) pagerAdapter.getItem(currentTabType)).loadingView
					.setVisibility(View.VISIBLE);
			((TwDomesticQuoteFragment) pagerAdapter.getItem(currentTabType)).initialLoad = true;
			((TwDomesticQuoteFragment) pagerAdapter.getItem(currentTabType))
					.loadQuotes();
		} else {
			((TwForeignQuoteFragment) pagerAdapter.getItem(currentTabType)).errorView
					.setVisibility(View.GONE);
			((TwForeignQuoteFragment) pagerAdapter.getItem(currentTabType)).emptyView
					.setVisibility(View.GONE);
			((TwForeignQuoteFragment) pagerAdapter.getItem(currentTabType)).quoteListView
					.setVisibility(View.GONE);
			((TwForeignQuoteFragment) pagerAdapter.getItem(currentTabType)).loadingView
					.setVisibility(View.VISIBLE);
			((TwForeignQuoteFragment) pagerAdapter.getItem(currentTabType))
					.loadQuotes();
		}
	}

	/**
	 * Gives each header checkbox its own listener; the dropdown checkbox's listener shows or hides
	 * tabPopup, so that popup has to exist before the box can change state.
	 */
	public void bindCheckListeners() {
		dropdownCheckBox.setOnCheckedChangeListener(new DropdownCheckListener(
				this));

		popupCheckBox
				.setOnCheckedChangeListener(new TypeCheckListener(this));

		extraCheckBoxOne
				.setOnCheckedChangeListener(new BoxCheckListener(this));
		extraCheckBoxTwo
				.setOnCheckedChangeListener(new OptionCheckListener(this));

		filterCheckBox
				.setOnCheckedChangeListener(new MultiCheckListener(this));
	}

	@Override
	public void callBackFailure(String response, String url) {
	}

	@Override
	public void callBackLoading(long totalSize, long current, boolean isUpload,
			String url) {
	}

	@Override
	public void callBackSuccess(String response, String url) {
	}

	/**
	 * setupTabs runs first because it needs the injected viewPager and tabStrip and queues the
	 * page-0 state. The popups are built before the listeners that open them are bound.
	 */
	@Override
	public void initData() {
		setupTabs();
		setupSortPopup();
		setupOrderPopup();
		bindCheckListeners();
	}

	/**
	 * Forwards the position to StateHandler, which compares it directly with the MENU_INDEX
	 * constants, then moves the pager and the tab strip title to the same position.
	 */
	@Override
	public void onPositionSelected(int i) {
		Message message = new Message();
		message.what = i;
		stateHandler.sendMessage(message);
		currentIndex = i;
		viewPager.setCurrentItem(currentIndex);
		tabStrip.setCurrentItemTitle(currentIndex);

	}

	/**
	 * Builds the full-screen sort popup from layer_sort and keeps references to its three order
	 * buttons. The empty BitmapDrawable background, together with outside touch and focus, lets a
	 * tap outside the popup or the back key dismiss it. Its close button dismisses it through
	 * PopupClickListener.
	 */
	public void setupOrderPopup() {
		android.view.View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layer_sort, null);
		sortOrderPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		defaultOrderButton = (Button) view
				.findViewById(R.id.default_order_button);
		descendingButton = (Button) view
				.findViewById(R.id.order_descending_button);
		ascendingButton = (Button) view
				.findViewById(R.id.order_ascending_button);
		sortOrderPopup.setBackgroundDrawable(new BitmapDrawable());
		sortOrderPopup.setOutsideTouchable(true);
		sortOrderPopup.setOnDismissListener(new SortOrderPopupDismissListener(this));
		sortOrderPopup.setFocusable(true);
		view.findViewById(R.id.popup_close_button).setOnClickListener(
				new PopupClickListener(this));
	}

	/**
	 * Builds the full-screen category popup from layer_all_cat, fills its grid from
	 * ProductCategories.getAllCategories(), and lets it dismiss on an outside tap or the back key,
	 * as the sort popup does. Clicks on LcDIY_root_ct go to this fragment's onClick.
	 */
	public void setupSortPopup() {
		android.view.View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layer_all_cat, null);
		tabPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		cityGrid = (GridView) view.findViewById(R.id.tab_grid);
		productAdapter = new SelectableListAdapter(
				ProductCategories.getAllCategories(), getActivity());
		cityGrid.setAdapter(productAdapter);
		tabPopup.setBackgroundDrawable(new BitmapDrawable());
		tabPopup.setOutsideTouchable(true);
		tabPopup.setOnDismissListener(new PopupDismissListener(this));
		tabPopup.setFocusable(true);
		view.findViewById(R.id.popup_close_button).setOnClickListener(
				new PopupCloseListener(this));
		view.findViewById(R.id.LcDIY_root_ct).setOnClickListener(this);
	}

	/**
	 * Creates the nine pages in a fixed order. The domestic quote page is at position 5 and the
	 * foreign one at 6, and refreshCurrentTab fetches them with getItem(currentTabType). The
	 * adapter takes ProductCategories.getAllCategories() as page titles, and DropdownCheckListener
	 * selects grid entries by pager position, so that list has to follow this page order.
	 */
	public void setupTabs() {
		List<Fragment> arraylist = new ArrayList<Fragment>();
		firstTab = new ProductListFragment();
		ForexCardFragment forexcardfragment = new ForexCardFragment();
		AccountMetalFragment accountmetalfragment = new AccountMetalFragment();
		TwDomesticQuoteFragment twdomesticquotefragment = new TwDomesticQuoteFragment();
		TwForeignQuoteFragment twforeignquotefragment = new TwForeignQuoteFragment();
		secondTab = new FundListFragment();
		InsuranceTypeFragment insurancetypefragment = new InsuranceTypeFragment();
		eighthTab = new OptionListFragment();
		arraylist.add(firstTab);
		arraylist.add(secondTab);
		arraylist.add(insurancetypefragment);
		arraylist.add(accountmetalfragment);
		arraylist.add(forexcardfragment);
		arraylist.add(twdomesticquotefragment);
		arraylist.add(twforeignquotefragment);
		arraylist.add(eighthTab);
		arraylist.add(new PhysicalMetalListFragment());
		pagerAdapter = new FragmentTabAdapter(this.getFragmentManager(),
				(ArrayList<Fragment>) arraylist, ProductCategories.getAllCategories());
		viewPager.setAdapter(pagerAdapter);
		// A limit of nine keeps every page attached, instead of only the pages next to the current
		// one.
		viewPager.setOffscreenPageLimit(arraylist.size());
		viewPager.setCurrentItem(0);
		cacheBean.menuIndex = AppConstants.MENU_INDEX_0;
		tabStrip.setViewPager(viewPager, stateHandler);
		// Queues the page-0 state so that the header matches the first page from the start.
		Message message = new Message();
		message.what = AppConstants.MENU_INDEX_0;
		stateHandler.sendMessage(message);
	}

	/**
	 * Every click first dismisses whichever popups are showing, then acts on the view id. The
	 * annotation registers the listed ids, and setupSortPopup wires LcDIY_root_ct to this method.
	 */
	@OnClick({ R.id.search_button, R.id.citychooser_button, R.id.lytHead,
			R.id.img_scanner, R.id.btn_message, R.id.lyt_search })
	@Override
	public void onClick(View view) {

		if (tabPopup.isShowing()) {
			tabPopup.dismiss();
		}

		if (sortOrderPopup.isShowing()) {
			sortOrderPopup.dismiss();
		}
		
		switch (view.getId()) {
		case R.id.LcDIY_root_ct:// 弹出自定义理财页面
			Intent myintent = new Intent(getActivity(),LcDIYShowInfoActivity.class);
			getActivity().startActivity(myintent);
			break;

		case R.id.citychooser_button:
			startActivity(new Intent(getActivity(), PM_CityListActivity.class));
			break;

		case R.id.search_button:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			getActivity().startActivity(intent);
			break;

		case R.id.default_order_button:

			// The MENU_INDEX_5 tab keeps its order in twOrderDomestic and the other quote tab in
			// twOrderForeign. StateHandler later passes these strings to Integer.parseInt, so they
			// must stay integers.
			if (AppConstants.MENU_INDEX_5 == currentTabType) {
				cacheBean.twOrderDomestic = "0";
			} else {
				cacheBean.twOrderForeign = "0";
			}

			highlightOrderButton(0);
			defaultOrderButton
					.setBackgroundResource(R.drawable.btn_orange_corner_bg);
			descendingButton.setBackgroundResource(R.drawable.btn_white_bg);
			ascendingButton.setBackgroundResource(R.drawable.btn_white_bg);
			sortOrderPopup.dismiss();
			// Moves the pager back to the quote page being sorted before that page reloads.
			viewPager.setCurrentItem(currentTabType);
			refreshCurrentTab();
			break;

		// Same steps with "1", which StateHandler later parses back to 1 to restore the descending
		// highlight.
		case R.id.order_descending_button:

			if (AppConstants.MENU_INDEX_5 == currentTabType) {
				cacheBean.twOrderDomestic = "1";
			} else {
				cacheBean.twOrderForeign = "1";
			}

			highlightOrderButton(1);
			descendingButton
					.setBackgroundResource(R.drawable.btn_orange_corner_bg);
			defaultOrderButton.setBackgroundResource(R.drawable.btn_white_bg);
			ascendingButton.setBackgroundResource(R.drawable.btn_white_bg);
			sortOrderPopup.dismiss();
			viewPager.setCurrentItem(currentTabType);
			refreshCurrentTab();
			break;

		// Same steps with "-1", which highlightOrderButton treats as ascending because it is
		// neither 0 nor 1.
		case R.id.order_ascending_button:

			if (AppConstants.MENU_INDEX_5 == currentTabType) {
				cacheBean.twOrderDomestic = "-1";
			} else {
				cacheBean.twOrderForeign = "-1";
			}

			highlightOrderButton(-1);
			ascendingButton
					.setBackgroundResource(R.drawable.btn_orange_corner_bg);
			defaultOrderButton.setBackgroundResource(R.drawable.btn_white_bg);
			descendingButton.setBackgroundResource(R.drawable.btn_white_bg);
			sortOrderPopup.dismiss();
			viewPager.setCurrentItem(currentTabType);
			refreshCurrentTab();
			break;

			
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		return layoutinflater.inflate(R.layout.fragment_tabs, viewgroup, false);
	}

	/**
	 * Rereads cacheBean.cityName on every resume, so a name stored there while this fragment was
	 * paused appears on cityButton.
	 */
	@Override
	public void onResume() {
		super.onResume();
		cityButton.setText(cacheBean.cityName);
		
	}

	/**
	 * Injection must happen before initData, which reads the injected views; those views come from
	 * the fragment_tabs layout that onCreateView inflates.
	 */
	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		ViewUtils.inject(this, view);
		initData();
	}

}
