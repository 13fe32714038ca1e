/*
 * Builds a horizontal row of star images from the StarView styled attributes and keeps rating in
 * step with them. Each star's click calls setRating with its one-based position. setRating
 * repaints every star and then notifies onRatingListener. The two drawable ids read here are
 * shared by construction and setRating, so a star only ever shows one of those two images.
 */
package com.sort.smart.common.view.star

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.sort.smart.common.R

/**
 * A row of starNum stars (StarView attributes); tapping the n-th lights the first n and reports
 * the rating n.
 */
class StarBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var onRatingListener: ((StarBar, Float) -> Unit)? = null
    var rating = 0f
        private set

    private val starNo: Int
    private val starYes: Int

    init {
        orientation = HORIZONTAL
        val ta = context.obtainStyledAttributes(attrs, R.styleable.StarView)
        val starNum = ta.getInt(R.styleable.StarView_starNum, 5)
        val starSize = ta.getDimensionPixelSize(R.styleable.StarView_starSize, LayoutParams.WRAP_CONTENT)
        starNo = ta.getResourceId(R.styleable.StarView_starNo, R.drawable.star_grey)
        starYes = ta.getResourceId(R.styleable.StarView_starYes, R.drawable.star_light)
        ta.recycle()
        for (i in 0 until starNum) {
            val star = ImageView(context)
            star.setImageResource(starNo)
            star.setOnClickListener { setRating(i + 1f) }
            addView(star, LayoutParams(starSize, starSize))
        }
    }

    fun setRating(value: Float) {
        rating = value
        // A star lights when its zero-based index is below value: a rating of 2.5 lights indices
        // 0, 1 and 2.
        for (i in 0 until childCount) {
            (getChildAt(i) as ImageView).setImageResource(if (i < value) starYes else starNo)
        }
        onRatingListener?.invoke(this, value)
    }
}
