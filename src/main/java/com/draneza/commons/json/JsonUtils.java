/*
 * Wraps fastjson's JSON class in static helpers that turn objects into JSON text and parse text
 * back into beans, lists and maps. Each parse helper catches any exception, prints its stack trace
 * and returns null, so a null result is how callers learn that parsing failed.
 */
package com.draneza.commons.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonUtils {
	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String jsonStr, Class<T> cls)
	{
		T result = null;
		try 
		{
			result = JSON.parseObject(jsonStr, cls);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public static String toJsonString(Object obj)
	{
		return JSON.toJSONString(obj);
	}
	
	public static String mapToJsonString(Map<String, ?> map)
	{
		return JSON.toJSONString(map);
	}
	
	public static Map<String, String> parseStringMap(String jsonStr)
	{
		Map<String, String> result = new HashMap<String, String>();
		try {
			// The starting empty map is always overwritten, by the parsed map or by null on
			// failure, so callers never get an empty map back for bad input.
			result = JSON.parseObject(jsonStr, new StringMapTypeRef());
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}
	
	public static <T> List<T> parseList(String jsonStr, Class<T> cls)
	{
		List<T> result = new ArrayList<T>();
		try {
			// Elements are converted to cls; any exception, including a failed element conversion,
			// yields null rather than a partial list.
			result = JSON.parseArray(jsonStr, cls);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}
	
	public static Map<String, Object> parseObjectMap(String jsonStr)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map = JSON.parseObject(jsonStr, new ObjectMapTypeRef());
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		
		return map;
	}
	
	public static List<Map<String, Object>> parseObjectMapList(String jsonStr)
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try
		{
			list = JSON.parseObject(jsonStr, new MapListTypeRef());
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		
		return list;
	}
}
