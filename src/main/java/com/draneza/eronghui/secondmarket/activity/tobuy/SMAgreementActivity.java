/*
 * Shows a secondary-market agreement screen: a buy agreement, or a transfer agreement with seller
 * and buyer names, masked ID and phone, product, amount and sign dates. onCreate binds the views,
 * then initData picks a path from the "from" intent extra. It either fills the fields locally or
 * posts a JSON request whose reply comes back through callBackSuccess or callBackFailure. Those
 * callbacks dispatch by comparing the tag with the same URL constants the requests were sent to.
 * State is shared through bCacheBean (user info, selected order, sale product) and the price and
 * share fields. When user info is missing, the card-list reply must store it before the transfer
 * request runs, because that request reads the user's name.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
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
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Description: 二级市场买入协议与转让协议
 */
public class SMAgreementActivity extends BaseActivity{

	/**
	 * Every view below is bound by id when ViewUtils.inject runs in onCreate, so none can be
	 * touched before that call.
	 */
	@ViewInject(R.id.title_title_Tv)
	TextView titleView;

	@ViewInject(R.id.title_return_ib)
	ImageButton backButton;
	
	@ViewInject(R.id.WebView)
	WebView contentWebView;
	
	@ViewInject(R.id.contentLayout)
	LinearLayout contentLayout;
	
	@ViewInject(R.id.sma_salerNameText)
	TextView salerNameText;
	
	@ViewInject(R.id.sma_buyerNameText)
	TextView buyerNameText;
	
	@ViewInject(R.id.sma_salerCertText)
	TextView salerCertText;
	
	@ViewInject(R.id.sma_buyerCertText)
	TextView buyerCertText;
	
	@ViewInject(R.id.sma_salerPhoneText)
	TextView salerPhoneText;
	
	@ViewInject(R.id.sma_buyerPhoneText)
	TextView buyerPhoneText;
	
	@ViewInject(R.id.sma_productNameText)
	TextView productNameText;
	
	@ViewInject(R.id.sma_currencyText)
	TextView currencyText;
	
	@ViewInject(R.id.sma_tranCashUnitText)
	TextView tranCashUnitText;
	
	@ViewInject(R.id.sma_startDateText)
	TextView startDateText;
	
	@ViewInject(R.id.sma_endDateText)
	TextView endDateText;
	
	@ViewInject(R.id.sma_priceText)
	TextView priceText;
	
	@ViewInject(R.id.sma_feeText)
	TextView feeText;
	
	@ViewInject(R.id.sma_salerSignText)
	TextView salerSignText;
	
	@ViewInject(R.id.sma_signDateAText)
	TextView signDateAText;
	
	@ViewInject(R.id.sma_buyerSignText)
	TextView buyerSignText;
	
	@ViewInject(R.id.sma_signDateBText)
	TextView signDateBText;
	
	/**
	 * Price and share hold intent extras and are rendered locally rather than taken from the
	 * server reply. Price may include grouping commas and a trailing "元", which are stripped
	 * before parsing.
	 */
	private String price = "";
	private String share = "";
	
	/**
	 * Currency, product and end date are only filled by initFromIntent on the "assign" path.
	 */
	private String currency = "";
	private String product = "";
	private String endDate = "";
	/**
	 * Every callback dismisses this dialog only when it is non-null and showing, so the callbacks
	 * work whether or not one was opened.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Each endpoint constant is also the tag the callbacks match, so changing one URL changes
	 * which callback branch handles its reply.
	 */
	private static final String BUY_TREATY_URL = "http://203.0.113.10/FM/redirect/openapi/finance/query_buy_treaty";
	private static final String TRANS_TREATY_URL = "http://203.0.113.10/FM/redirect/openapi/finance/query_trans_treaty";
	private static final String CARD_LIST_URL = "http://203.0.113.10/FM/newredirect/my/cardlistQuery";
	private static final String TREATY_CONTENT_URL = "http://203.0.113.10/FM/redirect/openapi/finance/query_treaty_content";
	
	
	
	/**
	 * Converts with String.valueOf and falls back to the empty string if that throws. A null
	 * argument yields the text "null", not an empty string.
	 */
	private String toStringSafe(Object value) {
		String result = "";
		try {
			result = String.valueOf(value);
		} catch(Exception e) { }
		return result;
	}
	
	/**
	 * Substitutes each $key$ placeholder with the trimmed String value stored under the matching
	 * map key. Every key must be present and hold a String, or the cast or the trim fails.
	 * Replacements are literal and apply to every occurrence.
	 */
	@SuppressWarnings("unchecked")
	private String fillTemplate(String template, Map<String, Object> params) {
		String result = template;
		result = result.replace("$saler$", ((String)params.get("saler")).trim());
		result = result.replace("$buyer$", ((String)params.get("buyer")).trim());
		result = result.replace("$salerCert$", ((String)params.get("salerCert")).trim());
		result = result.replace("$buyerCert$", ((String)params.get("buyerCert")).trim());
		result = result.replace("$salerPhone$", ((String)params.get("salerPhone")).trim());
		result = result.replace("$buyerPhone$", ((String)params.get("buyerPhone")).trim());
		result = result.replace("$product$", ((String)params.get("product")).trim());
		result = result.replace("$proCur$", ((String)params.get("proCur")).trim());
		result = result.replace("$tranCashUnit$", ((String)params.get("tranCashUnit")).trim());
		result = result.replace("$intSDate$", ((String)params.get("intSDate")).trim());
		result = result.replace("$endSDate$", ((String)params.get("endSDate")).trim());
		result = result.replace("$priceCapital$", ((String)params.get("priceCapital")).trim());
		result = result.replace("$price$", ((String)params.get("price")).trim());
		result = result.replace("$charge$", ((String)params.get("charge")).trim());
		result = result.replace("$feeCapital$", ((String)params.get("feeCapital")).trim());
		result = result.replace("$fee$", ((String)params.get("fee")).trim());
		result = result.replace("$yyyyA$", ((String)params.get("yyyyA")).trim());
		result = result.replace("$monthA$", ((String)params.get("monthA")).trim());
		result = result.replace("$ddA$", ((String)params.get("ddA")).trim());
		result = result.replace("$yyyyB$", ((String)params.get("yyyyB")).trim());
		result = result.replace("$monthB$", ((String)params.get("monthB")).trim());
		result = result.replace("$ddB$", ((String)params.get("ddB")).trim());
		result = result.replace("$affixGround$", ((String)params.get("affixGround")).trim());
		return result;
	}
	
	/**
	 * A single Toast is kept and reused, so a new message replaces the one on screen instead of
	 * queuing behind it.
	 */
	private Toast toast;
	private void showToast(String info) {
		// A fresh custom view is inflated for each message and swapped into the existing Toast.
		// Duration and centred gravity are set only once, when the Toast is first created.
		View view = LayoutInflater.from(this).inflate(R.layout.toast_sm_rootview, null);
		TextView tv = (TextView)view.findViewById(R.id.sm_toastNameView);
		tv.setText(info);
		if(toast != null) {
			toast.setView(view);
		} else {
			toast = new Toast(this);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	/**
	 * Used only on the "assign" path: it fills the transfer agreement from intent extras and
	 * cached user info, with no network call. The current user is shown as the seller (party A)
	 * and the buyer fields are left blank.
	 */
	private void initFromIntent() {
		price = getIntent().getStringExtra("price");
		share = getIntent().getStringExtra("share");
		product = getIntent().getStringExtra("product");
		currency = getIntent().getStringExtra("proCur");
		endDate = getIntent().getStringExtra("endDate");
		// Today's date is used for party A's sign date. Calendar.MONTH is zero-based, hence the
		// +1, and month and day are padded to two digits, so 5 March becomes "03" and "05".
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(System.currentTimeMillis());
		String year = toStringSafe(ca.get(Calendar.YEAR));
		String month = toStringSafe(ca.get(Calendar.MONTH)+1);
		String date = toStringSafe(ca.get(Calendar.DATE));
		if(year.length() == 1) {
			year = "0" + year;
		}
		if(month.length() == 1) {
			month = "0" + month;
		}
		if(date.length() == 1) {
			date = "0" + date;
		}
		
		// The seller's name is masked to its first character followed by "**".
		salerNameText.setText(bCacheBean.getUserInfo().get("cusname").substring(0,1)+"**");
		buyerNameText.setText("");
		// The ID is shown as its type name, then the first three characters, then "***", then the
		// last two characters. The phone keeps characters 0–2, then "****", then everything from
		// index 7, so an 11-digit number keeps its first three and last four digits.
		salerCertText.setText(MarketUtils.getIdTypeName(bCacheBean.getUserInfo().get("idtype")) + " " + bCacheBean.getUserInfo().get("idno").substring(0,3) + "***" + bCacheBean.getUserInfo().get("idno").substring(bCacheBean.getUserInfo().get("idno").length()-2));
		buyerCertText.setText("");
		salerPhoneText.setText(bCacheBean.getUserInfo().get("mobileno").substring(0,3) + "****" +bCacheBean.getUserInfo().get("mobileno").substring(7));
		buyerPhoneText.setText("");
		productNameText.setText(product);
		currencyText.setText(currency);
		tranCashUnitText.setText(share);
		startDateText.setText("");
		endDateText.setText(endDate);
		// The capital amount is computed from price after removing commas and "元". For example,
		// "1,234.50元" parses to 1234.5 and becomes 壹仟贰佰叁拾肆元伍角零分, while the lowercase part keeps
		// the commas and shows "1,234.50".
		priceText.setText(Html.fromHtml("本产品转让对价为人民币<font color=#FF0000>"+toChineseCapital(Double.parseDouble(price.replace(",", "").replace("元", "")))+"</font>（小写：<font color=#FF0000>"+price.replace("元", "")+"</font>元）"));
		// The fee line is fixed text with a 0.00% rate and a zero amount. It is not computed from
		// any input.
		feeText.setText(Html.fromHtml("就本产品转让确认手续费，由甲方按照收费标准（<font color=#FF0000>0.00</font>%）向贵行支付人民币<font color=#FF0000>零元整</font>（小写：<font color=#FF0000>0.00</font>元）"));
		salerSignText.setText(Html.fromHtml("甲方（本人签署）：<font color=#FF0000>"+bCacheBean.getUserInfo().get("cusname").substring(0,1)+"**</font><font color=#FF0000>"));
		buyerSignText.setText(Html.fromHtml("乙方（本人签署）：<font color=#FF0000></font><font color=#FF0000>"));
		signDateAText.setText(Html.fromHtml("<font color=#FF0000>"+year+"</font>年<font color=#FF0000>"+month+"</font>月<font color=#FF0000>"+date+"</font>日"));
		// The content block is made visible only after every field is filled, which avoids showing
		// a half-populated agreement.
		contentLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Writes an amount as Chinese capital numerals. The amount is formatted to two decimals and
	 * the dot is dropped, which leaves a digit string ending in jiao and fen. Each digit is then
	 * inserted before its unit, working right to left so that earlier insert positions do not
	 * shift. Amounts of zero or less return 零元整.
	 */
	public String toChineseCapital(Number number) {
		 DecimalFormat df = new DecimalFormat("#.00");
		 String temp = df.format(number);
		 if (Float.parseFloat(temp) <= 0) {
			 return "零元整";
		 }
	 	 temp = temp.replaceAll("\\.", "");
	 	 char[] n= new char[] { '零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖' };
	 	 // The unit template has 18 slots: sixteen integer places through 元, plus 角 and 分. The
	 	 // digit string is aligned to the template's right end, so the method supports at most 16
	 	 // integer digits.
	 	 int cc = "仟佰拾兆仟佰拾亿仟佰拾万仟佰拾元角分".length();
	 	 StringBuffer sb = new StringBuffer("仟佰拾兆仟佰拾亿仟佰拾万仟佰拾元角分");
	 	 for (int i = temp.length() - 1; i >= 0; i--) {
	 	 sb = sb.insert((cc - temp.length()) + i, n[temp.charAt(i) - '0']);
	 	 }
	 	 // Keeps only the digits that were inserted and their units. The slice starts at cc minus
	 	 // the digit count and is twice the digit count long, because each digit now sits before
	 	 // its unit.
	 	 temp = sb.substring((cc - temp.length()), cc + temp.length());
	 	 // The clean-up collapses zeros in three steps. Example with 100: the raw form 壹佰零拾零元零角零分
	 	 // becomes 壹佰零零元零角零分, then 壹佰零元零角零分, then 壹佰元零角零分, and finally 壹佰元 once the zero jiao and
	 	 // fen are dropped.
	 	 temp = temp.replaceAll("零[拾佰仟]", "零").replaceAll("零{2,}", "零").replaceAll("零([兆万元])", "$1").replaceAll("零[角分]", "");
	 	 // When jiao is the last unit, "零分" is appended. For example, 0.5 gives 伍角 and then 伍角零分.
	 	 if(temp.endsWith("角")) {
	 		 temp += "零分";
	 	 }
	 	 // A whole amount with no jiao or fen gets "整" appended, so 100 ends as 壹佰元整.
	 	 if(!temp.contains("角") && !temp.contains("分") && temp.contains("元")) {
	 		 temp += "整";
	 	 }
	 	 // When there are fen but no jiao, a "零" is placed after 元. For example, 1.05 reduces to
	 	 // 壹元伍分 and becomes 壹元零伍分.
	 	 if(temp.contains("分") && !temp.contains("整") && !temp.contains("角")) {
	 		 temp = temp.replace("元", "元零");
	 	 }
	 	 return temp;
	}
	
	/**
	 * 产品详细信息：转让协议
	 */
	public void requestTreatyContent() {
	    // Posts the user identity and the sale-product details as a JSON body. The reply arrives
	    // in the TREATY_CONTENT_URL branch of the callbacks.
	    RequestParams params = new RequestParams();
	    Log.d("saf", "URL:"+TREATY_CONTENT_URL);
	    Map<String, Object> requestPara = new HashMap<String, Object>();
	    requestPara.put("userName", bCacheBean.getUserInfo().get("cusname"));
	    requestPara.put("certType", MarketUtils.getIdTypeName(bCacheBean.getUserInfo().get("idtype")));
	    requestPara.put("certificateNo", bCacheBean.getUserInfo().get("idno"));
	    requestPara.put("phone", bCacheBean.getUserInfo().get("mobileno"));
	    // Leading zeros are stripped from the serial number, so "000123" is sent as "123". An
	    // all-zero value ends up as an empty string.
	    String serailNo = bCacheBean.saleProductInfo.get("serailNo").trim();
	    while(serailNo.startsWith("0")) {
	    	serailNo = serailNo.substring(1);
	    }
	    requestPara.put("saleId", serailNo);
	    requestPara.put("accNo", bCacheBean.accountNo);
	    requestPara.put("proId", bCacheBean.saleProductInfo.get("proId"));
	    requestPara.put("proName", bCacheBean.saleProductInfo.get("proName"));
	    requestPara.put("proCur", bCacheBean.saleProductInfo.get("proCur"));
	    requestPara.put("intSDate", bCacheBean.saleProductInfo.get("intSDate"));
	    requestPara.put("endDate", bCacheBean.saleProductInfo.get("endDate"));
	    // The transfer unit and price come from intent extras, not from the cached sale product.
	    requestPara.put("tranCashUnit", getIntent().getStringExtra("tranCashUnit"));
	    requestPara.put("tranPrice", getIntent().getStringExtra("tranPrice"));
	    try{
	    	params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestPara),"UTF-8"));
	    }catch(UnsupportedEncodingException e){
	    	e.printStackTrace();
	    }
	    super.sendRequest(TREATY_CONTENT_URL, HttpMethod.POST, 
	        params, 1, this);
	}
	/**
	 * Writes the string's bytes in the platform default charset, replacing any existing file.
	 * Exceptions are printed and swallowed, and the stream is closed in finally whether or not the
	 * write succeeded.
	 */
	public void writeFile(String fileName,String writestr){
        FileOutputStream fout = null;
        try {
           fout = new FileOutputStream(fileName);
           byte [] bytes = writestr.getBytes();
           fout.write(bytes);
        } catch (Exception e) {
          e.printStackTrace();
        } finally{
               try {
                   if (fout != null) {
                       fout.close();
                   }
               } catch (IOException e) {
                   e.printStackTrace();
               }
        }
	}
	
	/**
	 * Fills both parties from the "result" map of a buy-agreement reply. Each value is trimmed and
	 * "&nbsp;" is turned into a space, since the server's strings can carry that entity. Every
	 * listed key must be present as a String, and the fee line stays fixed at zero.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	protected void showTreatyResult(Map<String, Object> rspData) {
		Map<String, Object> result = (Map<String, Object>)rspData.get("result");
		salerNameText.setText(((String)result.get("saler")).trim().replace("&nbsp;", " "));
		buyerNameText.setText(((String)result.get("buyer")).trim().replace("&nbsp;", " "));
		salerCertText.setText(((String)result.get("salerCert")).trim().replace("&nbsp;", " "));
		buyerCertText.setText(((String)result.get("buyerCert")).trim().replace("&nbsp;", " "));
		salerPhoneText.setText(((String)result.get("salerPhone")).trim().replace("&nbsp;", " "));
		buyerPhoneText.setText(((String)result.get("buyerPhone")).trim().replace("&nbsp;", " "));
		productNameText.setText(((String)result.get("product")).trim().replace("&nbsp;", " "));
		currencyText.setText(((String)result.get("proCur")).trim().replace("&nbsp;", " "));
		tranCashUnitText.setText(((String)result.get("tranCashUnit")).trim().replace("&nbsp;", " "));
		startDateText.setText(((String)result.get("intSDate")).trim().replace("&nbsp;", " "));
		endDateText.setText(((String)result.get("endSDate")).trim().replace("&nbsp;", " "));
		priceText.setText(Html.fromHtml("本产品转让对价为人民币<font color=#FF0000>"+((String)result.get("priceCapital")).trim().replace("&nbsp;", " ")+"</font>（小写：<font color=#FF0000>"+((String)result.get("price")).trim().replace("&nbsp;", " ")+"</font>元）"));
		feeText.setText(Html.fromHtml("就本产品转让确认手续费，由甲方按照收费标准（<font color=#FF0000>0.00</font>%）向贵行支付人民币<font color=#FF0000>零元整</font>（小写：<font color=#FF0000>0.00</font>元）"));
		salerSignText.setText(Html.fromHtml("甲方（本人签署）：<font color=#FF0000>"+((String)result.get("saler")).trim().replace("&nbsp;", " ")+"</font><font color=#FF0000>"));
		buyerSignText.setText(Html.fromHtml("乙方（本人签署）：<font color=#FF0000>"+((String)result.get("buyer")).trim().replace("&nbsp;", " ")+"</font><font color=#FF0000>"));
		signDateAText.setText(Html.fromHtml("<font color=#FF0000>"+((String)result.get("yyyyA")).trim().replace("&nbsp;", " ")+"</font>年<font color=#FF0000>"+((String)result.get("monthA")).trim().replace("&nbsp;", " ")+"</font>月<font color=#FF0000>"+((String)result.get("ddA")).trim().replace("&nbsp;", " ")+"</font>日"));
		signDateBText.setText(Html.fromHtml("<font color=#FF0000>"+((String)result.get("yyyyB")).trim().replace("&nbsp;", " ")+"</font>年<font color=#FF0000>"+((String)result.get("monthB")).trim().replace("&nbsp;", " ")+"</font>月<font color=#FF0000>"+((String)result.get("ddB")).trim().replace("&nbsp;", " ")+"</font>日"));
		contentLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Fetches the user's card and profile data. Its reply is handled by the final else branch of
	 * callBackSuccess, which stores user info and may then trigger the transfer request.
	 */
	public void requestCardList() {
	    RequestParams params = new RequestParams();
	    Log.d("saf", "URL:"+CARD_LIST_URL);
	    Map<String, Object> requestPara = new HashMap<String, Object>();
		requestPara.put("tranCashUnit", getIntent().getStringExtra("tranCashUnit"));
	    requestPara.put("userid", bCacheBean.getUserId());
	    try{
	    	params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestPara), "UTF-8"));
	    }catch(UnsupportedEncodingException e){
	    	e.printStackTrace();
	    }
	    super.sendRequest(CARD_LIST_URL, HttpMethod.POST, params, 1, this);
	}
	
	/**
	 * 获取外部缓存文件路径
	 * 
	 * @return
	 */
	public String getExternalCachePath() {
		// 判断SDCard是否存在
		boolean sdcardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);

		return (sdcardExist ? getExternalCacheDir() : null).toString();
	}
	
	/**
	 * Each request kind gets its own failure message. The content-request failure reuses the
	 * transfer-agreement text, and any other tag, such as the card list, gets a generic
	 * load-failure toast.
	 */
	@Override
	public void callBackFailure(String rspData, String tag) {
		if(tag.equals(BUY_TREATY_URL)){
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			showToast("查询买入协议失败，请稍后重试");
		}else if(tag.equals(TRANS_TREATY_URL)){
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			showToast("查询转让协议失败，请稍后重试");
		}else if(tag.equals(TREATY_CONTENT_URL)){
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			showToast("查询转让协议失败，请稍后重试");
		}else{
		    if(progressDialog != null && progressDialog.isShowing()){
			    progressDialog.dismiss();
		    }
			showToast("加载失败，请稍后重试");
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void callBackSuccess(String rspData, String tag) {
		// Buy-agreement reply. A server error reported by handleResponseError ends the branch. An
		// empty "result" opens a non-cancellable dialog, "fail" shows a toast, and anything else
		// is rendered by showTreatyResult.
		if(tag.equals(BUY_TREATY_URL)){
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			Log.d("saf", "Response："+rspData);
			if(rspData != null && rspData.length() > 0) {
				Map<String, Object> maps = JsonUtils.parseObjectMap(rspData);
				// The same body is parsed twice: as an object map, for nested data and error
				// handling, and as a string map, for plain comparisons of "result".
				Map<String, String> requestMap = JsonUtils.parseStringMap(rspData);
				if(MarketUtils.handleResponseError(this, maps, true)) {
					return;
				}
				if(requestMap.get("result") == null || "".equals(requestMap.get("result"))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setCancelable(false);
					builder.setTitle("提示");
					builder.setMessage("暂无买入协议记录");
					builder.setPositiveButton("确定", new FinishOnClickListener(this));
					AlertDialog dialog = builder.create();
					dialog.show();
					return;
				}else if("fail".equals(requestMap.get("result"))){
					if(progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					showToast("查询买入协议失败，请稍后重试");
				}else{
					showTreatyResult(maps);
				}
			}
		}else if(tag.equals(TRANS_TREATY_URL)){
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			Log.d("saf", "Response："+rspData);
			if(rspData != null && rspData.length() > 0) {
				Map<String, Object> maps = JsonUtils.parseObjectMap(rspData);
				Map<String, String> requestMap = JsonUtils.parseStringMap(rspData);
				if(MarketUtils.handleResponseError(this, maps, true)) {
					return;
				}
				// Transfer-agreement reply. An empty or missing string map shows a failure toast
				// before any field is read.
				if(requestMap == null || requestMap.size() <= 0) {
					showToast("卖出协议查询失败，请重新修改或联系系统管理员");
					return;
				}
				
				// Only a request coming from the product detail screen is rendered here. The
				// seller side comes from the nested "saleTreatyTxt" map and the buyer side is the
				// current user, masked the same way initFromIntent masks the seller.
				if("SM_BuyProDetActivity".equals(getIntent().getStringExtra("from"))) {
						Map<String, Object> rsp = (Map<String, Object>)maps.get("saleTreatyTxt");
						Calendar ca = Calendar.getInstance();
						ca.setTimeInMillis(System.currentTimeMillis());
						String year = toStringSafe(ca.get(Calendar.YEAR));
						String month = toStringSafe(ca.get(Calendar.MONTH)+1);
						String date = toStringSafe(ca.get(Calendar.DATE));
						if(year.length() == 1) {
							year = "0" + year;
						}
						if(month.length() == 1) {
							month = "0" + month;
						}
						if(date.length() == 1) {
							date = "0" + date;
						}
						salerNameText.setText(((String)rsp.get("saler")).trim());
						buyerNameText.setText(bCacheBean.getUserInfo().get("cusname").substring(0,1)+"**");
						salerCertText.setText(((String)rsp.get("salerCert")).trim().replace("&nbsp;", " "));
						buyerCertText.setText(MarketUtils.getIdTypeName(bCacheBean.getUserInfo().get("idtype")) + " " + bCacheBean.getUserInfo().get("idno").substring(0,3) + "***" + bCacheBean.getUserInfo().get("idno").substring(bCacheBean.getUserInfo().get("idno").length()-2));
						salerPhoneText.setText(((String)rsp.get("salerPhone")).trim().replace("&nbsp;", " "));
						buyerPhoneText.setText(bCacheBean.getUserInfo().get("mobileno").substring(0,3) + "****" +bCacheBean.getUserInfo().get("mobileno").substring(7));
						productNameText.setText(((String)rsp.get("product")).trim().replace("&nbsp;", " "));
						currencyText.setText(((String)rsp.get("proCur")).trim().replace("&nbsp;", " "));
						tranCashUnitText.setText(share);
						// The start date is today, written as yyyy-MM-dd with month and day
						// zero-padded. The end date is normalized by DateUtil, and a parse failure
						// leaves the view's previous text in place.
						startDateText.setText(year+"-"+month+"-"+date);
						try {
							endDateText.setText(DateUtil.normalizeDateString(((String)rsp.get("endSDate")).trim().replace("&nbsp;", " ")));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// The amount comes from the local price field rather than the reply,
						// converted the same way as in initFromIntent.
						priceText.setText(Html.fromHtml("本产品转让对价为人民币<font color=#FF0000>"+toChineseCapital(Double.parseDouble(price.replace(",", "").replace("元", "")))+"</font>（小写：<font color=#FF0000>"+price.replace("元", "")+"</font>元）"));
						feeText.setText(Html.fromHtml("就本产品转让确认手续费，由甲方按照收费标准（<font color=#FF0000>0.00</font>%）向贵行支付人民币<font color=#FF0000>零元整</font>（小写：<font color=#FF0000>0.00</font>元）"));
						salerSignText.setText(Html.fromHtml("甲方（本人签署）：<font color=#FF0000>"+((String)rsp.get("saler")).trim().replace("&nbsp;", " ")+"</font><font color=#FF0000>"));
						buyerSignText.setText(Html.fromHtml("乙方（本人签署）：<font color=#FF0000>"+bCacheBean.getUserInfo().get("cusname").substring(0,1)+"**</font><font color=#FF0000>"));
						signDateAText.setText(Html.fromHtml("<font color=#FF0000>"+((String)rsp.get("yyyyA")).trim().replace("&nbsp;", " ")+"</font>年<font color=#FF0000>"+((String)rsp.get("monthA")).trim().replace("&nbsp;", " ")+"</font>月<font color=#FF0000>"+((String)rsp.get("ddA")).trim().replace("&nbsp;", " ")+"</font>日"));
						// Party B's sign date is today, while party A's comes from the reply.
						signDateBText.setText(Html.fromHtml("<font color=#FF0000>"+year+"</font>年<font color=#FF0000>"+month+"</font>月<font color=#FF0000>"+date+"</font>日"));
						contentLayout.setVisibility(View.VISIBLE);
				}else if("assign".equals(getIntent().getStringExtra("from"))) {
				}
			}
		}else if(tag.equals(TREATY_CONTENT_URL)){
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			Log.d("saf", "Response："+rspData);
			if(rspData != null && rspData.length() > 0) {
				Map<String, Object> maps = JsonUtils.parseObjectMap(rspData);
				Map<String, String> requestMap = JsonUtils.parseStringMap(rspData);
				if(MarketUtils.handleResponseError(this, maps, true)) {
					return;
				}
				try {	
					// The "result" value is itself a JSON string, and its "info" field is another
					// JSON string. Both must parse before the HTML in "content" can be loaded.
					JSONObject jo = new JSONObject(requestMap.get("result"));
					JSONObject object = new JSONObject(jo.getString("info"));
					contentWebView.getSettings().setJavaScriptEnabled(true);
					// The HTML is loaded with a null base URL and JavaScript enabled. A
					// JSONException at any level leaves the WebView unchanged.
					contentWebView.loadDataWithBaseURL(null, object.getString("content"), "text/html", "utf-8", null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else {
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			Log.d("saf", "Response："+rspData);
			if(rspData != null && rspData.length() > 0) {
				Map<String, Object> maps = JsonUtils.parseObjectMap(rspData);
				Map<String, String> requestMap = JsonUtils.parseStringMap(rspData);
				if(MarketUtils.handleResponseError(this, maps, true)) {
					return;
				}
				// Card-list reply. The option list is replaced only when "rcdcnt" is positive, and
				// "rcdcnt" must be a numeric string or parseInt throws.
				if(Integer.parseInt((String)maps.get("rcdcnt")) > 0) {
					bCacheBean.setOptionList((List) maps.get("saplist"));
	    		}
				requestMap.remove("saplist");
				// The whole reply map becomes the cached user info. This is what lets
				// requestTransTreaty read "cusname" when it is called on the next line.
				bCacheBean.setUserInfo(maps);
				if("SM_BuyProDetActivity".equals(getIntent().getStringExtra("from"))) {
				    requestTransTreaty();
				}
			}
		}
	}
	
	/**
	 * Picks the buy id by source screen. From the bought-order screen it reads selectedOrder
	 * "serialNo". From "notelist" it reads the intent "id". Otherwise it reads selectedOrder
	 * "serailNo". Leading zeros are stripped in every case.
	 */
	public void requestBuyTreaty(){
		RequestParams params = new RequestParams();
		
		Log.d("saf", "URL:"+BUY_TREATY_URL);
		
		Map<String, Object> requestPara = new HashMap<String, Object>();
		requestPara.put("userName", bCacheBean.getUserInfo().get("cusname"));
		if(getIntent() != null && "SM_BoughtOrderProDetActivity".equals(getIntent().getStringExtra("from"))) {
			String serailNo = bCacheBean.selectedOrder.get("serialNo").trim();
			while(serailNo.startsWith("0")) {
				serailNo = serailNo.substring(1);
			}
			requestPara.put("buyId", serailNo);
		}else if("notelist".equals(getIntent().getStringExtra("from"))){
			String serailNo = getIntent().getStringExtra("id");
			while(serailNo.startsWith("0")) {
				serailNo = serailNo.substring(1);
			}
			requestPara.put("buyId", serailNo);
		}else{
			String serailNo = bCacheBean.selectedOrder.get("serailNo").trim();
			while(serailNo.startsWith("0")) {
				serailNo = serailNo.substring(1);
			}
			requestPara.put("buyId", serailNo);			
		}
		try{
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestPara),"UTF-8"));
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		
		super.sendRequest(BUY_TREATY_URL, HttpMethod.POST, 
				params, 1, this);
	}
	
	/**
	 * The serial number comes from the intent on the product-detail path and from the selected
	 * order otherwise. Leading zeros are removed, and cached user info must already hold
	 * "cusname".
	 */
	public void requestTransTreaty(){
		RequestParams params = new RequestParams();
		
		Log.d("saf", "URL:"+TRANS_TREATY_URL);
		
		Map<String, Object> requestPara = new HashMap<String, Object>();
		String serailNo = "SM_BuyProDetActivity".equals(getIntent().getStringExtra("from"))?getIntent().getStringExtra("serailNo"):bCacheBean.selectedOrder.get("serailNo");
		while(serailNo.startsWith("0")) {
			serailNo = serailNo.substring(1);
		}
		requestPara.put("serailNo", serailNo);
		requestPara.put("userName", bCacheBean.getUserInfo().get("cusname"));
		try{
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestPara),"UTF-8"));
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		
		super.sendRequest(TRANS_TREATY_URL, HttpMethod.POST, 
				params, 1, this);
		
	}

	@Override
	public void callBackLoading(long count, long current, boolean isDownloading, String tag) {
	}
	
	/**
	 * Routes by the "from" extra. The product-detail, "assign" and update-sale sources show the
	 * transfer title, and any other source shows the buy title. Every path that would fetch or
	 * fill data first checks login and shows a toast when the user is not logged in.
	 */
	@Override
	public void initData(){
		if(getIntent() == null) {
			return;
		}
		if("SM_BuyProDetActivity".equals(getIntent().getStringExtra("from"))) {
			titleView.setText("转让协议");
			price = getIntent().getStringExtra("price");
			share = getIntent().getStringExtra("tranCashUnit");
			// If user info is not cached yet, the card list is loaded first, and its reply then
			// calls requestTransTreaty.
			if (appBean.isLogin()){
				if(bCacheBean.getUserInfo() != null && bCacheBean.getUserInfo().size() > 0) {
					requestTransTreaty();
				}else{
					requestCardList();
				}
			}else{
				Toast.makeText(this, R.string.sm_tip_loginState_none,
						Toast.LENGTH_LONG).show();
			}
		}else if("assign".equals(getIntent().getStringExtra("from"))) {
			titleView.setText("转让协议");
			if (appBean.isLogin()){
				initFromIntent();
			}else{
				Toast.makeText(this, R.string.sm_tip_loginState_none,
						Toast.LENGTH_LONG).show();
			}
		}else if("SM_UpdateSaleInfoActivity".equals(getIntent().getStringExtra("from"))) {
			titleView.setText("转让协议");
			if (appBean.isLogin()){
				requestTransTreaty();
			}else{
				Toast.makeText(this, R.string.sm_tip_loginState_none,
						Toast.LENGTH_LONG).show();
			}
		}else{
			titleView.setText("买入协议");
			if (appBean.isLogin()){
				requestBuyTreaty();
			}else{
				Toast.makeText(this, R.string.sm_tip_loginState_none,
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sm_agreement);
		// Injection must happen before initData, because initData writes to the bound views.
		ViewUtils.inject(this);
		initData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		finish();
		return super.onKeyDown(keyCode, event);
	}
	
	@OnClick(R.id.title_return_ib)
	public void thisActivityFinish(View v){
		this.finish();
	}
}
