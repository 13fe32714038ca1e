package t.push.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.List;

import t.push.core.PushType;

import tp.ai.red.event.AnalyticsTool;

/**
 * Target of every notification tap: records the type, then opens StartActivity unless MainActivity is running.
 */
public class PushNotifyActivity extends Activity {

    // Read by PushUtils so that this class is initialized before it is used
    public static final int DEFAULT_CODE;
    static {
            DEFAULT_CODE =  0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 when the extra is absent. PushType.valueOf then gives null, and key.name() throws
        // inside the try, so only the analytics event is lost.
        int pushType = intent.getIntExtra("pushType", -1);
        PushType key = PushType.valueOf(pushType);
        try{
            AnalyticsTool.inst().EventBuild( "Notification_Click", "notification_tag", key.name());
        }catch(Exception e){
        }

        Log.i("push", "Click pushType:" + pushType);

        // Stores the raw type, including -1 when none was passed.
        SPUtils.getInstance().put("KEY_CLICK_PUSH_TYPE", pushType);

        // hasMain is set by a MainActivity in the activity list; it reads the stored type on resume.
        boolean hasMain = false;
        List<Activity> activityList = ActivityUtils.getActivityList();
        for (Activity activity: activityList){
            if(activity.getClass().getSimpleName().equals("StartActivity")){
                Log.w("push", "StartActivity is active");
            }
            if(activity.getClass().getSimpleName().equals("MainActivity")){
                Log.w("push", "MainActivity is active");
            }
            if(activity.getClass().getSimpleName().equals("MainActivity")){
                Log.w("push", "hasMain = true");
                hasMain = true;
                break;
            }
        }

        // With no MainActivity alive, the app is opened through StartActivity; otherwise the running
        // task is left as is.
        if(!hasMain){
            ActivityUtils.startActivity(getPackageName(), "com.sort.smart.cleandab.ui.StartActivity");
        }

        // Finishes in every case; this activity never shows UI of its own.
        finish();
    }

}
