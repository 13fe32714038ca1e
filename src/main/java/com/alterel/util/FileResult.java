/*
 * Abstract result type that adds no members to ResultBase.
 */
package com.alterel.util;

public abstract class FileResult extends ResultBase {
}
