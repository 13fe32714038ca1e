/*
 * Sets up a screen from a view binding: in onCreate it keeps the screen on, makes both bars
 * transparent with light status-bar text, and runs initViews, initData and initListeners in that
 * order. Listeners added through AddListener are recorded per tag and all unregistered in
 * onDestroy. A language-change message only sets langChanged, and the next onResume recreates the
 * activity. Pause and resume are posted on the bus as APP_PAUSE and APP_RESUME unless
 * notifyPauseResume is false.
 */
package tp.ai.common.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FragmentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.locale.AppLocale;

import msg.bus.MsgBus;

import locale.ViewUtils2;

import tp.ai.common.msg.MsgAction;

public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    protected boolean _uiInited; //UI 是否初始化完毕

    protected boolean isPause;
    protected boolean langChanged;

    protected VB binding;

    /**
     * Clear this before onPause or onResume runs to keep this activity from posting APP_PAUSE and
     * APP_RESUME.
     */
    protected boolean notifyPauseResume = true;
    /**
     * Only sets a flag, and the rebuild happens in the following onResume, so an activity that is
     * already resumed when the message arrives keeps its old language until it resumes again.
     */
    protected MsgAction OnMsgLangChange = new MsgAction() {
        @Override
        public void Invoke(Object o) {
            langChanged = true;
        }
    };

    /**
     * Unregisters only when key equals tag and both actions are the same instance; key must not be
     * null, because equals is called on it.
     */
    public static void unregisterIfMatch(String key, String tag, MsgAction action1, MsgAction action2) {
        if (key.equals(tag)) {
            if (action2 == action1)
                unregister(tag, action2);
        }
    }

    public static void unregister(String tag, MsgAction action) {
        MsgBus.unregister(tag, action);
    }

    /**
     * Maps each tag to the actions registered through AddListener. Adding one action twice stores
     * it twice and registers it twice, so RemoveListener and onDestroy each unregister it once per
     * entry.
     */
    private Map<String, List<MsgAction>> MsgListenerMap = new HashMap<>();
    public void AddListener(String tag, MsgAction action) {
        if (!MsgListenerMap.containsKey(tag))
            MsgListenerMap.put(tag, new ArrayList());

        MsgListenerMap.get(tag).add(action);

        MsgBus.register(tag, action);
    }
    public void RemoveListener(String tag, MsgAction action) {
        // Scans every recorded tag and unregisters each entry whose tag and instance both match;
        // the entries stay in the map.
        MsgListenerMap.forEach((s, actions) -> {  //每个注册监听类型
            removeFromList(tag, action, s, actions);
        });
    }
    public static void removeFromList(String tag, MsgAction action1, String tag2, List list) {
        list.forEach(action2 -> {
            unregisterIfMatch(tag, tag2, action1, (MsgAction) action2);
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getViewBinding must not return null, because setContentView below takes the binding's
        // root.
        binding = (VB) getViewBinding(getLayoutInflater());

        //屏幕不让灭屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(binding.getRoot());

        //状态栏白色字体、透明
        BarUtils.setStatusBarLightMode(this, false);
        BarUtils.transparentStatusBar(this);
        BarUtils.transparentNavBar(this);

        initViews();

        initData();

        initListeners();

        ViewUtils2.releaseView(binding.getRoot());
        _uiInited = true;
        // Sent only after all three hooks have finished, and carries the subclass's simple class
        // name.
        MsgBus.dispatch("EVENT_UI_OPEN", this.getClass().getSimpleName());

        //监听语言改变
        AddListener("MSG_LANG_CHANGE", OnMsgLangChange);
    }

    public void AddFragment(int layoutId, Fragment fragment){
        FragmentUtils.add(getSupportFragmentManager(), fragment, layoutId);
    }

    /**
     * onResume calls this when langChanged is set; recreate builds a new instance, so
     * attachBaseContext wraps the context again.
     */
    public void HandleLangChange(){
        recreate();
    }

    @Override
    public void onDestroy() {
        //注销全部监听
        MsgListenerMap.forEach((s, actions) -> {
            unregisterAll(s, actions);
        });
        super.onDestroy();
    }

    public static void unregisterAll(String tag, List list) {
        list.forEach(action -> unregister(tag, (MsgAction) action));
    }

    public abstract ViewBinding getViewBinding(LayoutInflater inflater);
    public abstract void initViews();
    public abstract void initData();
    public abstract void initListeners();


    /**
     * 语言切换处理
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // The context passed to super is the one returned by AppLocale.wrapContext, so this
        // activity looks up its resources through the wrapped context.
        super.attachBaseContext(AppLocale.wrapContext(newBase));
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        if (notifyPauseResume){
            MsgBus.post("APP_PAUSE");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        if (notifyPauseResume){
            boolean hasFullAd = false;
            // If any activity tracked by ActivityUtils has a class name containing FullADActivity,
            // APP_RESUME is skipped, but onPause still posts APP_PAUSE.
            for (Activity val : ActivityUtils.getActivityList()) {
                if (val.getClass().getName().contains("FullADActivity")) {
                    hasFullAd = true;
                    break;
                }
            }

            if (!hasFullAd){
                MsgBus.post("APP_RESUME");
            }
        }

        //语言切换
        if (langChanged){
            langChanged = false;
            HandleLangChange();
        }
    }

    /**
     * Empty hook for subclasses. onWindowFocusChanged calls it every time the window gains focus,
     * not just the first time.
     */
    public void OnWindowAnimateFinish(){

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            OnWindowAnimateFinish();
        }
    }
}
