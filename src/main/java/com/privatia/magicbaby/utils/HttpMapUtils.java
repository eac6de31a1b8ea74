/*
 * Builds request parameter maps. "operate" goes in first, then the caller's HttpMap callback adds
 * its entries. For MapType.SIGN, a "sign" entry computed by SecurityUtils.getMD5Sign over
 * everything already present is added last, so it covers all other parameters but not itself.
 */
package com.privatia.magicbaby.utils;

import java.util.HashMap;
import java.util.Map;

public class HttpMapUtils {
	public final static String KEY_OPERATION = "operate";
	public final static String KEY_SIGN = "sign";
	public static Map<String, String> getMap(MapType _type,HttpMap httpmap,String operate){
		Map<String, String> map = new HashMap<>();
		map.put(KEY_OPERATION, operate);
		if(httpmap!=null){
			httpmap.addRequestParams(map);
		}
		switch (_type) {
		case SIGN:
			map.put(KEY_SIGN, SecurityUtils.getMD5Sign(map));
			break;
		default:
			break;
		}
		XLog.print("map="+printMap(map));
		return map;
	}
	public static Map<String, String> getMap(MapType _type,HttpMap httpmap){
		Map<String, String> map = new HashMap<>();
		if(httpmap!=null){
			httpmap.addRequestParams(map);
		}
		switch (_type) {
		case SIGN:
			map.put(KEY_SIGN, SecurityUtils.getMD5Sign(map));
			break;
		default:
			break;
		}
		XLog.print("map="+printMap(map));
		return map;
	}
	
	/**
	 * Produces "&key=value" for each entry in HashMap order, with a leading "&".
	 */
	public static String printMap(Map<String, String> map){
		String str = "";
		for (String key:map.keySet()) {
			str += "&"+key+"="+map.get(key);
		}
		return str;
	}
	public interface HttpMap{
		public void addRequestParams(Map<String, String> map);
	}
	public static enum MapType{
		STANDARD,SIGN;
	}
}
