/*
 * Message centre screen with a title, back button and an empty-state label. onCreate inflates the
 * layout, lets xUtils inject the views and click handlers, then initData sets the title and the
 * label "无消息". The response callback parses JSON into a map, lets ApiRequestHelper decide whether
 * to stop, then reads head.stat.
 */
package com.draneza.eronghui.message_center;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity {

    @ViewInject(R.id.tv_title_top)
    private TextView titleView;
    /**
     * Empty-state label; initData sets its text unconditionally, and nothing in this class hides
     * it or fills a list.
     */
    @ViewInject(R.id.tv_empty)
    private TextView emptyTextView;

    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        // Must run after setContentView so the injected ids resolve, and before initData, which
        // dereferences both text views.
        ViewUtils.inject(this);
        initData();
    }

    @Override
    public void initData() {
        titleView.setText("消息中心");

        emptyTextView.setText("无消息");
    }

    @OnClick(value = {R.id.btn_back, R.id.tv_right_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_right_top:
                break;

        }
    }

    @Override
    public void callBackLoading(long l, long l1, boolean b, String s) {

    }

    @Override
    public void callBackSuccess(String s, String s1) {
        Map<String, Object> mapResult = JsonUtils.parseObjectMap(s);
        // A true result ends handling here, before "head" is read.
        if (ApiRequestHelper.checkResponseStatus(this, mapResult, true))
            return;

        if (mapResult.containsKey("head")) {
            // The cast and the later equals call throw if "head" is not a map or "stat" is
            // missing, null or not a String.
            Map<String, Object> map = (Map<String, Object>) mapResult.get("head");
            if (map.containsKey("stat")) {
                String str = (String) map.get("stat");
                if (str.equals("00")) {
                }
            }
        }
    }

    @Override
    public void callBackFailure(String s, String s1) {

    }
}
