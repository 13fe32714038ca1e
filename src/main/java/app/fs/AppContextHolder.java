package app.fs;

import android.content.Context;

import com.alterel.junk.env.a_2;

public abstract class AppContextHolder {
    public static boolean initialized;
    public static a_2 contextProvider;

    public static Context getContext() {
        a_2 provider = contextProvider;
        if (provider == null) {
            return null;
        }
        return provider.a();
    }
}
