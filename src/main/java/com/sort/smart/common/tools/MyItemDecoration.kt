/*
 * Computes per-item offsets that space grid cells evenly, splitting each column gap between
 * neighbouring cells. Edges and vertical spacing depend on includeEdge and hasVertical.
 */
package com.sort.smart.common.tools

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MyItemDecoration(private var spanCount: Int, private var spacing: Int, private var includeEdge: Boolean, hasVertical: Boolean = true) : RecyclerView.ItemDecoration() {


    private var hasVertical = hasVertical


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column
        if (includeEdge) {
            // With spanCount 3 and spacing 30, left/right come out as 30/10, 20/20 and 10/30 for
            // columns 0, 1 and 2, so every gap, outer edges included, totals 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (hasVertical) {
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                outRect.top = spacing
                outRect.bottom = spacing // item bottom
            }
        } else {
            // With the same numbers this gives 0/20, 10/10 and 20/0, so the outer edges get
            // nothing and inner gaps total 30.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (hasVertical) {
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            } else {
                // When hasVertical is false, every item gets spacing above and below.
                outRect.top = spacing // item top
                outRect.bottom = spacing // item bottom
            }
        }
    }
}
