package com.cm.plugincluster.junkengine.util;

/**
 * Name filter handed to JunkStorage.a (always null there).
 */
public interface INameFilter {
}
