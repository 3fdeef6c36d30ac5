/*
 * Wraps one shared Gson instance, created when the class loads. It converts objects to and from
 * JSON text and turns a top-level JSON array into a typed list.
 */
package com.garvenix.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
	
	private static Gson gson = null;
	static {
		if (gson == null) {
			gson = new Gson();
		}
	}

	/*
	 * 对象转为JSON字符串
	 */
	public static String toJson(Object object) {
		if (null != gson) {
			return gson.toJson(object);
		}
		return null;
	}

	/*
	 * JSON字符串转为对象
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		if (null != gson) {
			return gson.fromJson(json, clazz);
		}
		return null;
	}

	/*
	 * JSON字符串JsonArray转为List
	 */
	public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		if (null != gson) {
			JsonArray array = new JsonParser().parse(json).getAsJsonArray();
			for (final JsonElement elem : array) {
				list.add(gson.fromJson(elem, clazz));
			}
		}
		return list;
	}
}
