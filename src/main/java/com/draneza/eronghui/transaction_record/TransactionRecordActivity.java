/*
 * Hosts the transaction record screen: seven record fragments in a ViewPager, a tab strip bound to
 * that pager, and a category filter popup toggled by a checkbox. The fields that are not private
 * are shared with the listener classes in this package. The check listener opens the popup under
 * the tab strip and marks the current page in the grid. A grid tap moves the pager to that index,
 * and closing the popup unchecks the box and restores the window alpha. The BaseActivity network
 * callbacks do nothing here.
 */
package com.draneza.eronghui.transaction_record;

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
import com.draneza.eronghui.home.ProductCategories;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;
import com.draneza.eronghui.products.adapter.SelectableListAdapter;
import com.draneza.eronghui.transaction_record.records.FundTransactionRecordFragment;
import com.draneza.eronghui.transaction_record.records.GjsTransactionRecordFragment;
import com.draneza.eronghui.transaction_record.records.LcRegisterTipRecordFragment;
import com.draneza.eronghui.transaction_record.records.OptionTransactionRecordFragment;
import com.draneza.eronghui.transaction_record.records.PhysicalMetalOrderListFragment;
import com.draneza.eronghui.transaction_record.records.SxbAccountRecordFragment;
import com.draneza.eronghui.transaction_record.records.WhbRecordFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordActivity extends BaseActivity {

    @ViewInject(R.id.activity_title_textView)
    private TextView titleText;
    @ViewInject(R.id.transaction_viewPage)
    ViewPager viewPager;
    @ViewInject(R.id.productCategories)
    CategoryTabStrip tabStrip;
    @ViewInject(R.id.filterCheckBox)
    CheckBox filterCheckBox;
    PopupWindow popupWindow;
    GridView filterGrid;
    SelectableListAdapter filterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_record);
        // Must run after setContentView and before initData, because the @ViewInject fields stay
        // null until the layout is inflated and injected.
        ViewUtils.inject(this);
        initData();
        // Bound only after initData has created the popup, grid and adapter that the check
        // listener reads each time the box changes.
        bindListeners();
    }

    /**
     * ViewUtils.inject wires this method; only the back button is registered, and it closes the
     * activity.
     */
    @OnClick({R.id.activity_back_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back_button:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        titleText.setText("交易记录");
        // The pager is built before the popup. Both get ProductCategories.getDefaultCategories(),
        // and the grid listener passes a tapped grid position straight to the pager as a page
        // index.
        initViewPager();
        initPopupWindow();
    }

    public void bindListeners() {
        filterCheckBox.setOnCheckedChangeListener(new TransactionRecordCheckListener(this));
    }

    public void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.transaction_category_filter_popup, null);
        // Both dimensions are MATCH_PARENT; the false focus argument is replaced by the
        // setFocusable(true) call further down.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        filterGrid = (GridView) contentView.findViewById(R.id.category_filter_gridView);
        filterAdapter = new SelectableListAdapter(ProductCategories.getDefaultCategories(), this);
        filterGrid.setAdapter(filterAdapter);
        // A background drawable is set so that the outside touches enabled on the next line can
        // dismiss the popup; on older platform releases, a popup with no background ignores those
        // touches.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Every dismissal runs this listener, whether it comes from the close button, an outside
        // touch or a grid tap, so the checkbox and the alpha are always reset.
        popupWindow.setOnDismissListener(new TransactionPopupDismissListener(this));
        // Focus lets the popup receive key events such as back, which dismisses it.
        popupWindow.setFocusable(true);
        contentView.findViewById(R.id.close).setOnClickListener(new TransactionPopupCloseListener(this));
    }

    public void initViewPager() {
        // Insertion order sets page indices 0 to 6, and the filter grid's positions are used
        // directly as these indices.
        List<Fragment> fragments = new ArrayList<Fragment>();
        Fragment lcTransactionRecord = new LcRegisterTipRecordFragment();
        Fragment fundTransactionRecordFragment = new FundTransactionRecordFragment();
        Fragment jsfTransactionRecord = new GjsTransactionRecordFragment();
        Fragment whbPDFragment = new WhbRecordFragment();
        Fragment wjsPDFragment = new PhysicalMetalOrderListFragment();
        Fragment symbrFragment = new SxbAccountRecordFragment();
        Fragment symbriFragment = new OptionTransactionRecordFragment();
        fragments.add(lcTransactionRecord);
        fragments.add(fundTransactionRecordFragment);
        fragments.add(jsfTransactionRecord);
        fragments.add(whbPDFragment);
        fragments.add(wjsPDFragment);
        fragments.add(symbrFragment);
        fragments.add(symbriFragment);
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), (ArrayList) fragments, ProductCategories.getDefaultCategories()));
        // Keeps all seven pages alive, so switching tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Opens on page 0, the first fragment added above.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new TransactionPageChangeListener(this));
        // The tab strip is bound last, so it sees the adapter and current item already set.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void callBackLoading(long l, long l2, boolean b, String s) {

    }

    @Override
    public void callBackSuccess(String s, String s2) {

    }

    @Override
    public void callBackFailure(String s, String s2) {

    }

}
