/*
 * Hosts six holding-product pages in a ViewPager, with tab labels from
 * ProductCategories.getShortCategories(), and a popup grid over the same category list that jumps
 * to a page. onCreate injects the views, then initData sets the title and builds the pager and the
 * popup, and setupFilter wires the expand check box last. The popup behaviour lives in the
 * package's listener classes, which read this activity's package-private fields popupWindow,
 * gridView, viewPager, categoryTabs, expandCheckBox and popupAdapter directly. A grid position is
 * used as a page index, so the fragment order in the pager must follow the category list.
 */
package com.draneza.eronghui.hold_products;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draneza.commons.view.category_tab.CategoryTabStrip;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.hold_products.fragment.HoldTabFragmentFour;
import com.draneza.eronghui.hold_products.fragment.LcHoldProductFragment;
import com.draneza.eronghui.hold_products.fragment.FundHoldProductFragment;
import com.draneza.eronghui.hold_products.fragment.MetalHoldProductFragment;
import com.draneza.eronghui.hold_products.fragment.SxbHoldProductsFragment;
import com.draneza.eronghui.hold_products.fragment.OptionHoldProductsFragment;
import com.draneza.eronghui.home.ProductCategories;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;
import com.draneza.eronghui.products.adapter.SelectableListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class HoldProductActivity extends BaseActivity {

    @ViewInject(R.id.titleView)
    private TextView titleView;
    @ViewInject(R.id.vp)
    ViewPager viewPager;
    @ViewInject(R.id.category_tab_strip)
    CategoryTabStrip categoryTabs;

    /**
     * Built by setupPopup, so it is null until initData has run.
     */
    PopupWindow popupWindow;
    GridView gridView;

    @ViewInject(R.id.expand_check_box)
    CheckBox expandCheckBox;
    /**
     * Marks one category in the popup grid; PopupToggleListener sets its selection to the current
     * page each time the check box toggles.
     */
    SelectableListAdapter popupAdapter;

    /**
     * The toggle listener uses popupWindow, popupAdapter and gridView, which setupPopup creates,
     * so this runs after initData.
     */
    public void setupFilter(){
        expandCheckBox.setOnCheckedChangeListener(new PopupToggleListener(this));
    }
    public void setupPopup(){
        View contentView  = LayoutInflater.from(this).inflate(R.layout.selectable_popup_window, null);
        // Created unfocusable, then made focusable below; with focus and outside touch enabled, an
        // outside touch or the back key closes it and runs PopupDismissListener.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        gridView = (GridView) contentView.findViewById(R.id.gv_categories);
        popupAdapter = new SelectableListAdapter(ProductCategories.getShortCategories(), this);
        gridView.setAdapter(popupAdapter);
        // An empty drawable background is what lets older platform versions dismiss the popup on
        // outside touches.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        popupWindow.setFocusable(true);
        contentView.findViewById(R.id.iv_popup_close).setOnClickListener(new PopupCloseClickListener(this));
    }
    public void setupPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        LcHoldProductFragment fragmentOne = new LcHoldProductFragment();
        fragmentList.add(fragmentOne);
        FundHoldProductFragment fragmentTwo = new FundHoldProductFragment();
        fragmentList.add(fragmentTwo);
        MetalHoldProductFragment fragmentFour = new MetalHoldProductFragment();
        fragmentList.add(fragmentFour);
        HoldTabFragmentFour fragmentFive = new HoldTabFragmentFour();
        fragmentList.add(fragmentFive);
        SxbHoldProductsFragment fragmentSix = new SxbHoldProductsFragment();
        fragmentList.add(fragmentSix);
        OptionHoldProductsFragment fragmentSeven = new OptionHoldProductsFragment();
        fragmentList.add(fragmentSeven);
        // The cast holds because fragmentList was built as an ArrayList; the short category list
        // supplies the tab titles.
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(),
                (ArrayList<Fragment>) fragmentList,
                ProductCategories.getShortCategories()
        ));
        // Keeps all six pages alive, so swiping never destroys and recreates a holding fragment.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        categoryTabs.setViewPager(viewPager);
    }

    @Override
    public void initData() {
        titleView.setText("持有产品");
        setupPager();
        setupPopup();
    }

    @OnClick(R.id.leftView)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftView:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hold_product);
        ViewUtils.inject(this);
        initData();
        setupFilter();
    }

    @Override
    public void callBackSuccess(String result, String url) {

    }

    @Override
    public void callBackFailure(String msg, String url) {

    }

    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String transactionName) {

    }
}
