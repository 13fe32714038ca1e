/*
 * Holds a map from integer thresholds to integer percentages for subclasses to fill.
 */
package tp.ai.red.event.tenjin;

import java.util.HashMap;
import java.util.Map;

public abstract class TenjinRuleConfig {
    public Map rules = new HashMap();
}
