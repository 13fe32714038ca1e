package app.launch;

import android.content.Context;

import com.blankj.utilcode.util.ThreadUtils;
import com.sort.smart.cleandab.launch.step.ILaunchStep;
import com.sort.smart.cleandab.remote.ProductMgr;

import tp.ai.utils.Callback.TpAction;

/**
 * Third launch step: the product config (assets/product.json, then the remote config).
 */
public class RemoteStep implements ILaunchStep {
    @Override
    public void DoStep(Context context, TpAction.Action<Boolean> callback) {
        ProductMgr.inst().Init(context, ok -> ThreadUtils.runOnUiThread(() -> callback.Invoke(ok)));
    }
}
