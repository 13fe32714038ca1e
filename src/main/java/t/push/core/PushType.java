/*
 * Gives each notification kind a number from 1 to 7, and valueOf(int) maps a number back to its
 * kind through a map filled once at class load. Unknown numbers, such as -1, give null.
 */
package t.push.core;

import java.util.HashMap;
import java.util.Map;

public enum PushType {

    FixNotify(1),
    LangPause(2),
    CloseApp(3),
    ClickIntAD(4),
    AppInstall(5),
    AppUninstall(6),
    Battery(7),

    ;
    private static final Map<Integer, PushType> keyMap = new HashMap<Integer, PushType>();
    static {
        for (PushType type : values()) {
            keyMap.put(type.value, type);
        }
    }

    public int value;
    private PushType(int value){
        this.value = value;
    }

    public static PushType valueOf(int index){
        return keyMap.get(index);
    }

}
