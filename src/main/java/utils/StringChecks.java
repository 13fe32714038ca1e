package utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.fs.StringUtils2;

/**
 * String checks: isEmpty is app.fs.StringUtils2's, plus isJson.
 */
public abstract class StringChecks extends StringUtils2 {

    /** True when str parses as a JSON object or array. */
    public static boolean isJson(String str) {
        if (isEmpty(str)) return false;
        try {
            new JSONObject(str);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(str);
                return true;
            } catch (JSONException e2) {
                return false;
            }
        }
    }
}
