/*
 * Ad formats a network model can be asked for, as in MaxMgr.GetModel.
 */
package t.sdk.tp.logic.model;

public enum TpAdType {
    NONE,
    Banner,
    MREC,
    Interstitial,
    Reward,
    AppOpen,
    InterstitialNative
}
