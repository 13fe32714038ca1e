/*
 * Carries one ad request through MsgSender messaging. Every static helper here ends in dispatch,
 * which builds an MsgAD holding the action, ad type, activity, container, placement key, callbacks
 * and the silent and preload flags. It then posts the object under the class's simple name,
 * "MsgAD". Each field is public and set directly from the matching constructor argument.
 */
package tp.ai.common.msg.impl;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import msg.MsgSender;

import tp.ai.utils.Callback.TpAction;

public class MsgAD extends MsgSender {
  /**
   * Tells the handler what to do with the request; the helpers in this class send only Close, Load
   * and Show.
   */
  public enum Action {
    Show,
    Load,
    Close,
    Click
  }

  public TpAction.ActionVoid callback;
  public AdType adType;
  public ViewGroup container;
  public Activity activity;
  public String placement;
  public TpAction.Action onLoad;
  public TpAction.Action4 onShow;
  public TpAction.Action onClick;
  public TpAction.ActionVoid onClose;
  public TpAction.ActionVoid onError;
  public TpAction.Action onFinish;
  public boolean silent;
  public Action adAction;
  public boolean preload;
  public NativeAdUIType uiType;


  /**
   * The parameter order differs from dispatch: here activity comes before container, while
   * dispatch takes container first.
   */
  public MsgAD(Action adAction, AdType type,NativeAdUIType uiType, Activity activity, String placement, ViewGroup container,
               TpAction.Action onLoad, TpAction.Action4 onShow,
               TpAction.Action onClick,
               TpAction.ActionVoid onClose,
               TpAction.ActionVoid onError, TpAction.Action onFinish, boolean silent, boolean preload) {
    this.adAction = adAction;
    this.adType = type;
    this.uiType = uiType;
    this.activity = activity;
    this.placement = placement;
    this.container = container;
    this.onLoad = onLoad;
    this.onShow = onShow;
    this.onClick = onClick;
    this.onClose = onClose;
    this.onError = onError;
    this.onFinish = onFinish;
    this.silent = silent;
    this.preload=preload;
  }

  public static void dispatch(Action adAction, AdType type,NativeAdUIType uiType, ViewGroup container, Activity activity,
                              String placement, TpAction.Action onLoad, TpAction.Action4 onShow,
                              TpAction.Action onClick,
                              TpAction.ActionVoid onClose,
                              TpAction.ActionVoid onError, TpAction.Action onFinish, boolean silent, boolean preload) {
    // Posted under the class's simple name, so renaming the class changes the key the message is
    // posted under.
    new MsgAD(adAction, type,uiType, activity, placement, container, onLoad, onShow, onClick, onClose, onError,
            onFinish, silent, preload).
            postMessage(MsgAD.class.getSimpleName());
  }

  public static void close(Activity activity, AdType type,NativeAdUIType uiType, String key, ViewGroup container) {
    // A close request carries no callbacks and always has both silent and preload set to false.
    dispatch(Action.Close, type,uiType, container, activity, key,null, null, null,
            null,
            null, null, false, false);
  }

  public static void load(Activity activity, AdType type, NativeAdUIType uiType, String key, boolean preload, TpAction.Action<Boolean> onFinish, ViewGroup container) {
    // The onFinish argument fills the onLoad slot of dispatch, so it arrives as the message's
    // onLoad field, and the message's onFinish field stays null.
    dispatch(Action.Load, type, uiType,container, activity, key, onFinish, null, null,
            null,
            null, null, false, preload);
  }

  public static void show(Activity activity, AdType type, FrameLayout container, String key) {
    // Delegates with every callback null and silent set to false.
    showWithCallbacks(activity, type, container, key, null, null, null, null, null, false);
  }

  public static void showWithCallbacks(Activity activity, AdType type, FrameLayout container, String key,
                                       TpAction.Action4 onShow, TpAction.Action onClick, TpAction.ActionVoid
                                           onClose, TpAction.ActionVoid onError, TpAction.Action onFinish,
                                       boolean silent) {
    // Show requests carry no native UI type, and preload is always false for them.
    dispatch(Action.Show, type, null, container
            , activity, key, null, onShow, onClick,
            onClose, onError, onFinish, silent, false);

  }
}
