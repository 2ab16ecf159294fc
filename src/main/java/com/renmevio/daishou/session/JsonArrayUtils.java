/*
 * Edits a JSONArray in place by reaching its private "values" list through reflection. If the
 * field is missing or cannot be accessed, the error is logged and the array is left unchanged.
 */
package com.renmevio.daishou.session;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renmevio.daishou.log.ErrorLogger;

public class JsonArrayUtils {

    /**
     * Remove a json node from a json array
     *
     * @param array JSONArray
     * @param index the index
     */
    public static void removeJsonItem(JSONArray array, int index) {

        // A negative index is ignored. So is an index at or past the size, by the check below.
        if (index < 0) {
            return;
        }

        Field valuesField;
        try {
            valuesField = JSONArray.class.getDeclaredField("values");

            valuesField.setAccessible(true);

            // This is the array's own backing list, so removing from it changes the caller's array
            // directly.
            List data = (List<?>) valuesField.get(array);

            if (index < data.size()) {
                data.remove(index);
                valuesField.setAccessible(false);
            }
        } catch (IllegalAccessException e) {
            ErrorLogger.logError(JsonArrayUtils.class, null, e);
        } catch (NoSuchFieldException e) {
            ErrorLogger.logError(JsonArrayUtils.class, null, e);
        }
    }

    /**
     * Insert a json node into a json array
     */
    @SuppressWarnings("unchecked")
    public static void insertJsonItem(JSONArray array, int index, JSONObject obj) {

        if (index < 0) {
            return;
        }

        Field valuesField;
        try {
            valuesField = JSONArray.class.getDeclaredField("values");

            valuesField.setAccessible(true);

            List data = (List<JSONObject>) valuesField.get(array);

            // Allows index == size, which appends. For example, with size 3, index 3 adds a fourth
            // item. Larger indexes are silently ignored.
            if (index <= data.size()) {
                data.add(index, obj);
                valuesField.setAccessible(false);
            }
        } catch (IllegalAccessException e) {
            ErrorLogger.logError(JsonArrayUtils.class, null, e);
        } catch (NoSuchFieldException e) {
            ErrorLogger.logError(JsonArrayUtils.class, null, e);
        }
    }
}
