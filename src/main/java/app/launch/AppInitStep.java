package app.launch;

import android.content.Context;

import com.blankj.utilcode.util.ThreadUtils;
import com.sort.smart.cleandab.data.AppDataMgr;
import com.sort.smart.cleandab.launch.step.ILaunchStep;

import tp.ai.utils.Callback.TpAction;

/**
 * First launch step: loads the stored app data (AppDataMgr.Prefs), which the start screen reads
 * right after the steps.
 */
public class AppInitStep implements ILaunchStep {
    @Override
    public void DoStep(Context context, TpAction.Action<Boolean> callback) {
        AppDataMgr.GetSingletion().Init();
        ThreadUtils.runOnUiThread(() -> callback.Invoke(AppDataMgr.GetSingletion().Prefs != null));
    }
}
