/*
 * Keeps one instance per subclass in a static map keyed by Class, created by reflection on the
 * first request and returned from then on. getInstance is synchronized, so concurrent first calls
 * create only one instance, and the subclass constructor runs while holding that lock. Subclass
 * constructors that call getInstance for another class run under the same lock.
 */
package tp.ai.utils;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonBase {

    private static Map<Class<? extends SingletonBase>, SingletonBase> INSTANCES_MAP = new HashMap<Class<? extends SingletonBase>, SingletonBase>();

    @SuppressWarnings("unchecked")
    public static synchronized <E extends SingletonBase> E getInstance(Class<E> clasz) {

        if (INSTANCES_MAP.containsKey(clasz)) {
            return (E) INSTANCES_MAP.get(clasz);
        }

        E instance = null;

        try {
            // Needs an accessible no-arg constructor. If construction fails, an unchecked
            // exception is thrown and nothing is cached.
            instance = clasz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            throw new IllegalStateException("Cannot create instance of " + clasz.getName(), e);
        }

        INSTANCES_MAP.put((Class<? extends SingletonBase>) clasz, instance);

        return instance;
    }

}
