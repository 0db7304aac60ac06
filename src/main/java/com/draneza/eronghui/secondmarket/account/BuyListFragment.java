/*
 * Shows a searchable, paged list of products that can be bought and controls its loading states.
 * loadProducts posts a JSON query carrying the current pageNo and the search text as proName.
 * BuyListRequestCallback then fills products and the adapter and switches between the list,
 * loading, empty and no-result views. pageNo, savedPageNo, refreshing and loadingMore are shared
 * with that callback: the list view's timeout and complete hooks set a flag before reloading, and
 * the callback clears it. Views are injected in onCreateView, and app and session come from the
 * base class in onActivityCreated, so every load needs both steps done first.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.SM_FunctionsActivity;
import com.draneza.eronghui.secondmarket.view.CustomerListView;
import com.draneza.eronghui.secondmarket.view.CompleteListener;
import com.draneza.eronghui.secondmarket.view.TimeoutListener;
import com.draneza.eronghui.secondmarket.adapter.ProductListAdapter;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * The callback registers this fragment on listView as its timeout and complete listener once a
 * page of rows arrives.
 */
public class BuyListFragment extends SecondMarketBaseFragment
        implements CompleteListener, TimeoutListener {

    /**
     * Turns focusability off before hiding the keyboard, so the field stays unfocused until
     * onSearchEditClick or showSearchBar turns it back on. A null manager or view does nothing.
     */
    public static void hideKeyboard(final Context context, final View view) {

        InputMethodManager imm;
        imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            view.requestFocus();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @ViewInject(R.id.title_back_button)
    ImageButton backButton;

    @ViewInject(R.id.title_title_text_view)
    TextView titleView;

    @ViewInject(R.id.title_right_button)
    Button searchButton;

    @ViewInject(R.id.search_clear_button)
    Button clearButton;

    @ViewInject(R.id.search_edittext)
    public EditText searchEdit;

    @ViewInject(R.id.product_listview)
    CustomerListView listView;

    @ViewInject(R.id.product_search_layout)
    RelativeLayout searchLayout;

    @ViewInject(R.id.product_default_layout)
    RelativeLayout defaultLayout;

    @ViewInject(R.id.product_loading_layout)
    View loadingView;

    @ViewInject(R.id.product_empty_layout)
    View emptyView;

    @ViewInject(R.id.product_no_result_layout)
    View noResultView;

    @ViewInject(R.id.product_tip_textview)
    private TextView hintText;

    @ViewInject(R.id.product_nodata_textview)
    TextView noDataText;

    @ViewInject(R.id.product_header_line_layout)
    RelativeLayout headerLayout;

    @ViewInject(R.id.product_fund_main_layout)
    private RelativeLayout mainLayout;

    @ViewInject(R.id.product_fund_cancel_button)
    private Button headerButton;

    /**
     * Set to the host activity in onActivityCreated.
     */
    public Context context;

    /**
     * Created on the first page that returns rows and updated through setProducts after that.
     */
    ProductListAdapter adapter;

    /**
     * Page sent in the request, compared as a string. "000001" is the first page; after a page
     * with endFlag "1", the callback replaces it with the response's pageNo.
     */
    String pageNo = "000001";

    /**
     * Page held aside while onTimeout reloads page one. The callback puts it back if that reload
     * is answered with an error. An empty string means nothing is held.
     */
    String savedPageNo = "";

    /**
     * Rows of every loaded page in order. The adapter and ProductItemClickListener both read this
     * list, and the callback empties it when a first-page response arrives.
     */
    List<Map<String, String>> products = new ArrayList<Map<String, String>>();

    /**
     * Set by onTimeout; the callback clears it and calls onRefreshComplete.
     */
    boolean refreshing = false;

    /**
     * Set by onComplete; the callback clears it and calls onLoadMoreComplete.
     */
    boolean loadingMore = false;

    @OnClick(R.id.title_back_button)
    public void onBackClick(View v) {

        getActivity().finish();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initTexts() {

        titleView.setText("我要买");
        hintText.setText("暂没转让中的理财产品哦");
    }

    /**
     * Returns to the default layout and reloads with an empty proName. pageNo is left unchanged
     * here.
     */
    @OnClick(R.id.product_fund_cancel_button)
    public void onCancelSearchClick(View v) {
        headerLayout.setVisibility(View.GONE);
        defaultLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        noResultView.setVisibility(View.GONE);
        searchEdit.setText("");
        ((SM_FunctionsActivity) getActivity()).tipLayout.setVisibility(View.VISIBLE);
        loadProducts();
    }

    @Override
    public void initListeners() {

        listView.setOnItemClickListener(new ProductItemClickListener(this));

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        searchEdit.setOnKeyListener(new SearchKeyListener(this));

    }

    /**
     * Tapping anywhere on the header area acts as a press of the cancel button.
     */
    @OnClick(R.id.product_fund_main_layout)
    public void onHeaderLayoutClick(View v) {

        headerButton.performClick();
    }

    /**
     * Only tranChannel, tranCode, option, proName, pageNo and pageSize carry values; every other
     * key is sent as an empty string. Each call asks for 10 rows, starting from pageNo.
     */
    public void loadProducts() {
        RequestParams rp = new RequestParams();
        String url = "https://203.0.113.10/FM/redirect/draneza/finance/hang_order_list_query";
        Log.d("saf", "URL：" + url);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("tranChannel", "9881601");
        data.put("tranCode", "E50059");
        data.put("option", "0");
        data.put("proName", searchEdit.getText().toString());
        data.put("pubTimeOrder", "");
        data.put("pageNo", this.pageNo);
        data.put("pageSize", "10");
        data.put("bancsNo", "");
        data.put("bankCode", "");
        data.put("accType", "");
        data.put("accNo", "");
        data.put("certType", "");
        data.put("certificateNo", "");
        data.put("serailNo", "");
        data.put("proId", "");
        data.put("serialName", "");
        data.put("proRisk", "");
        data.put("remainTermMin", "");
        data.put("orderNum", "");
        data.put("dayOrder", "");
        data.put("yieldOrder", "");
        data.put("riskOrdery", "");
        data.put("orderSdate", "");
        data.put("orderEdate", "");
        data.put("bancsBankId", "");
        data.put("state", "");
        data.put("extFiled", "");
        // 转成JSON字符串
        String json = JsonUtils.toJsonString(data);
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run. If it did, rp would carry headers but no body.
            MarketUtils.addRequestHeaders(rp, getActivity());
            rp.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        Log.d("saf", "Request：" + json);

        // 不缓存数据
        HttpUtils http = new HttpUtils();
        // Request timeout is 35000 ms.
        http.configHttpCacheSize(0);
        http.configCurrentHttpCacheExpiry(35000);
        http.configTimeout(35000);
        http.send(HttpRequest.HttpMethod.POST, url, rp, new BuyListRequestCallback(this));

    }

    /**
     * The text is cleared before loadProducts runs, so this reload sends an empty proName and
     * returns the default list.
     */
    @OnClick(R.id.title_right_button)
    public void onSearchClick(View v) {

        defaultLayout.setVisibility(View.VISIBLE);

        clearButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        searchEdit.setText("");
        hideKeyboard(getActivity(), searchEdit);
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        noResultView.setVisibility(View.GONE);
        ((SM_FunctionsActivity) getActivity()).tipLayout.setVisibility(View.VISIBLE);
        loadProducts();
    }

    /**
     * Refresh always reloads page one. For example, if pageNo was "000003", savedPageNo becomes
     * "000003" and pageNo becomes "000001"; if the reload is answered with an error, the callback
     * restores "000003".
     */
    @Override
    public void onTimeout() {

        if (!"000001".equals(this.pageNo)) {
            this.savedPageNo = this.pageNo;
            this.pageNo = "000001";
        }
        this.refreshing = true;
        if (this.app.isInitRequired()) {
            loadProducts();
        } else {
            loadingView.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.No_network, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.search_clear_button)
    public void onClearClick(View v) {
        // Clears the existing Editable in place instead of replacing the text.
        Editable ea = searchEdit.getText();
        ea.clear();
    }

    /**
     * Loads the next page. pageNo already holds the value the callback copied from the last
     * response.
     */
    @Override
    public void onComplete() {

        this.loadingMore = true;
        if (this.app.isInitRequired()) {
            loadProducts();
        } else {
            loadingView.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.No_network, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns focus back on after hideKeyboard turned it off, and forces the keyboard open.
     */
    @OnClick(R.id.search_edittext)
    public void onSearchEditClick(View v) {
        InputMethodManager imm;

        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null && v != null) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
        }
        listView.setVisibility(View.GONE);
        defaultLayout.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.title_title_text_view)
    public void onTitleBackClick(View v) {
        getActivity().finish();
    }


    /**
     * Same as onSearchEditClick, but it also shows the search bar and opens the keyboard for the
     * given view.
     */
    public void showSearchBar(View v) {

        InputMethodManager imm;

        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null && v != null) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
        listView.setVisibility(View.GONE);
        defaultLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
    }

    /**
     * Retries with the current pageNo. Without the isInitRequired condition, only the No_network
     * toast appears.
     */
    @OnClick(R.id.product_empty_layout)
    public void onRetryClick(View v) {

        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        if (this.app.isInitRequired()) {
            loadProducts();
        } else {
            loadingView.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.No_network, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // super runs first so app and session are set before the init hooks, which run in the
        // order views, listeners, texts.
        super.onActivityCreated(savedInstanceState);
        this.context = getActivity();
        this.initViews();
        this.initListeners();
        this.initTexts();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // onPause hides the list and onResume reloads only when the list is hidden. A result code
        // of 1 makes it visible again, which keeps the loaded rows; any other code leads to a
        // reload from page one.
        if (resultCode == 1) {
            listView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.sm_buylist, container, false);

        // Inject the views
        ViewUtils.inject(this, v);
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        // When the fragment is shown again with the list hidden, it starts over from page one.
        if (!hidden && listView.getVisibility() == View.GONE) {
            this.pageNo = "000001";
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            if (this.app.isInitRequired()) {
                loadProducts();
            } else {
                loadingView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.No_network, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        // Hiding the list here makes the next onResume reload from page one.
        this.listView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {

        // The reload check runs before super.onResume.
        if (this.listView.getVisibility() == View.GONE) {
            this.pageNo = "000001";
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            if (this.app.isInitRequired()) {
                loadProducts();
            } else {
                loadingView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.No_network, Toast.LENGTH_LONG).show();
            }
        }
        super.onResume();
    }
}
