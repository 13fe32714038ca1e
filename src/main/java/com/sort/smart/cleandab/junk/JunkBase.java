/*
 * Empty abstract base type with no members or behavior of its own.
 */
package com.sort.smart.cleandab.junk;

public abstract class JunkBase {
}
