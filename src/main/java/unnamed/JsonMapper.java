package unnamed;

import java.lang.reflect.Type;

import com.google.gson.Gson;

/**
 * Gson under this code's name.
 */
public class JsonMapper {

	private final Gson gson = new Gson();

	public String toJson(Object obj) {
		return gson.toJson(obj);
	}

	public <T> T fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
