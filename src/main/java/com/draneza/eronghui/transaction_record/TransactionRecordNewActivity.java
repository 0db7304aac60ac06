/*
 * Shows a second transaction record screen whose layout holds a set of buttons. ViewUtils.inject
 * runs after setContentView, so titleText and the @OnClick bindings exist before initData sets the
 * title. Of the registered views, the switch acts on the back button, which closes the screen, and
 * on the sxb button, which opens SxbAccountActivity.
 */
package com.draneza.eronghui.transaction_record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity.SxbAccountActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class TransactionRecordNewActivity extends BaseActivity {

    @ViewInject(R.id.activity_title_textView)
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_record2);
        ViewUtils.inject(this);
        initData();
    }

    @OnClick({R.id.activity_back_button,R.id.lc_transaction_btn,R.id.fund_transaction_btn,R.id.gjs_and_shjs_btn,R.id.gold_and_silver_btn,R.id.sxb_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back_button:
                finish();
                break;
            case R.id.sxb_btn:
                Intent intent = new Intent(this, SxbAccountActivity.class);
                // This activity is not finished here, so pressing back on the account screen
                // returns to this one.
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initData() {
        titleText.setText("交易记录");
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
