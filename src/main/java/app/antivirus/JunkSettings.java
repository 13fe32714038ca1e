/*
 * Holds one shared set of public list-screen state, such as last path, scroll offset, positions,
 * indexes and counts, with activeIndex and pendingIndex starting at -1.
 */
package app.antivirus;

public class JunkSettings {
    public JunkSettings(){}
    public String lastPath;
    public int scrollOffset;
    public int lastPosition=0;
    public boolean dirty =false;
    public boolean visible = true;

    public int retryCount =0;
    public int activeIndex = -1;
    public int pendingIndex = -1;
    public int selectedCount =0;


    public static JunkSettings instance;
    public static JunkSettings getInstance() {
        if (instance == null ) {
            instance = new JunkSettings();
        }
        return instance;
    }
}
