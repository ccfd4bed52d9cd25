package unnamed;

import com.google.gson.reflect.TypeToken;

/**
 * Gson's TypeToken under this code's name: a subclass fixes T, and getType() returns it.
 */
public class TypeReference<T> extends TypeToken<T> {
}
