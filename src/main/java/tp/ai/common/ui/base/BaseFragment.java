/*
 * Inflates the fragment's view through createBinding, runs initViews once that view exists, and in
 * onDestroy unregisters from the message bus every action list stored in msgListenerMap under its
 * tag.
 */
package tp.ai.common.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import msg.bus.MsgBus;

import locale.ViewUtils2;

import tp.ai.common.msg.MsgAction;

public abstract class BaseFragment<T extends ViewBinding> extends Fragment {
    public ViewBinding binding;

    /**
     * This is a raw map, so keys must be String tags and values Lists of MsgAction, or the casts
     * in onDestroy and unregisterAll fail.
     */
    public Map msgListenerMap = new HashMap();

    public static void unregister(String key, MsgAction action) {
        MsgBus.unregister(key, action);
    }
    public static void unregisterAll(String key, List list) {
        list.forEach(action -> unregister(key, (MsgAction) action));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createBinding must return a non-null binding, because its root becomes the fragment's
        // view.
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

        ViewUtils2.releaseView(binding.getRoot());
    }

    public abstract ViewBinding createBinding(LayoutInflater inflater, ViewGroup container);
    public abstract void initViews();

    @Override
    public void onDestroy() {
        msgListenerMap.forEach((s0, s2) -> {
            unregisterAll((String) s0, (List) s2);
        });
        super.onDestroy();
    }
}
