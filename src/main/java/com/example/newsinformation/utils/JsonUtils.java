/*
 * Converts JSON text to an untyped Map, and lists or maps back to JSON, with Gson.
 */
package com.example.newsinformation.utils;

import android.util.Log;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class JsonUtils {

	@SuppressWarnings("rawtypes")
	public static Map jsonToMap(String str) {
		if (StringUtil.isEmpty(str)) {
			return null;
		}
		Map json = null;
		try {
			// Gson fills an untyped Map with Doubles for numbers, so 5 comes back as 5.0;
			// malformed text leaves the result null.
			json = new Gson().fromJson(str, Map.class);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("JsonUtils", "接收数据解析异常");
		}
		return json;
	}

	public static String listToJson(List list) {
		if (null != list) {
			return new Gson().toJson(list);
		}
		return "";
	}

	/**
	 * 将map对象转换成json
	 * 
	 * @param map
	 * @return
	 */
	public static String mapToJson(Map map) {
		if (null != map) {
			return new Gson().toJson(map);
		}
		return "";
	}
}
