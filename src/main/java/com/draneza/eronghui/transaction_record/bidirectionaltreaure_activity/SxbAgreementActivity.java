/*
 * Shows the text of one agreement, chosen by the "type" extra, with the customer's name above it.
 * The name comes from the cached user info. When none is cached and the user is logged in,
 * requestCustomerInfo fetches it, and callBackSuccess caches it and runs initData again. Types
 * "sxb", "option_risk", "option_profit" and "option" each have their own title and text. Any other
 * type, such as the "all" sent by SxbAddAccountActivity, shows the business rules.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.SxbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

public class SxbAgreementActivity extends BaseActivity {
    @ViewInject(R.id.ll_sxb_agreement) LinearLayout rootLayout;
    @ViewInject(R.id.ll_sxb_agreement_container) LinearLayout contentLayout;
    @ViewInject(R.id.tv_sxb_agreement_name) TextView customerNameText;
    @ViewInject(R.id.tv_sxb_agreement_title) TextView agreementTitleText;
    @ViewInject(R.id.tv_sxb_agreement) TextView agreementContentText;
    @ViewInject(R.id.tv_title_text) private TextView titleText;
    private String agreementType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sxb_agreement);
        // Registered in the same activity lists as the other screens of this flow.
        bCacheBean.activityStack.add(this);
        new SxbUtils();
        SxbUtils.activities.add(this);
        ViewUtils.inject(this);
        initData();
    }

    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
    
    /** 获取用户信息*/
    public void requestCustomerInfo() {
        Map<String, String> body = new HashMap<String, String>();
        RequestParams params = new RequestParams();
        try {
            // Sends an empty JSON body; callBackSuccess routes the reply by URL.
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(body), HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("http://203.0.113.10/FM/redirect/draneza/app/useridquery", HttpMethod.POST, params, 1, this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        titleText.setText("签订服务协议");
        // A missing or empty cached map counts as no user info.
        if (bCacheBean.getUserInfo() != null && bCacheBean.getUserInfo().size() > 0) {
            customerNameText.setText(bCacheBean.getUserInfo().get("cusname"));
        } else {
            // 获取用户信息
            if(appBean.isLogin()){
                requestCustomerInfo();
            }else{
                // Without a login, no request is sent and only a long toast is shown; the
                // agreement text below is still set.
                Toast.makeText(this, R.string.global_error_illegal_user, Toast.LENGTH_LONG).show();
            }
            
        }
        // Matching calls equals on each constant, so a missing "type" extra gives the business
        // rules text.
        agreementType = getIntent().getStringExtra("type");
        if ("sxb".equals(agreementType)) {
            agreementTitleText.setText(R.string.sxb_agreement_title3);
            agreementContentText.setText("示例公司在线金融超市个人外汇双向宝、账户贵金属买卖交易协议");
        } else if("option_risk".equals(agreementType)){
            agreementContentText.setText("示例公司在线金融超市个人期权交易产品风险揭示书");
            agreementTitleText.setText(R.string.sxb_agreement_title4);
        } else if("option_profit".equals(agreementType)){
            agreementContentText.setText("示例公司在线金融超市个人期权交易产品客户权益须知");
            agreementTitleText.setText(R.string.sxb_agreement_title5);
        }else if("option".equals(agreementType)){
            agreementContentText.setText("示例公司在线金融超市个人期权交易协议");
            agreementTitleText.setText(R.string.sxb_agreement_title6);
        }else {
            agreementTitleText.setText(R.string.sxb_agreement_title1);
            agreementContentText.setText("示例公司在线金融超市业务规则");
        }
    }

    @Override
    public void callBackSuccess(String responseInfo, String requestUrl) {
        Map<String, Object> result = JsonUtils.parseObjectMap(responseInfo);
        // Stops when the session helper returns true, before anything is cached.
        if (ApiRequestHelper.handleSessionExpired(this, result, true)) {
            return;
        }
        if (requestUrl.equals("http://203.0.113.10/FM/redirect/draneza/app/useridquery")) {
            // The whole reply is cached as user info, so the initData call below finds it, shows
            // the name from the cache and sets the agreement text again.
            bCacheBean.setUserInfo(result);
            customerNameText.setText((String) result.get("cusname"));
            initData();
        }
    }

    @Override
    public void callBackFailure(String msg, String url) {

    }

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String requestUrl) {
		
	}

}
