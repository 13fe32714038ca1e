/*
 * The two full-screen Kwai ad formats: interstitial and rewarded.
 */
package tp.ad.kwai.model;

public enum AdFormat {
    INTERSTITIAL,
    REWARD
}
