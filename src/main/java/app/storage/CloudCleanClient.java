/*
 * Runs a handshake and an upload against a cloud endpoint on background threads and reports each
 * outcome to a callback on the main thread. checkService probes the host through resolveHost,
 * which may switch and persist hostUrl, then turns the result into message 1 or 2. uploadAsync
 * builds a JSON body of package, signature, version, scanned entries and device info, sends it
 * through CloudHttpClient and turns the status into message 3 or 4. Every result passes through
 * postMessage to handler, which dispatches on message.what to cleanCallback or uploadCallback, so
 * each callback field is assigned before its worker thread starts.
 */
package app.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cloud.cleanjunksdk.tools.Region;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.engine.CleanEngine;

import app.callback.ScanCallbackBase;
import app.callback.ScanCallbackStub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清理SDK云端客户端
 */
public final class CloudCleanClient {
    /**
     * API key有效性的preference键
     */
    public static String apiKeyValidPrefKey;
    /**
     * SDK根据区域决定的host url
     */
    public static final Map hostUrls = new HashMap();
    public static String logTag = "TL";
    /**
     * 调用类名
     */
    public static String className;

    static {
        // Both regions map to the same base URL, which ends in "/" because callers append paths
        // such as "sdk/info/..." and "v3/clean" directly.
        hostUrls.put(Region.INTL, "https://sla-intl.cleansdk.example/");
        hostUrls.put(Region.CHN, "https://sla-intl.cleansdk.example/");
    }

    /**
     * Base URL for this instance's requests; resolveHost may replace it with the fallback URL.
     */
    public String hostUrl;
    public Region region;
    /**
     * Assigned by checkService and read on the main thread for messages 1 and 2.
     */
    public ScanCallbackBase cleanCallback;
    /**
     * Assigned by uploadAsync and read on the main thread for messages 3 and 4.
     */
    public ScanCallbackStub uploadCallback;

    public Context context;
/**
 * 异步消息处理
 */
public Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public final void handleMessage(Message message) {
        // Codes: 1 is handshake success, 2 a handshake error, 3 upload success and 4 an upload
        // error; for 2 and 4, obj must be an Integer error code or the cast throws
        // ClassCastException.
        switch (message.what) {
            case 1:
                CloudCleanClient.getLogTag();
                cleanCallback.onScanFinish();
                return;
            case 2:
                Integer obj2 = (Integer) message.obj;
                CloudCleanClient.getLogTag();
                cleanCallback.onScanError(obj2);
                return;
            case 3:
                CloudCleanClient.getLogTag();
                uploadCallback.onScanFinish();
                return;
            case 4:
                Integer obj3 = (Integer) message.obj;
                CloudCleanClient.getLogTag();
                uploadCallback.onScanError(obj3);
                return;
            default:
                return;
        }
    }
};

public CloudCleanClient(Context context, Region region) {
    this.context = context;
    // Static, so each new instance overwrites the key, which is built from the host package name.
    apiKeyValidPrefKey = "api_key_is_valid_" + context.getPackageName();
    this.region = region;
    // The "host_url" preference, when set, chooses the host; otherwise the region's entry in
    // hostUrls (a region with no entry leaves hostUrl null).
    this.hostUrl = PrefsHelper.getPreference(context, "host_url", (String) hostUrls.get(region));
    // Simple class name of the Context passed in (for example an Activity subclass), later sent as
    // "ha"; being static, the most recently constructed instance decides it.
    className = this.context.getClass().getSimpleName();
}
/**
 * 向主线程发送消息
 */
public final void postMessage(int actionType, Object object) {
    // Queued on the main looper, so the callbacks run on the main thread even though the posting
    // methods are called from worker threads.
    Message message = new Message();
    message.what = actionType;
    message.obj = object;
    handler.sendMessage(message);
}

public static String getLogTag() {
    return logTag;
}

/**
 * 根据response code 处理握手结果
 * @param responseCode 握手返回状态码
 */
public static void handleResponseCode(CloudCleanClient cloudCleanClient, int responseCode) {
    // Status mapping: 200 gives success; 401 and 406 give error 2, 403 gives 8, 504 gives 7, and
    // any other status gives 0. For example, checkService passing 403 ends in
    // cleanCallback.onScanError(8).
    switch (responseCode) {
        case 200:
            cloudCleanClient.postMessage(1, "");
            return;
        case 401:
            cloudCleanClient.postMessage(2, 2);
            return;
        case 403:
            cloudCleanClient.postMessage(2, 8);
            return;
        case 406:
            cloudCleanClient.postMessage(2, 2);
            return;
        case 504:
            cloudCleanClient.postMessage(2, 7);
            return;
        default:
            cloudCleanClient.postMessage(2, 0);
            return;
    }
}

/**
 * 向云端上报应用元信息
 * @param context 读取preference使用的上下文
 * @param list 上报的应用元信息列表
 */
public final void uploadCleanRequest(Context context, ArrayList list) {
    // Builds one JSON request; "hcs1", "hvn" and "hvc" are left out when their getter returns
    // null, while the other fields are always present.
    JSONObject jSONObject = new JSONObject();
    try {
        // The same version string resolveHost appends to its "sdk/info/" probe path.
        jSONObject.put("sv", "3.0.4.20230109");
        jSONObject.getString("sv");
        jSONObject.put("hpn", this.context.getPackageName());
        jSONObject.getString("hpn");
        String signatureSha1 = getSignatureSha1();
        if (signatureSha1 != null) {
            jSONObject.put("hcs1", signatureSha1);
            jSONObject.getString("hcs1");
        }
        jSONObject.put("ha", className);
        jSONObject.getString("ha");
        String appVersionName = getAppVersionName();
        if (appVersionName != null) {
            jSONObject.put("hvn", appVersionName);
            jSONObject.getString("hvn");
        }
        Integer appVersionCode = getAppVersionCode();
        if (appVersionCode != null) {
            jSONObject.put("hvc", appVersionCode.toString());
            jSONObject.getString("hvc");
        }
        JSONArray jSONArray2 = new JSONArray();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // Each list element goes through CleanEngine.checkEntry and its result is appended
                // in list order; a null list sends an empty "pks" array.
                jSONArray2.put(CleanEngine.checkEntry(it.next()));
            }
        }
        jSONObject.put("pks", jSONArray2);
        jSONObject.getString("pks");
        jSONObject.put("info", buildDeviceInfo());
        jSONObject.getString("info");
        // API version saved by saveSdkInfo during the handshake, defaulting to "3", so the URL
        // becomes for example hostUrl + "v3/clean".
        String preference = PrefsHelper.getPreference(context, "sdk_info_api_version", "3");
        loadExtraInfo();
        jSONObject.toString();
        // send performs up to three POST attempts; it returns 200 without a request while the
        // cached key expiry is still ahead, and 500 after three I/O failures.
        int send = new CloudHttpClient(this.context).send(this.hostUrl + "v" + preference + "/clean", jSONObject.toString());
        // Same mapping as handleResponseCode but on message 4: for example 504 gives
        // uploadCallback.onScanError(7), and 401 or 406 give 2.
        if (send == 200) {
            postMessage(3, "");
        } else if (send == 401) {
            postMessage(4, 2);
        } else if (send == 403) {
            postMessage(4, 8);
        } else if (send != 406) {
            if (send != 504) {
                postMessage(4, 0);
            } else {
                postMessage(4, 7);
            }
        } else {
            postMessage(4, 2);
        }
    } catch (JSONException e) {
        e.getMessage();
        // A JSON building failure is reported as error code 4.
        postMessage(4, 4);
    } catch (Exception e3) {
        // 网络异常可能以非受检方式从HTTP请求中抛出
        if (e3 instanceof IOException) {
            e3.getMessage();
            postMessage(4, 5);
        } else {
            e3.getMessage();
            postMessage(4, 0);
        }
    }
}

/**
 * 检查当前是否有可用的网络连接
 * @param context SDK全局上下文
 * @return 当前是否有可用的网络连接
 */
public static boolean isNetworkAvailable(Context context) {
    if (context != null) {
        // getActiveNetworkInfo returns null when there is no default network, which yields false,
        // as does a null context.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isAvailable();
        }
    }
    return false;
}

/**
 * 执行握手操作
 * @param scanCallbackBase 扫描方法回调
 */
public final void checkService(ScanCallbackBase scanCallbackBase) {
    // Stored before the thread starts so the handler can reach the callback when the result
    // message arrives.
    this.cleanCallback = scanCallbackBase;
    new Thread(new Runnable() {
        @Override
        public final void run() {
            // With a network, the host probe decides the result: 200 (success) when it passes, 403
            // (error 8) when it fails.
            if (isNetworkAvailable(context)) {
                getLogTag();
                if (resolveHost()) {
                    handleResponseCode(CloudCleanClient.this, 200);
                    return;
                } else {
                    handleResponseCode(CloudCleanClient.this, 403);
                    return;
                }
            }
            getLogTag();
            // Without a network the handshake is reported as success without contacting any host.
            CloudCleanClient.handleResponseCode(CloudCleanClient.this, 200);
        }
    }).start();
}

/**
 * 向云端上报应用元信息
 * @param list 上报的应用元信息列表
 * @param scanCallbackStub 扫描方法回调
 */
public final void uploadAsync( ArrayList list,  ScanCallbackStub scanCallbackStub) {
    // Stored before the thread starts so messages 3 and 4 find the callback.
    this.uploadCallback = scanCallbackStub;
    new Thread(new Runnable() {
        @Override
        public final void run() {
            if (isNetworkAvailable(context)) {
                uploadCleanRequest(context, list);
                return;
            }
            getLogTag();
            // Without a network nothing is sent and the upload is reported as finished.
            CloudCleanClient.notifySuccess(CloudCleanClient.this, 3, "");
        }
    }).start();
}

/**
 * 检查SDK host地址是否可用
 * @return host地址是否可用
 */
public final boolean resolveHost() {
    boolean z = false;
    try {
        CloudHttpClient cloudHttpClient = new CloudHttpClient(this.context);
        // checkSdkInfo returns true without any request while the cached SDK info expiry is still
        // in the future.
        z = cloudHttpClient.checkSdkInfo(this.hostUrl + "sdk/info/3.0.4.20230109");
        // If the first probe fails, switches to the fixed fallback base URL and probes once more.
        if (!z && this.hostUrl != "https://sla-intl.cleansdk.example/") {
            this.hostUrl = "https://sla-intl.cleansdk.example/";
            z = cloudHttpClient.checkSdkInfo(this.hostUrl + "sdk/info/3.0.4.20230109");
        }
        // Whatever URL is current, even after two failed probes, goes into the static map and the
        // "host_url" preference, which the constructor reads first next time.
        hostUrls.put(this.region, this.hostUrl);
        PrefsHelper.putPreference(this.context, "host_url", this.hostUrl);
    } catch (Exception e) {
        // An exception from either probe returns false and skips the persistence steps.
        e.printStackTrace();
    }
    return z;
}

/**
 * 获取apk版本名称
 * @return apk版本名称
 */
public final String getAppVersionName() {
    try {
        // Flag 0 requests basic package info; any failure returns null and the caller omits "hvn".
        PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
        return packageInfo.versionName;
    } catch (Exception e) {
        return null;
    }
}

/**
 * 获取apk版本号
 * @return apk版本号
 */
public final Integer getAppVersionCode() {
    try {
        PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
        // versionCode is boxed; a lookup failure returns null and "hvc" is omitted.
        return packageInfo.versionCode;
    } catch (Exception e) {
        return null;
    }
}

/**
 * 计算应用签名的SHA1
 * @return 应用签名的SHA1
 */
public final String getSignatureSha1() {
    String str = null;
    try {
        CertificateFactory instance = CertificateFactory.getInstance("X509");
        // 64 is PackageManager.GET_SIGNATURES; only the first signature is hashed.
        PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 64);
        if (packageInfo.signatures.length > 0) {
            byte[] byteArray = packageInfo.signatures[0].toByteArray();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
            X509Certificate x509Certificate = (X509Certificate) instance.generateCertificate(byteArrayInputStream);
            MessageDigest instance2 = MessageDigest.getInstance("SHA1");
            instance2.update(x509Certificate.getEncoded());
            byte[] digest = instance2.digest();
            // Uppercase hex padded to twice the digest length: SHA-1 gives 20 bytes, so the format
            // is "%040X", which keeps leading zeros that BigInteger would drop.
            str = String.format("%0" + (digest.length << 1) + "X", new BigInteger(1, digest));
        }
    } catch (Exception e) {
    }
    return str;
}

/**
 * 从Shared Preferences中读出额外的信息字段
 */
public final void loadExtraInfo() {
    // Comma-separated field list written by saveSdkInfo, such as "longitude,latitude,"; split
    // drops the trailing empty entry.
    String preference = PrefsHelper.getPreference(this.context, "extra_info_field", "");
    if (PermissionUtils.isBlank(preference)) {
        return;
    }

    String[] split = preference.split(",");
    List<String> arrayList = new ArrayList<String>();
    // When the "extra_info_sent" flag is true, only the "longitude" and "latitude" names are kept;
    // saveSdkInfo resets the flag to false.
    if (this.context.getSharedPreferences("trustlook_clean_cache_sdk_shared_pref", 0).getBoolean("extra_info_sent", false)) {
        for (String str : split) {
            if (str.equals("longitude") || str.equals("latitude")) {
                arrayList.add(str);
            }
        }
    } else {
        Arrays.asList(split);
    }
}

/**
 * 构建设备信息（语言、机型、系统版本、安全补丁、设备ID）
 */
public final JSONObject buildDeviceInfo() {
    JSONObject jSONObject = new JSONObject();
    try {
        if (this.context != null) {
            Configuration configuration = this.context.getResources().getConfiguration();
            Objects.toString(configuration.locale);
            Locale locale = configuration.locale;
            if (locale != null) {
                // Locale text is lowercased, so "en_US" becomes "en_us"; a null locale falls back
                // to the US locale, giving "en_us".
                jSONObject.put("lc", locale.toString().toLowerCase());
            } else {
                jSONObject.put("lc", Locale.US.toString().toLowerCase());
            }
        }
        if (Build.MODEL != null) {
            jSONObject.put("mod", Build.MODEL);
        }
        if (Build.VERSION.RELEASE != null) {
            jSONObject.put("os", Build.VERSION.RELEASE);
        }
        if (Build.VERSION.SECURITY_PATCH != null) {
            jSONObject.put("pat", Build.VERSION.SECURITY_PATCH);
        }
        // Only set when the provider returns non-null; the provider is called twice.
        if (DeviceIdProvider.getDeviceId(this.context) != null) {
            jSONObject.put("di", DeviceIdProvider.getDeviceId(this.context));
        }
    } catch (JSONException e) {
    }
    return jSONObject;
}

/**
 * 通知上报完成（消息类型固定为3）
 */
public static void notifySuccess(CloudCleanClient cloudCleanClient, int i, Object obj) {
    // The int argument is ignored; the message reaches uploadCallback.onScanFinish on the main
    // thread.
    cloudCleanClient.postMessage(3, obj);
}
}
