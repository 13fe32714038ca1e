/*
 * Suspends the calling coroutine for 5000 ms without blocking its thread.
 */
package com.sort.smart.cleandab.ui

import kotlinx.coroutines.delay

suspend fun DelayCoroutine() {
    delay(5000)
}
