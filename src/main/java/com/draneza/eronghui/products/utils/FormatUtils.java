/*
 * Static string helpers: amount formatters that truncate or pad decimal parts, masking and
 * shortening of card, goods and order numbers, a mobile-number check against three patterns, and a
 * filter over balance records. No method keeps state. Most of them treat null or empty input up
 * front and split amounts on the literal dot.
 */
package com.draneza.eronghui.products.utils;

import android.text.InputFilter;
import android.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FormatUtils {
	//格式化金额：保留5位小数，去掉小数点并补足10位
	public static String formatMoney(String money){
		String moneyStr = "";
		// When a fraction is present it is cut or right-padded to five digits and the parts are
		// joined; then the result is left-padded to ten. "12.3" gives "12" plus "30000", i.e.
		// "1230000", then "0001230000". Results longer than ten are not cut.
		int len1 = money.split("\\.").length;
    	String temp1[] = money.split("\\.");
		if (len1 > 1) {
			if(temp1[temp1.length-1].length() >= 5){
				temp1[temp1.length-1] = temp1[temp1.length-1].substring(0, 5);
			}else{
				int num = temp1[temp1.length-1].length();
				for(int j=0; j<5-num ; j++){
					temp1[temp1.length-1] += "0";
				}
			}
			
			for(int i=0; i< temp1.length; i++){
				moneyStr += temp1[i];
    		}
			
		} else {
			//此时没有小数
			moneyStr = money + "00000";
		}
		int bal_len = moneyStr.length();
		for(int k=0 ; k< 10 - bal_len ; k++){
			moneyStr = "0" + moneyStr;
		}
		return  moneyStr;
	}
	
	//格式化金额：保留两位小数并去掉小数点
	public static String formatTvAmount(String amount){
		StringBuilder sb = new StringBuilder();
		// Truncates rather than rounds: "1.239" gives "123", "5.5" gives "550", "3" gives "300".
		// For "7." split drops the empty tail, so it takes the one-part branch and gives "700".
		if(amount==null||"".equals(amount))
			return null;
		else if(!amount.contains(".")){
			sb.append(amount).append("00");
		} else {
			String [] amountArray = amount.split("\\.");
			if(amountArray.length==2){
				if(amountArray[1].length()==2){
					//如果小数后面有两位
					String temp = amountArray[0] + amountArray[1];
					sb.append(amountArray[0]).append(amountArray[1]);
				} else if(amountArray[1].length()==1){
					sb.append(amountArray[0]).append(amountArray[1]).append("0");
				} else if(amountArray[1].length()>2){
					amountArray[1] = amountArray[1].substring(0,2);
					sb.append(amountArray[0]).append(amountArray[1]);
				}else if(amountArray[1].length()==0){
					sb.append(amountArray[0]).append("00");
				}
			}else if(amountArray.length==1){
				//如果没有小数
				sb.append(amountArray[0]).append("00");
			} else
				return null;
		}
		return sb.toString();
	}
	//格式化金额显示格式
	public static String formatAllEditAmount(String amount){
		// Same cases as formatTvAmount but keeps the dot and fills an empty integer part: ".5"
		// gives "0.50". More than one dot gives null.
		StringBuilder sb = new StringBuilder();
		if(amount==null||"".equals(amount))
			return null;
		else if(!amount.contains(".")){
			//如果没有小数点
			sb.append(amount).append(".00");
		} else {
			String [] amountArray = amount.split("\\.");
			Log.i("length------------",amountArray.length+"----------");
			if(amountArray.length==2){
				if(amountArray[1].length()==2){
					//如果小数后面有两位
					if(amountArray[0].length()==0){
						amountArray[0]="0";
					}
					sb.append(amountArray[0]).append(".").append(amountArray[1]);
				} else if(amountArray[1].length()==1){
					if(amountArray[0].length()==0){
						amountArray[0]="0";
					}
					sb.append(amountArray[0]).append(".").append(amountArray[1]).append("0");
				} else if(amountArray[1].length()>2){
					if(amountArray[0].length()==0){
						amountArray[0]="0";
					}
					amountArray[1] = amountArray[1].substring(0,2);
					sb.append(amountArray[0]).append(".").append(amountArray[1]);
				}else if(amountArray[1].length()==0){
					if(amountArray[0].length()==0){
						amountArray[0]="0";
					}
					sb.append(amountArray[0]).append(".").append("00");
				}
			}else if(amountArray.length==1){
				//如果没有小数
				sb.append(amountArray[0]).append(".").append("00");
			} else
				return null;
		}
		return sb.toString();
	}
	/**
	 * 格式化交易金额
	 */
	public static String formatTotalAmount(String amount){
		// Only input with exactly one dot and two non-empty parts is formatted; anything else
		// gives "". An integer part of two or more digits is grouped by threes, e.g. "12345.67"
		// gives "12,345.67".
		StringBuilder sb = new StringBuilder();
		if(amount==null||"".equals(amount))
			return "";
		else if(amount.contains(".")){
			//包含小数点
			String [] amountArray = amount.split("\\.");
			if(amountArray.length==2){
				//整数部分超过1位格式化，加上千位符
				if(amountArray[0].length()>1){
					DecimalFormat df = new DecimalFormat();
					String style = "##,###";
					df.applyPattern(style);// 将格式应用于格式化器
					sb.append(df.format(Double.parseDouble(amountArray[0]))).append(".").append(amountArray[1]);
				} else {
					sb.append(amount);
				}
				
			}
		} 
		return sb.toString();
	}
	
	//格式化金额：保留两位小数，去掉小数点并补足12位
	public static String formatAmount(String amount){
		// Two decimals, dot removed, left-padded to twelve: "8.5" gives "850", then nine zeros in
		// front, "000000000850".
		String amountStr = "";
		int len1 = amount.split("\\.").length;
    	String temp1[] = amount.split("\\.");
		if (len1 > 1) {
			if(temp1[temp1.length-1].length() >1){
				temp1[temp1.length-1] = temp1[temp1.length-1].substring(0, 2);
			}else{
				temp1[temp1.length-1] += "0";
			}
			for(int i=0; i< temp1.length; i++){
				amountStr += temp1[i];
    		}
			
		} else {
			//此时没有小数
			amountStr = amount + "00";
		}
		int bal_len = amountStr.length();
		for(int k=0 ; k< 12 - bal_len ; k++){
			amountStr = "0" + amountStr;
		}
		return  amountStr;
	}
	
	public static  String formatRepeatAmount(String amount){
		// Drops a trailing ".00" only: "10.00" gives "10", while "10.50" and "10.0" come back
		// unchanged.
		if(amount==null||"".equals(amount))
			return null;
		else if(!amount.contains(".")){
			return amount;
		} 
		String [] amountArray = amount.split("\\.");
		if(amountArray.length==2){
			if(amountArray[1].equals("00")){
				return amountArray[0];
			}else{
				return amount;
			}
		}else if(amountArray.length==1){
			//如果没有小数则直接返回
			return amountArray[0];
		} else 
			return null;
	}
	//卡号中间位用*遮盖
	public static String formatCardNo(String carNO){
		if(carNO==null||"".equals(carNO))
			return "";
		// Keeps the first six and last four characters and puts one star for each character
		// between them; a 16-character number gets six stars. Input needs at least ten characters.
		int len = carNO.length();
		String carNO1 = carNO.substring(0, 6);
		String carNO2 = carNO.substring(len-4);
		for(int i =0 ; i< len-10 ; i++){
			carNO1 += "*";
		}
		carNO = carNO1 + carNO2;
		return carNO;
	}
	
	public static String formatGoodsId(String goodsId){
		if(goodsId==null||"".equals(goodsId))
			return goodsId;
		// Keeps the first four and last six characters around "..."; input needs at least six
		// characters.
		int len = goodsId.length();
		String carNO1 = goodsId.substring(0, 4);
		String carNO2 = goodsId.substring(len-6);
		goodsId = carNO1 + "..." + carNO2;
		return goodsId;
	}
	//在金额倒数第二位前插入小数点
	public static String formatCardAmount1(String amount){
		if(amount==null||"".equals(amount))
			return null;
		else{
			// Inserts a dot before the last two digits: "12345" gives "123.45". Fewer than three
			// characters give null.
			if(amount.length()>=3)
				amount = amount.substring(0, amount.length()-2)
						+ "." + amount.substring(amount.length()-2, amount.length());
			else
				return null;
		}
		return amount;
	}
	//限制小数位数的输入过滤器
	public static InputFilter setNumberDecimal(int count) {
		return new DecimalInputFilter(count);
	}
	//卡号中间位用*遮盖
	public static String formatCardNo44(String carNO){
		if(carNO==null||"".equals(carNO))
			return carNO;
		// Keeps four characters at each end, but the star count is len minus ten, so a
		// 16-character input gives 4 + 6 + 4 = 14 characters.
		int len = carNO.length();
		String carNO1 = carNO.substring(0, 4);
		String carNO2 = carNO.substring(len-4);
		for(int i =0 ; i< len-10 ; i++){
			carNO1 += "*";
		}
		carNO = carNO1 + carNO2;
		return carNO;
	}
	public static String formatCardNoSpace(String carNO){
		if(carNO==null||"".equals(carNO))
			return carNO;
		// Three groups of four from the front plus the last four, separated by spaces. Needs at
		// least twelve characters; characters past index 12 other than the last four are dropped.
		int len = carNO.length();
		String carNO1 = carNO.substring(0, 4);
		String carNO2 = carNO.substring(4,8);
		String carNO3 = carNO.substring(8,12);
		String carNO4 = carNO.substring(len-4);
		carNO = carNO1 + " " + carNO2+" "+carNO3+" "+carNO4;
		return carNO;
	}
	
	//格式化订单号
		public static String formatOrderNo(String orderNo){
			if(orderNo==null||"".equals(orderNo))
				return orderNo;
			// First five and last six characters around "..."; needs at least six characters.
			int len = orderNo.length();
			String orderNo1 = orderNo.substring(0, 5);
			String orderNo2 = orderNo.substring(len-6);
			orderNo = orderNo1 + "..." + orderNo2;
			return orderNo;
		}
		
		public static String formatNumber(String noStr, int decimalPlace) {

			String noStrFormat = null;
			int iLength = -1;
			if (noStr == null || "".equals(noStr))
				return noStrFormat;
			else
				iLength = noStr.length();

			// Puts the decimal point decimalPlace digits from the right. Short input is
			// zero-padded with a "0." prefix, while longer input gets the 元 suffix: ("5", 2) gives
			// "0.05" and ("12345", 2) gives "123.45元". Null or empty gives null.
			if (iLength <= decimalPlace) {
				int padding = decimalPlace - noStr.length();
				for (int i = 0; i < padding; i++) {
					noStr = "0" + noStr;
				}
				noStrFormat = "0." + noStr;
			}else{
				noStrFormat = noStr.substring(0, noStr.length()
						- decimalPlace)
						+ "."
						+ noStr.substring(noStr.length() - decimalPlace,
								noStr.length()) + "元";
			}

			return noStrFormat;
		}
		
		
	/**
	 * 判断手机号码
	 */
	public static boolean numCorrect(String phoneNumber){
		// Spaces are removed first, so a grouped number such as "138 0000 0000" is checked as
		// eleven digits.
		if (phoneNumber.contains(" ")) {
			phoneNumber = phoneNumber.replaceAll(" ", "");
		}
        // 分别匹配移动、联通、电信号段
        String YD = "^1(34[0-8]|(3[5-9]|5[0127-9]|8[23478]|7[0-9])\\d)\\d{7}$";
        String LT = "^1(3[0-2]|5[56]|8[56]|7[6])\\d{8}$";
        String DX = "^1((33|53|8[09]|7[0-9])[0-9]|349)\\d{7}$";
        // Each pattern is anchored at both ends, so the whole string must be an 11-digit number
        // starting with 1. Matching any one of the three is enough.
        boolean isYD = phoneNumber.matches(YD);
        boolean isLT = phoneNumber.matches(LT);
        boolean isDX = phoneNumber.matches(DX);
        return isYD || isLT || isDX;
    }
	/** 过滤掉贵金属币种，只保留可用余额大于零的记录 */
	public static List<Map<String, Object>> screenData(
			List<Map<String, Object>> dataList) {
		// Builds a new list and leaves the input untouched; kept records stay in their original
		// order.
		List<Map<String,Object>> dataNewList = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < dataList.size(); i++) {
			Map<String, Object> dataMap = dataList.get(i);
			String currType = (String) dataMap.get("currency");
			if(currType.equals("XAU")||currType.equals("XAG")
					||currType.equals("XPT")||currType.equals("XPD")
					||currType.equals("GLD")||currType.equals("SLV")
					||currType.equals("PLT")||currType.equals("PLD")){
				continue;
			}else{
				String avaibalance = (String) dataMap.get("avaibalance");
				// The last character of avaibalance is cut before parsing, so a value of "12.50"
				// followed by one more character parses as 12.5. Zero and negative balances are
				// dropped.
				float balance = Float.parseFloat(avaibalance.substring(0, avaibalance.length()-1));
				if(balance>0){
					dataNewList.add(dataMap);
				}
			}
		}
		return dataNewList;
	}
}
