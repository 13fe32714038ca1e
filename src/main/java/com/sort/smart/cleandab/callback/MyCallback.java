package com.sort.smart.cleandab.callback;

/**
 * Result callback of scans, guide steps and notices; implementers override what they need.
 */
public interface MyCallback {
    default void onSuccess() {
    }

    default void onSuccess(int value) {
    }

    default void onError(String message) {
    }
}
