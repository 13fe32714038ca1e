/*
 * Holds pairs of display strings for threat results, with the Chinese text at index 0 and the
 * English text at index 1 of each array.
 */
package data.threat;

public abstract class ThreatLabels {
    /**
     * A public, non-final size in megabytes, so any code can reassign it at runtime.
     */
    public static int largeApkMb = 300;
    public static final String[] benignLabels = {"良性", "Android.Benign"};
    public static final String[] unwantedDescriptions = {
            "应用可能包含收集用户信息, 扰人广告或引诱付费等行为", "This app may contain various unwanted behaviors"
    };
    public static final String[] malwareDescriptions = {
            "应用可能包含恶意代码, 例如文件或系统损坏或开启后门",
            "This app could cause multiple issues like files and system damages or creates backdoor"
    };
    public static final String[] noDescription = {"暂无描述", "No description for this family"};
    public static final String[] benignName = {"正常", "Benign"};
    public static final String[] rogueName = {"流氓行为", "Rogue"};
    public static final String[] rogueLabel = {"流氓行为", "Rogue"};
    public static final String[] unknownName = {"暂无描述", "Unknown"};
}
