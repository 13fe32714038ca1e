/*
 * Wraps one shared Gson instance in static helpers that convert objects to JSON strings and back.
 */
package ad.group;

import com.google.gson.Gson;

public abstract class JsonUtils2 {
		public static final Gson gson = new Gson();
		
	    public static <T> T fromJson(String json,Class<T> clazz){
			return gson.fromJson(json, clazz);
		}
		
	    public static String toJson(Object obj){
			return gson.toJson(obj);
			
		}
	    
		
	}
