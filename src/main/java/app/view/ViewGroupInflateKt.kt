/*
 * Inflates a layout using this group's layout params without attaching it to the group.
 */
package app.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflateLayout(layoutResId: Int): View =
        LayoutInflater.from(context).inflate(layoutResId, this, false)
