/*
 * Gates all debug and error logging behind the static enabled flag, writing through LogUtils under
 * the single TAG. It can also show a short toast on the top activity. The log and logWithTag
 * overloads all funnel into logTagged.
 */
package ad.group;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;

public abstract class Logger {
     static public boolean enabled = false;
     static public String TAG = "LogUtils";

     /**
      * The first argument is ignored; every message is written under TAG.
      */
     static public void logTagged(String s, String s1) {
         if (enabled) {
             LogUtils.dTag(TAG, s1);
         }
     }

      static public void logDebug(String s) {
         if (enabled) {
             logTagged(TAG, s);
         }
     }

      static public void log(String s) {
         logDebug(s);
     }

      static public void log(String tag, String s) {
         logTagged(tag, s);
     }

      static public void logWithTag(String tag, String s) {
         logTagged(tag, s);
     }

      static public void logError(String s) {
         if (enabled) {
             LogUtils.eTag(TAG, s);
         }
     }

      /**
       * Passes false, so it only logs and never shows a toast.
       */
      static public void logOnly(String s) {
         logAndToast(s, false);
     }

      /**
       * The toast does not depend on enabled. It is posted to the UI thread only when showToast is
       * true and a top activity exists, and it uses the application context.
       */
      static public void logAndToast(String s, boolean showToast) {

         logDebug(s);
         Activity act = ActivityUtils.getTopActivity();
         final Context context = act;
         if (act != null && act.getApplicationContext() != null) {
             if (showToast) {
                 act.runOnUiThread(() -> {
                     showToast(context, s);
                 });
             }
         }
     }

      static public void showToast(Context context, String s) {
         Toast.makeText(context.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
     }
 }
