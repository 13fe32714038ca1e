/*
 * Lets long-running work ask whether it should stop early.
 */
package com.alterel.junk.cancel;

public interface CancelCheck {
    public boolean isCancelled();
}
