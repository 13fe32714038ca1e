package tp.ai.common.data;

/**
 * The ThinkingData project keys, parsed from the key config JSON.
 */
public class KeyConfig {
    public String THINK_APPID;
    public String THINK_URL;
    public String THINK_APPCODE;
}
