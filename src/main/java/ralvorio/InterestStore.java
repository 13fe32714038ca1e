/*
 * Persists ScanResult entries of interest as a JSON array under the interest_list key of a private
 * SharedPreferences file, keeping only md5, apkPath and size for each entry. loadInterestList
 * rebuilds and sorts the list, and saveInterestList rewrites the whole array. removeInterest loads
 * the list, drops one match and saves it again, so every change rewrites the stored array.
 */
package ralvorio;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.trustlook.sdk.data.ScanResult;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class InterestStore {

    private static final String TAG = "TL";

    /**
     * Formats the bytes as unsigned uppercase hex padded to two digits per byte, so leading zero
     * bytes survive: {0x00, 0x0A} gives "000A".
     */
    public static String toHex(byte[] bytes) {
        BigInteger bi = new BigInteger(1, bytes);
        return String.format("%0" + (bytes.length << 1) + "X", bi);
    }

    public static List<ScanResult> loadInterestList(Context context) {
        System.currentTimeMillis();
        SharedPreferences prefs = context.getSharedPreferences(
                "trustlook_ralvorio_sdk_shared_pref", Context.MODE_PRIVATE);
        String jsonString = prefs.getString("interest_list", "[]");
        List<ScanResult> interestList = new ArrayList<>();

        try {
            JSONArray interestArray = new JSONArray(jsonString);
            for (int i = 0; i < interestArray.length(); i++) {
                JSONObject interestObj = interestArray.getJSONObject(i);
                // An entry without md5, such as the empty object written for a null entry, is skipped.
                if (!interestObj.has("md5")) continue;
                ScanResult scanResult = new ScanResult("", "");
                scanResult.setMd5(interestObj.getString("md5"));
                // An entry that has md5 but lacks apkPath or size throws here and ends the load.
                scanResult.setApkPath(interestObj.getString("apkPath"));
                scanResult.setSize(interestObj.getLong("size"));
                interestList.add(scanResult);
            }
            // sort the list
            Collections.sort(interestList, new ScanResultComparator());
        } catch (JSONException e) {
            // A parse error stops reading, skips the sort and returns the entries collected so
            // far.
            Log.e(TAG, "failed to parse interest list", e);
        }
        return interestList;
    }

    public static void removeInterest(Context context, String md5) {
        List<ScanResult> interestList = loadInterestList(context);
        for (ScanResult sr : interestList) {
            // Only the first case-insensitive match is removed; breaking right after the removal
            // keeps the for-each iterator from advancing over the changed list.
            if (sr.getMd5().equalsIgnoreCase(md5)) {
                interestList.remove(sr);
                break;
            }
        }
        // Saving writes back the loaded list, so it is stored in its sorted order.
        saveInterestList(context, interestList);
    }

    public static void saveInterestList(Context context, List<ScanResult> interestList) {
        System.currentTimeMillis();
        interestList.size();
        JSONArray interestArray = new JSONArray();
        for (ScanResult appInfo : interestList) {
            try {
                JSONObject interestObj = new JSONObject();
                if (appInfo == null) {
                    Log.e(TAG, "appInfo is null");
                } else {
                    interestObj.put("md5", appInfo.getMd5());
                    interestObj.put("apkPath", appInfo.getApkPath());
                    interestObj.put("size", appInfo.getSize());
                }

                // A JSONException while filling an entry skips that entry without logging.
                interestArray.put(interestObj);
            } catch (JSONException e) {
            }
        }
        SharedPreferences prefs = context.getSharedPreferences("trustlook_ralvorio_sdk_shared_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("interest_list", interestArray.toString());
        // commit writes synchronously, so the stored list is updated before this method returns.
        editor.commit();
        System.currentTimeMillis();
    }

}
