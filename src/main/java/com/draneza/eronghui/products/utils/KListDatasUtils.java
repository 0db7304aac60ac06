package com.draneza.eronghui.products.utils;

import com.selmedor.androidcharts.entity.DateValueEntity;
import com.selmedor.androidcharts.entity.IStickEntity;
import com.selmedor.androidcharts.entity.KListEntity;
import com.selmedor.androidcharts.entity.LineEntity;
import com.selmedor.androidcharts.entity.OHLCEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class KListDatasUtils {
	
	static Gson mGson  = new Gson();
	
	/**
	 * 将所有k线数据转换为OHLC列表
	 * @param tempstr
	 * @return
	 */
	public static List<IStickEntity> getdataList(String tempstr){
		// Prices arrive as strings and must parse as doubles. The output keeps the input order,
		// one stick per entry.
		KList kList = mGson.fromJson(tempstr, KList.class);
		List<KListEntity> tempList = kList.getkList();
		List<IStickEntity> datalist = new ArrayList<IStickEntity>();
		for(int i=0;i<tempList.size();i++){
			KListEntity entity = tempList.get(i);
			OHLCEntity ohlcEntity = new OHLCEntity();
			ohlcEntity.setOpen(Double.parseDouble(entity.getOpenPrice()));
			ohlcEntity.setClose(Double.parseDouble(entity.getClosePrice()));
			ohlcEntity.setHigh(Double.parseDouble(entity.getMaxPrice()));
			ohlcEntity.setLow(Double.parseDouble(entity.getMinPrice()));
			ohlcEntity.setDate(entity.getTimestamp());
			datalist.add(ohlcEntity);
		}
		return datalist;
	}
	
	/**
	 * 获取货币对名称
	 * @return
	 */
	public static String getCcygrpName(String str) {
		KList kList = mGson.fromJson(str, KList.class);
		String cGroupName = kList.getCcygrpNm();
		if(cGroupName == null){
			cGroupName = "";
		}
		return cGroupName;
	}

	/**
	 * 从K线点数据计算出MA值
	 * @param e
	 * @param position 指针指向
	 * @return
	 */
	public static float getAverage(LineEntity<DateValueEntity> e, int position) {
		// The MA line's point at position: the average of the day closes up to and including that
		// candle. With 5 days at position 10 it is the average of closes 6 to 10. Before that many
		// closes exist the result is 0.
		float average = 0;
		try {
			int day = e.getDays();

			if (e != null
					&& position >= day - 1) {
				average = e.getLineData().get(position).getValue();
			}
		} catch (Exception ex) {
		}
		// Rounds to four decimals: 1.23456 becomes 12345.6, rounds to 12346, then 1.2346.
		return (float) Math.round(average * 10000) / 10000;
	}
}
