// Stand-in for TopOn's ATSplashAdExtraInfo (details of a splash dismissal).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
