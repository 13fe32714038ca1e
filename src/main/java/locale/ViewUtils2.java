/*
 * Groups view helpers as static methods on an abstract class.
 */
package locale;

import android.view.View;

public abstract class ViewUtils2 {

    public static void releaseView(View view) {
    }
}
