/*
 * Declares an empty abstract class that adds no members of its own.
 */
package okio;

public abstract class kvm0000O000000o_2 {}
