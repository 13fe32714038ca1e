/*
 * Builds parameter objects for the trustlook SDK from a list of requested keys, supplies a device
 * identifier made by shifting the characters of a fixed string, and reads the SDK API key from the
 * app's manifest meta-data. decode reverses the shift that getDeviceId applies.
 */
package ralvorio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.fs.StringUtils2;

import app.log.StringBuilderFactory;

public abstract class RalvoRioHelper extends StringUtils2 {
    public static List buildDeviceParams(Context context, List list) {
        ArrayList arrayList = new ArrayList();
        // Only "device_id" is recognized; any other key leaves param null and is skipped.
        for (String str : (List<String>) list) {
            str.getClass();
            com.trustlook.sdk.data.kvm000O0000OOo_2 param = null;
            if (str.equals("device_id")) {
                param = new com.trustlook.sdk.data.kvm000O0000OOo_2("di");
                param.kvm000O00000o0(getDeviceId(context));
            }
            // The param is added only when kvm000O00000Oo() returns a non-null, non-empty value.
            if (param != null && param.kvm000O00000Oo() != null && !param.kvm000O00000Oo().isEmpty()) {
                arrayList.add(param);
            }
        }
        return arrayList;
    }

    // Shifts letters and digits forward by two, wrapping around
    public static String getDeviceId(Context context) {
        // The result depends only on this literal, not on context.
        String str = "11111111".toLowerCase();
        StringBuffer stringBuffer = new StringBuffer();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            // For example 'y' becomes '{', which is past 'z', so subtracting 26 wraps it to 'a'.
            if (charAt >= 'a' && charAt <= 'z') {
                charAt = (char) (charAt + 2);
                if (charAt > 'z') {
                    charAt = (char) (charAt - 26);
                }
            }
            // A shifted letter stays a letter, so each character is shifted once; '9' becomes ';',
            // and subtracting 10 wraps it to '1'.
            if (charAt >= '0' && charAt <= '9') {
                charAt = (char) (charAt + 2);
                if (charAt > '9') {
                    charAt = (char) (charAt - 10);
                }
            }
            stringBuffer.append(charAt);
        }
        return stringBuffer.toString();
    }

    // Shifts letters and digits back by two, wrapping around
    public static String decode(String str) {
        // Uppercase input comes back lowercase, and characters that are not letters or digits pass
        // through unchanged.
        String lowerCase = str.toLowerCase();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < lowerCase.length(); i++) {
            char charAt = lowerCase.charAt(i);
            if (charAt >= 'a' && charAt <= 'z') {
                // This equals charAt - 2; 'a' becomes '_', and adding 26 wraps it to 'y'.
                charAt = (char) ((charAt - 'c') + 'a');
                if (charAt < 'a') {
                    charAt = (char) (charAt + 26);
                }
            }
            if (charAt >= '0' && charAt <= '9') {
                // For example '1' becomes '/', and adding 10 wraps it to '9'.
                charAt = (char) (charAt - 2);
                if (charAt < '0') {
                    charAt = (char) (charAt + 10);
                }
            }
            stringBuffer.append(charAt);
        }
        return stringBuffer.toString();
    }

    public static String getApiKey(Context context) {
        try {
            // The flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be
            // filled in.
            return context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 128)
                    .metaData.getString("com.trustlook.ApiKey");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(
                    "TL",
                    StringBuilderFactory.create("Failed to load meta-data, NameNotFound: ")
                            .append(e.getMessage())
                            .toString());
        } catch (NullPointerException e10) {
            Log.e(
                    "TL",
                    StringBuilderFactory.create("Failed to load meta-data, NullPointer: ")
                            .append(e10.getMessage())
                            .toString());
        }
        // The empty string is returned only on these exceptions; a present metaData that lacks the
        // key yields null from getString.
        return "";
    }
}
