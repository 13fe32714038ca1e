/*
 * Starts and feeds the ThinkingData analytics SDK for this app. Init reads the key config, binds
 * the SDK to identifiers derived from the app user ID, and sets common and user properties. It
 * then sends install, first-open and open events, and fetches IP data in the background to add an
 * ip_org common property. SendAnalyticsEvent converts values and refreshes common properties
 * before each track call. SetSuperProperties, UserSet and UpdateUserProperties use the SDK
 * instance and key config that only a successful Init sets. The class also acts as the SDK's
 * dynamic property tracker, returning the map exposed by GetDynamicSuperProperties.
 */
package tp.ai.red.event.think;

import android.content.Context;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import installinfo.AdPermission;
import installinfo.GroupHolderKey;

import utils.AppLog;
import utils.DeviceIds;
import utils.StringChecks;

import org.json.JSONException;
import org.json.JSONObject;

import tp.ai.common.data.KeyConfig;
import tp.ai.utils.Callback.TpAction;
import tp.ai.utils.NetworkUtils;
import tp.ai.utils.PlayerDataHelper;
import tp.ai.utils.SingletonBase;

public class ThinkSDK extends SingletonBase implements ThinkingAnalyticsSDK.DynamicSuperPropertiesTracker {

    ThinkingAnalyticsSDK ta;
    private boolean isInited;
    private ThinkConfig Config;
    private KeyConfig keyConfig;
    public String Ip_Org;

    public static ThinkSDK inst() {
        return getInstance(ThinkSDK.class);
    }

    public void OnInitFinish(){}

    /**
     * Every event name passes this filter in SendAnalyticsEvent.
     */
    public boolean IsTargetEvent(String key){
        return true;
    }

    private Map<String, Object> _superProperties;

    /**
     * Created on first use with the app code, so keyConfig must already be set.
     */
    private Map<String, Object> GetSupperProperties () {
        if (_superProperties == null){
            _superProperties = new HashMap<>();
            _superProperties.put("appcode", keyConfig.THINK_APPCODE);
        }
        return _superProperties;
    }

    /**
     * Re-sends the full cached common properties and registers this object so the SDK asks
     * getDynamicSuperProperties for extra properties.
     */
    private void SetDynamicProperty () {
        ta.setSuperProperties(superPropertiesJson());
        ta.setDynamicSuperPropertiesTracker(this);
    }

    /**
     * Arguments are read as key, value pairs; for example ("level", 3, "vip", true) gives
     * {level=3, vip=true}, and an odd count sends nothing.
     */
    private void UserSet (boolean once, Object... objects){
        Map map = new HashMap();
        if (objects.length % 2 == 0) {
            for (int i = 0; i < objects.length; i += 2) {
                map.put(String.valueOf(objects[i]), objects[i + 1]);
            }
            UserSet(once, map);
        }
    }

    private void EnableAutoTrack () {
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        ta.enableAutoTrack(eventTypeList);
    }

    /**
     * Serializes with Gson and re-parses into an org.json object; on a parse failure the result is
     * null.
     */
    private <T>JSONObject obj2JsonObj(T obj){
        JSONObject jsonObj = null;
        try {
            String gsonStr = GsonUtils.toJson(obj);
            jsonObj = new JSONObject(gsonStr);
            AppLog.logInfo("obj2JsonObj: " + GsonUtils.toJson(jsonObj));
        }catch (JSONException jsonException){
            jsonException.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Calls callback on success, when already inited, and when the key config fails to parse
     * (nothing is tracked then).
     */
    public void Init(Context context, String keyConfigJson, TpAction.ActionVoid callback) {
        /**
         * 初始化SDK
         */
        if(HasInited()) {
            AppLog.logInfo( "Thinking SDK already inited");
            if (callback != null){
                callback.Invoke();
            }
            return;
        }

        // A config that parses to null leaves the SDK uninitialized, but the callback still runs.
        keyConfig = GsonUtils.fromJson(keyConfigJson, KeyConfig.class);
        if (keyConfig == null){
            AppLog.logError("ThinkSDK Init: KeyConfig Is Null");
            if (callback != null){
                callback.Invoke();
            }
            return;
        }

        isInited = false;
        String app_id = keyConfig.THINK_APPID;
        String server_url = keyConfig.THINK_URL;
        //开启log日志，方便查看内部log日志
        ThinkingAnalyticsSDK.enableTrackLog(true);

        ta = ThinkingAnalyticsSDK.sharedInstance(context, app_id, server_url);
        String appCode = keyConfig.THINK_APPCODE;
        String tkDeviceId = ta.getDeviceId();
        // The app code prefix is removed from the user ID and the distinct ID keeps the part
        // before the first underscore; for "ABC@dev123_x" with app code "ABC", the login ID is
        // "ABC@dev123_x" and the distinct ID is "dev123".
        String myDeviceId = DeviceIds.getUserId().replace(appCode + "@", "") ;
        String thinkingDataDistinctId = myDeviceId.split("_")[0];
        AppLog.logInfo("ThinkSDK Inited:" + "tkDeviceId: " + tkDeviceId + "," + "myDeviceId: " + myDeviceId + "," + "DistinctId:" + thinkingDataDistinctId);

        ta.identify(thinkingDataDistinctId);
        ta.login(String.format("%s@%s", appCode, myDeviceId));

        ta.setSuperProperties(superPropertiesJson());
        EnableAutoTrack();
        SetDynamicProperty();
        UpdateUserProperties();

        // isInited becomes true here, before the install and open events below, because
        // SendAnalyticsEvent drops events until it is set.
        isInited = true;


        Map<String, Object> maps = new HashMap<>();
        maps.put("androidid", DeviceUtils.getAndroidID());
        maps.put("gaid", DeviceIds.advertisingId);

        ta.user_setOnce(obj2JsonObj(maps));

        // Presence of the stored key, not its value, marks the install info as sent, so it goes
        // out once per stored data.
        if (!getHasReportInstallInfo()){
            GroupHolderKey  holderKey = GsonUtils.fromJson(AdPermission.getInstallSourceJson(), GroupHolderKey.class);

            // The install event carries the device IDs plus the four install-source fields.
            Map<String, Object> installMap = new HashMap<>(maps);
            installMap.put("InitiatingPackageName", holderKey.initiatingPackageName);
            installMap.put("InstallingPackageName", holderKey.installingPackageName);
            installMap.put("OriginatingPackageName", holderKey.originatingPackageName);
            installMap.put("PackageSource", holderKey.packageSource);

            SendAnalyticsEvent("APP_InstallInfo", installMap);
            setHasReportInstallInfo(true);
        }

        NetworkUtils.downloadText("https://ipinfo.io/json", new NetworkUtils.TextDownloadCallback() {
            @Override
            public void onSuccess(String string) {
                if (StringChecks.isJson(string)){
                    HashMap map = GsonUtils.fromJson(string, HashMap.class);
                    String country = (String) map.getOrDefault("country", "");
                    Ip_Org = (String) map.getOrDefault("org", "none");
                    // The same map is extended with first_country and sent again as set-once user
                    // properties; ip_org falls back to "none" when the reply is not JSON or has no
                    // org.
                    maps.put("first_country", country);
                    ta.user_setOnce(obj2JsonObj(maps));
                }else {
                    Ip_Org = "none";
                }
                SetSuperProperties("ip_org", Ip_Org);
            }

            @Override
            public void onFailure(Exception err) {

            }
        });

        if (!getHasFirstOpenApp()){
            SendAnalyticsEvent("APP_Active", maps);
            setHasFirstOpenApp(true);
        }
        // APP_Open is sent on every successful Init, and APP_Active only on the first.
        SendAnalyticsEvent("APP_Open", null);

        if (callback != null){
            callback.Invoke();
        }
    }

    public void SendAnalyticsEvent (String eventName, Map<String,Object> maps){
        if (!isInited) return;
        if (IsTargetEvent(eventName)){
            /**
             * 自定义事件追踪
             */
            AppLog.logInfo( "ThinkSDK SendAnalyticsEvent: " + eventName);

            Map<String, Object> dic = new HashMap<>();
            // Strings, dates, booleans and values ValueChecks accepts as numbers or arrays are
            // kept; any other value is replaced by String.valueOf of it.
            if (maps != null){
                // values of types the tracker does not take as they are become strings
                maps.forEach((s, o) -> {
                    if(!(o instanceof String) && !(o instanceof Date) && !(o instanceof Boolean) &&
                            !ValueChecks.isNumber(o) && !ValueChecks.isArray(o)){
                        dic.put(s, String.valueOf(o));
                    }else {
                        dic.put(s, o);
                    }
                });
            }

            //每次发送事件前刷新下动态通用属性
            SetDynamicProperty();
            //发送事件
            AppLog.logInfo( "Send Event:" + eventName + ", dic:" + GsonUtils.toJson(dic) + "");

            ta.track(eventName, obj2JsonObj(dic));
        }
    }

    /**
     * 设置当前 attr:value 到通用事件属性
     */
    public void SetSuperProperties (String attr, Object value) {
        // The attribute is merged into the cached map, and the whole map is sent again, so earlier
        // attributes stay set.
        GetSupperProperties().put(attr, value);
        ta.setSuperProperties(superPropertiesJson());
    }

    /**
     * 更新用户属性: 修改用户打点事件
     */
    public void UpdateUserProperties() {
        //更新用户属性
        Map<String, Object> mp = new HashMap<>();

        // The user_set call carries an empty map; the set-once call below adds the app code and
        // full user ID.
        ta.user_set(obj2JsonObj(mp));

        Map<String, Object> maps = new HashMap<>();
        maps.put("appcode", keyConfig.THINK_APPCODE);
        maps.put("user_token", DeviceIds.getUserId());

        ta.user_setOnce(obj2JsonObj(maps));
    }

    private JSONObject superPropertiesJson() {
        return obj2JsonObj(GetSupperProperties());
    }

    public void UserSet(boolean once, Map<String, Object> maps){
        if (once) {
            ta.user_setOnce(obj2JsonObj(maps));
        }
        else {
            ta.user_set(obj2JsonObj(maps));
        }
    }

    public boolean HasInited (){
        return isInited;
    }

    private boolean getHasReportInstallInfo(){
        // Like getHasFirstOpenApp, it checks only that the key exists, so storing false still
        // counts as done.
        return PlayerDataHelper.inst().HasKey("HasReportInstallInfo");
    }

    private boolean getHasFirstOpenApp(){
        return PlayerDataHelper.inst().HasKey("HasFirstOpenApp");
    }

    private void setHasReportInstallInfo(boolean value){
        PlayerDataHelper.inst().SetValue("HasReportInstallInfo", value);
    }

    private void setHasFirstOpenApp(boolean value){
        PlayerDataHelper.inst().SetValue("HasFirstOpenApp", value);
    }

    /**
     * Callers add to this map through GetDynamicSuperProperties, and the SDK reads it as JSON each
     * time it calls getDynamicSuperProperties.
     */
    private Map<String, Object> DynamicSuperProperties = new HashMap<>();

    public Map<String, Object> GetDynamicSuperProperties(){
        return DynamicSuperProperties;
    }

    @Override
    public JSONObject getDynamicSuperProperties() {
        return obj2JsonObj(DynamicSuperProperties);
    }
}
