/*
 * A shared callback that does nothing, for any slot needing () -> Unit.
 */
package com.sort.smart.cleandab.ui

object NoOpAction : () -> Unit {
    override fun invoke() {
        // No operation
    }
}
