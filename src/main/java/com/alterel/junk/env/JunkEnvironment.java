/*
 * Gives junk code an Android Context and a name.
 */
package com.alterel.junk.env;

import android.content.Context;

public interface JunkEnvironment {
    public Context getContext();

    public String getName();
}
