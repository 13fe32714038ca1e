/*
 * Declares an empty abstract class that adds no members of its own.
 */
package okio;

public abstract class kvm000O0000Oo_2 {}
