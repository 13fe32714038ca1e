/*
 * Creates a new AppDetailAdapter each time this factory function is invoked.
 */
package com.sort.smart.cleandab.ui

import com.sort.smart.cleandab.adapter.AppDetailAdapter

object AdapterFactory : () -> AppDetailAdapter {
    override fun invoke(): AppDetailAdapter = AppDetailAdapter()
}
