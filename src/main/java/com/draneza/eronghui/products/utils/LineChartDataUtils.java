/*
 * Finds the largest or smallest value in a list of Floats, giving 0 for an empty list.
 */
package com.draneza.eronghui.products.utils;

import java.util.ArrayList;

public class LineChartDataUtils {
	
	/**
	 * 求出传入的ArrayList中的最大值
	 * @param list ArrayList数组
	 * @return 最大值
	 */
	public static float arrayListMax(ArrayList<Float> list) {
		// An empty list returns 0. Otherwise the scan starts from the first element, so an
		// all-negative list still yields its true maximum; a null element throws when toString is
		// called on it.
		float max = 0;
		int len = list.size();
		if (len >= 1) {
			max = Float.parseFloat(list.get(0).toString());
			for (int i = 0; i < len; i++) {
				float temp = Float.parseFloat(list.get(i).toString());
				max = temp > max ? temp : max;
			}
		}
		return max;
	}

	/**
	 * 求出传入的ArrayList中的最小值
	 * @param list ArrayList数组
	 * @return 最小值
	 */
	public static float arrayListMin(ArrayList<Float> list) {
		// Mirrors arrayListMax: 0 for an empty list, otherwise seeded with the first element, so
		// an all-positive list still yields its true minimum.
		float min = 0;
		int len = list.size();
		if (len >= 1) {
			min = Float.parseFloat(list.get(0).toString());
			for (int i = 0; i < len; i++) {
				float temp = Float.parseFloat(list.get(i).toString());
				min = min > temp ? temp : min;
			}
		}
		return min;
	}
}
