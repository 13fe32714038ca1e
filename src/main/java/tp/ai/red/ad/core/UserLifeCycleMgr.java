/*
 * Decides on app resume whether to start a full-screen resume-ad activity. Init registers OnPause
 * and OnResume for the APP_PAUSE and APP_RESUME bus messages. OnPause records the time and whether
 * an ad was already showing, and OnResume combines both with the enable flag to decide.
 */
package tp.ai.red.ad.core;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;

import utils.ElapsedTimer;

import msg.bus.MsgBus;

import tp.ai.utils.SingletonBase;

public class UserLifeCycleMgr extends SingletonBase {
    boolean isRunning = true;
    private boolean enableAppResumeAd = true;
    private boolean IsNeedShowResumeAd;
    /**
     * Wall-clock milliseconds of the last pause, 0 until then. IsNeedShowResumeAd is also false
     * until the first pause, so no ad can start before one.
     */
    private long pauseTime;

    public void Init() {
        OnUpdate(ElapsedTimer.elapsedSeconds());
        MsgBus.register("APP_PAUSE", o -> OnPause());
        MsgBus.register("APP_RESUME", o -> OnResume());
    }

    public void OnPause() {
        isRunning = false;
        pauseTime = System.currentTimeMillis();
        if (AdManager.GetSingleton().IsShowing()) {
            // A pause that happens while an ad is showing does not earn a resume ad.
            IsNeedShowResumeAd = false;
        } else {
            IsNeedShowResumeAd = true;
        }

    }

    public void OnResume() {
        isRunning = true;
        // Whole seconds by integer division: a pause of 4,999 ms gives 4 and no ad, while 5,000 ms
        // gives 5.
        long elapseTime = (System.currentTimeMillis() - pauseTime) / 1000;

        // Show the full-screen resume ad after at least 5 seconds in the background
        if (IsNeedShowResumeAd && enableAppResumeAd && elapseTime >= 5) {

            try {
                // Checks first that the activity class exists in the app; if it does not, the
                // exception is printed and nothing starts.
                Class.forName("tp.ai.app.activity.FullADActivity");
                ActivityUtils.startActivity(AppUtils
                        .getAppPackageName(), "tp.ai.app.activity.FullADActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }


        }
    }

    public void OnUpdate(float dt) {

    }

    public static UserLifeCycleMgr inst() {

        return SingletonBase.getInstance(UserLifeCycleMgr.class);
    }

    public boolean isEnableAppResumeAd() {
        return enableAppResumeAd;
    }

    /**
     * Read on each resume, so turning it off suppresses the next resume ad even after a pause has
     * already been recorded.
     */
    public void setEnableAppResumeAd(boolean enableAppResumeAd) {
        this.enableAppResumeAd = enableAppResumeAd;
    }
}
