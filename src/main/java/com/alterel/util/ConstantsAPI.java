/*
 * Marker interface with no constants or methods.
 */
package com.alterel.util;

public interface ConstantsAPI {
}
