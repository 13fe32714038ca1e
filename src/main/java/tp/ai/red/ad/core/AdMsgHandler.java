/*
 * Routes ad messages from MsgBus to AdManager. The constructor builds a listener that accepts only
 * MsgAD objects and switches on adAction to LoadAd, ShowAd or CloseAd, and each of these switches
 * on adType to call the matching AdManager method. Init registers that listener, so nothing is
 * routed until Init has run. isnt() returns the shared instance held by SingletonBase.
 */
package tp.ai.red.ad.core;

import utils.AppLog;

import msg.bus.MsgBus;

import tp.ai.common.msg.MsgAction;
import tp.ai.common.msg.impl.AdType;
import tp.ai.common.msg.impl.MsgAD;
import tp.ai.utils.SingletonBase;

public class AdMsgHandler extends SingletonBase {

    public AdMsgHandler() {
        // Objects that are not MsgAD are ignored, and so are actions other than Load, Show and
        // Close.
        this.OnMsgAd = o -> {
            if (o instanceof MsgAD) {
                final MsgAD msg = (MsgAD) o;
                AppLog.logInfo("Msg: " + msg.adAction + " " + msg.adType + " ");
                switch (msg.adAction) {
                    case Load:
                        LoadAd(msg);
                        break;
                    case Show:
                        ShowAd(msg);
                        break;
                    case Close:
                        CloseAd(msg);
                        break;
                }
            }
        };
    }
    private MsgAction OnMsgAd;

    /**
     * Only the MREC types are closed; a Close for an interstitial or reward type does nothing.
     */
    private void CloseAd(MsgAD msg) {
        switch (msg.adType) {
            case MREC_Main:
            case MREC_Loading:
            case MREC_Dialog:
            case MREC_Lang:
            case MREC_Dialog_Mini:
                AdManager.GetSingleton().HideNative(msg.activity, AdType.valueOf(msg.adType.name()), msg.uiType, msg.container);
                break;
        }
    }

    /**
     * Full-screen types load with only the activity and the onLoad callback. MREC types also pass
     * the ui type and the container the ad will fill, as DialogUtils does with native_root.
     */
    private void LoadAd(MsgAD msg) {
        switch (msg.adType) {
            case InterstitialNative:
                AdManager.GetSingleton().LoadIntNative(msg.activity, msg.onLoad);
                break;
            case Interstitial:
                AdManager.GetSingleton().LoadInt(msg.activity, msg.onLoad);
                break;
            case Reward:
                AdManager.GetSingleton().LoadReward(msg.activity, msg.onLoad);
                break;
            case MREC_Main:
            case MREC_Loading:
            case MREC_Dialog:
            case MREC_Lang:
            case MREC_Dialog_Mini:
                AdManager.GetSingleton().LoadNative(msg.activity, AdType.valueOf(msg.adType.name()), msg.uiType, msg.onLoad, msg.container);
                break;
        }
    }

    /**
     * Full-screen shows receive the placement together with onClose and onFinish; MREC shows
     * receive the container in place of the placement.
     */
    private void ShowAd(MsgAD msg) {
        switch (msg.adType) {
            case InterstitialNative:
                AdManager.GetSingleton().ShowIntNative(msg.activity, msg.placement, msg.onClose, msg.onFinish);
                break;
            case Interstitial:
                AdManager.GetSingleton().ShowInt(msg.activity, msg.placement, msg.onClose, msg.onFinish);
                break;
            case Reward:
                AdManager.GetSingleton().ShowReward(msg.activity, msg.placement, msg.onClose, msg.onFinish);
                break;
            case MREC_Main:
            case MREC_Loading:
            case MREC_Dialog:
            case MREC_Lang:
            case MREC_Dialog_Mini:
                AdManager.GetSingleton().ShowNative(msg.activity, AdType.valueOf(msg.adType.name()), msg.onClose, msg.onFinish, msg.container);
                break;
        }
    }

    public static AdMsgHandler isnt() {
        return SingletonBase.getInstance(AdMsgHandler.class);
    }

    public void Init() {

        // Registers the listener under the key "MsgAD", the class's simple name.
        MsgBus.register(MsgAD.class.getSimpleName(), OnMsgAd);
    }
}
