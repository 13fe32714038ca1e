/*
 * Keeps a static map from message key to the list of registered actions. register appends an
 * action, and unregister removes it and drops any key left empty. dispatch invokes each action for
 * a key in registration order with the payload, and post dispatches null.
 */
package msg.bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tp.ai.common.msg.MsgAction;

public abstract class MsgBus {

    public static final Map<String, List<MsgAction>> listeners = new HashMap<>();

    static public void register(String key, MsgAction action) {
        List<MsgAction> regKey = listeners.get(key);
        if (null == regKey) {
            regKey = new ArrayList<>();
            listeners.put(key, regKey);
        }
        // Duplicates are kept, so registering the same action twice makes dispatch invoke it
        // twice.
        regKey.add(action);
    }


    static public void unregister(String key, MsgAction action) {
        List<MsgAction> regKey = listeners.get(key);
        if (regKey != null) {
            // List.remove(Object) drops only the first equal entry, so one unregister undoes one
            // register.
            regKey.remove(action);
            if (regKey.isEmpty()) {
                listeners.remove(key);
            }
        }
    }

    static public void post(String key) {
        dispatch(key, null);
    }

    static public void dispatch(String key, Object data) {
        List<MsgAction> regKey = listeners.get(key);
        // A key with no listeners is simply ignored.
        if (regKey != null) {
            for (MsgAction action : regKey) {
                action.Invoke(data);
            }
        }
    }

}
