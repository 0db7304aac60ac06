/*
 * Keeps push-library strings in the private SharedPreferences file gopush_xmldb.
 */
package com.draneza.gopushlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以SharedPreferences保存的键值对
 */
public class XmlDB {

	private static final String FILE_NAME = "gopush_xmldb";
	private final SharedPreferences prefs;

	private XmlDB(Context context) {
		prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** 每次按传入的context取，不缓存context */
	public static XmlDB getInstance(Context context) {
		// A new wrapper is made on every call; all of them use the same preferences file.
		return new XmlDB(context);
	}

	public void saveKey(String key, String value) {
		// commit writes synchronously, so the call blocks until the value is stored.
		prefs.edit().putString(key, value).commit();
	}

	public String getKeyString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}
}
