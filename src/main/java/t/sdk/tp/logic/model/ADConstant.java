package t.sdk.tp.logic.model;

public abstract class ADConstant {
    /**
     * The limits used where the config has none.
     */
    public static FusingInfo getDefaultFusingInfo() {
        FusingInfo info = new FusingInfo();
        info.normal = new FusingConfig(5, 30, 0, 0f, 100d);
        info.crazy = new FusingConfig(2, 10, 0, 0f, 10d);
        return info;
    }

    /**
     * The network of a config prefix ("kw@..." is Kwai); unknown prefixes mean TopOn.
     */
    public static AdLibType getLibType(String prefix) {
        if (prefix == null) return AdLibType.TopOn;
        switch (prefix.toLowerCase()) {
            case "kw":
                return AdLibType.Kwai;
            case "max":
                return AdLibType.Max;
            case "lp":
            case "is":
                return AdLibType.LevelPlay;
            case "am":
            case "admob":
                return AdLibType.Admob;
            default:
                return AdLibType.TopOn;
        }
    }
}
