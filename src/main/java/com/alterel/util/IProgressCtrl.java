package com.alterel.util;

/**
 * Lets a long walk ask whether it should stop.
 */
public interface IProgressCtrl {
    boolean isStop();
}
