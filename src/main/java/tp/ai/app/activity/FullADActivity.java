package tp.ai.app.activity;

import android.app.Activity;
import android.os.Bundle;

import tp.ai.red.ad.core.AdManager;

/**
 * The ad shown when the app comes back after a while in the background; it closes with the ad.
 */
public class FullADActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.GetSingleton().ShowIntAll(this, "AppResume", this::finish, error -> finish(), null);
    }
}
