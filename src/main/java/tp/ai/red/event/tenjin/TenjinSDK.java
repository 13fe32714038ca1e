/*
 * Decides whether this install should start the Tenjin attribution SDK, starts it, and turns the
 * attribution result into persisted strategy flags. GetTipTopSecurit is the entry point. It runs a
 * percentage gate keyed on how many times initialization has completed, classifies the user once,
 * and calls Init. Init checks the stored user state and the advertising ID, then calls
 * InitConnect, which connects Tenjin and may start GetAttributionInfo. Attribution is retried
 * through InitConnect until it yields an ad network or five requests have been made. isInited is
 * the shared stop flag: once true, no later path connects or requests again in this process.
 */
package tp.ai.red.event.tenjin;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import utils.AppLog;
import utils.DeviceIds;
import utils.StringChecks;

import utils.RandomUtils;
import tp.ai.red.common.helper.GameData;
import tp.ai.red.event.AnalyticsTool;
import tp.ai.red.event.StrategyManager;
import tp.ai.utils.PlayerDataHelper;
import tp.ai.utils.SingletonBase;

public class TenjinSDK extends SingletonBase {

	private static final int MAX_RETRY_CNT = 5;
	/**
	 * Counts attribution requests made in this process; it is never reset, so it caps the retries
	 * at MAX_RETRY_CNT.
	 */
	private int GetAttributineCount;
	private static String ApiKey;

	public boolean IsExamineUser;
	public boolean IsRooted;
	public boolean IsVpnOpen;
	public String CarrierCode;
	public String AdNetwork;
	public boolean IsOrganic;
	public boolean IsOpenDebug;
	public boolean IsSimulator;

	com.tenjin.android.TenjinSDK tenjinApi;

	/** Null until Tenjin connected. */
	public com.tenjin.android.TenjinSDK getTenjinApi() {
		return tenjinApi;
	}
	public boolean isInited = false;

	//标记tenjin如何初始化
	private static final String keyTenjinInitCnt = "KEY_TENJIN_INIT_CNT";
	private static final String keyTenjinHasReportIapEvent = "KEY_TENJIN_HAS_REPORT_IAP_EVENT";
	/**
	 * Keys are minimum values of the stored init count and values are the chance, in percent, that
	 * initialization may go ahead.
	 */
	private TenjinRuleConfig _tenjinConfig = new TenjinRuleConfig() {
		{
			rules.put(0, 100);
			rules.put(20, 10);
		}
	};

	public static TenjinSDK Instance() {
		return getInstance(TenjinSDK.class);
	}

	private boolean CanTenjinInit () {
		int checkCnt = 0;
		int checkPercent = 0;
		// Each entry whose threshold is at or below the stored count overwrites the chosen pair,
		// so the last matching entry visited wins; with a count of 3 only key 0 matches and the
		// chance is 100.
		for (Map.Entry<Integer, Integer> entry : (Set<Map.Entry<Integer, Integer>>) _tenjinConfig.rules.entrySet() ) {
			Integer key = entry.getKey();
			Integer value = entry.getValue();
			if (GetTenjinInitCnt() >= key) {
				checkCnt = key;
				checkPercent = value;
			}
		}

		int randomVal = RandomUtils.randomInRange(0, 100);
		AppLog.logInfo("Tenjin Init rule check : \n" +
				"TenjinInitCnt=" + GetTenjinInitCnt() + "\n" +
				"checkCnt=" + checkCnt + "\n" +
				"randomVal=" + randomVal + "\n" +
				"checkPercent=" + checkPercent);

		AnalyticsTool.inst().EventBuild("TJ_CHECK_RULE",
				"totalCnt", GetTenjinInitCnt(),
				"checkCnt", checkCnt,
				"randomVal", randomVal,
				"checkPercent", checkPercent);

		// With checkPercent 100, any random value up to 100 passes.
		return randomVal <= checkPercent;
	}

	/**
	 * Marks the user as real and runs the Tenjin initialization again.
	 */
	public void DebugTenjin() {
		// IsRealUser 1 lets Init go past its first check, and isInited must be cleared or
		// InitConnect would stop at its "Already Inited" branch.
		GameData.GetSingletion().Prefs.IsRealUser = 1;
		isInited = false;
		Init();
	}

	public static void SetApiKey(String key) {
		AppLog.logInfo( "Tenjin key set, empty = " + StringChecks.isEmpty(key));
		ApiKey = key;
	}

	/**
	 * The count is saved at once, so the next launch's rule check sees it.
	 */
	private void SetTenjinIntCnt (int cnt) {
		PlayerDataHelper.inst().SetValue(keyTenjinInitCnt, cnt);
		PlayerDataHelper.inst().SaveData();
	}

	private void AddOneTenjinIntCnt () {
		SetTenjinIntCnt( GetTenjinInitCnt() + 1);
	}

	private int GetTenjinInitCnt (){
		return PlayerDataHelper.inst().GetValue(keyTenjinInitCnt, 0);
	}

	private String GetFirstGaid () {
		return GameData.GetSingletion().Prefs.FirstGaid;
	}

	private void SetReportIapEvent () {
		PlayerDataHelper.inst().SetValue(keyTenjinHasReportIapEvent, Boolean.TRUE);
	}

	private boolean GetReportIapEvent () {
		return PlayerDataHelper.inst().GetValue(keyTenjinHasReportIapEvent, Boolean.FALSE);
	}

	/**
	 * 开始判断真实用户或者 TenjinInit接口调用
	 */
	public void GetTipTopSecurit () {
		// AdNetwork is reloaded from storage on every call, before the isInited guard.
		AdNetwork = PlayerDataHelper.inst().GetValue("KEY_AD_NETWORK","");

		if (isInited) return;

		// A failed gate still sets isInited, so nothing retries it until DebugTenjin or the next
		// launch.
		if (!CanTenjinInit()) {
			isInited = true;
			return;
		}

		//第一次检查用户
		if (GameData.GetSingletion().Prefs.IsRealUser == 0) {
			 if (IsSimulator || IsVpnOpen) {
				 GameData.GetSingletion().Prefs.IsRealUser = 2;
				 AnalyticsTool.inst().EventBuild("TJ_CHECK_REAL_USER", "IsSimulator", IsSimulator);
			} else {
				 GameData.GetSingletion().Prefs.IsRealUser = 1;
			}
		}

		Init();
	}

	private void Init () {
		AppLog.logInfo( "Tenjin init called ：");

		//不是真实用户
		if (GameData.GetSingletion().Prefs.IsRealUser != 1
				|| GameData.GetSingletion().Prefs.NeedInitTenjin != 1){
			isInited = true;
			AppLog.logInfo( "Tenjin init return ："
					+ "IsRealUser = " +  GameData.GetSingletion().Prefs.IsRealUser
					+ ", NeedInitTenjin = " + GameData.GetSingletion().Prefs.NeedInitTenjin);
			return;
		}

		//GAID check
		String currentGaid = DeviceIds.advertisingId;
		String oldGaid = GetFirstGaid();
		// The first advertising ID seen is stored and becomes the reference for all later
		// launches.
		if (StringChecks.isEmpty(oldGaid)) {
			GameData.GetSingletion().Prefs.FirstGaid = currentGaid;
			GameData.Save();
			oldGaid = currentGaid;
		}

		AppLog.logInfo( "Tenjin gaid get, old = " + oldGaid + ", new = " + currentGaid);

		// A changed advertising ID demotes the user to 2 and saves it, so Tenjin is never started
		// for this install again; if both IDs are empty, the check is skipped.
		if (!StringChecks.isEmpty(oldGaid) && !oldGaid.equals(currentGaid)) {
			AnalyticsTool.inst().EventBuild("TJ_FAILD_GAID_CHANGE");
			GameData.GetSingletion().Prefs.IsRealUser = 2;
			GameData.Save();
			AppLog.logInfo( "Tenjin gaid is different, old = " + oldGaid + ", new = " + currentGaid);
			isInited = true;
			return;
		}

		InitConnect();
	}

	public void sendPurchaseEvent() {
		// Sends nothing until initialization has ended with a connected client, and then sends
		// iap_event only while the stored flag is unset.
		if (!isInited || tenjinApi == null) return;
		if (!GetReportIapEvent()) {
			tenjinApi.eventWithName("iap_event");
			SetReportIapEvent();
		}
	}

	private void InitConnect(){
		// Retries re-enter here, so an already finished run or a missing key stops the chain and
		// marks it finished.
		if (StringChecks.isEmpty(ApiKey) || isInited) {
			if (StringChecks.isEmpty(ApiKey))
				AnalyticsTool.inst().EventBuild("TJ_INIT_FAILD", "msg", "ApiKey Empty");
			if (isInited)
				AnalyticsTool.inst().EventBuild("TJ_INIT_FAILD", "msg", "Already Inited");
			isInited = true;
			return;
		}

		// On each retry the client is fetched and connect is called again before attribution is
		// re-requested.
		if (GameData.GetSingletion().Prefs.IsRealUser == 1) {
			tenjinApi = com.tenjin.android.TenjinSDK.getInstance(Utils.getApp(), ApiKey);
			tenjinApi.setAppStore(com.tenjin.android.TenjinSDK.AppStoreType.googleplay);
			tenjinApi.connect();
			AnalyticsTool.inst().EventBuild("TJ_INIT_SUCCESS");
			// AttributionFlag 0 means no attribution result has been stored; once it is 1 or 2 the
			// run finishes without asking again.
			if (GameData.GetSingletion().Prefs.AttributionFlag == 0){
				GetAttributionInfo();
			}else {
				isInited = true;
				AddOneTenjinIntCnt();
			}
		}else {
			isInited = true;
		}
	}

	private void GetAttributionInfo () {
		if (isInited) {
			AnalyticsTool.inst().EventBuild("TJ_GET_INFO_START_FAILD", "msg", "Already Inited");
			return;
		}
		AnalyticsTool.inst().EventBuild("TJ_GET_INFO_START");
		GetAttributineCount ++;
		// The callback may run after the timeout branch below has fired, so it relies on isInited
		// to count a finished run only once.
		com.tenjin.android.TenjinSDK.getInstance(Utils.getApp(), ApiKey).getAttributionInfo(map -> {
			Map<String, Object> maps = new HashMap<>();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();

				if (key.equals("ad_network")) {
					AdNetwork = value;
					AppLog.logInfo( "ad_network:" + entry);
				}

				maps.put(key, value);
			}

			// An empty ad network schedules a new attempt after 3 seconds while fewer than 5
			// requests have been made; at the fifth, an empty result is accepted and stored as
			// organic.
			if (StringChecks.isEmpty(AdNetwork) && GetAttributineCount < MAX_RETRY_CNT) {
				ThreadUtils.runOnUiThreadDelayed(() -> {
					InitConnect();
				},3000);
				return;
			}

			AnalyticsTool.inst().EventBuild("TrackingClient", maps);
			PlayerDataHelper.inst().SetValue("KEY_AD_NETWORK", AdNetwork);
			PlayerDataHelper.inst().SaveData();

			// An empty or organic network gives flag 2 and any other network gives 1.
			if (StringChecks.isEmpty(AdNetwork) || AdNetwork.equals("organic")){
				GameData.GetSingletion().Prefs.AttributionFlag = 2;
			}else {
				GameData.GetSingletion().Prefs.AttributionFlag = 1;
			}

			// OpenStrategy is set only while it is still 0, so the first stored attribution result
			// fixes it and IsShowCoin.
			if (GameData.GetSingletion().Prefs.OpenStrategy == 0){
				if (GameData.GetSingletion().Prefs.AttributionFlag == 1){
					GameData.GetSingletion().Prefs.OpenStrategy = 1;
					GameData.GetSingletion().Prefs.IsShowCoin = true;
				}else if (GameData.GetSingletion().Prefs.AttributionFlag == 2){
					GameData.GetSingletion().Prefs.OpenStrategy = 2;
					GameData.GetSingletion().Prefs.IsShowCoin = false;
				}
			}
			if (!isInited) {
				isInited = true;
				AddOneTenjinIntCnt();
			}

			GameData.Save();

			StrategyManager.inst().SendStrategyEvent(
					GameData.GetSingletion().Prefs.OpenStrategy == 1,
					GameData.GetSingletion().Prefs.CarrierFlag == 1,
					!IsSimulator,
					GameData.GetSingletion().Prefs.AttributionFlag == 1,
					CarrierCode);
		});

		// At the fifth request, the run is marked finished without waiting for the answer.
		// Otherwise a 10-second timeout starts another attempt if no callback has finished the
		// run; attempts 1 to 4 can retry this way.
		if (GetAttributineCount >= MAX_RETRY_CNT){
			isInited = true;
			AddOneTenjinIntCnt();
		}else {
			ThreadUtils.runOnUiThreadDelayed(() -> {
				if (!isInited){
					AnalyticsTool.inst().EventBuild("TJ_TIMOUT_RETRY", "vol", GetAttributineCount);
					InitConnect();
				}
			},10000);
		}
	}

}
