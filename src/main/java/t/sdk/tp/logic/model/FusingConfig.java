package t.sdk.tp.logic.model;

/**
 * Daily limits of a group or unit: clicks, shows (cap), income (price), seconds after a close
 * (timeDt), and the show requests needed before any ad (threshold).
 */
public class FusingConfig {
    public int click;
    public int cap;
    public int threshold;
    public float timeDt;
    public double price;

    public FusingConfig(int click, int cap, int threshold, float timeDt, double price) {
        this.click = click;
        this.cap = cap;
        this.threshold = threshold;
        this.timeDt = timeDt;
        this.price = price;
    }
}
