/*
 * Talks to the cloud scan service over HttpURLConnection, sending the key from
 * RalvoRioHelper.getApiKey as the X-TL-APIKEY header on each request. queryCloud posts a prepared
 * JSON body, tries up to three times, and then maps each returned package entry back to the
 * AppQuery objects whose md5 fragment matches. It attaches threat names, scores and texts from a
 * description table loaded from preferences or a bundled asset. Queries the server did not answer,
 * and those marked local-only, get fallback results with score 1, and some results are written to
 * the local app database. uploadFile sends a file as multipart form data, and getStatusCode and
 * isReachable probe a URL.
 */
package ralvorio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.trustlook.sdk.data.AppQuery;
import com.trustlook.sdk.data.PreferenceHelper;
import com.trustlook.sdk.data.ScanResult;
import com.trustlook.sdk.data.ThreatDescription;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.file.FileUtils2;

import app.log.ExceptionLogger;

import app.model.AppInfoDbManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the cloud scan REST API and parses the results.
 */
public class CloudQueryClient {

    /**
     * Timeouts in milliseconds, applied through setConnectTimeout and setReadTimeout on every
     * connection this client opens.
     */
    public int connectTimeout;
    public int readTimeout;
    /**
     * Source of the API key, the description preference, the asset file and the database instance.
     */
    public Context context;

    private static final String TAG = "TL";

    /**
     * Returns true only when an active network exists, reports connected and is in state
     * CONNECTED; a missing ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED)
                return true;
        }
        return false;
    }

    public CloudQueryClient(Context context, int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.context = context;
    }


    // the server identifies a package by characters 0-2, 15-16 and 29-31 of its md5
    public static List<AppQuery> filterByKey(String s, List<AppQuery> list) {
        List<AppQuery> list2 = new ArrayList();
        for (AppQuery info : list) {
            // The key is eight characters (3 + 2 + 3) compared ignoring case, so every query whose
            // md5 shares those positions matches and later gets its own result. Each md5 must be
            // at least 32 characters or substring throws. A new list is returned, empty when
            // nothing matches.
            if ((info.getMd5().substring(0, 3) + info.getMd5().substring(15, 17) + info.getMd5().substring(29, 32)).equalsIgnoreCase(s)) {
                info.toString();
                list2.add(info);
            }
        }
        return list2;
    }

    /**
     * Sends only the API key header with the given timeouts, returns the status code without
     * reading the body, and disconnects in finally whether or not getResponseCode throws.
     */
    public final int getStatusCode(String urlString, int connectTimeout, int readTimeout) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection huc = null;

        try {
            huc = (HttpURLConnection) url.openConnection();
            huc.setConnectTimeout(connectTimeout);
            huc.setReadTimeout(readTimeout);
            huc.setRequestProperty("X-TL-APIKEY", RalvoRioHelper.getApiKey(context));
            return huc.getResponseCode();
        } finally {
            if (huc != null) {
                huc.disconnect();
            }
        }
    }

    /**
     * Posts the JSON request body to the server, trying up to three times,
     * and parses the returned JSON into scan results.
     * Throws HttpRequestException when no 200 response was received.
     *
     * @return list of ScanResult
     */
    public List<ScanResult> queryCloud(String url, String reqBody, List<AppQuery> queries) throws MalformedURLException, HttpRequestException, JSONException {
        List<ScanResult> resultList = new ArrayList();

        // code holds the status of the most recent attempt and decides after the loop whether to
        // throw; isTimeout records that at least one attempt failed with an IOException.
        int code = 0;
        boolean isTimeout = false;
        int retry = 3;
        String resp = null;
        URL queryUrl = new URL(url);
        HttpURLConnection huc = null;
        // stop retrying once a 200 response has been read
        while (true) {
            // A non-200 status, a null input stream or a read error leaves the loop running, so
            // each uses up an attempt; only a fully read 200 body breaks out early.
            if (retry <= 0) {
                resp = null;
                break;
            }
            retry--;
            try {
                // The previous attempt's connection is closed before a fresh one is opened.
                if (huc != null) {
                    huc.disconnect();
                }
                huc = (HttpURLConnection) queryUrl.openConnection();
                huc.setDoOutput(true);
                huc.setRequestMethod("POST");
                huc.setRequestProperty("Content-Type", "application/json");
                huc.setRequestProperty("Accept", "application/json");
                huc.setRequestProperty("X-TL-APIKEY", RalvoRioHelper.getApiKey(context));

                huc.setConnectTimeout(connectTimeout);
                huc.setReadTimeout(readTimeout);

                OutputStream os = huc.getOutputStream();
                java.io.Writer writer = new OutputStreamWriter(os, "UTF-8");
                writer = new BufferedWriter(writer);
                writer.write(reqBody);

                // Closing the buffered writer flushes reqBody to the connection; without it part
                // of the body could still be buffered when getResponseCode sends the request.
                writer.close();

                code = huc.getResponseCode();
                huc.getResponseCode();
                huc.getResponseMessage();
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream is = huc.getInputStream();
                    StringBuffer sb = new StringBuffer();
                    if (is != null) {
                        BufferedReader reader;
                        reader = new BufferedReader(new InputStreamReader(is));

                        String line;
                        try {
                            while ((line = reader.readLine()) != null) {
                                sb.append(line).append("\n");
                            }
                            // An empty body leaves resp null, and because code is 200 the method
                            // later returns an empty list instead of throwing.
                            if (sb.length() == 0) {
                                resp = null;
                            } else {
                                resp = sb.toString();
                            }
                            is.close();
                            reader.close();
                            break;
                        } catch (IOException e) {
                            e.getMessage();
                            isTimeout = true;
                        }
                    }
                }

            } catch (IOException e1) {
                e1.getMessage();
                isTimeout = true;
            }
        }
        if (huc != null) {
            huc.disconnect();
        }
        // Example: three connection failures leave code at 0 with isTimeout set, so 502 is thrown.
        // Three plain 500 responses throw 500, but a final non-200 status is also turned into 502
        // if any attempt threw.
        if(code != HttpURLConnection.HTTP_OK) {
            if (isTimeout) {
                Log.e(TAG, "_postJson2Server timeout " + code);
                code = 502; // timeout error when accessing upstream
            }
            Log.e(TAG, "_postJson2Server throw HttpRequestException " + code);
            throw new HttpRequestException(code);
        }

        // resp can be null here with code 200, for an empty body or when the last attempt's 200
        // body could not be read; the method then returns the empty list and touches neither
        // database nor results.
        if (resp != null) {
            String jsonText = resp;

            Context context = this.context;
            HashMap<String, ThreatDescription> descMap = new HashMap<>();
            String descContent = PreferenceHelper.getString(context, "desc_content", "");
            // The description table comes from the desc_content preference when set, otherwise
            // from the bundled 0.json asset; its keys are vid values written as strings.
            String descJson = descContent.equals("") ? FileUtils2.readAssetJson(context, "0.json") : descContent;
            try {
                JSONObject descObj = new JSONObject(descJson).optJSONObject("desc");
                Iterator<String> keys = descObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (descObj.get(key) instanceof JSONObject) {
                        JSONObject entry = (JSONObject) descObj.get(key);
                        // Only object entries with a non-null name are kept, and a null score
                        // becomes -1. An entry lacking desc, cat or any zh/en string throws, which
                        // ends the loop and leaves descMap with the entries read so far.
                        if (!entry.isNull("name")) {
                            String name = entry.isNull("name") ? "Unknown" : entry.getString("name");
                            ThreatDescription desc = new ThreatDescription(name);
                            desc.setScore(entry.isNull("score") ? -1 : entry.getInt("score"));
                            JSONObject descText = entry.getJSONObject("desc");
                            desc.setDescZh(descText.getString("zh"));
                            desc.setDescEn(descText.getString("en"));
                            JSONObject category = entry.getJSONObject("cat");
                            desc.setCategoryZh(category.getString("zh"));
                            desc.setCategoryEn(category.getString("en"));
                            descMap.put(key, desc);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "loadDescMap JSONException: " + e.getMessage());
            }
            resultList = new ArrayList();
            List<ScanResult> needToUpdateDB = new ArrayList();
            // Unlike the table above, a malformed response body is not caught here; the
            // JSONException propagates to the caller.
            JSONObject jo = new JSONObject(jsonText);

            int cc = jo.optInt("cc");
            // cc equal to 1 clears the stored app info before the new results are built and
            // inserted.
            if (cc == 1) {
                AppInfoDbManager.getInstance(context).getDao().clearAppInfo();
            }

            final JSONArray pks = jo.optJSONArray("pks");
            for (int i = 0; pks != null && i < pks.length(); i++) {
                JSONObject o = pks.getJSONObject(i);
                String md5 = o.getString("md5");

                String packageName = null;
                // The md5 field in the response is the eight-character key, not a full hash, so it
                // is matched back to queries; each result then carries the query's full md5.
                List<AppQuery> tempQueries = filterByKey(md5, queries);
                if (tempQueries != null) {
                    for (AppQuery appQuery : tempQueries) {
                        try {
                            packageName = appQuery.getPackageName();
                            String realMD5 = appQuery.getMd5();
                            ScanResult r = new ScanResult(packageName, realMD5);
                            r.setApkPath(appQuery.getApkPath());
                            r.setSize(appQuery.getSize());
                            r.setCertSha1(appQuery.getCertSha1());
                            r.setVersionCode(appQuery.getVersionCode());
                            r.setAppName(appQuery.getAppName());
                            // A missing or null vid stays -1 and is looked up as the key "-1".
                            int vid = -1;
                            if (!o.isNull("vid")) {
                                vid = o.getInt("vid");
                            }
                            // When descMap has no entry for the vid, temp is null and the calls
                            // below throw. The catch logs the key and drops this result, so the
                            // fallback pass later gives that query a score-1 result.
                            ThreatDescription temp = descMap.get(Integer.toString(vid));
                            pks.length();
                            appQuery.getApkPath();
                            temp.getName();
                            r.setScore(temp.getScore());
                            r.setThreatName(temp.getName());
                            String lstr[] = new String[2];
                            lstr[0] = temp.getDescZh();
                            lstr[1] = temp.getDescEn();
                            r.setDescriptions(lstr);

                            String cstr[] = new String[2];
                            cstr[0] = temp.getCategoryZh();
                            cstr[1] = temp.getCategoryEn();
                            r.setCategories(cstr);
                            ArrayList<String> labels = new ArrayList();
                            if (!o.isNull("paymentrisk")) {
                                JSONArray labelsJA = o.optJSONArray("paymentrisk");
                                if (labelsJA != null) {
                                    for (int li = 0; li < labelsJA.length(); li++) {
                                        labels.add(labelsJA.get(li).toString());
                                    }
                                }
                            }

                            // up and dp are JSON booleans stored as 1 or 0; absent or null fields
                            // give 0.
                            int up = 0, down = 0;
                            if (!o.isNull("up")) {
                                up = o.getBoolean("up") ? 1 : 0;
                            }
                            if (!o.isNull("dp")) {
                                down = o.getBoolean("dp") ? 1 : 0;
                            }
                            r.setUpFlag(up);
                            r.setDpFlag(down);
                            // Only entries without an mi field are queued for the database insert
                            // at the end.
                            if (o.isNull("mi")) {
                                needToUpdateDB.add(r);
                            }
                            resultList.add(r);
                        } catch (Exception e) {
                            StringBuilder log = new StringBuilder();
                            log.append("parseQueryResult exception for ");
                            log.append(md5).append(" ");
                            ExceptionLogger.logError(e, log, TAG);
                        }
                    }
                } else {
                    Log.e(TAG, "package name not found by md5 =" + md5);
                }
            }

            // queries flagged as local-only get a fallback result
            for (AppQuery appQuery : queries) {
                // Because these results join resultList before the presence check below, a
                // local-only query gets no second fallback there, and its fallback is not queued
                // for storage.
                if (appQuery.isLocalOnly()) {
                    ScanResult r = appQuery.toScanResult();
                    r.setScore(1);
                    r.setFallback(1);
                    resultList.add(r);

                }
            }
            // queries the server did not answer get a fallback result, which is also stored
            boolean appeared = false;
            // Presence is checked by case-insensitive full md5 against every result so far.
            // Example: for queries A, B and C where only A was answered and none is local-only,
            // the list holds A's server result plus fallbacks for B and C, and both fallbacks are
            // queued for insertion.
            for (AppQuery appQuery : queries) {
                String md5 = appQuery.getMd5();
                appeared = false;
                for (ScanResult result : resultList) {
                    if (result.getMd5().equalsIgnoreCase(md5)) {
                        appeared = true;
                        break;
                    }
                }
                if (!appeared) {
                    ScanResult r = appQuery.toScanResult();
                    r.setScore(1);
                    r.setFallback(1);
                    resultList.add(r);
                    needToUpdateDB.add(r);
                }
            }
            // A failed insert only logs a warning; the results are still returned.
            try {
                if (!needToUpdateDB.isEmpty()) {
                    needToUpdateDB.size();
                    AppInfoDbManager.getInstance(context).getDao().batchInsertResults(needToUpdateDB);
                }
            } catch (Exception e) {
                Log.w(TAG, "batchUpdateRalvoRioResult exception:" + e.getMessage());
            }
        } // end of if
        return  resultList;
    }
    /**
     * Uploads a file together with the given form fields as multipart/form-data.
     *
     * @return the HTTP status code of the response
     * @throws java.io.IOException
     */
    public int uploadFile(Map<String,String> form,String uploadFileName,File uploadFile,String urlUrl)throws IOException {
        // Fixed boundary that delimits every part; it must not occur inside any form value or the
        // file content.
        String BOUNDARY = "----WebKitFormBoundaryT1HoybnYeFOGFlBR";
        // A null or blank name falls back to the file's own name.
        if(uploadFileName==null || uploadFileName.trim().equals("")){
            uploadFileName=uploadFile.getName();
        }
        StringBuilder textEntity = new StringBuilder();
        // Each form entry becomes its own part in the map's iteration order, followed by one file
        // part declared as application/json.
        for (String key : form.keySet())  {
            textEntity.append("--" + BOUNDARY + "\r\n");
            textEntity.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
            textEntity.append(form.get(key) + "\r\n");
        }
        //构造文件part
        textEntity.append("--" + BOUNDARY + "\r\n");
        textEntity.append("Content-Disposition: form-data; name=\"file\"; filename=\""+uploadFileName+"\"\r\n");
        textEntity.append("Content-Type: application/json" + "\r\n");
        textEntity.append("\r\n");
        System.out.println(textEntity.toString());
        // The headers are measured as UTF-8 bytes, because the fixed length below counts bytes,
        // not characters.
        byte[] entityBytes = textEntity.toString().getBytes("UTF-8");
        byte[] endBoundaryBytes = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
        //开始连接服务器
        URL url = new URL(urlUrl);
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        // The body is streamed without buffering and must total exactly the header bytes plus the
        // file length plus the closing boundary bytes. For example, 300 + 10,000 + 50 gives
        // 10,350. If the file changes size before the copy, the count no longer matches the
        // declared length and the connection reports an error.
        httpConn.setFixedLengthStreamingMode(entityBytes.length + uploadFile.length() + endBoundaryBytes.length);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        httpConn.setRequestProperty("Content-Length", String.valueOf(entityBytes.length + uploadFile.length() + endBoundaryBytes.length));
        httpConn.setRequestProperty("X-TL-APIKEY", RalvoRioHelper.getApiKey(context));
        httpConn.setDoOutput(true);
        OutputStream out = null;
        InputStream in = null;
        try {
            out = httpConn.getOutputStream();
            in = new FileInputStream(uploadFile);
            out.write(entityBytes);
            int readBytes = 0;
            byte[] bytes = new byte[1024];
            // Copies the file in 1024-byte chunks between the headers and the closing boundary.
            while ((readBytes = in.read(bytes)) != -1) {
                out.write(bytes, 0, readBytes);
            }
            out.write(endBoundaryBytes);
            // The streams are closed before the status is read so that the whole body is sent. The
            // finally block closes them again to no further effect and always disconnects.
            in.close();
            out.close();
            int code=   httpConn.getResponseCode();
            return code;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } finally {
                httpConn.disconnect();
            }
        }
    }

    /**
     * check if an url link is reachable
     *
     * @throws java.io.IOException
     */
    public boolean isReachable(String url) throws IOException {
        // Only status 200 counts as reachable; any other status gives false, while connection
        // failures propagate as IOException.
        int statusCode = getStatusCode(url, connectTimeout, readTimeout);
        return HttpURLConnection.HTTP_OK == statusCode;
    }

}
