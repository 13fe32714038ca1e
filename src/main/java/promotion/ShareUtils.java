package promotion;

import android.app.Activity;
import android.content.Intent;

public abstract class ShareUtils {
    /** Offers text to the apps that take plain text. */
    public static void share(Activity activity, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
