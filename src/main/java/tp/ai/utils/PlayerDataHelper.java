/*
 * Persists a small typed key-value store across launches, kept in five maps (String, Integer,
 * Boolean, Float, Long) inside a static PlayerData. The singleton's constructor loads the saved
 * blob once, and each SetValue or delete rewrites the whole store: JSON from Gson,
 * gzip-compressed, AES-encrypted, saved under one SPUtils key. SyncDataJson reverses that chain to
 * replace the data, also when given a blob from elsewhere. GetValue picks the map by the runtime
 * type of its default value.
 */
package tp.ai.utils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import ad.group.AesCrypto;
import utils.AppLog;
import ad.group.GzipCodec;
import utils.StringChecks;

/*
```java
最简单的工具类实现持久化
PlayerDataHelper.inst().SetValue("money", 100);
PlayerDataHelper.inst().GetValue("money", 0);
```
 * */
public class PlayerDataHelper extends SingletonBase {

    /**
     * Preferences key that holds the encoded blob of all data.
     */
    private static String SaveDataKey = "PlayerDataHelper";
    /**
     * Static, so every reader shares it; load, sync and DeleteAll replace it wholesale.
     */
    public static PlayerData _playerData;

    public static PlayerDataHelper inst() {
        return PlayerDataHelper.getInstance(PlayerDataHelper.class);
    }

    public PlayerDataHelper() {
        LoadData();
    }
    
    /**
     * Only reached when the key exists in some map. Example: after SetValue("money", 100),
     * GetValue("money", "0") searches StringData, finds nothing and returns "0". A default of
     * another type, such as Double, throws here, but only for a key that exists.
     */
    private <T> T getTypedValue(String key, T defaultValue) {
        Map<String, ?> map;
        if (defaultValue instanceof String) {
            map = _playerData.StringData;
        } else if (defaultValue instanceof Integer) {
            map = _playerData.IntData;
        } else if (defaultValue instanceof Boolean) {
            map = _playerData.BoolData;
        } else if (defaultValue instanceof Float) {
            map = _playerData.FloatData;
        } else if (defaultValue instanceof Long) {
            map = _playerData.LongData;
        } else {
            throw new IllegalArgumentException("Unsupported data type: " + defaultValue.getClass().getName());
        }
        Object value = map.get(key);
        return value != null ? (T) value : defaultValue;
    }

    /**
     * The empty store is saved first, then the whole default preferences file is cleared, which
     * also removes that saved blob, so the next load starts empty.
     */
    public void DeleteAll() {

        _playerData = new PlayerData();
        SaveData();

        SPUtils.getInstance().clear(true);
    }

    /**
     * The key is removed from a same-named preference entry and from all five maps, because one
     * key can exist under several types.
     */
    public void DeleteKey(String key) {

        SPUtils.getInstance().remove(key, true);

        _playerData.StringData.remove(key);
        _playerData.IntData.remove(key);
        _playerData.BoolData.remove(key);
        _playerData.FloatData.remove(key);
        _playerData.LongData.remove(key);
        SaveData();
    }

    /**
     * The encode order here (JSON, gzip, AES) must be undone in reverse by SyncDataJson. On any
     * failure it returns "", which SaveData stores and LoadData then treats as no data.
     */
    public String GetDataJson() {

        try {
            
            String json = GsonUtils.toJson(_playerData);

            json = GzipCodec.compress(json);
            json = AesCrypto.encrypt(json);

            return json;

        } catch (Exception e) {
            AppLog.logError("GetDataJson Error:\n" + e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Creates empty data if none was loaded, so reading before any save returns the default.
     */
    public <T> T GetValue(String key, T defaultValue) {

        if (_playerData == null) {
            _playerData = new PlayerData();
        }
        
        if (_playerData.hasKey(key)) {
            return getTypedValue(key, defaultValue);
        }

        return defaultValue;
    }

    public boolean HasKey(String key) {

        if (_playerData.StringData.containsKey(key)) {
            return true;
        } else if (_playerData.IntData.containsKey(key)) {
            return true;
        } else if (_playerData.BoolData.containsKey(key)) {
            return true;
        } else if (_playerData.FloatData.containsKey(key)) {
            return true;
        } else if (_playerData.LongData.containsKey(key)) {
            return true;
        }

        return false;
    }

    /**
     * An absent or empty blob starts fresh; otherwise it is decrypted and unpacked through
     * SyncDataJson.
     */
    public void LoadData() {

        String json = SPUtils.getInstance().getString(SaveDataKey, "");
        if (json.isEmpty()) {
            _playerData = new PlayerData();
        }else{
            SyncDataJson(json, false);
        }
    }

    /**
     * The true flag has SPUtils commit the write synchronously.
     */
    public void SaveData() {

        String json = GetDataJson();
        SPUtils.getInstance().put(SaveDataKey, json, true);
    }

    /**
     * An unsupported value type is only logged and not stored, yet the store is still saved.
     * Setting one key with two types puts it in two maps.
     */
    public <T> void SetValue(String key, T value) {

        if (value instanceof String) {
            _playerData.StringData.put(key, (String) value);
        } else if (value instanceof Integer) {
            _playerData.IntData.put(key, (Integer) value);
        } else if (value instanceof Boolean) {
            _playerData.BoolData.put(key, (Boolean) value);
        } else if (value instanceof Float) {
            _playerData.FloatData.put(key, (Float) value);
        } else if (value instanceof Long) {
            _playerData.LongData.put(key, (Long) value);
        } else {
            AppLog.logError("DataType not support:" + value.getClass().getName());
        }

        SaveData();
    }

    /**
     * Empty input keeps the current data. Decrypt runs before decompress to reverse GetDataJson,
     * and allMode only shows in the log.
     */
    public void SyncDataJson(String json, boolean allMode) {

        if(StringChecks.isEmpty(json)){
            return;
        }

        json = AesCrypto.decrypt(json);
        json = GzipCodec.decompress(json);
        
        AppLog.logInfo("ServerData ("+allMode+"):\n"+ JsonUtils.formatJson(json));

        _playerData = GsonUtils.fromJson(json, PlayerData.class);
    }

    /**
     * Gson maps these five fields by name, so renaming them breaks reading saved blobs.
     */
    public static class PlayerData implements ProguardKeep {

        public Map<String, String> StringData = new HashMap<>();
        public Map<String, Integer> IntData = new HashMap<>();
        public Map<String, Boolean> BoolData = new HashMap<>();
        public Map<String, Float> FloatData = new HashMap<>();
        public Map<String, Long> LongData = new HashMap<>();

        public boolean hasKey(String key) {
            return StringData.containsKey(key) ||
                IntData.containsKey(key) ||
                BoolData.containsKey(key) ||
                FloatData.containsKey(key) ||
                LongData.containsKey(key);
        }
    }

}
