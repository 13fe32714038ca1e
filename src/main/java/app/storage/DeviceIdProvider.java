/*
 * Builds a fixed identifier by shifting each character of a constant: letters move two places
 * forward and wrap within a–z, digits move two places and wrap within 0–9, so '9' becomes '1'. The
 * context is not read, so every call returns the same string.
 */
package app.storage;

import android.content.Context;

/**
 * 设备ID获取类
 */
public abstract class DeviceIdProvider {
    public static String getDeviceId(Context context) {
        String lowerCase = "111111".toLowerCase();
        StringBuffer stringBuffer = new StringBuffer();
        for (char c : lowerCase.toCharArray()) {
            char c2 = (char) (c + 2);
            if ('a' <= c && c <= 'z') {
                if (c2 > 'z') {
                    c2 = (char) (c2 - 26);
                }
                c = c2;
            }
            char c3 = (char) (c + 2);
            if ('0' <= c && c <= '9') {
                if (c3 > '9') {
                    c3 = (char) (c3 - 10);
                }
                c = c3;
            }
            stringBuffer.append(c);
        }
        return stringBuffer.toString();
    }
}
