/*
 * Runs the device part of the launch on an IO thread. It sets DeviceIds.advertisingId from the
 * stored "code_user_id" or from a fresh random UUID, and fills TenjinSDK's emulator, VPN and
 * carrier fields. It then reports true to the launch callback; if the background work throws,
 * onFail reports false instead.
 */
package app.launch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.sort.smart.cleandab.launch.step.ILaunchStep;

import java.util.UUID;

import tp.ai.red.event.tenjin.TenjinSDK;
import tp.ai.utils.Callback.TpAction;
import utils.DeviceIds;
import utils.StringChecks;

/**
 * Second launch step: the device's advertising id (kept as "code_user_id" once the start screen
 * saved it; a new random id on the first run, as there is no ad-id service here) and the device
 * facts Tenjin's real-user check reads.
 */
public class DeviceStep implements ILaunchStep {
    @Override
    public void DoStep(Context context, TpAction.Action<Boolean> callback) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                String id = SPUtils.getInstance().getString("code_user_id", "");
                // An empty stored value counts as none, so each run without a stored id gets a
                // different UUID.
                DeviceIds.advertisingId = StringChecks.isEmpty(id) ? UUID.randomUUID().toString() : id;
                TenjinSDK tenjin = TenjinSDK.Instance();
                tenjin.IsSimulator = DeviceUtils.isEmulator();
                tenjin.IsVpnOpen = isVpnOpen(context);
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getSimOperator gives the SIM's MCC and MNC digits; without a telephony service
                // the code is empty.
                tenjin.CarrierCode = tm == null ? "" : tm.getSimOperator();
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.Invoke(result);
            }

            @Override
            public void onFail(Throwable t) {
                callback.Invoke(false);
            }
        });
    }

    private static boolean isVpnOpen(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is checked. No service, no active network or no capabilities all
        // count as no VPN.
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
