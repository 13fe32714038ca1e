package com.sort.smart.cleandab.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the clock and the worker threads run (100 ms of app time a step) until done. */
internal fun runUntil(steps: Int = 500, done: () -> Boolean) {
    for (i in 0 until steps) {
        if (done()) return
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

/** The screens started since the last call, by class name. */
internal fun started(): List<String> = generateSequence { shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity }
    .map { it.component!!.className }.toList()

/** Builds the activity the screen started last, as the system would. */
internal inline fun <reified T : Activity> start(from: Activity): T {
    var intent = shadowOf(from).nextStartedActivity
    while (intent.component?.className != T::class.java.name) intent = shadowOf(from).nextStartedActivity
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}
