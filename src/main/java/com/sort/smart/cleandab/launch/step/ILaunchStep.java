/*
 * Contract for one launch step that reports its outcome through a Boolean callback.
 */
package com.sort.smart.cleandab.launch.step;

import android.content.Context;

import tp.ai.utils.Callback.TpAction;

public interface ILaunchStep {
    /** 步骤内容 */
    void DoStep(Context context, TpAction.Action<Boolean> callback);
}
