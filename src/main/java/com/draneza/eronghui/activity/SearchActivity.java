/*
 * Drives the product search screen, switching between a saved history list, a loading view, a
 * result list and an empty-result message. initData reads the history from SharedPreferences and
 * picks the query type from the current menu index. The key listener then calls saveSearchHistory
 * and queryProducts, and callBackSuccess fills the result list from the reply. historyItems,
 * prefsEditor, results and searchEdit are package-private so the companion listeners can read and
 * reset them. showHistory must run after initData has created historyPrefs and clearHistoryButton,
 * since it uses both.
 */
package com.draneza.eronghui.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.commons.constants.AppConstants;
import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.view.XListView;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class SearchActivity extends BaseActivity {
    @ViewInject(R.id.searchEdit)
    EditText searchEdit;
    @ViewInject(R.id.loadingView)
    private View loadingView;
    @ViewInject(R.id.productList)
    private XListView productList;
    @ViewInject(R.id.emptyResultView)
    private View emptyResultView;
    @ViewInject(R.id.historyLayout)
    private View historyLayout;
    @ViewInject(R.id.historyList)
    private XListView historyList;
    @ViewInject(R.id.emptyText)
    private TextView emptyText;

    /**
     * Built in code rather than injected, and added as the history list's footer so it appears
     * after the last entry.
     */
    private Button clearHistoryButton;
    private StringArrayAdapter historyAdapter;
    private ProductListAdapter resultAdapter;
    /**
     * Names both the preferences file and the single key used inside it. The value is one
     * comma-joined string, newest entry first.
     */
    private final String historyKey = "history";
    private SharedPreferences historyPrefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Holds the last split of the stored string. ClearHistoryClickListener sets it to null before
     * showHistory rebuilds it.
     */
    String[] historyItems;

    /**
     * Category code sent with each query, set once in initData.
     */
    private String queryType;
    @ViewInject(R.id.titleView)
    TextView titleView;
    @ViewInject(R.id.searchLayout)
    private View searchLayout;
    @ViewInject(R.id.clearButton)
    ImageView clearButton;
    /**
     * The last non-empty result list; ProductItemClickListener reads rows from it by list
     * position.
     */
    List<Map<String, Object>> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search);
        ViewUtils.inject(this);
        this.initData();
    }

    @Override
    public void initData() {
        titleView.setText("搜索结果");
        // Private mode keeps the history file accessible only to this app.
        historyPrefs = this.getSharedPreferences(historyKey, MODE_PRIVATE);
        prefsEditor = historyPrefs.edit();

        clearHistoryButton = new Button(this);
        clearHistoryButton.setText("清除搜索记录");
        clearHistoryButton.setTextColor(getResources().getColor(R.color.black));
        clearHistoryButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.clear_history_btn));

        // The button must exist before this call, because showHistory sets its visibility.
        showHistory();
        productList.setPullLoadEnable(false);
        productList.setPullRefreshEnable(false);
        historyList.setPullLoadEnable(false);
        historyList.setPullRefreshEnable(false);
        historyList.addFooterView(clearHistoryButton);
        emptyText.setText("未找到相关产品");

        // A type extra of all searches every category. Otherwise the category follows
        // bCacheBean.menuIndex, and an index with no branch here leaves queryType null.
        if (!"all".equals(getIntent().getStringExtra("type"))) {
            if (bCacheBean.menuIndex == AppConstants.MENU_INDEX_0) {
                searchEdit.setHint("理财产品名称、代码");
                queryType = "2";
            } else if (bCacheBean.menuIndex == AppConstants.MENU_INDEX_1) {
                searchEdit.setHint("基金名称、代码、公司");
                queryType = "1";
            } else if (bCacheBean.menuIndex == AppConstants.MENU_INDEX_3) {
                searchEdit.setHint("账户贵金属名称");
                queryType = "3";
            } else if (bCacheBean.menuIndex == AppConstants.MENU_INDEX_4) {
                searchEdit.setHint("货币名称、代码");
                queryType = "4";
            } else if (bCacheBean.menuIndex == AppConstants.MENU_INDEX_5) {
                searchEdit.setHint("货币名称、代码");
                queryType = "5";
            } else if (bCacheBean.menuIndex == AppConstants.MENU_INDEX_6) {
                searchEdit.setHint("货币名称、代码");
                queryType = "6";
            } else if (bCacheBean.menuIndex == AppConstants.MENU_INDEX_7) {
                searchEdit.setHint("期权名称、代码");
                queryType = "7";
            }
        } else {
            // All seven category codes joined with & in one string.
            queryType = "1&2&3&4&5&6&7";
        }

        // Each listener gets this activity so it can reach the package-private fields and methods.
        historyList.setOnItemClickListener(new SearchItemClickListener(this));
        productList.setOnItemClickListener(new ProductItemClickListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnKeyListener(new SearchKeyListener(this));
        clearHistoryButton.setOnClickListener(new ClearHistoryClickListener(this));
    }

    @OnClick({R.id.backLayout, R.id.searchEdit, R.id.hiddenLayout, R.id.clearButton})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the field again brings the history back over any results.
            case R.id.searchEdit:
                showHistory();
                break;
            // Restores the search view after a query: history and the search bar return and the
            // loading view is hidden.
            case R.id.hiddenLayout:
                historyLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                showHistory();
                break;
            // The slide animation is set before finish so it applies to closing this screen.
            case R.id.backLayout:
                if (Integer.valueOf(Build.VERSION.SDK).intValue() > Build.VERSION_CODES.ECLAIR) {
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                finish();
                break;
            case R.id.clearButton:
                searchEdit.setText("");
                clearButton.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    // Keeps at most five entries, newest first, and skips duplicates.
    final void saveSearchHistory(String history) {
        // Trimming first means " abc " and "abc" count as one entry.
        history = history.trim();

        String currHistory = historyPrefs.getString(historyKey, "");

        historyItems = currHistory.split(",");

        // A match anywhere returns early and leaves the order unchanged, so repeating an older
        // search does not move it to the front.
        for (int i = 0; i < historyItems.length; i++) {
            if (history.equals(historyItems[i])) {
                return;
            }
        }

        if (currHistory.equals("")) {
            prefsEditor.putString(historyKey, history);
        } else {
            // With five or more stored, the new entry plus the first four old ones are kept:
            // stored a,b,c,d,e and new x become x,a,b,c,d.
            if (historyItems.length >= 5) {
                StringBuilder historySb = new StringBuilder(history);
                historySb.append(",").append(historyItems[0]).append(",").append(historyItems[1])
                        .append(",").append(historyItems[2]).append(",").append(historyItems[3]);
                prefsEditor.putString(historyKey, historySb.toString());
            } else {
                // With fewer than five, the new entry is simply prepended, so a,b plus x becomes
                // x,a,b.
                StringBuilder historySb = new StringBuilder(history);
                historySb.append(",").append(currHistory);
                prefsEditor.putString(historyKey, historySb.toString());
            }
        }

        // commit writes synchronously before returning, so a later read sees the new value.
        prefsEditor.commit();
    }

    final void showHistory() {
        // Results and the empty message are hidden first, so only the history state can show.
        productList.setVisibility(View.GONE);
        emptyResultView.setVisibility(View.GONE);

        String historyStr = historyPrefs.getString(historyKey, "");

        historyItems = historyStr.split(",");

        // A blank first element means nothing is stored, so both the history layout and the clear
        // button are hidden.
        if (historyItems == null || "".equals(historyItems[0])) {
            historyLayout.setVisibility(View.GONE);
            clearHistoryButton.setVisibility(View.GONE);
        } else {
            // The adapter is created once and afterwards only handed the new array.
            if (historyAdapter == null) {
                historyAdapter = new StringArrayAdapter(historyItems, this);
            } else {
                historyAdapter.setItems(historyItems);
            }

            // Reassigning the adapter makes the list rebuild its rows from the current items.
            historyList.setAdapter(historyAdapter);
            historyLayout.setVisibility(View.VISIBLE);
            clearHistoryButton.setVisibility(View.VISIBLE);
        }
    }

    final void queryProducts() {
        // Hides history and the search bar and shows the loading view while the request is out.
        historyLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams();

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Appending an empty string turns the Editable into its String text.
        paramsMap.put("queryCode", searchEdit.getText() + "");
        paramsMap.put("queryType", queryType);

        try {
            StringEntity entity = null;
            // The body is JSON holding queryCode and queryType, encoded as UTF-8. If that encoding
            // fails, the trace is printed and the request still goes out without a body.
            entity = new StringEntity(JsonUtils.mapToJsonString(paramsMap), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The activity itself is handed to sendRequest with code 1, and its callBack overrides
        // below receive the outcome.
        sendRequest("http://203.0.113.10/FM/newredirect/my/proQuery", HttpMethod.POST, params, 1, this);
    }

    @Override
    public void callBackSuccess(String objStr, String responseType) {
        Map<String, Object> responseMap = JsonUtils.parseObjectMap(objStr);

        // When handleSessionExpired returns true, the reply is not shown here.
        if (!ApiRequestHelper.handleSessionExpired(this, responseMap, true)) {

            // The list entry is first read as a plain list only to test its size.
            List<?> items = (List<?>) responseMap.get("list");

            // Each row is a map; ProductItemClickListener later reads protype and proid from it.
            if (items.size() > 0) {
                results = (List<Map<String, Object>>) responseMap.get("list");

                if (resultAdapter == null) {
                    resultAdapter = new ProductListAdapter(results, this);
                } else {
                    resultAdapter.setProducts(results);
                }

                productList.setAdapter(resultAdapter);

                productList.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
                emptyResultView.setVisibility(View.GONE);
            } else {
                // An empty list shows the not-found message instead of results.
                productList.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                emptyResultView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void callBackFailure(String objStr, String responseType) {

    }

    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String fileName) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps out of results before leaving. With history showing it closes the screen;
        // otherwise it restores the search view and history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (historyLayout.getVisibility() == View.VISIBLE) {
                if (Integer.valueOf(Build.VERSION.SDK).intValue() > Build.VERSION_CODES.ECLAIR) {
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                finish();
            } else {
                historyLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);

                showHistory();
            }
        }
        return false;
    }
}
