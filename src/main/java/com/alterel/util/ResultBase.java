/*
 * Abstract base of the result types, with no members.
 */
package com.alterel.util;

abstract public class ResultBase {
}
