// Stand-in for AdMob's own mediation adapter class, named as the key of its network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
