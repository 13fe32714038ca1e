package tp.ai.red.common.helper;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

/**
 * The user's attribution and Tenjin state, kept as one JSON string like AppDataMgr's PrefsInfo.
 */
public class GameData {
    public static final String KEY_GAME_DATA = "KEY_GAME_DATA";
    private static GameData instance;

    public PrefsInfo Prefs;

    public static class PrefsInfo {
        /** 0 unknown, 1 real user, 2 not (simulator, VPN or changed GAID). */
        public int IsRealUser;
        /** 0 not rolled yet, 1 Tenjin starts, 2 it does not. */
        public int NeedInitTenjin;
        public String FirstGaid = "";
        /** 0 unknown, 1 from a campaign, 2 organic. */
        public int AttributionFlag;
        public int OpenStrategy;
        public boolean IsShowCoin;
        public int CarrierFlag;
    }

    /**
     * Loads the stored state on first use, so Prefs is never null.
     */
    public static synchronized GameData GetSingletion() {
        if (instance == null) {
            instance = new GameData();
            String json = SPUtils.getInstance().getString(KEY_GAME_DATA, "");
            instance.Prefs = json.isEmpty() ? new PrefsInfo() : GsonUtils.fromJson(json, PrefsInfo.class);
        }
        return instance;
    }

    public static void Save() {
        SPUtils.getInstance().put(KEY_GAME_DATA, GsonUtils.toJson(GetSingletion().Prefs), true);
    }
}
