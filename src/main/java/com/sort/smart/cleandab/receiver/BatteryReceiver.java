package com.sort.smart.cleandab.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.security.antivirus.gp.R;
import com.blankj.utilcode.util.StringUtils;

import t.push.core.PushType;
import t.push.core.PushUtils;

/**
 * BgService's receiver for the charger being connected or disconnected: posts the battery
 * notification (PushType.Battery), whose tap opens the battery scan.
 */
public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_POWER_CONNECTED.equals(action) || Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            PushUtils.showNotification(context, PushType.Battery.value, StringUtils.getString(R.string.tab_battery),
                    StringUtils.getString(R.string.info_battery), "");
        }
    }
}
