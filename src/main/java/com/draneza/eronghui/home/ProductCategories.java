/*
 * Supplies three fixed, ordered lists of category labels. Each call builds a new ArrayList, so a
 * caller can change its copy without affecting other callers.
 */
package com.draneza.eronghui.home;

import java.util.ArrayList;

public class ProductCategories {
	
	/**
	 * All categories
	 */
	public static ArrayList<String> getAllCategories(){
		ArrayList<String> items = new ArrayList<String>();
		items.add("理财");
		items.add("基金");
		items.add("保险");
		items.add("账户贵金属");
		items.add("外汇买卖");
		items.add("外汇双向宝");
		items.add("贵金属双向宝");
		items.add("期权");
		items.add("实物贵金属");

		return items;
	}
	
	/**
	 * Short categories
	 */
	public static ArrayList<String> getShortCategories(){
		ArrayList<String> items = new ArrayList<String>();
		items.add("理财");
		items.add("基金");
		items.add("账户贵金属");
		items.add("外汇买卖");
		items.add("双向宝");
		items.add("期权");
		return items;
	}
	
	/**
	 * Default categories
	 */
	public static ArrayList<String> getDefaultCategories(){
		// Matches the short list except that 实物贵金属 is added before 双向宝.
		ArrayList<String> items = new ArrayList<String>();
		items.add("理财");
		items.add("基金");
		items.add("账户贵金属");
		items.add("外汇买卖");
		items.add("实物贵金属");
		items.add("双向宝");
		items.add("期权");
		return items;
	}

}
