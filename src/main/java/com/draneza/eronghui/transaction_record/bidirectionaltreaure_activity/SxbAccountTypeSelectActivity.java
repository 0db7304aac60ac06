/*
 * Offers a fixed list of six account-type codes for the margin account through TypeAdapter, and
 * row clicks are handled by TypeItemClickListener. SxbAddAccountActivity starts this screen with
 * request code 666 and reads the "type" and "sccyid" extras when the result code is 666.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 双向宝选择保证金账户类型
 */
public class SxbAccountTypeSelectActivity extends BaseActivity {

    @ViewInject(R.id.lv_sxb_account_select) ListView typeList;
    @ViewInject(R.id.tv_title_text) TextView titleText;
    @Override
    public void callBackSuccess(String responseInfo, String url) {
        
    }

    @Override
    public void callBackFailure(String msg, String url) {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sxb_account_type_select);
        ViewUtils.inject(this);
        initData();
    }
    
    @OnClick(R.id.iv_back)
    public void onClick(View v) {
    	// Result code 22 tells SxbAddAccountActivity that the user backed out, and it then keeps
    	// the current type.
    	setResult(22);
    	finish();
    }
    /**
     * initData appends to this list, so the list holds the six codes once only while initData runs
     * just from onCreate.
     */
    List<String> types = new ArrayList<String>();
    @Override
    public void initData() {
        types.add("014");
        types.add("001");
        types.add("013");
        types.add("027");
        types.add("029");
        types.add("038");
        typeList.setAdapter(new TypeAdapter(this, types, this));
        titleText.setText("保证金账户");
        typeList.setOnItemClickListener(new TypeItemClickListener(this));
    }

    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String requestUrl) {
        
    }
}
