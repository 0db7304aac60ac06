/*
 * Interprets server error maps, adds login headers and query parameters to requests, formats
 * amount, rate, percent and timestamp strings, maps code strings to Chinese labels, and keeps
 * favourites in a local xUtils SQLite database. Methods that read login state cast the Context to
 * BaseActivity and use its bCacheBean, resetting it when the server reports an expired token. The
 * favourite methods share one static DbUtils that whichever of them runs first creates, so they
 * may be called in any order. A public static Activity list lets callers finish every tracked
 * screen at once.
 */
package com.draneza.eronghui.secondmarket.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.secondmarket.bean.MarketCollectionBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarketUtils {


	/**
	 * 验证是否有错误,并给出提示
	 * @param context Activity或Fragment的上下文
	 * @param responseData 响应body的解析结果
	 * @param showError 是否显示错误信息
	 * @return boolean 有错误为true,或false
	 */
	public static boolean handleResponseError(Context context, Map<String,Object> responseData, boolean showError){
		// Only a map carrying both msgcde and rtnmsg counts as an error; a map missing either
		// returns false and shows nothing.
		boolean isError = false;
		if (responseData.containsKey("msgcde") && responseData.containsKey("rtnmsg")){
			// The three token messages clear the cached login and show no dialog, yet still return
			// true; context must be a BaseActivity here or the cast throws ClassCastException.
			if ("Invalid access token".equals(responseData.get("msgcde")) || "Access token expired".equals(responseData.get("msgcde")) || "invalid_token".equals(responseData.get("msgcde"))) {
				//清除登录态
				((BaseActivity)context).bCacheBean.reset();
			} else {
				if(showError){
					//如果不是登录信息失效错误，则直接提示
					final AlertDialog.Builder builder = new AlertDialog.Builder(context);
					// Not cancelable, so back or an outside tap cannot dismiss it; only the OK
					// button closes it.
					builder.setCancelable(false);
					builder.setMessage((String)responseData.get("rtnmsg"));
					builder.setPositiveButton("确定", new EmptyClickListener() );
					builder.create().show();
				}
			}
			isError = true;
		}
		return isError;
	} 

	/**
	 * 验证是否有错误,并给出提示
	 * @param context Activity或Fragment的上下文
	 * @param responseData
	 * @param showError 是否显示错误信息
	 * @return
	 */
	public static boolean handleStatusResponse(Context context, Map<String,String> responseData, boolean showError){
		// Any stat other than "00" is an error, including a missing stat, since "00".equals(null)
		// is false; code 98 never shows a dialog whatever showError says.
		boolean isError = false;
		//状态码不是00时表示有错误
		if(!"00".equals(responseData.get("stat"))){
			//98 登录信息失效，需要重新登录
			if("98".equals(responseData.get("stat"))){
				(( BaseActivity)context).bCacheBean.reset();
			}else if("01".equals(responseData.get("stat"))){
				if(showError){
					//解析错误信息，并弹框
					DialogHelper.showAlert(context, responseData.get("result"));
				}
			}else if("99".equals(responseData.get("stat"))){
				// For 99 the server text is ignored and a fixed retry message is shown.
				if(showError){
					//解析错误信息，并弹框
					DialogHelper.showAlert(context, "请求失败，请稍后重试");
				}
			}else{
				// Unknown codes are treated like 01 and show the server's result text.
				if(showError){
					//解析错误信息，并弹框
					DialogHelper.showAlert(context, responseData.get("result"));
				}
			}
			isError = true;
		}
		return isError;
	} 

	/**
	 * 添加请求头信息
	 * @param params 请求的参数
	 * @param context Activity或Fragment的上下文
	 */
	public static void addRequestHeaders(RequestParams params, Context context){
		// The client id goes out as the text "196", the same value addQueryParams sends as
		// clientKey.
		long clentid = 196;
		params.addHeader("clentid", clentid+"");
		// userid and acton are added only when the cached values are non-null, so a logged-out
		// request carries just the three fixed headers.
		if (((BaseActivity)context).bCacheBean.getUserId() != null)
			params.addHeader("userid", ((BaseActivity)context).bCacheBean.getUserId());
		if (((BaseActivity)context).bCacheBean.getAccessToken() != null)
			params.addHeader("acton", ((BaseActivity)context).bCacheBean.getAccessToken());    	
		params.addHeader("chnflg", "1");
		params.addHeader("clientType", "1");
	}
	/**
	 * 添加查询参数
	 * @param params 请求的参数
	 * @param context Activity或Fragment的上下文
	 */
	public static void addQueryParams(RequestParams params, Context context){
		// A null context skips every parameter; otherwise userId and accessToken are added even
		// when null, unlike the headers in addRequestHeaders.
		if(context!=null){
			params.addQueryStringParameter("clientKey", "196");
			params.addQueryStringParameter("userId", ((BaseActivity)context).bCacheBean.getUserId());
			params.addQueryStringParameter("accessToken", ((BaseActivity)context).bCacheBean.getAccessToken());
			params.addQueryStringParameter("clientType", "1");
		}
	}



	/**
	 * Converts a yuan amount string to units of 10,000 yuan, truncated rather than rounded to one
	 * decimal; null or empty gives "0.0".
	 */
	public static String formatWanValue(String str){
		String returnValue="";
		if(!"".equals(str)&&str!=null){
			DecimalFormat df = new DecimalFormat("#####0.0");
			//元
			String yuanValue = AmountFormatter.formatWithDecimalPoint(str, 20, df).replace(",", "");
			//元换算为万元，保留1位小数，不四舍五入
			double base = 10000;
			// Grouping commas are stripped first so parseDouble can read the value; an unparsable
			// result throws NumberFormatException to the caller. Example: yuanValue "1234567.0"
			// gives wanYuan 123.4567.
			double wanYuan = Double.parseDouble(yuanValue)/base;
			//不使用df.format以免四舍五入，直接截取到0.1
			String value = wanYuan+"";
			String newResult = "0";
			// For 123.4567 the integer part and dot are kept plus only the first decimal digit,
			// giving "123.4".
			if (value.contains(".")) {
				//小数部分字符串
				String decimalString = value.substring(value.indexOf(".")+1);
				//小数部分只取第一位 不四舍五入 只截取
				returnValue = value.substring(0, value.indexOf(".")+1)+( (decimalString.length() < 1) ? "0" : decimalString.substring(0, 1));
			}else{
				//没有小数部分时补1位小数
				newResult = (wanYuan+"")+".0";
				returnValue = newResult;
			}
		}else{
			returnValue = "0.0";
		}
		return returnValue;
	} 

	/**
	 * Two decimals with grouping, e.g. 1234567.891 gives "1,234,567.89"; null and unparsable input
	 * yield an empty string.
	 */
	public static String formatAmount(Object str){
		String returnValue="";
		try{
			DecimalFormat df = new DecimalFormat("#,##0.00");
			returnValue = df.format(Double.parseDouble(toSafeString(str))).toString();
		}catch(Exception e){
		}
		return returnValue;
	} 

	public static String formatRate(String str){
		String returnValue="";
		// Null or empty input returns the fixed text "0.0" without calling AmountFormatter.
		if(str!=null&&!"".equals(str)){
			DecimalFormat df = new DecimalFormat("#,###,###,##0.0000");
			//利率格式化 保留4位小数
			// 14 : 报文中利率的字节数
			// 4 ：小数点保留4位小数
			returnValue = AmountFormatter.formatWithDecimalPoint(str, 14, df);
		}else{
			returnValue = "0.0";
		}
		return returnValue;
	} 

	public static String formatPercent(Object str){
		String returnValue="";
		// The string length picks the second argument to AmountFormatter: 17 characters use 15, 18
		// use 16; any other length, including null read as "null", returns "0.00%".
		if(toSafeString(str).length()==17){
			returnValue = AmountFormatter.formatWithDecimalPoint(toSafeString(str), 15, new DecimalFormat("###0.00"))+"%";
		}else if(toSafeString(str).length()==18){
			returnValue = AmountFormatter.formatWithDecimalPoint(toSafeString(str), 16, new DecimalFormat("###0.00"))+"%";
		}else{
			returnValue = "0.00%";
		}
		return returnValue;
	} 


	/**
	 * Rounds to a whole number in DecimalFormat's default half-even mode, so 2.5 gives "2" and 3.5
	 * gives "4"; null or unparsable input yields "".
	 */
	public static String formatInteger(Object str){
		String returnValue="";
		try{
			DecimalFormat df = new DecimalFormat("#####0");
			returnValue = df.format(Double.parseDouble(toSafeString(str))).toString();
		}catch(Exception e){
		}
		return returnValue;
	} 

	/**
	 * Needs at least 12 characters laid out as year, month, day, hour and minute and returns
	 * "yyyy-MM-dd HH:mm"; characters past the 12th are dropped, a shorter string throws
	 * StringIndexOutOfBoundsException and null throws NullPointerException.
	 */
	public static String formatDateTime(String str){
		String returnValue="";
		returnValue = 	str.substring(0, 4)+"-"+str.substring(4, 6)+"-"+str.substring(6, 8)+" "+str.substring(8, 10)+":"+str.substring(10, 12);
		return returnValue;
	} 



	/**
	 * The map is rebuilt on every call; null, empty and any code other than 0 to 4 return null.
	 */
	public static String getRiskLevelName(String index){
		Map<String,String> riskLevelMap = new HashMap<String,String>();
		riskLevelMap.put("0", "低");
		riskLevelMap.put("1", "中低");
		riskLevelMap.put("2", "中等");
		riskLevelMap.put("3", "中高");
		riskLevelMap.put("4", "高");
		return TextUtils.isEmpty(index) ? null : riskLevelMap.get(index);
	}


	/**
	 * Codes must match exactly with their leading zeros, so "1" returns null rather than the label
	 * for "001".
	 */
	public static String getCurrencyName(String index){
		Map<String,String> riskLevelMap = new HashMap<String,String>();
		riskLevelMap.put("001", "人民币");
		riskLevelMap.put("014", "美元");
		riskLevelMap.put("012", "英镑");
		riskLevelMap.put("013", "港币");
		riskLevelMap.put("028", "加元");
		riskLevelMap.put("029", "澳元");
		riskLevelMap.put("038", "欧元");
		riskLevelMap.put("027", "日元");
		riskLevelMap.put("015", "瑞郎");
		riskLevelMap.put("081", "澳门元");
		return TextUtils.isEmpty(index) ? null : riskLevelMap.get(index);
	}



	/**
	 * Codes 12 to 46 are not mapped and return null, as do null and empty input.
	 */
	public static String getIdTypeName(String index){
		Map<String,String> riskLevelMap = new HashMap<String,String>();
		riskLevelMap.put("01", "身份证");
		riskLevelMap.put("02", "临时身份证");
		riskLevelMap.put("03", "外国护照");
		riskLevelMap.put("04", "户口簿");
		riskLevelMap.put("05", "军人身份证");
		riskLevelMap.put("06", "武装警察身份证");
		riskLevelMap.put("07", "港澳台居民往来内地通行证");
		riskLevelMap.put("08", "外交人员身份证");
		riskLevelMap.put("09", "外国人居留许可证");
		riskLevelMap.put("10", "边民出入境通行证");
		riskLevelMap.put("11", "其它");

		riskLevelMap.put("47", "港澳居民来往内地通行证（香港）");
		riskLevelMap.put("48", "港澳居民来往内地通行证（澳门）");
		riskLevelMap.put("49", "台湾居民来往大陆通行证");
		return TextUtils.isEmpty(index) ? null : riskLevelMap.get(index);
	}




	/**
	 * String.valueOf turns null into the text "null", not an empty string, so formatAmount and
	 * formatInteger fail to parse it and return "", and formatPercent sees length 4.
	 */
	public static String toSafeString(Object str){
		String returnValue="";
		try{
			returnValue = String.valueOf(str);
		}catch(Exception e){
		}
		return returnValue;
	} 
	/**
	 * Turning focusability off before requestFocus keeps the view from taking focus and reopening
	 * the keyboard; it stays unfocusable afterwards, so the caller must re-enable it for further
	 * typing.
	 */
	public static void hideKeyboard(Context context,View view){//hide keyboard when get focus to edittext or onTouch  
		InputMethodManager imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
		if(imm!=null && view!=null)  
		{  
			view.setFocusable(false);//can't get focus  
			view.setFocusableInTouchMode(false);
			view.requestFocus();  
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
		}  
	} 

	/************************************************************************
	 * 集合相关操作
	 ****************************************************************************/
	private static DbUtils dbUtils;

	/**
	 * 保存收藏
	 * @param c
	 * @param user_id 初始化db需要
	 * @param bean
	 */
	public static void saveCollection(Context c,String user_id,MarketCollectionBean bean){
		// The handle to Collection.db is created on first use and then kept for the life of the
		// process.
		if (dbUtils == null) {
			dbUtils = DbUtils.create(c, "Collection.db");
		}
		// A DbException is only printed; the caller is not told the save failed.
		try {
			dbUtils.save(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static void initDb(Context c,String user_id){
		if (dbUtils == null) {
			dbUtils = DbUtils.create(c, "Collection.db");
		}
	}

	/**
	 * 加载全部收藏的对象
	 * @param c
	 * @param user_id
	 * @return
	 */
	public static List<MarketCollectionBean> loadAllCollections(Context c,String user_id){
		if (dbUtils == null) {//再次确认xutils是否初始化
			dbUtils = DbUtils.create(c, "Collection.db");
		}
		// Stays null if the query throws, so callers must handle a null list as well as an empty
		// one.
		List<MarketCollectionBean> list = null;
		try {
			list = dbUtils.findAll(Selector.from(MarketCollectionBean.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 取消收藏
	 * @param c
	 * @param user_id
	 * @param book
	 */
	public static void removeCollection(Context c, String user_id,
			MarketCollectionBean book) {
		if (dbUtils == null) {
			dbUtils = DbUtils.create(c, "Collection.db");
		}
		try {
			dbUtils.delete(book);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据orderId干掉收藏
	 * @param c
	 * @param user_id
	 * @param orderId
	 */
	public static void deleteByOrderId(Context c,String user_id,String orderId) {
		if (dbUtils == null) {
			dbUtils = DbUtils.create(c, "Collection.db");
		}
		try {
			// Removes every row whose orderId equals the argument, so duplicates of one order all
			// go at once; no match deletes nothing.
			dbUtils.delete(MarketCollectionBean.class, WhereBuilder.b("orderId", "=", orderId));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据选项，删除指定收藏
	 * @param c
	 * @param user_id
	 * @param selectedFlags
	 * @param market_collect_list
	 */
	public static void deleteSelected(Context c, String user_id,
			List<Integer> selectedFlags,
			List<MarketCollectionBean> market_collect_list) {
		if (dbUtils == null) {
			dbUtils = DbUtils.create(c, "Collection.db");
		}
		try {
			// selectedFlags holds positions in market_collect_list; an empty list deletes nothing,
			// a repeated index deletes the same bean twice, and an out-of-range index throws
			// IndexOutOfBoundsException, which is not caught here.
			if (selectedFlags.size()==0) {
			}else if(selectedFlags.size()==1){
				dbUtils.delete(market_collect_list.get(selectedFlags.get(0)));
			}else if (selectedFlags.size()>1) {
				for (int i = 0; i < selectedFlags.size(); i++) {
					dbUtils.delete(market_collect_list.get(selectedFlags.get(i)));
				}
			}

			// Re-reads the table only to log how many favourites remain.
			List<MarketCollectionBean> list = dbUtils.findAll(Selector.from(MarketCollectionBean.class));
			Log.e("saf", list.size()+"");
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}

	//取最后一个长度为6的数字串
	public static String extractSixDigits(String str){

		// Runs of digits and dots are matched whole and only runs of exactly six characters count,
		// the last one winning. Example: "a123456b12.345" yields "12.345", while "1234567" yields
		// "" because a longer run is not split.
		String regex = "[0-9\\.]+";   
		Pattern p = Pattern.compile(regex);   
		Matcher m = p.matcher(str);   
		String big = "";
		while (m.find()) {   
			if (m.group().length() == 6) {
				System.out.print(m.group());   
				big = m.group();	
			}

		}
		return big;

	}





	/**
	 * 干掉activities集合中所有没有finished的activity
	 */
	public static List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Callers add and remove entries themselves; activities already finishing are skipped, and the
	 * list is not cleared, so finished activities stay referenced until removed.
	 */
	public static void finishAllActivities() {
		if (activities.size()>0) {
			for (Activity kill : activities) {
				if (!kill.isFinishing()) {
					kill.finish();
				}
			}

		}
	}
}
