/*
 * Holds a static environment provider and hands out its Android Context, giving null until a
 * provider is assigned.
 */
package app.fs;

import android.content.Context;

import com.alterel.junk.env.JunkEnvironment;

public abstract class AppContextHolder {
    public static boolean initialized;
    public static JunkEnvironment contextProvider;

    public static Context getContext() {
        JunkEnvironment provider = contextProvider;
        if (provider == null) {
            return null;
        }
        return provider.getContext();
    }
}
