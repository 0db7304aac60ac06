/*
 * Three-tab screen that swaps fragments in one container: a buy list (tab 0), holdings (tab 1) and
 * account (tab 2). onCreate injects views, binds the tab clicks and calls initData. initData looks
 * up any restored tab fragments by tag and shows tab 0. Each showTab call resets every tab's
 * style, hides all known fragments, highlights the chosen tab, and shows or adds its fragment, all
 * in one transaction. The buy and holdings fragments are created once and then only hidden and
 * shown. The account fragment is made anew on each visit to tab 2 and is removed whenever tab 0 or
 * 1 is shown.
 */
package com.draneza.eronghui.secondmarket;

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
import com.draneza.eronghui.secondmarket.account.AccountFragment;
import com.draneza.eronghui.secondmarket.account.BuyListFragment;
import com.draneza.eronghui.secondmarket.account.HoldingsFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SM_FunctionsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public because adapter classes cast this activity and read or hide this layout.
     * ProductListAdapter shows a row's buy button only while it is visible.
     */
    @ViewInject(R.id.sm_funaction_tip)
    public LinearLayout tipLayout;

    @ViewInject(R.id.sm_funaction_buying)
    private LinearLayout tabToBuy;

    @ViewInject(R.id.sm_funaction_orders)
    private LinearLayout tabOrder;

    @ViewInject(R.id.sm_funaction_account)
    private LinearLayout tabAccount;

    @ViewInject(R.id.sm_funaction_buying_icon)
    private ImageView tabToBuyIcon;

    @ViewInject(R.id.sm_funaction_orders_icon)
    private ImageView tabOrderIcon;

    @ViewInject(R.id.sm_funaction_account_icon)
    private ImageView tabAccountIcon;

    @ViewInject(R.id.sm_funaction_buying_text)
    private TextView tabToBuyText;

    @ViewInject(R.id.sm_funaction_orders_text)
    private TextView tabOrderText;

    @ViewInject(R.id.sm_funaction_account_text)
    private TextView tabAccountText;

    /**
     * Cached tab fragments. The first two are reused across tab switches, while accountFragment is
     * replaced on every visit to tab 2.
     */
    private BuyListFragment toBuyFragment;
    private HoldingsFragment orderListFragment;
    private AccountFragment accountFragment;

    private FragmentManager fragmentManager;

    /**
     * Index 0, 1 or 2 selects a tab. Any other value leaves all tabs in the reset style and
     * commits a transaction that only hides fragments.
     */
    private void showTab(int index) {
        resetTabs();
        // fragmentManager is assigned in initData, so showTab must not run before it.
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        this.hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                tabToBuy.setBackgroundColor(Color.WHITE);
                tabToBuyIcon.setImageResource(R.drawable.sm_funaction_buying_red);
                tabToBuyText.setTextColor(Color.parseColor("#E52C2C"));
                // Added with its class name as tag so initData can find it again after the
                // activity is recreated.
                if (toBuyFragment == null) {
                    toBuyFragment = new BuyListFragment();
                    fragmentTransaction
                            .add(R.id.sm_funaction_fragment, toBuyFragment, BuyListFragment.class.getName());
                } else {
                    fragmentTransaction.show(toBuyFragment);
                }
                // The account fragment is hidden by hideFragments and then also removed in the
                // same transaction, so leaving tab 2 discards it.
                if (accountFragment != null) {
                    fragmentTransaction.remove(accountFragment);
                }
                break;
            case 1:
                tabOrder.setBackgroundColor(Color.WHITE);
                tabOrderIcon.setImageResource(R.drawable.sm_funaction_orders_red);
                tabOrderText.setTextColor(Color.parseColor("#E52C2C"));
                if (orderListFragment == null) {
                    orderListFragment = new HoldingsFragment();
                    fragmentTransaction.add(
                            R.id.sm_funaction_fragment,
                            orderListFragment, HoldingsFragment.class.getName());
                } else {
                    fragmentTransaction.show(orderListFragment);
                }
                if (accountFragment != null) {
                    fragmentTransaction.remove(accountFragment);
                }
                break;
            case 2:
                tabAccount.setBackgroundColor(Color.WHITE);
                tabAccountIcon.setImageResource(R.drawable.sm_funaction_account_red);
                tabAccountText.setTextColor(Color.parseColor("#E52C2C"));
                // A new instance is added with no tag on each selection, so initData never
                // restores it. The previous instance, if any, was only hidden above.
                accountFragment = new AccountFragment();
                fragmentTransaction.add(R.id.sm_funaction_fragment, accountFragment);
                break;
        }
        // A single commit applies every hide, show, add and remove together, so the container
        // never shows two tabs at once.
        fragmentTransaction.commit();
    }

    /**
     * Hides every fragment that exists, so each switch case only has to show or add its own
     * fragment.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (toBuyFragment != null) {
            fragmentTransaction.hide(toBuyFragment);
        }
        if (orderListFragment != null) {
            fragmentTransaction.hide(orderListFragment);
        }
        if (accountFragment != null) {
            fragmentTransaction.hide(accountFragment);
        }
    }

    /**
     * Puts all three tabs in the unselected look: grey background, default icon and grey text.
     * showTab then highlights one of them.
     */
    private void resetTabs() {
        tabToBuy.setBackgroundColor(Color.parseColor("#e9e9e9"));
        tabToBuyIcon.setImageResource(R.drawable.sm_funaction_buying);
        tabToBuyText.setTextColor(Color.parseColor("#5F646E"));
        tabOrder.setBackgroundColor(Color.parseColor("#e9e9e9"));
        tabOrderIcon.setImageResource(R.drawable.sm_funaction_orders);
        tabOrderText.setTextColor(Color.parseColor("#5F646E"));
        tabAccount.setBackgroundColor(Color.parseColor("#e9e9e9"));
        tabAccountIcon.setImageResource(R.drawable.sm_funaction_account);
        tabAccountText.setTextColor(Color.parseColor("#5F646E"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ViewUtils.inject, which resolves the annotated
        // fields by id from it.
        setContentView(R.layout.second_market_main_functions_layout);
        ViewUtils.inject(this);
        initViews();
        bindListeners();
        // Runs last because it calls showTab, which uses the injected views.
        initData();
    }

    public void initViews() {
    }

    public void bindListeners() {
        tabToBuy.setOnClickListener(this);
        tabOrder.setOnClickListener(this);
        tabAccount.setOnClickListener(this);
    }

    /**
     * The three callbacks from BaseActivity are left empty, so this screen does nothing with
     * request results, progress or failures.
     */
    @Override
    public void callBackFailure(String msg, String url) {

    }

    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String tag) {

    }

    @Override
    public void callBackSuccess(String result, String url) {

    }

    @Override
    public void initData() {
        fragmentManager = getFragmentManager();
        // After recreation the framework restores added fragments. Finding them by the tags used
        // in showTab reuses them instead of adding duplicates, and fields left null make showTab
        // create new ones.
        toBuyFragment = (BuyListFragment) fragmentManager.findFragmentByTag(BuyListFragment.class.getName());
        orderListFragment = (HoldingsFragment) fragmentManager.findFragmentByTag(HoldingsFragment.class.getName());
        showTab(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Click ids other than the three tabs are ignored.
        switch (v.getId()) {
            case R.id.sm_funaction_buying:
                showTab(0);
                break;
            case R.id.sm_funaction_orders:
                showTab(1);
                break;
            case R.id.sm_funaction_account:
                showTab(2);
                break;
        }
    }
}
