/*
 * Keeps no state: the constructor, start and stop have empty bodies.
 */
package app.registry;

import java.util.HashMap;

import app.media.GroupHolderKey;

public class Registry {
    static {
        new HashMap<>();
    }

    public Registry(String name, GroupHolderKey key) {
    }

    public void start() {
    }

    public void stop() {
    }
}
