/*
 * Two-tab screen: the notice tab pages server notices into an XListView, and the message tab shows
 * push messages stored locally for the logged-in user in a swipe list. Notices are requested with
 * a JSON POST built from pageNo and pageSize; callBackSuccess appends each page to items and
 * advances pageNo only after a full page, while callBackFailure treats the initial load
 * differently from refresh or load-more. Local messages are read the first time the message tab is
 * opened and again on each resume while it is selected. A broadcast receiver is registered in
 * onStart and removed in onStop, so online and offline broadcasts reach the handler only while the
 * screen is started.
 */
package com.draneza.eronghui.pushmessage.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.NetworkUtil;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.activity.MainActivity;
import com.draneza.eronghui.pushmessage.storage.MessageDao;
import com.draneza.eronghui.pushmessage.view.SwipeDelList.SwipeListView;
import com.draneza.gopushlibrary.bean.PushMessage;
import com.draneza.gopushlibrary.utils.XmlDB;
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

public class MsgListActivity extends BaseActivity implements XListViewListener {
    public MsgListMessageReceiver messageReceiver;
    /**
     * Target of MsgListMessageReceiver, which posts refreshWhat to it on online and offline
     * broadcasts.
     */
    public Handler handler = new MsgListHandler(this);
    public int refreshWhat = 0;
    /**
     * "0" selects the notice tab and "1" the message tab; onClick and onResume compare against
     * these strings.
     */
    private String currentTab = "0";
    /**
     * Local messages are loaded on the first switch to the message tab only; later reloads come
     * from onResume.
     */
    private boolean firstLoad = true;
    /**
     * Page to request next; reset to 1 by onRefresh and advanced in callBackSuccess only when a
     * full page arrives.
     */
    private int pageNo = 1;
    private final int pageSize = 20;
    @ViewInject(R.id.tv_notice_tab)
    private TextView noticeTab;
    @ViewInject(R.id.tv_message_tab)
    private TextView messageTab;
    @ViewInject(R.id.ll_notice_layout)
    private LinearLayout noticeLayout;
    @ViewInject(R.id.xlv_notice_list)
    private XListView listView;
    @ViewInject(R.id.ll_error_view)
    private View errorView;
    @ViewInject(R.id.view_loading)
    private View loadingView;
    @ViewInject(R.id.view_empty)
    private View noticeEmptyView;
    @ViewInject(R.id.ll_message_layout)
    private LinearLayout messageLayout;
    @ViewInject(R.id.view_message_empty)
    private View messageEmptyView;
    @ViewInject(R.id.swipe_list_view)
    public SwipeListView swipeListView;

    /**
     * True until the first pull-to-refresh or load-more; callBackFailure shows the full error view
     * while it is true and only a toast afterwards.
     */
    boolean isFirstPage=true;
    private TextView noticeEmptyText, messageEmptyText;
    /**
     * Accumulated notice rows shared with noticeAdapter; cleared when page 1 comes back.
     */
    List<Map<String,Object>> items;
    /**
     * Reads the logged-in user's messages from the database, highest msgId first, and rebuilds the
     * swipe-list adapter when there are any. With no stored login id it only shows the empty view
     * and leaves messages as it was.
     */
    private void loadLocalMessages() {
        messageEmptyText.setText("暂无消息");
        String loginUserId = XmlDB.getInstance(this).getKeyString(AppBean.loginUserKey, "");
        if(loginUserId == null || "".equals(loginUserId)){
            messageEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        // The cast relies on queryByUserId building an ArrayList; the DAO returns an empty list
        // rather than null when nothing matches.
        messages = (ArrayList<PushMessage>) new MessageDao(this).queryByUserId(loginUserId);
        if (messages == null || messages.size() < 1) {
            messageEmptyView.setVisibility(View.VISIBLE);
        } else {
            if (messageEmptyView != null) {
                messageEmptyView.setVisibility(View.GONE);
            }
            initAdapter();
            swipeListView.setDividerHeight(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_message_list);
        ViewUtils.inject(this);
        initData();
    }

    public ArrayList<PushMessage> messages;
    public MsgListAdapter messageAdapter;

    private void configureSwipeList() {
        swipeListView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
        swipeListView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
        // The revealed row keeps two thirds of the screen width as left offset; on a
        // 1080-pixel-wide screen that is 720 pixels.
        swipeListView.setOffsetLeft((getResources().getDisplayMetrics().widthPixels) * 2 / 3); // left side offset
        swipeListView.setAnimationTime(0); // Animation time
        swipeListView.setSwipeOpenOnLongPress(true); // enable or disable SwipeOpenOnLongPress
    }



    private NoticeListAdapter noticeAdapter=null;
    /**
     * Shows the loading view and posts page pageNo of pageSize notices; the first call sends
     * pageno 1, pagesize 20 and applicationId F as a UTF-8 JSON body. The response is processed by
     * callBackSuccess or callBackFailure.
     */
    private void requestNotices() {
        loadingView.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        Map<String, String> param = new HashMap<String, String>();
        param.put("pageno", pageNo+"");
        param.put("pagesize", pageSize+"");
        param.put("applicationId", "F");
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(param), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("https://203.0.113.1/FM/newredirect/my/systemNoticeList",
                HttpRequest.HttpMethod.POST, params, 0, this);
    }

    String noticeId="";

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes callBackSuccess clear items before adding the fresh page.
        isFirstPage=false;
        pageNo = 1;
        requestNotices();
    }

    @Override
    public void onLoadMore() {
        // Requests the current pageNo, which callBackSuccess already advanced past the last full
        // page.
        isFirstPage=false;
        requestNotices();
    }

    public void bindItemClick() {
        listView.setOnItemClickListener(new MsgItemClickListener(this));

    }

    @Override
    public void callBackLoading(long current, long total, boolean isUploading, String tag) {

    }

    String noticeName="";
    String noticeDate="";
    @Override
    public void callBackFailure(String msg, String tag) {
        // On the initial load the list is replaced by the error view, whose click retries; later
        // failures keep the list, stop the pull indicators and toast only when the network is up,
        // so an offline failure stays silent.
        if(isFirstPage){
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }else{
            listView.stopRefresh();
            listView.stopLoadMore();
            loadingView.setVisibility(View.GONE);

            if (NetworkUtil.isNetworkAvailable(this)) {
                Toast.makeText(this, "刷新失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Pull indicators and the loading view are cleared first so every outcome ends them. Then, in
     * order: code 23E004 is treated as no notices, a true result from handleSessionExpired shows
     * the error view, and otherwise the "list" array is merged in.
     */
    @Override
    public void callBackSuccess(String result, String tag) {
        listView.stopRefresh();
        listView.stopLoadMore();
        loadingView.setVisibility(View.GONE);
        Map<String, Object> resultMap = JsonUtils.parseObjectMap(result);
        if(resultMap!=null&&resultMap.containsKey("msgcde")&&"23E004".equals(resultMap.get("msgcde"))){
            noticeEmptyView.setVisibility(View.VISIBLE);
            noticeEmptyText.setText("暂无公告");
        }else if (ApiRequestHelper.handleSessionExpired(this, resultMap, true)) {
            errorView.setVisibility(View.VISIBLE);
        }
        else{
            Log.i(LOG_TAG, "公告列表数据:" + result);
            // An empty first page shows the empty view and returns early; an empty later page
            // falls through and simply adds nothing.
            if(resultMap.get("list")==null||((List)resultMap.get("list")).size()<1){
                if(pageNo==1){
                    noticeEmptyView.setVisibility(View.VISIBLE);
                    noticeEmptyText.setText("暂无公告");
                    return;
                }
            }
            if(pageNo==1){
                items.clear();
            }
            // A page of 20 or more rows suggests more exist, so pageNo advances and load-more
            // stays on; e.g. 20 rows on page 1 set pageNo to 2, while 7 rows disable load-more and
            // leave pageNo unchanged.
            if(((List)resultMap.get("list")).size()>=pageSize){
                ++pageNo;
                listView.setPullLoadEnable(true);
            }else{
                listView.setPullLoadEnable(false);
            }
            items.addAll((List) resultMap.get("list"));

            if(noticeAdapter==null){
                noticeAdapter = new NoticeListAdapter(items, MsgListActivity.this);
                listView.setAdapter(noticeAdapter);
            }else{
                noticeAdapter.setItems(items);
            }
            listView.setVisibility(View.VISIBLE);
        }

    }

    private static final String LOG_TAG = "saf";
    /**
     * Binds the current messages to a new MsgListAdapter and attaches MsgSwipeListener; the swipe
     * settings are reapplied each time.
     */
    public void initAdapter() {
        messageAdapter = new MsgListAdapter(this, this, messages);
        swipeListView.setAdapter(messageAdapter);
        swipeListView.setSwipeListViewListener(new MsgSwipeListener(this));
        configureSwipeList();
    }

    /**
     * When the reload finds no rows no new adapter is made, so setItems hands the existing adapter
     * the current list.
     */
    public void refreshLocalMessages() {
        loadLocalMessages();
        if (messageAdapter != null) {
            messageAdapter.setItems(messages);
        }
    }

    /**
     * Listens for MainActivity's online and offline actions; must stay paired with the unregister
     * in onStop.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MsgListMessageReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MainActivity.onlineAction);
        filter.addAction(MainActivity.offlineAction);
        registerReceiver(messageReceiver, filter);
    }

    @Override
    public void initData() {
        noticeTab.setTextColor(getResources().getColor(R.color.draneza_basic_textColor_blue));
        messageTab.setTextColor(getResources().getColor(R.color.draneza_xml_color_bfbfbf));
        noticeTab.setText(" 公告  ");
        messageTab.setText(" 消息  ");
        // The notice hint comes from a window-wide lookup, while the message hint is looked up
        // inside messageEmptyView; both views use the id tv_hint_info.
        noticeEmptyText = (TextView) findViewById(R.id.tv_hint_info);
        messageEmptyText = (TextView) messageEmptyView.findViewById(R.id.tv_hint_info);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        listView.setXListViewListener(this);

        items=new ArrayList<Map<String,Object>>();

        requestNotices();
        bindItemClick();


    }

    @OnClick({R.id.iv_head_back,R.id.tv_notice_tab, R.id.tv_message_tab})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head_back: {
                finish();
                break;
            }
            case R.id.tv_notice_tab:
                if (!"0".equals(currentTab)) {
                    currentTab = "0";
                    noticeTab.setTextColor(getResources().getColor(R.color.draneza_basic_textColor_blue));
                    noticeTab.setBackgroundResource(R.drawable.b_left);
                    messageTab.setTextColor(getResources().getColor(R.color.draneza_xml_color_bfbfbf));
                    messageTab.setBackgroundResource(R.drawable.c_right);
                    noticeLayout.setVisibility(View.VISIBLE);
                    messageLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_message_tab:
                if (!"1".equals(currentTab)) {
                    currentTab = "1";
                    noticeTab.setPressed(false);
                    messageTab.setPressed(true);

                    noticeTab.setTextColor(getResources().getColor(R.color.draneza_xml_color_bfbfbf));
                    noticeTab.setBackgroundResource(R.drawable.a_left);
                    messageTab.setTextColor(getResources().getColor(R.color.draneza_basic_textColor_blue));
                    messageTab.setBackgroundResource(R.drawable.d_right);
                    messageLayout.setVisibility(View.VISIBLE);
                    noticeLayout.setVisibility(View.GONE);
                    if (firstLoad) {
                        firstLoad = false;
                        loadLocalMessages();
                    }
                }
                break;
        }
    }

    boolean isInitialized=true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("1".equals(currentTab)) {
            refreshLocalMessages();
        }
    }

    @Override
    public void onStart() {
        // Registering here pairs with unregistering in onStop, so the receiver is attached only
        // between these two callbacks.
        registerMessageReceiver();
        super.onStart();
    }

    @Override
    public void onStop() {
        unregisterReceiver(messageReceiver);
        super.onStop();
    }

    @OnClick({R.id.ll_error_view,R.id.view_empty})
    public void retyRequest(View view) {
        switch (view.getId()) {
            case R.id.ll_error_view:
            case R.id.view_empty: {
                errorView.setVisibility(View.GONE);
                noticeEmptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                requestNotices();
                break;
            }
        }
    }

}
