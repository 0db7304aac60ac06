/*
 * Confirms a scheduled fund operation before sending it: a new fixed investment, a new fixed
 * redemption, or a change to either. initData reads the intent extras, fills the labels and keeps
 * the values the four request builders send. initData treats requestFlag "1" as redemption, while
 * onClick treats "0" as investment, and flag "change" selects the modify path. callBackSuccess
 * tells replies apart by URL, copies sequence, name and status from the reply, and opens the
 * result page. That page mostly receives the text already shown on screen. On the new-investment
 * endpoint, a reply with msgcde 23E136 and no risk flag raises a confirmation dialog.
 */
package com.draneza.eronghui.products.fund_activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.util.DateUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 基金定投/赎回确认页面
 */
public class FundProductAffirmInvestOrRansomInfoActivity extends BaseActivity {
	// 缓存中的基金信息
	private Map<String, Object> fundInfo;
	// 本次申请金额/份额
	private String requestSum = "";
	// 基金账户余额
	private String availableBalance = "";
	// 当前时间
	private String currentTime = "";

	/**
	 * "0" shows monthly labels and anything else weekly. It is sent as dtflg for investments and
	 * dsflg for redemptions.
	 */
	private String dtFlag = "";
	private String dtDate = "";
	/**
	 * From the "subday" extra via DateUtils.toSafeString; all four builders send it unchanged.
	 */
	private String subDay = "";

	/**
	 * "0" to "3" select the end-condition text in initData; any other value leaves endInfoView
	 * untouched.
	 */
	private String endFlag = "";
	/**
	 * endDate goes out through AmountFormatter.compactDate, and endAmount is cent-padded only when
	 * non-empty.
	 */
	private String endDate = "";
	private String endCount = "";
	private String endAmount = "";

	/**
	 * Taken from the intent extra and shown as-is; submitRedemption compares it to "是" to set
	 * cntflg.
	 */
	private String isAgainRansom = "";
	// 风险确认标识
	private String riskConfirmFlag = "";
	// 交易流水号
	private String transactionSeq = "";
	// 交易状态
	private String transactionStatus = "";
	// 客户姓名
	private String customerName = "";
	// 客户风险等级
	private String customerRiskLevel = "";
	// 基金风险等级
	private String fundRiskLevel = "";
	// 基金名称
	private String fundName = "";
	// 基金交易代码
	private String fundCode = "";
	// 定投/定赎日期（修改时使用）
	private String applyDate = "";
	// 定投的编号
	private String periodSeq = "";
	// 操作标识（"change" 表示修改）
	private String operationFlag = "";
	// 标识请求：定投or赎回
	private String requestType = "0";
	@ViewInject(R.id.prod_header_top_tv_title)
	private TextView titleView;

	@ViewInject(R.id.affirmbuyinfo_fund_acno)
	private TextView fundAccountView;

	@ViewInject(R.id.affirmdinginfofund_fundname)
	private TextView fundNameView;

	@ViewInject(R.id.affirmdinginfofund_de_jijinname)
	private TextView fundCodeView;

	@ViewInject(R.id.fundaffirm_amount_label)
	private TextView amountLabelView;

	@ViewInject(R.id.affirmdinginfofund_money)
	private TextView sumView;

	@ViewInject(R.id.fundaffirm_usable_balance)
	private TextView balanceView;

	@ViewInject(R.id.fundaffirm_risktext)
	private TextView riskLevelView;

	@ViewInject(R.id.fundaffirm_cycle_label)
	private TextView cycleLabelView;

	@ViewInject(R.id.fundaffirm_dingtouzhouqi)
	private TextView dtFlagView;

	@ViewInject(R.id.fundaffirm_date_label)
	private TextView dateLabelView;

	@ViewInject(R.id.affirmdinginfo_date)
	private TextView dtDateView;

	@ViewInject(R.id.fundaffirm_current_time)
	private TextView applyDateView;

	@ViewInject(R.id.affirmdinginfofund_de_jijinname_layout)
	private LinearLayout ransomInfoLayout;

	@ViewInject(R.id.active_info_card_times_text)
	private TextView isAgainRansomView;

	@ViewInject(R.id.affirmdinginfo_zhou_times)
	private TextView endInfoView;

	@ViewInject(R.id.fundaffirm_notice)
	private TextView noticeView;

	@ViewInject(R.id.affirmbuyinfo_affirm_button)
	private Button confirmButton;

	/**
	 * HTTP请求回调处理
	 * 
	 * @param result
	 * @param url
	 */
	@Override
	public void callBackSuccess(String result, String url) {
		Map<String, Object> map = JsonUtils.parseObjectMap(result);
		// These URL strings must match the ones passed to sendRequest exactly, or the reply is
		// silently ignored.
		if (url.equals("https://203.0.113.10/FM/redirect/fund/apply_fixed_transaction")) {
			// 在操作成功的情况下，检查是否有返回有效信息
			if (map.containsKey("msgcde")) {
				// The dialog appears only while riskConfirmFlag is empty; otherwise the server's
				// rtnmsg is shown with the cancel listener.
				if ("23E136".equals(map.get("msgcde")) && TextUtils.isEmpty(riskConfirmFlag)) {
					showRiskMismatchDialog();
				} else {
					AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
					builder.setMessage((String) map.get("rtnmsg"));
					builder.setPositiveButton("确定", new FundAffirmInvestCancelListener(this));
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			} else {
				// custlv is copied only on this branch, so the other three paths pass an empty
				// customer risk level to the result page.
				customerRiskLevel = DateUtil.toStringSafe(map.get("custlv"));
				transactionSeq = DateUtil.toStringSafe(map.get("ftxseq"));
				customerName = DateUtil.toStringSafe(map.get("name"));
				transactionStatus = DateUtil.toStringSafe(map.get("status"));
				openResultPage();
			}
		} else if (url.equals("https://203.0.113.10/FM/redirect/fund/fixed_redemption_requests")) {
			// openResultPage runs only when ApiRequestHelper.handleSessionExpired returns false
			// for this reply.
			if (!ApiRequestHelper.handleSessionExpired(FundProductAffirmInvestOrRansomInfoActivity.this, map, true)) {
				transactionSeq = DateUtil.toStringSafe(map.get("ftxseq"));
				customerName = DateUtil.toStringSafe(map.get("name"));
				transactionStatus = DateUtil.toStringSafe(map.get("status"));
				openResultPage();
			}
		} else if (url.equals("https://203.0.113.10/FM/redirect/fund/modify_fixed_Regular")) {
			if (!ApiRequestHelper.handleSessionExpired(FundProductAffirmInvestOrRansomInfoActivity.this, map, true)) {
				transactionSeq = DateUtil.toStringSafe(map.get("ftxseq"));
				customerName = DateUtil.toStringSafe(map.get("name"));
				transactionStatus = DateUtil.toStringSafe(map.get("status"));
				openResultPage();
			}
		} else if (url.equals("https://203.0.113.10/FM/redirect/fund/modify_fixed_redemption")) {
			if (!ApiRequestHelper.handleSessionExpired(FundProductAffirmInvestOrRansomInfoActivity.this, map, true)) {
				transactionSeq = DateUtil.toStringSafe(map.get("ftxseq"));
				customerName = DateUtil.toStringSafe(map.get("name"));
				transactionStatus = DateUtil.toStringSafe(map.get("status"));
				openResultPage();
			}
		}
	}

	/**
	 * HTTP请求错误
	 * 
	 * @param msg
	 * @param url
	 */
	@Override
	public void callBackFailure(String msg, String url) {

	}

	/**
	 * HTTP异步加载回调
	 * 
	 * @param total
	 * @param current
	 * @param i
	 * @param url
	 */
	@Override
	public void callBackLoading(long total, long current, boolean i, String url) {

	}

	/***
	 * 基本数据初始化
	 */
	@Override
	public void initData() {
		titleView.setText("确认信息");

		// 获取配置基金信息
		fundInfo = bCacheBean.getProductInfo();

		Bundle bundle = getIntent().getExtras();

		// Without extras nothing is filled, and every field keeps its empty default, with
		// requestType "0".
		if (bundle != null) {
			requestType = bundle.getString("requestFlag");

			endFlag = bundle.getString("endflg");
			endDate = bundle.getString("endflgDate");
			endCount = bundle.getString("endnum");
			endAmount = bundle.getString("endamt");

			requestSum = bundle.getString("sum");
			// operationFlag changes only when a "flag" extra exists; toStringSafe keeps a null
			// value from reaching the equals checks.
			if (bundle.containsKey("flag")) {
				operationFlag = DateUtil.toStringSafe(bundle.getString("flag"));
			}

			// In change mode the fund details come from the extras; otherwise they come from the
			// cached product.
			if ("change".equals(operationFlag)) {
				applyDate = bundle.getString("applyDate");
				periodSeq = bundle.getString("dtseq");
				fundName = bundle.getString("fnname");
				fundCode = bundle.getString("fncode");
				fundRiskLevel = bundle.getString("fnrisklv");
			} else {
				fundName = (String) fundInfo.get("fnname");
				fundCode = (String) fundInfo.get("fncode");
				fundRiskLevel = (String) fundInfo.get("risklv");
			}
			fundNameView.setText(fundName);
			fundCodeView.setText(fundCode);
			riskLevelView.setText(Dictionary.toFundFengXian(fundRiskLevel));

			if ("1".equals(requestType)) {
				amountLabelView.setText("申请份额：");
				cycleLabelView.setText("定赎周期：");
				dateLabelView.setText("定赎日期：");
				confirmButton.setText("确  认  定  赎");
				ransomInfoLayout.setVisibility(View.VISIBLE);
				isAgainRansom = getIntent().getStringExtra("isAgainRansom");
				isAgainRansomView.setText(isAgainRansom);
				if ("0".equals(endFlag)) {
					endInfoView.setText("无");
				} else if ("1".equals(endFlag)) {
					endInfoView.setText("指定日期" + endDate + "结束定赎");
				} else if ("2".equals(endFlag)) {
					endInfoView.setText("累计次数" + endCount + "次结束定赎");
				} else if ("3".equals(endFlag)) {
					endInfoView.setText("累计份额" + endAmount + "份结束定赎");
				}
				// Shares are shown without decimals, e.g. "1500" becomes "1,500 份". A null sum
				// throws NullPointerException.
				sumView.setText(new StringBuilder(new DecimalFormat("##,###,###,###,##0").format(Double.parseDouble(requestSum))).append(" 份").toString());
			} else {
				if ("0".equals(endFlag)) {
					endInfoView.setText("无");
				} else if ("1".equals(endFlag)) {
					endInfoView.setText("指定日期" + endDate + "结束定投");
				} else if ("2".equals(endFlag)) {
					endInfoView.setText("累计次数" + endCount + "次结束定投");
				} else if ("3".equals(endFlag)) {
					endInfoView.setText("累计金额" + endAmount + "元结束定投");
				}
				// Amounts keep two decimals, e.g. "1500.5" becomes "1,500.50 元".
				sumView.setText(new StringBuilder(new DecimalFormat("##,###,###,###,##0.00").format(Double.parseDouble(requestSum))).append(" 元").toString());
			}
			// 每月或每周(数值为0表示每月，其他表示每周)
			dtFlag = getIntent().getStringExtra("dtFlag");
			// These are read from the same intent's extras as bundle. A null dtFlag takes the
			// weekly branch.
			dtDate = getIntent().getStringExtra("dtDate");
			if ("0".equals(dtFlag)) {
				dtFlagView.setText("每月");
				dtDateView.setText("每月" + dtDate);
			} else {
				dtFlagView.setText("每周");
				dtDateView.setText("每" + dtDate);
			}

			// 时间显示
			currentTime = getIntent().getStringExtra("nowTime");
			applyDateView.setText(currentTime);
			// 可用余额
			availableBalance = DateUtil.toStringSafe(bCacheBean.getAvailableBalance());
			balanceView.setText(new StringBuilder(String.valueOf(availableBalance)).append("元").toString());
			fundAccountView.setText((String) bCacheBean.getFundAccount().get("fnacno"));
			subDay = DateUtils.toSafeString(bundle.getString("subday"));
		}
	}

	/**
	 * 提交定投申请
	 * 
	 * @param riskFlag 风险确认标识
	 */
	final void submitTransaction(String riskFlag) {

		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("userid", bCacheBean.getUserId());
		map.put("accrem", bCacheBean.getFundAccount().get("accrem") + "");
		map.put("fnacno", bCacheBean.getFundAccount().get("fnacno"));
		map.put("fncode", bCacheBean.getProductInfo().get("fncode"));
		map.put("txnamt", AmountFormatter.padCentAmount(requestSum));
		map.put("subday", subDay);
		map.put("rskcfm", riskFlag);
		map.put("dtflg", dtFlag);
		map.put("endflg", endFlag);
		map.put("enddate", AmountFormatter.compactDate(endDate));
		map.put("endnum", endCount);
		// 结束金额为空时原样传递
		if (!TextUtils.isEmpty(endAmount)) {
			map.put("endamt", AmountFormatter.padCentAmount(endAmount));
		} else {
			map.put("endamt", endAmount);
		}

		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/redirect/fund/apply_fixed_transaction", HttpMethod.POST, params, 1, this);
	}

	/**
	 * 提交定赎申请
	 */
	private void submitRedemption() {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("userid", bCacheBean.getUserId());
		map.put("accrem", bCacheBean.getFundAccount().get("accrem") + "");
		map.put("jycode", "6033");
		map.put("fnacno", bCacheBean.getFundAccount().get("fnacno"));
		map.put("fncode", bCacheBean.getProductInfo().get("fncode"));

		map.put("txquty", AmountFormatter.padCentAmount(requestSum));
		map.put("subday", subDay);
		// Only the exact text "是" sends cntflg "1"; anything else, including null, sends "0".
		if ("是".equals(isAgainRansom)) {
			// 多次
			map.put("cntflg", "1");
		} else {
			// 单次
			map.put("cntflg", "0");
		}
		// The same dtFlag that investments send as dtflg goes out here as dsflg.
		map.put("dsflg", dtFlag);
		map.put("endflg", endFlag);
		map.put("enddate", AmountFormatter.compactDate(endDate));
		map.put("endnum", endCount);
		if (!TextUtils.isEmpty(endAmount)) {
			map.put("endquty", AmountFormatter.padCentAmount(endAmount));
		} else {
			map.put("endquty", endAmount);
		}

		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/redirect/fund/fixed_redemption_requests", HttpMethod.POST, params, 1, this);
	}

	/**
	 * 修改定投
	 */
	private void modifyRegular() {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("userid", bCacheBean.getUserId());
		map.put("accrem", bCacheBean.getFundAccount().get("accrem") + "");
		map.put("jycode", "6032");
		map.put("fnacno", bCacheBean.getFundAccount().get("fnacno"));

		map.put("subday", subDay);
		map.put("txnamt", AmountFormatter.padCentAmount(requestSum));
		// applyDate and periodSeq are set only in change mode, which is the only way onClick
		// reaches this method.
		map.put("dtdate", applyDate);
		map.put("dtsrq", periodSeq);
		map.put("endflg", endFlag);
		map.put("enddate", AmountFormatter.compactDate(endDate));
		map.put("endnum", endCount);
		if (!TextUtils.isEmpty(endAmount)) {
			// Grouping commas are stripped before padding, e.g. "1,000" becomes "1000". This
			// rewrites the endAmount field itself, so a second tap sends the stripped value.
			if (endAmount.contains(",")) {
				endAmount = endAmount.replace(",", "");
			}
			map.put("endamt", AmountFormatter.padCentAmount(endAmount));
		} else {
			map.put("endamt", endAmount);
		}

		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/redirect/fund/modify_fixed_Regular", HttpMethod.POST, params, 1, this);
	}

	/**
	 * 修改定赎
	 */
	private void modifyRedemption() {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("userid", bCacheBean.getUserId());
		map.put("accrem", bCacheBean.getFundAccount().get("accrem") + "");
		map.put("jycode", "6035");
		map.put("fnacno", bCacheBean.getFundAccount().get("fnacno"));

		map.put("subday", subDay);
		map.put("txquty", AmountFormatter.padCentAmount(requestSum));
		map.put("dsdate", applyDate);
		map.put("dsseq", periodSeq);
		map.put("endflg", endFlag);
		map.put("enddate", AmountFormatter.compactDate(endDate));
		map.put("endnum", endCount);
		if (!TextUtils.isEmpty(endAmount)) {
			if (endAmount.contains(",")) {
				endAmount = endAmount.replace(",", "");
			}
			map.put("endquty", AmountFormatter.padCentAmount(endAmount));
		} else {
			map.put("endquty", endAmount);
		}

		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/redirect/fund/modify_fixed_redemption", HttpMethod.POST, params, 1, this);
	}

	/**
	 * The button labelled 取消 gets the dismiss listener and 确定 gets the confirm listener.
	 * setCancelable(false) keeps back or outside taps from closing the dialog without a choice.
	 */
	private void showRiskMismatchDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setMessage("您的客户风险等级与基金产品风险等级不匹配，是否继续定投？");
		builder.setPositiveButton("取消", new FundAffirmInvestDismissListener(this));
		builder.setNegativeButton("确定", new FundAffirmInvestConfirmListener(this));
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void openResultPage() {
		// Most extras are the on-screen text, so formatted values such as "1,500 份" and the
		// dictionary risk label are passed rather than the raw values.
		Intent intent = new Intent(FundProductAffirmInvestOrRansomInfoActivity.this, FundProductInvestOrRansomResultActivity.class);
		intent.putExtra("requestFlag", requestType);
		intent.putExtra("flag", operationFlag);
		intent.putExtra("fnname", fundNameView.getText().toString()); // 基金名称
		intent.putExtra("sum", sumView.getText().toString());

		intent.putExtra("dtFlag", dtFlagView.getText().toString());
		intent.putExtra("dtDate", dtDateView.getText().toString());
		intent.putExtra("applyDate", applyDateView.getText().toString());
		intent.putExtra("endInfo", endInfoView.getText().toString());

		intent.putExtra("ftxseq", transactionSeq); // 交易流水号
		intent.putExtra("name", customerName); // 客户姓名
		intent.putExtra("fnacno", fundAccountView.getText().toString()); // 基金账号
		intent.putExtra("fncode", fundCodeView.getText().toString()); // 基金交易代码
		intent.putExtra("fnrisklv", riskLevelView.getText().toString());// 基金风险等级
		intent.putExtra("custlv", customerRiskLevel); // 客户风险等级
		intent.putExtra("status", transactionStatus); // 交易状态
		intent.putExtra("isAgainRansom", isAgainRansom); // 是否多次赎回

		startActivity(intent);
	}

	/**
	 * 控件点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.prod_header_top_tv_back, R.id.affirmbuyinfo_affirm_button })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prod_header_top_tv_back:
			finish();
			break;

		case R.id.affirmbuyinfo_affirm_button:
			// requestType "0" routes to investment and any other value to redemption. Each side
			// then splits on operationFlag "change".
			if ("0".equals(requestType)) {
				if ("change".equals(operationFlag)) {
					modifyRegular();
				} else {
					// Only a riskConfirmFlag of "N" shows the mismatch dialog before submitting;
					// an empty flag submits directly.
					if (!TextUtils.isEmpty(riskConfirmFlag) && "N".equals(riskConfirmFlag)) {
						showRiskMismatchDialog();
					} else {
						submitTransaction(""); // 定投业务
					}
				}
			} else {
				if ("change".equals(operationFlag)) {
					modifyRedemption();
				} else {
					submitRedemption();
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fund_activity_product_affirminvestransominfo);
		ViewUtils.inject(this); // 注入view和事件
		// The activity is pushed onto bCacheBean.activityStack before initData, which must run
		// after injection because it writes to the injected views.
		bCacheBean.activityStack.add(this);
		initData();
	}

}
