/*
 * Each call to register adds a new handler to the application, so it should be called once; with
 * two handlers, the locale would be applied twice per activity. Of the lifecycle callbacks, only
 * onActivityCreated does any work.
 */
package app.locale;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Gives every activity the app's locale as it is created.
 */
public final class ConfigChangeHandler implements Application.ActivityLifecycleCallbacks {

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new ConfigChangeHandler());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppLocale.updateContext(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
