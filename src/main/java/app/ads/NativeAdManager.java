/*
 * Holds app-wide static state for native ads, for the onboarding guide and for passing values
 * between screens. Ad requests become NativeAdHolder entries in adQueue. processAdQueue loads one
 * entry at a time, guarded by isLoadingAd and advanced through queueIndex, and onNativeLoaded
 * shows every queued entry of the finished type that has a live activity and a container, then
 * moves on to the next. Guide progress lives in the persisted guideArr: markGuideStepDone sets a
 * step, isGuideIncomplete and findNextGuideIndex read the array, and completeGuideStep chains
 * them. Screen launchers write static fields just before starting the next activity.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.app.security.antivirus.gp.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.sort.smart.cleandab.bean.MainItemBean;
import com.sort.smart.cleandab.callback.MyCallback;
import com.sort.smart.cleandab.data.AppDataMgr;
import com.sort.smart.cleandab.remote.ProductMgr;
import com.sort.smart.cleandab.remote.model.AdConfig;
import com.sort.smart.cleandab.ui.AntivirusActivityProcess;
import com.sort.smart.cleandab.ui.FileLoadingActivity;
import com.sort.smart.cleandab.ui.GuideStartActivity;
import com.sort.smart.cleandab.ui.ProcessSuccessActivity;
import com.sort.smart.cleandab.ui.base.TopActivity;

import java.util.ArrayList;
import java.util.List;

import notify.NotifyUtils;

import app.ad.NativeAdHolder;
import app.constants2.Constants;

import tp.ai.common.msg.impl.AdType;
import tp.ai.common.msg.impl.NativeAdUIType;
import tp.ai.red.ad.core.AdManager;

public abstract class NativeAdManager {

    public static boolean adEnabled;
    /**
     * Entries are only appended; queueIndex, not removal, marks which ones have been handled.
     */
    public static List<NativeAdHolder> adQueue;
    /**
     * True while one LoadNative call is in flight; processAdQueue returns at once while it is set,
     * and onNativeLoaded is the only method that clears it.
     */
    public static boolean isLoadingAd;
    /**
     * Counts shows of MREC_Dialog_Mini and MREC_Loading; its parity picks which of the two
     * showMrecAd tries next.
     */
    public static int adShowCount;
    /**
     * Position in adQueue of the next entry to load; queueDialogAds resets it to 0.
     */
    public static int queueIndex;
    public static Activity currentActivity;

    public static boolean guideFlag;
    public static boolean fromNotification;
    /**
     * Last index found by findNextGuideIndex; it keeps its old value when that method falls back
     * to 1.
     */
    public static int guideIndex;
    public static TopActivity loadingActivity;
    public static boolean noticeShown;

    public static String pendingTitle;
    public static String pendingMessage;
    public static int pendingType;
    /**
     * Set by openProcessSuccess and finished and cleared by closeProcessActivity.
     */
    public static TopActivity processActivity;

    public static String pendingTag;
    public static TopActivity resultActivity;
    public static boolean resultShown;

    /**
     * notifySuccess and notifyError forward to these when set and do nothing when they are null.
     */
    public static MyCallback successCallback;
    public static MyCallback errorCallback;

    public static TopActivity cleanActivity;
    public static ArrayList legacyList;

    static {
        // Empty strings rather than null, so these fields hold text before openProcessSuccess
        // first sets them.
        pendingTitle = "";
        pendingMessage = "";
        adQueue = new ArrayList<>();
        isLoadingAd = false;
    }

    public static void closeLoadingActivity() {
        if (loadingActivity != null) {
            ActivityUtils.finishActivity(loadingActivity, true);
            // Clearing the reference makes a second call do nothing and stops this static field
            // from keeping the finished activity alive.
            loadingActivity = null;
        }
    }

    public static void closeProcessActivity() {
        if (processActivity != null) {
            ActivityUtils.finishActivity(processActivity);
            processActivity = null;
        }
    }

    public static void notifySuccess() {
        // Read into a local before the null check, so the call goes to the same callback that was
        // checked.
        MyCallback callback = successCallback;
        if (callback != null) {
            callback.onSuccess();
        }

    }

    public static void notifyError(String message) {
        MyCallback callback = errorCallback;
        if (callback != null) {
            callback.onError(message);
        }

    }

    public static boolean isLegacyMode() {
        return false;
    }

    public static void openAntivirusProcess() {
        ActivityUtils.startActivity(AntivirusActivityProcess.class);
    }

    public static void openFileLoading(boolean fromNotify) {
        // The source flag is stored and the result state reset before the screen starts.
        fromNotification = fromNotify;
        pendingTag = "";
        resultShown = false;
        ActivityUtils.startActivity(FileLoadingActivity.class);
    }

    public static void openProcessSuccess(String title, String message, int type, TopActivity activity) {
        pendingTitle = title;
        pendingMessage = message;
        pendingType = type;
        processActivity = activity;
        ActivityUtils.startActivity(ProcessSuccessActivity.class);
    }

    /**
     * True when any step from index 1 is still zero or less (index 0 is no step: markGuideStepDone
     * never sets it).
     */
    public static boolean isGuideIncomplete() {
        // When Prefs or guideArr is null, the guide counts as complete and false is returned.
        if (AppDataMgr.GetSingletion().Prefs != null && AppDataMgr.GetSingletion().Prefs.guideArr != null) {
            int completedSteps = 0;
            for (int guideStep : AppDataMgr.GetSingletion().Prefs.guideArr) {
                if (guideStep > 0) {
                    ++completedSteps;
                }
            }
            // Example: guideArr of length 14 with steps 1 to 12 set and step 13 still 0 gives 12
            // completed, and 12 < 13 returns true; once step 13 is set, 13 < 13 is false.
            if (completedSteps < AppDataMgr.GetSingletion().Prefs.guideArr.length - 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * The reload is queued with a null container, so it only loads: onNativeLoaded shows only
     * entries that have a container.
     */
    public static void hideAndQueueAd(Activity activity, AdType adType, NativeAdUIType uiType, ViewGroup container) {
        AdManager.GetSingleton().HideNative(activity, adType, uiType, container);
        adQueue.add(new NativeAdHolder(activity, adType, uiType, null));
        processAdQueue();
    }

    public static void processAdQueue() {
        if (isLoadingAd) {
            return;
        }
        // Once queueIndex reaches the end the call does nothing; entries added later resume from
        // the same index.
        if (queueIndex < adQueue.size()) {
            NativeAdHolder holder = adQueue.get(queueIndex);
            // Entries already loaded by an earlier load of the same type are skipped by recursing
            // to the next index.
            if (holder.loaded) {
                ++queueIndex;
                processAdQueue();
                return;
            }
            // Set before LoadNative, so any reentrant call returns early even if the callback runs
            // before LoadNative returns.
            isLoadingAd = true;
            Log.w("MyNativeAD", "Start load native ad : " + holder.adType.toString());
            AdManager.GetSingleton().LoadNative(holder.activity, holder.adType, holder.uiType,
                    (isSuccess) -> {
                        // onNativeLoaded clears the flag, advances queueIndex and continues the
                        // queue, whether or not the load worked.
                        onNativeLoaded(holder, isSuccess);
                    }, null);
        }
    }

    public static void queueDialogAds(Activity activity) {
        currentActivity = activity;
        // The three fixed types are queued without containers, so they are loaded but not shown
        // here.
        adQueue.add(new NativeAdHolder(activity, AdType.MREC_Dialog, NativeAdUIType.layout_mrec_dialog, null));
        adQueue.add(new NativeAdHolder(activity, AdType.MREC_Dialog_Mini, NativeAdUIType.layout_mrec_mini, null));
        adQueue.add(new NativeAdHolder(activity, AdType.MREC_Loading, NativeAdUIType.layout_mrec_mini, null));
        // MREC_Lang is queued only when it is not already ready.
        if (!AdManager.GetSingleton().IsNativeReady(AdType.MREC_Lang)) {
            adQueue.add(new NativeAdHolder(activity, AdType.MREC_Lang, NativeAdUIType.layout_mrec_lang, null));
        }
        // Restarting at 0 walks earlier entries again too, but those already marked loaded are
        // skipped.
        queueIndex = 0;
        processAdQueue();
    }

    public static void showTabDialog(Activity activity, int notificationId) {
        // No notification is sent when CheckNextVersion returns true.
        if (ProductMgr.inst().CheckNextVersion()) {
            return;
        }

        // The first unfinished guide step (1 when none is left) picks the tab whose title and info
        // text fill the notification.
        int nextTabIndex = findNextGuideIndex();
        MainItemBean mainItemBean = createMainItem(nextTabIndex);
        NotifyUtils.openPushNotification(notificationId, mainItemBean.getTitle(), getTabInfoText(mainItemBean.getKey()), 60, activity);
    }

    public static AdType showOrQueueAd(Activity activity, AdType adType, NativeAdUIType uiType, ViewGroup container) {
        // A blocked position returns null and neither shows nor queues anything.
        if (!AdConfig.CheckPosCanShow(adType.name())) {
            return null;
        }
        // If the ad cannot be shown now, it is queued with its container so onNativeLoaded shows
        // it after loading; the type is returned in both cases.
        if (!AdManager.GetSingleton().ShowNative(activity, adType, null, null, container)) {
            adQueue.add(new NativeAdHolder(activity, adType, uiType, container));
            processAdQueue();
        }
        return adType;
    }

    public static boolean showUninstallNotice(String pushContent) {
        Log.w("MyAppTest", "SetUninstallPush is called");
        Activity currentActivity = ActivityUtils.getTopActivity();
        // Returns false only when there is no top activity to attach the notification to.
        if (currentActivity == null) {
            return false;
        }
        NotifyUtils.openPushNotification(6, StringUtils.getString(R.string.push_notify2), pushContent, 3, currentActivity);
        return true;
    }

    public static AdType showMrecAd(Activity activity, NativeAdUIType uiType, ViewGroup container) {
        AdType adType;
        // Example: adShowCount 0 picks MREC_Dialog_Mini; after a successful show it is 1 and picks
        // MREC_Loading. A failed show does not count, so the same type is tried next time.
        if (adShowCount % 2 == 0) {
            adType = AdType.MREC_Dialog_Mini;
        } else {
            adType = AdType.MREC_Loading;
        }

        if (!AdConfig.CheckPosCanShow(adType.name())) {
            return null;
        }
        if (!AdManager.GetSingleton().ShowNative(activity, adType, null, null, container)) {
            adQueue.add(new NativeAdHolder(activity, adType, uiType, container));
            processAdQueue();
        } else {
            // The count rises only on an immediate show here; onNativeLoaded adds one for a
            // deferred show of either type.
            ++adShowCount;
        }
        return adType;
    }

    public static void completeGuideStep(int step) {
        // The step is marked first so the check below already counts it.
        markGuideStepDone(step);
        if (isGuideIncomplete()) {
            isLegacyMode();
            // The guide screen introduces the next unfinished step; it has intros for every code
            // but CODE_2 (app cache) and CODE_3 (battery).
            int next = findNextGuideIndex();
            if (next != Constants.CODE_2 && next != Constants.CODE_3) {
                // The flag is set before the guide activity starts.
                guideFlag = true;
                ActivityUtils.startActivity(GuideStartActivity.class);
            }
        }
    }

    public static int findNextGuideIndex() {
        if (AppDataMgr.GetSingletion().Prefs != null && AppDataMgr.GetSingletion().Prefs.guideArr != null) {
            // Index 0 is not a step, so the scan starts at 1. Example: {0,1,1,0,...} returns 3 and
            // stores 3 in guideIndex.
            for (int index = 1; index < AppDataMgr.GetSingletion().Prefs.guideArr.length; ++index) {
                if (AppDataMgr.GetSingletion().Prefs.guideArr[index] <= 0) {
                    guideIndex = index;
                    return index;
                }
            }
        }
        return 1;
    }

    public static MainItemBean createMainItem(int index) {

        // Values 1 to 13 map to a tab item whose number matches the index; any other value gives
        // null.
        switch (index) {
            case 1:
                return new MainItemBean("tab_antivirus", R.mipmap.icon_antivirus_optimization, StringUtils.getString(R.string.tab_antivius), 1, 0, null);
            case 2:
                return new MainItemBean("tab_app_cache", R.mipmap.icon_appcache, StringUtils.getString(R.string.tab_app_cache), 2, 0, null);
            case 3:
                return new MainItemBean("tab_battery", R.mipmap.icon_dc, StringUtils.getString(R.string.tab_battery), 3, 0, null);
            case 4:
                return new MainItemBean("tab_big_file", R.mipmap.tab_bigfile, StringUtils.getString(R.string.tab_big_file), 4, 0, null);
            case 5:
                return new MainItemBean("tab_app_cleaner", R.mipmap.tab_app, StringUtils.getString(R.string.tab_app_cleaner), 5, 0, null);
            case 6:
                return new MainItemBean("tab_photo_compress", R.mipmap.icon_photo_optimization, StringUtils.getString(R.string.tab_photo_compress), 6, 0, null);
            case 7:
                return new MainItemBean("tab_video_compress", R.mipmap.icon_video_optimization, StringUtils.getString(R.string.tab_video_compress), 7, 0, null);
            case 8:
                return new MainItemBean("tab_all_image", R.mipmap.icon_hidden_images, StringUtils.getString(R.string.tab_all_image), 8, 0, null);
            case 9:
                return new MainItemBean("tab_all_video", R.mipmap.icon_findout, StringUtils.getString(R.string.tab_all_video), 9, 0, null);
            case 10:
                return new MainItemBean("tab_similar_photo", R.mipmap.icon_similar_photocleanup, StringUtils.getString(R.string.tab_similar_photo), 10, 0, null);
            case 11:
                return new MainItemBean("tab_blurry_photo", R.mipmap.icon_blurry, StringUtils.getString(R.string.tab_blurry_photo), 11, 0, null);
            case 12:
                return new MainItemBean("tab_non_photo", R.mipmap.icon_non_photo, StringUtils.getString(R.string.tab_non_photo), 12, 0, null);
            case 13:
                return new MainItemBean("tab_screenshot", R.mipmap.icon_screenshotcleanup, StringUtils.getString(R.string.tab_screenshot), 13, 0, null);
            default:
                return null;
        }
    }

    public static String getTabInfoText(String key) {
        // A null key throws NullPointerException, since a switch on a String calls hashCode; an
        // unknown key gives "".
        switch (key) {
            case "tab_screenshot":
                return StringUtils.getString(R.string.info_screenshot);
            case "tab_non_photo":
                return StringUtils.getString(R.string.info_non_photo);
            case "tab_all_video":
                return StringUtils.getString(R.string.info_find_hide_video);
            case "tab_all_image":
                return StringUtils.getString(R.string.info_find_hide_image);
            case "tab_blurry_photo":
                return StringUtils.getString(R.string.info_blurry_photo);
            case "tab_similar_photo":
                return StringUtils.getString(R.string.info_similar_photo);
            case "tab_battery":
                return StringUtils.getString(R.string.info_battery);
            case "tab_photo_compress":
                return StringUtils.getString(R.string.info_photo_compress);
            case "tab_big_file":
                return StringUtils.getString(R.string.info_big_file);
            case "tab_app_cleaner":
                return StringUtils.getString(R.string.info_app_cleaner);
            case "tab_video_compress":
                return StringUtils.getString(R.string.info_video_compress);
            case "tab_app_cache":
                return StringUtils.getString(R.string.info_app_cache);
            case "tab_antivirus":
                return StringUtils.getString(R.string.info_antivirus);
            // This key has no tab in createMainItem.
            case "tab_battery_message":
                return StringUtils.getString(R.string.battery_notice_info);
            default:
                return "";
        }
    }

    public static void markGuideStepDone(int step) {
        if (AppDataMgr.GetSingletion().Prefs != null && AppDataMgr.GetSingletion().Prefs.guideArr != null) {
            // Step 0, negative steps and steps past the array end are ignored.
            if (step > 0 && step < AppDataMgr.GetSingletion().Prefs.guideArr.length) {
                // Writes 1 and saves only when the value changes, so repeated calls do not save
                // again.
                if (AppDataMgr.GetSingletion().Prefs.guideArr[step] <= 0) {
                    AppDataMgr.GetSingletion().Prefs.guideArr[step] = 1;
                    AppDataMgr.Save();
                }
            }
        }
    }

    public static void onNativeLoaded(NativeAdHolder holder, Boolean success) {
        Log.w("MyNativeAD", "Load native ad finish : " + success);
        if (success) {
            // One successful load marks every remaining entry of the same type as loaded, so
            // processAdQueue skips them later.
            for (int index = queueIndex; index < adQueue.size(); ++index) {
                NativeAdHolder queuedAd = adQueue.get(index);
                if (queuedAd.adType.equals(holder.adType)) {
                    queuedAd.loaded = true;
                    // Entries without a container, or whose activity is destroyed, are marked but
                    // not shown.
                    if (!queuedAd.activity.isDestroyed() && queuedAd.container != null) {
                        AdManager.GetSingleton().ShowNative(queuedAd.activity, holder.adType, null, null, queuedAd.container);
                        // Deferred shows of the two alternating types count toward showMrecAd's
                        // choice.
                        if (holder.adType.equals(AdType.MREC_Dialog_Mini) || holder.adType.equals(AdType.MREC_Loading)) {
                            ++adShowCount;
                        }
                    }
                }
            }
        }
        // On failure nothing is marked, but the entry is still passed over because queueIndex
        // advances.
        isLoadingAd = false;
        ++queueIndex;
        processAdQueue();
    }

    public static void warmUp(Context context) {

    }

    /** Reports how the feature alert was left (ProcessSuccessActivity's suggestions). */
    public static void recordDismissal(app.events.AlertEvents event) {
        // Uses the EventBuild overload with one key and value instead of a map, and sends the enum
        // constant's name.
        tp.ai.red.event.AnalyticsTool.inst().EventBuild("Alert_Dialog", "result", event.name());
    }
}
