/*
 * Converts Java values to JSON text by walking them recursively. toJson wraps toJsonValue, which
 * maps null to JSONObject.NULL and passes strings, numbers and booleans through. It turns maps
 * into objects and iterables into arrays, and reads any other object's declared instance fields by
 * reflection. JSON and reflection errors surface as IllegalArgumentException.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/** JSON helpers. */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static void put(JSONObject json, String key, Object value) throws JSONException {
        json.put(key, value);
    }

    /**
     * The JSON text of a map, a collection, a plain value or an object's fields (the non-static
     * ones, by name).
     */
    public static String toJson(Object value) {
        try {
            return String.valueOf(toJsonValue(value));
        } catch (JSONException | IllegalAccessException e) {
            // Checked errors are rethrown unchecked, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    private static Object toJsonValue(Object value) throws JSONException, IllegalAccessException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys go through String.valueOf, so a null key becomes "null", and keys with the
                // same string form collapse, with the later one in iteration order winning.
                json.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
            }
            return json;
        }
        if (value instanceof Iterable) {
            JSONArray array = new JSONArray();
            for (Object item : (Iterable<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        JSONObject json = new JSONObject();
        // Only fields declared on the object's own class are read; inherited fields are skipped,
        // and an array becomes an empty object because array classes declare no fields.
        for (Field field : value.getClass().getDeclaredFields()) {
            // Synthetic fields are skipped, such as an inner class's reference to its outer
            // instance, so the walk does not descend into the enclosing object.
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                json.put(field.getName(), toJsonValue(field.get(value)));
            }
        }
        return json;
    }
}
