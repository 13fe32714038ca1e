// Stand-in for the ad networks' own full-screen ad screen: a plain page reading "Ad" with a Close button.
package adstandin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class StandInAdActivity extends Activity {
    /** What the network stand-in hears: the screen showed, and later it was closed. */
    public interface Listener {
        void onShown();

        void onClosed();
    }

    private static final Map<Integer, Listener> listeners = new HashMap<>();
    private static int lastId;
    private int id;
    private Listener listener;

    /** Runs r on the main looper, as the networks deliver their callbacks. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Opens the ad screen over {@code from}; the listener hears when it shows and when it closes. */
    public static void open(Context from, Listener listener) {
        int id = ++lastId;
        listeners.put(id, listener);
        Intent intent = new Intent(from, StandInAdActivity.class).putExtra("standInAdId", id);
        if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    /** A full-size dark panel reading "Ad" with a Close button at the top end. */
    public static FrameLayout panel(Context context, View.OnClickListener onClose) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setTextColor(Color.WHITE);
        text.setTextSize(32);
        root.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(onClose);
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra("standInAdId", 0);
        listener = listeners.get(id);
        setContentView(panel(this, v -> finish()));
        if (savedInstanceState == null && listener != null) post(listener::onShown);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && listeners.remove(id) != null) post(listener::onClosed);
    }
}
