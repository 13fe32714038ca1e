/*
 * Declares an empty abstract base type with no fields or methods.
 */
package app.storage;

public abstract class BaseEntry {
}
