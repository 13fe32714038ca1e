/*
 * Downloads a URL's body as text asynchronously with OkHttp and delivers it through
 * TextDownloadCallback. downloadText rewrites short URLs so the host is in ASCII form, then
 * enqueues a request on the shared httpClient and returns at once. Non-2xx statuses and body read
 * errors go through the same onFailure path, which logs the elapsed time and forwards the
 * exception. The other two callback interfaces follow the same success/failure shape for file and
 * JSON results.
 */
package tp.ai.utils;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.net.IDN;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import utils.AppLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class NetworkUtils {

    /**
     * A single static client serves every request from this class, so all calls share its
     * connection pool, dispatcher and timeouts.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)  // 连接超时：60秒
        .writeTimeout(120, TimeUnit.SECONDS)    // 写超时：120秒
        .readTimeout(120, TimeUnit.SECONDS)     // 读超时：120秒
        .build();
    
    public static void downloadText(String url, TextDownloadCallback callback) {

        AppLog.logInfo("NetLogs Start:\n"+url);

        // 短地址转换为 ASCII 形式（国际化域名）
        String requestUrl = url;
        // Only the host of inputs shorter than 64 characters is converted to ASCII; longer URLs go
        // to the request unchanged.
        if (url.length() < 64) {
            String host = Uri.parse(url).getHost();
            // Pattern.quote makes the dots in the host literal, and only the first occurrence of
            // the host text is replaced; with no parsable host the URL is sent as given.
            requestUrl = host == null ? url : url.replaceFirst(Pattern.quote(host), IDN.toASCII(host));
        }

        Request request = new Request.Builder().url(requestUrl).build();
        long startTime = System.currentTimeMillis();
        // enqueue runs the callback on an OkHttp worker thread, so callers that touch UI must
        // switch threads themselves.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                long endTime = System.currentTimeMillis();
                long timeDiff = endTime - startTime;
                AppLog.logInfo("NetLogs Error Network:\n"+url+"\nuseTime:"+timeDiff+"\nerr:"+e);

                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    // Calls this same onFailure so an HTTP error is logged with timing and
                    // reported like a network error, carrying the status message.
                    onFailure(call, new IOException(response.message()));
                    return;
                }

                try (ResponseBody responseBody = response.body()) {
                    
                    long endTime = System.currentTimeMillis();
                    long timeDiff = endTime - startTime;
                    // The elapsed time is taken before the body is read, so it covers the wait
                    // until headers arrive, not the body download.
                    AppLog.logInfo("NetLogs Finish Network:\n"+url+"\nuseTime:"+timeDiff);
                    
                    // string() reads the whole body into memory; try-with-resources closes it
                    // afterwards.
                    String data = responseBody.string();
                    callback.onSuccess(data);

                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    public interface DownloadCallback {
        void onSuccess(File file);
        void onFailure(Exception e);
    }

    public interface JsonResponseCallback {
        void onSuccess(String json);
        void onFailure(Exception e);
    }

    public interface TextDownloadCallback {
        void onSuccess(String data);
        void onFailure(Exception e);
    }
}
