/*
 * Thin wrappers around one shared Gson instance for turning server JSON into objects or lists, and
 * objects back into JSON text.
 */
package com.yk.cqsjb_4g.net;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsonAction {

	public static final Gson GSON = new Gson();
	
	@SuppressWarnings("unchecked")
	public static <T extends Object> List<T> listFromApp(JsonElement element,Class<T> cls) {
		List<T> data = null;
		if (element.isJsonArray()){
			JsonArray json = element.getAsJsonArray();
			Iterator it = (json != null ? json.iterator(): null);
			while (it != null && it.hasNext()) {
				if (data == null) {
					data = new ArrayList<T>();
				}
				JsonElement e = (JsonElement)it.next();
				T t = GSON.fromJson(e,cls);
				data.add(t);
			}
		}
		return data;
	}
	public static <T extends Object> T objectFromApp(JsonElement element,Class<T> cls) {
		return GSON.fromJson(element,cls);
	}
	/**
	 * 从app中解析string对象
	 * @param pack
	 * @return
	 */
	public static String strFromApp(BaseDataEntity pack) {
		// Expects obj to hold a JSON primitive, whose text getAsString returns.
		return pack.getObj().getAsString();
	}
	
	public static <T extends Object> T fromJson(String json,Class<T> cls) {
		return GSON.fromJson(json,cls);	
	}
	
	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}
}
