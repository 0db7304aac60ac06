/*
 * Shows one of several agreement screens, chosen by the "from" intent extra, and fills it from
 * cached user and order data or from the server. onCreate binds the views and then calls initData.
 * The "invest" branch shows the customer name from cached user info, or requests it when that
 * cache is empty. Each other branch sends a POST with a JSON body and request headers to a
 * different endpoint, and passes the response to a callback object built with this activity. Every
 * query method first creates a non-cancelable progress dialog and stores it in the shared
 * progressDialog field. fillPlaceholders and toChineseCapital are helpers that build contract text
 * and capital-form amounts.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 协议页面，根据来源展示投资理财协议、转让协议或买入协议
 */
public class SM_AgreementActivity extends BaseActivity {

	/**
	 * All view fields are set by ViewUtils.inject in onCreate, so they are null until then.
	 * initData must not run before the injection.
	 */
	@ViewInject(R.id.agr_tv_title)
	TextView titleView;// 标题
	@ViewInject(R.id.title_ibt_back)
	ImageButton backButton;// 返回按钮
	@ViewInject(R.id.agr_tv_username) // 投资用户名
	TextView nameView;// 投资用户名
	/**
	 * This container is made visible only in the "invest" branch of initData.
	 */
	@ViewInject(R.id.cov_ll_investforcustomer)
	LinearLayout investContainer;
	@ViewInject(R.id.header)
	TextView headerView;
	@ViewInject(R.id.invest_treaty)
	TextView subtitleView;
	@ViewInject(R.id.wv_treaty_content)
	WebView webView;
	@ViewInject(R.id.agr_tv_transfer_contract_number) // 合同编号
	TextView contractNoView;// 合同编号
	@ViewInject(R.id.agr_tv_transfer_saler)
	TextView salerView;// 出让方
	@ViewInject(R.id.agr_tv_transfer_buyer)
	TextView buyerView;// 受让方
	@ViewInject(R.id.agr_tv_transfer_product_name)
	TextView productView;// 产品名称
	@ViewInject(R.id.agr_tv_transfer_send_price)
	TextView priceView;// 转让价格
	@ViewInject(R.id.agr_tv_transfer_product_exp_date)
	TextView dateView;// 产品时间
	@ViewInject(R.id.agr_tv_transfer_agreement_sign_date)
	TextView signDateView;// 协议签署日期
	@ViewInject(R.id.cov_tv_all_takecharge)
	TextView feeView;
	@ViewInject(R.id.cov_tv_all_takecharge_big)
	TextView chargeView;
	@ViewInject(R.id.cov_tv_affix)
	TextView affixView;// 附件
	@ViewInject(R.id.cov_tv_remark)
	TextView remarkView;// 备注
	/**
	 * Each query method replaces this field with a new dialog, so it holds only the latest one.
	 */
	ProgressDialog progressDialog;
	/**
	 * The toast is kept across showToast calls so that a new message swaps the view of a single
	 * toast instead of creating another one.
	 */
	private Toast toast;
	/**
	 * These five fields start empty and are set from intent extras only in the "assign" branch. An
	 * extra that is absent leaves the field null.
	 */
	String price = "";
	String share = "";
	String proCur = "";
	String product = "";
	String endDate = "";

	// 从对象中取出字符类型的数值, 如果出错则返回空字符串
	String toStringSafe(Object o) {
		String str = "";
		try {
			// String concatenation turns null into the text "null" without throwing. The catch
			// only covers a toString that throws, so a null argument does not give an empty
			// result.
			str = o + "";
		} catch (Exception e) {

		}
		return str;
	}

	// 利用模板和数据, 生成合同文本
	String fillPlaceholders(String template, Map<String, Object> map) {
		// Each "$name$" marker is replaced at every occurrence by the trimmed map value. Every
		// listed key must be present and hold a String, otherwise the cast throws or trim throws
		// on null. The markers end in '$', so "$price$" does not match inside "$priceCapital$".
		return template.replace("$saler$",
				((String) map.get("saler")).trim())// 出让方
				.replace("$buyer$", ((String) map.get("buyer")).trim())// 受让方
				.replace("$salerCert$", ((String) map.get("salerCert")).trim())// 出让方证件类型
				.replace("$buyerCert$", ((String) map.get("buyerCert")).trim())// 受让方证件类型
				.replace("$salerPhone$", ((String) map.get("salerPhone")).trim())// 出让方手机号码
				.replace("$buyerPhone$",
						((String) map.get("buyerPhone")).trim())// 受让方手机号码
				.replace("$product$", ((String) map.get("product")).trim())// 产品名称
				.replace("$proCur$", ((String) map.get("proCur")).trim())// 产品份额
				.replace("$tranCashUnit$",
						((String) map.get("tranCashUnit")).trim())// 转让价格
				.replace("$intSDate$", ((String) map.get("intSDate")).trim())// 起息日期
				.replace("$endSDate$", ((String) map.get("endSDate")).trim())// 到期日期
				.replace("$priceCapital$",
						((String) map.get("priceCapital")).trim())// 转让价格对应的大写金额
				.replace("$price$", ((String) map.get("price")).trim())// 转让价格对应的价格
				.replace("$charge$", ((String) map.get("charge")).trim())
				.replace("$feeCapital$",
						((String) map.get("feeCapital")).trim())// 手续费和规费对应的大写金额
				.replace("$fee$", ((String) map.get("fee")).trim())// 手续费和规费对应的价格
				.replace("$yyyyA$", ((String) map.get("yyyyA")).trim())// 年份
				.replace("$monthA$", ((String) map.get("monthA")).trim())// 月
				.replace("$ddA$", ((String) map.get("ddA")).trim())// 日
				.replace("$yyyyB$", ((String) map.get("yyyyB")).trim())// 年
				.replace("$monthB$", ((String) map.get("monthB")).trim())// 月
				.replace("$ddB$", ((String) map.get("ddB")).trim())// 日
				.replace("$affixGround$",
						((String) map.get("affixGround")).trim());// 附加条款
	}

	// 传入toast消息
	void showToast(String note) {
		// A new view is inflated on every call, so the text is always the latest note.
		LayoutInflater inflater = LayoutInflater.from(SM_AgreementActivity.this);
		View view = inflater.inflate(R.layout.sm_item_toast, null);
		TextView text = (TextView) view.findViewById(R.id.toast_tv);
		text.setText(note);
		// Duration and centered gravity are set only once, when the toast is first created. Later
		// calls only swap the view.
		if (toast != null) {
			toast.setView(view);
		} else {
			toast = new Toast(SM_AgreementActivity.this);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();

	}
	
	/**
	 * The "#.00" format rounds the number to two decimals before any digit is converted.
	 */
	public String toChineseCapital(Number n) {
		DecimalFormat df = new DecimalFormat("#.00");
		String s = df.format(n);
		// Zero and negative amounts both return the fixed "zero yuan exactly" text.
		if (Float.parseFloat(s) <= 0) {
			return "零元整";
		}
		// Removing the point leaves all digits with the last two standing for jiao and fen. For
		// example, 1005.5 formats to "1005.50" and becomes "100550".
		s = s.replaceAll("\\.", "");

		char[] digits = { '零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖' };
		// The table has 18 units ending in yuan, jiao and fen, so the integer part may have at
		// most 16 digits.
		String units = "仟佰拾兆仟佰拾亿仟佰拾万仟佰拾元角分";

		int unitLength = units.length();

		StringBuffer sb = new StringBuffer(units);

		// 从低位到高位，把每一位数字插入到对应单位之前
		for (int i = s.length() - 1; i >= 0; i--) {
			// Digits are placed from the right. Each insert lands just before its unit, and
			// positions to its left are unchanged. For "100550", digits go in at indexes 17 down
			// to 12, giving 壹仟零佰零拾伍元伍角零分 from index 12.
			sb = sb.insert(unitLength - s.length() + i, digits[s.charAt(i) - 48]);
		}

		// The substring keeps exactly two characters per digit. The regexes drop units after zero,
		// collapse runs of 零, drop 零 before 兆/万/元 and remove 零角/零分. The example becomes 壹仟零伍元伍角.
		s = sb.substring(unitLength - s.length(), s.length() + unitLength)
				.replaceAll("零[拾佰仟]", "零").replaceAll("零{2,}", "零")
				.replaceAll("零([兆万元])", "$1").replaceAll("零[角分]", "") ;

		// A trailing jiao gets 零分 appended, so 1005.5 ends as 壹仟零伍元伍角零分.
		if (s.endsWith("角"))
			s += "零分";
		
		// A whole amount gets 整. For example, 100 reduces to 壹佰元 and becomes 壹佰元整.
		if(!s.contains("角") && !s.contains("分") && s.contains("元")){
			s+="整";
		}
		
		// When there are fen but no jiao, 零 goes after 元. For example, 12.05 reduces to 壹拾贰元伍分 and
		// becomes 壹拾贰元零伍分.
		if(s.contains("分") && !s.contains("整") && !s.contains("角")){
			s=s.replace("元", "元零");
		}
		
		return s;
	}

	public void initViews() {

	}
	
	/**
	 * Overwrites the named file with the string's bytes in the platform default charset. Errors
	 * are printed rather than thrown, and the stream is closed in finally whether or not the write
	 * succeeds.
	 */
	public void writeFile(String filename, String str) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filename);
			fos.write(str.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 携带转让时添加的参数,查询转让协议
	 * 
	 * @param param
	 */
	public void queryAssignTreaty(Map<String, Object> param) {
		// The param argument is not put into the request body, which only carries an empty "id".
		// param goes to AgreementHtmlCallback together with this activity.
		RequestParams params = new RequestParams();
		// 增加loading
		progressDialog = DialogHelper.createProgressDialog(
				SM_AgreementActivity.this, DialogHelper.TYPE_LOAD_IN);
		progressDialog.setCancelable(false);
		if (!(progressDialog == null) && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		
		final String url = "https://203.0.113.10/FM/redirect/open/public/trans_treaty_detail";
		
		Log.d("saf", "URL:" + url);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", "");

		String jsonStr = JsonUtils.mapToJsonString(map);
		try {
			MarketUtils.addRequestHeaders(params, SM_AgreementActivity.this);
			params.setBodyEntity(new StringEntity(jsonStr, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);

		// The 35000 argument gives the request a 35-second connection timeout. The response is
		// handled by the callback object, not by callBackSuccess below.
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, url, params,
				new AgreementHtmlCallback(this, param));
	}

	/**
	 * 携带买入时添加的参数,查询买入协议
	 * 
	 */
	public void queryBuyTreaty() {
		RequestParams params = new RequestParams();
		// 增加loading
		progressDialog = DialogHelper.createProgressDialog(SM_AgreementActivity.this, DialogHelper.TYPE_LOAD_IN);
		progressDialog.setCancelable(false);
		if (!(progressDialog == null) && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		
		final String url = "https://203.0.113.10/FM/redirect/open/finance/query_buy_treaty";
		
		Log.d("saf", "URL:" + url);

		Map<String, Object> additionParam = new HashMap<String, Object>();
		// The user name always comes from cached user info. The buy id source depends on where the
		// screen was opened from.
		additionParam.put("userName", bCacheBean.getUserInfo().get("cusname"));
		Intent intent = getIntent();
		if (intent != null && "SM_BoughtOrderProDetActivity".equals(intent.getStringExtra("from"))) {
			// Orders opened from the bought-order detail screen read the "serialNo" key. Leading
			// zeros are stripped, so "000123" is sent as "123", and an all-zero id becomes empty.
			String buyId = bCacheBean.selectedOrder.get("serialNo").trim();
			while (buyId.startsWith("0")) {
				buyId = buyId.substring(1);
			}
			additionParam.put("buyId", buyId);
		}
		// 点击通知查看协议
		else if ("notelist".equals(getIntent().getStringExtra("from"))) {
			// Notification entries take the id from the "id" extra, which must be present because
			// startsWith is called on it.
			String serialMyno = getIntent().getStringExtra("id");
			while (serialMyno.startsWith("0")) {
				serialMyno = serialMyno.substring(1);
			}
			additionParam.put("buyId", serialMyno);
		}
		// 理财交易页跳转买入协议查询
		else {
			// Every other caller reads the selected order under the key "serailNo", spelled as it
			// stands.
			String buyId = bCacheBean.selectedOrder.get("serailNo").trim();
			while (buyId.startsWith("0")) {
				buyId = buyId.substring(1);
			}
			additionParam.put("buyId", buyId);
		}
		String jsonStr = JsonUtils.mapToJsonString(additionParam);
		try {
			MarketUtils.addRequestHeaders(params, SM_AgreementActivity.this);
			params.setBodyEntity(new StringEntity(jsonStr, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);

		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, url, params, new BuyAgreementQueryCallback(this));
	}

	/**
	 * 携带转让时添加的参数,查询转让协议
	 * 
	 */
	public void queryTransTreaty() {
		RequestParams params = new RequestParams();
		// 增加loading
		progressDialog = DialogHelper.createProgressDialog(SM_AgreementActivity.this, DialogHelper.TYPE_LOAD_IN);
		progressDialog.setCancelable(false);
		if (!(progressDialog == null) && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		
		final String url = "https://203.0.113.10/FM/redirect/open/finance/query_trans_treaty";
		
		Log.d("saf", "URL:" + url);

		Map<String, Object> additionParam = new HashMap<String, Object>();
		// The sale id comes from the selected order and has its leading zeros stripped before it
		// is sent as "serailNo".
		String saleId = bCacheBean.selectedOrder.get("serailNo");
		while (saleId.startsWith("0")) {
			saleId = saleId.substring(1);
		}
		additionParam.put("serailNo", saleId);
		additionParam.put("userName", bCacheBean.getUserInfo().get("cusname"));

		String jsonStr = JsonUtils.mapToJsonString(additionParam);
		try {
			MarketUtils.addRequestHeaders(params, SM_AgreementActivity.this);
			params.setBodyEntity(new StringEntity(jsonStr, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);

		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, url, params, new SaleAgreementQueryCallback(this));
	}

	// 查询转让协议
	public void queryTreatyContent() {
		RequestParams params = new RequestParams();
		// 增加loading
		progressDialog = DialogHelper.createProgressDialog(SM_AgreementActivity.this, DialogHelper.TYPE_LOAD_IN);
		progressDialog.setCancelable(false);
		if (!(progressDialog == null) && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		
		final String url = "https://203.0.113.10/FM/redirect/open/finance/query_treaty_content";
		
		Log.d("saf", "URL:" + url);

		Map<String, Object> additionParam = new HashMap<String, Object>();
		// Customer identity, certificate and phone come from cached user info. The certificate
		// type is converted to a display name by MarketUtils.
		additionParam.put("userName", bCacheBean.getUserInfo().get("cusname"));
		additionParam.put("certType",
				MarketUtils.getIdTypeName(bCacheBean.getUserInfo().get("idtype")));
		additionParam.put("certificateNo", bCacheBean.getUserInfo().get("idno"));
		additionParam.put("phone", bCacheBean.getUserInfo().get("mobileno"));
		// Product fields are forwarded from productDetailMap, which must hold "serailNo" because
		// trim is called on it. The price comes from the "tranCashUnit" intent extra.
		String saleId = bCacheBean.productDetailMap.get("serailNo").trim();
		while (saleId.startsWith("0")) {
			saleId = saleId.substring(1);
		}
		additionParam.put("saleId", saleId);
		additionParam.put("accNo", bCacheBean.accountNo);
		additionParam.put("proId", bCacheBean.productDetailMap.get("proId"));
		additionParam.put("proName", bCacheBean.productDetailMap.get("proName"));
		additionParam.put("proCur", bCacheBean.productDetailMap.get("proCur"));
		additionParam.put("intSDate", bCacheBean.productDetailMap.get("intSDate"));
		additionParam.put("endDate", bCacheBean.productDetailMap.get("endDate"));
		additionParam.put("tranCashUnit",
				getIntent().getStringExtra("tranCashUnit"));
		String jsonStr = JsonUtils.mapToJsonString(additionParam);
		try {
			MarketUtils.addRequestHeaders(params, SM_AgreementActivity.this);
			params.setBodyEntity(new StringEntity(jsonStr, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);

		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, url, params,
				new AgreementResultCallback(this));
	}
	
	
	/**
	 * 发送网络请求,获取客户姓名
	 */
	public void queryUserId() {
		// 增加loading
		progressDialog = DialogHelper.createProgressDialog(SM_AgreementActivity.this, DialogHelper.TYPE_LOAD_IN);
		progressDialog.setCancelable(false);
		if (!(progressDialog == null) && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		
		RequestParams params = new RequestParams();
		
		final String url = "https://203.0.113.10/FM/redirect/open/app/useridquery";
		
		Log.d("saf", "URL:" + url);

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("id", "");

		String jsonStr = JsonUtils.mapToJsonString(param);
		try {
			MarketUtils.addRequestHeaders(params, SM_AgreementActivity.this);
			params.setBodyEntity(new StringEntity(jsonStr, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);

		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, url,
				params, new CustomerNameCallback(this));
	}
	
	/**
	 * The three framework callbacks are left empty. Responses are handled by the callback objects
	 * passed to each send call.
	 */
	@Override
	public void callBackSuccess(String result, String url) {
		
	}

	@Override
	public void callBackFailure(String msg, String url) {
		
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String url) {
	}
	
	/**
	 * Returns null when external storage is not mounted, so a caller must handle null before
	 * building a file path from it.
	 */
	public String getCacheDirPath() {
		String agreeHtmlPath=null;
		// 如果外部存储可用，获取外部缓存目录
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			agreeHtmlPath=getExternalCacheDir().toString();
		}
		return agreeHtmlPath;
	}

	/**
	 * 数据的初始化
	 */
	@Override
	public void initData() {
		// The "from" extra selects the screen title and the request to make. Without network
		// access, each branch that needs the server only shows a connection reminder.
		Intent intent = getIntent();
		if (intent != null) {
			String from = intent.getStringExtra("from");

			if ("invest".equals(from)) {
				titleView.setText("投资理财协议");
				investContainer.setVisibility(View.VISIBLE);
				// A non-empty user-info cache lets the name be shown without a request.
				if (bCacheBean.getUserInfo() != null && bCacheBean.getUserInfo().size()>0) {
					nameView.setText(bCacheBean.getUserInfo().get("cusname"));
				} else {
					if (appBean.isNetworkAvailable()) {
						queryUserId();
					} else {
						Toast.makeText(SM_AgreementActivity.this,R.string.connect_remind,Toast.LENGTH_LONG).show();
					}
				}
			} else if ("SM_BuyProDetActivity".equals(getIntent().getStringExtra("from"))) {
				titleView.setText("转让协议");
				if (appBean.isNetworkAvailable()) {
					// queryTreatyContent reads name, certificate and phone from cached user info,
					// so it runs only when that cache is non-empty. Otherwise the customer name is
					// requested first.
					if (bCacheBean.getUserInfo() != null && bCacheBean.getUserInfo().size()>0) {//查询转让协议
						queryTreatyContent();
					}else{
						queryUserId();
					}
				} else {
					Toast.makeText(SM_AgreementActivity.this,R.string.connect_remind,Toast.LENGTH_LONG).show();
				}
			}
			// 转让协议初始化
			else if ("assign".equals(getIntent().getStringExtra("from"))) {
				titleView.setText("转让协议");
				if (appBean.isNetworkAvailable()) {
					// The price, share, product, proCur and endDate extras are copied into fields
					// before the request is sent. The param map passed along stays empty.
					Map<String, Object> param = new HashMap<String, Object>();
					price = getIntent().getStringExtra("price");
					share = getIntent().getStringExtra("share");
					product = getIntent().getStringExtra("product");
					proCur = getIntent().getStringExtra("proCur");
					endDate = getIntent().getStringExtra("endDate");
					queryAssignTreaty(param);

				} else {
					Toast.makeText(SM_AgreementActivity.this,R.string.connect_remind,Toast.LENGTH_LONG).show();
				}
				
			} else if ("SM_UpdateSaleInfoActivity".equals(getIntent()
					.getStringExtra("from"))) {
				titleView.setText("转让协议");
				if (appBean.isNetworkAvailable()) {
					queryTransTreaty();
				} else {
					Toast.makeText(SM_AgreementActivity.this, R.string.connect_remind, Toast.LENGTH_LONG).show();
				}
			} else {
				// Any other value of "from", including a missing one, opens the buy agreement.
				titleView.setText("买入协议");
				if (appBean.isNetworkAvailable()) {
					// 查询买入协议
					queryBuyTreaty();
				} else {
					Toast.makeText(SM_AgreementActivity.this,R.string.connect_remind,Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before injection so the ids resolve, and injection must come
		// before initData, which writes to titleView.
		setContentView(R.layout.sm_invest_agreement_main);
		ViewUtils.inject(SM_AgreementActivity.this);
		initData();
		initViews();
	}

	@OnClick(R.id.title_ibt_back)
	public void thisActivityFinish(View view) {
		finish();
	}
	
	/**
	 * 保证返回键效果和返回按钮效果一致
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity the same way the title button does, and the event is
		// still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
