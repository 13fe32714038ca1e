/*
 * Declares an empty abstract class that adds no members of its own.
 */
package okio;

public abstract class kvm00O000O0OO_2 {}
