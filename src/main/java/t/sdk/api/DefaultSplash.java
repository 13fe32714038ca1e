package t.sdk.api;

/**
 * Splash placement used when the waterfall has none.
 */
public class DefaultSplash {
    public String TopOnConfig;
}
