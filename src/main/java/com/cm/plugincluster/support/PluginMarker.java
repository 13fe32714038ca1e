/*
 * Declares an empty interface with no methods, so implementing it only tags a type.
 */
package com.cm.plugincluster.support;

public interface PluginMarker {
}
