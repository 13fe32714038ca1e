package tp.ai.common.data;

/**
 * The ThinkingData project keys and the Tenjin API key, parsed from the key config JSON.
 */
public class KeyConfig {
    public String THINK_APPID;
    public String THINK_URL;
    public String THINK_APPCODE;
    public String TENJIN_KEY;
}
