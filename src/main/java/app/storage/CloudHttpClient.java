/*
 * Performs the HTTP traffic for the cloud client: a JSON POST and a GET for SDK info, each with up
 * to three attempts and each sending the API key from manifest metadata in a header. Expiry times
 * derived from the Cache-Control header are kept in SharedPreferences as epoch seconds:
 * "key_expire" makes postWithRetry return 200 without a request until it passes, and
 * "sdk_info_expire" lets checkSdkInfo skip the GET. checkSdkInfo passes a fetched body to
 * saveSdkInfo, which stores the API version and extra field list that CloudCleanClient reads when
 * uploading.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP访问类
 */
public final class CloudHttpClient {

    public Context context;
    /**
     * Timeouts are in milliseconds and apply to every connection opened by this instance.
     */
    public int connectTimeout = 5000;
    public int readTimeout = 7000;

    public CloudHttpClient(Context context) {
        this.context = context;
    }

    /**
     * 在Manifest中获取API key
     *
     * @param context SDK全局上下文
     * @return API key
     */
    public static String getApiKey(Context context) {
        try {
            // 128 is PackageManager.GET_META_DATA; a missing package gives "", and a missing
            // metadata bundle gives a NullPointerException that also maps to "".
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("com.trustlook.cleansdk.ApiKey");
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
            return "";
        } catch (NullPointerException e2) {
            e2.getMessage();
            return "";
        }
    }

    /**
     * 发送POST请求，网络异常时最多尝试三次
     * @return http状态码；API key校验结果仍在有效期内时直接返回200，全部尝试失败返回500
     */
    public final int postWithRetry(String str, String str2) {
        try {
            URL url = new URL(str);
            HttpURLConnection httpURLConnection = null;
            // Attempt counter: only IOExceptions lead to another attempt, and any returned status
            // ends the loop.
            int i = 3;
            while (i > 0) {
                i--;
                try {
                    // Stored as epoch seconds with a default of 0, so the first call always sends
                    // a request.
                    Long valueOf = Long.valueOf(this.context.getSharedPreferences("trustlook_clean_sdk_shared_pref", 0).getLong("key_expire", 0L));
                    Long valueOf2 = Long.valueOf(System.currentTimeMillis() / 1000);
                    // While now is before the stored expiry, no request is made and 200 is
                    // returned as if the POST succeeded.
                    if (valueOf2.longValue() < valueOf.longValue()) {
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        return 200;
                    }
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setConnectTimeout(this.connectTimeout);
                    httpURLConnection.setReadTimeout(this.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept", "application/json");
                    httpURLConnection.setRequestProperty("X-TL-APIKEY", getApiKey(this.context));
                    Writer bufferedWriter = new BufferedWriter(new OutputStreamWriter(httpURLConnection.getOutputStream(), "UTF-8"));
                    bufferedWriter.write(str2);
                    bufferedWriter.close();
                    // getResponseCode completes the exchange after the body has been written and
                    // the writer closed.
                    int responseCode = httpURLConnection.getResponseCode();
                    httpURLConnection.getResponseCode();
                    httpURLConnection.getResponseMessage();
                    if (responseCode == 200) {
                        String headerField = httpURLConnection.getHeaderField("Cache-Control");
                        if (headerField != null && headerField.contains("=")) {
                            // The text after the first "=" is parsed whole as an int, so
                            // "max-age=3600" stores now + 3600; non-numeric text throws
                            // NumberFormatException, which the Throwable handler rethrows after
                            // disconnecting.
                            valueOf2 = Long.valueOf((long) (Integer.valueOf(headerField.split("=")[1]).intValue() + (System.currentTimeMillis() / 1000)));
                            SharedPreferences.Editor edit = this.context.getSharedPreferences("trustlook_clean_sdk_shared_pref", 0).edit();
                            edit.putLong("key_expire", valueOf2.longValue());
                            edit.commit();
                        }
                    }
                    httpURLConnection.disconnect();
                    return responseCode;
                } catch (IOException e) {
                    e.getMessage();
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                } catch (Throwable th) {
                    // Any other throwable disconnects and propagates out of the loop to the outer
                    // handler.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    throw th;
                }
            }
            return 500;
        } catch (Throwable undeclared) {
            // Rethrows checked exceptions such as MalformedURLException without declaring them;
            // CloudCleanClient catches them generically.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * 检查SDK信息缓存是否过期，过期则重新获取并保存
     * @return SDK信息是否可用
     */
    public final boolean checkSdkInfo(String str) throws IOException, JSONException {
        // Epoch seconds with a default of 0, so the first call always fetches.
        Long valueOf = Long.valueOf(this.context.getSharedPreferences("trustlook_clean_cache_sdk_shared_pref", 0).getLong("sdk_info_expire", 0));
        // Once the expiry has passed, a request is made and success means a non-null body; before
        // that, the cached info counts as available without any request.
        if (Long.valueOf(System.currentTimeMillis() / 1000).longValue() >= valueOf.longValue()) {
            String fetchBody = this.fetchBody(str);
            if (fetchBody != null) {
                this.saveSdkInfo(fetchBody);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * GET请求指定地址，非200响应时最多尝试三次
     * @return 响应内容，无内容或失败时为null
     */
    public final String fetchBody(String urlString)
            throws IOException {
        String payload = null;
        URL url = new URL(urlString);
        // Only a non-200 status leads to another attempt; an IOException leaves the method at
        // once, and finally disconnects each connection.
        for (int attemptsRemaining = 3; attemptsRemaining > 0; attemptsRemaining--) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setConnectTimeout(this.connectTimeout);
                connection.setReadTimeout(this.readTimeout);
                connection.setRequestProperty("X-TL-APIKEY", getApiKey(this.context));
                if (connection.getResponseCode() == 200) {
                    String cacheControl = connection.getHeaderField("Cache-Control");
                    if (cacheControl != null && cacheControl.contains("=")) {
                        // Takes the text between "=" and the first ",", so "max-age=600, public"
                        // gives 600 and an expiry of now + 600.
                        int maxAgeSeconds = Integer.valueOf(cacheControl.split("=")[1].split(",")[0].trim());
                        long expiresAtMs = (System.currentTimeMillis() / 1000) + maxAgeSeconds;
                        SharedPreferences.Editor editor = this.context.getSharedPreferences(
                                "trustlook_clean_cache_sdk_shared_pref", 0).edit();
                        editor.putLong("sdk_info_expire", expiresAtMs);
                        editor.commit();
                    }
                    InputStream body = connection.getInputStream();
                    StringBuffer sb = new StringBuffer();
                    if (body == null) {
                        return null;
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(body));
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        // Each line gets a "\n", so a body of "{}" becomes "{}\n".
                        sb.append(line + "\n");
                    }
                    // An empty body returns null, which makes checkSdkInfo report false.
                    if (sb.length() == 0) {
                        return null;
                    }
                    payload = sb.toString();
                    return payload;
                }
            } finally {
                connection.disconnect();
            }
        }
        // Reached after three non-200 responses, so null.
        return payload;
    }

    /**
     * 保存SDK信息中的API版本和额外信息字段
     */
    public final void saveSdkInfo(String jsonPayload) throws JSONException {
        JSONObject json = new JSONObject(jsonPayload);
        // optString gives "" when the key is missing, and that "" is stored; getPreference then
        // returns "" rather than its "3" default.
        String apiVersion = json.optString("api_version");
        PrefsHelper.putPreference(this.context, "sdk_info_api_version", apiVersion);
        JSONArray statArray = new JSONArray();
        // A missing or null "stat" leaves an empty array, so an empty field list is stored.
        if (!json.isNull("stat")) {
            statArray = json.optJSONArray("stat");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < statArray.length(); i++) {
            // Joined with a trailing comma: ["longitude","latitude"] becomes
            // "longitude,latitude,".
            sb.append(statArray.get(i));
            sb.append(",");
        }
        PrefsHelper.putPreference(this.context, "extra_info_field", sb.toString());
        SharedPreferences.Editor editor = this.context.getSharedPreferences(
                "trustlook_clean_cache_sdk_shared_pref", 0).edit();
        // Cleared on every save, so loadExtraInfo again considers every field in the list.
        editor.putBoolean("extra_info_sent", false);
        editor.commit();
    }

    /**
     * 发送http请求
     * @param url  访问url
     * @param payload 请求载荷
     * @return http状态码
     */
    public final int send(String url, String payload) {
        return this.postWithRetry(url, payload);
    }

    /**
     * 以非受检方式抛出任意异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable is thrown without a checked declaration; the
        // RuntimeException return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
