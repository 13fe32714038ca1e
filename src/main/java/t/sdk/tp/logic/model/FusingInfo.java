package t.sdk.tp.logic.model;

/**
 * normal applies to ordinary users, crazy when the fusing bypass is on.
 */
public class FusingInfo {
    public FusingConfig normal;
    public FusingConfig crazy;
}
