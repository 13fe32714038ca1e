package t.sdk.tp.logic.model;

/**
 * One unit of a waterfall: its key (the network's unit id), its configured price and its network
 * prefix (see ADConstant).
 */
public class AdGroupInfo {
    public String id;
    public double price;
    public String lib;
}
