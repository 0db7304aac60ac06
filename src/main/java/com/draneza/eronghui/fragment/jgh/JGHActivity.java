/*
 * Shows a titled screen with a back control and two buttons that each open a rate web page,
 * passing "PJH" for the left button and "PGH" for the right one under the "type" extra. When the
 * user info cached by BaseActivity is null, either button opens the login web page instead,
 * without any extra. The three network callbacks that BaseActivity requires do nothing here.
 */
package com.draneza.eronghui.fragment.jgh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.draneza.eronghui.web_view.PersonalRateWebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class JGHActivity extends BaseActivity {


    @ViewInject(R.id.titleView)
    TextView titleView;

    @Override
    public void initData() {
        titleView.setText("结购汇");
    }

    @OnClick({R.id.leftView, R.id.right_btn, R.id.left_btn})
    public void onClick(View v) {
        // One Intent serves every branch, and each button sets its target class; the leftView
        // branch never uses it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.leftView:
                finish();
                break;
            case R.id.left_btn:
                if (bCacheBean.getUserInfo() == null){
                    intent.setClass(this, LoginUtilsWebViewActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, PersonalRateWebViewActivity.class);
                    intent.putExtra("type","PJH");
                    startActivity(intent);
                }
                break;
            case R.id.right_btn:
                if (bCacheBean.getUserInfo() == null){
                    intent.setClass(this, LoginUtilsWebViewActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, PersonalRateWebViewActivity.class);
                    intent.putExtra("type","PGH");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jgh);
        super.onCreate(savedInstanceState);
        // Injection binds titleView and the click handler. It must run after setContentView and
        // before initData, which writes to titleView.
        ViewUtils.inject(this);
        initData();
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
