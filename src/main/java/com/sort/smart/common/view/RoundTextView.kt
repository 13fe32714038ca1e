/*
 * Draws rounded corners and a stroke by wrapping the view's own drawing between the delegate's
 * beginDraw and draw calls, and passes each size change on to the delegate. Every radius and
 * stroke setter only forwards its value to the delegate.
 */
package com.sort.smart.common.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.sort.smart.common.view.helper.MethodInterface
import ui.round.RoundViewDelegate

/**
 * TextView whose corner radii and stroke are handled by RoundViewDelegate through the
 * MethodInterface setters.
 */
class RoundTextView : AppCompatTextView, MethodInterface {
    private val roundHelper = RoundViewDelegate()

    /**
     * This constructor never calls roundHelper.init, so a view built in code starts with the
     * helper's own initial state until a setter runs.
     */
    constructor(context: Context) : super(context)

    /**
     * Passes defStyleAttr 0 on to the constructor below, so inflation from XML reaches
     * roundHelper.init with the attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        roundHelper.init(context, attrs, this)
    }

    override fun draw(canvas: Canvas) {
        // beginDraw runs before super.draw and draw after it, so the delegate's work brackets the
        // text view's own drawing.
        roundHelper.beginDraw(canvas)
        super.draw(canvas)
        roundHelper.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The super call runs first; the delegate then receives only the new width and height.
        super.onSizeChanged(w, h, oldw, oldh)
        roundHelper.onSizeChanged(w, h)
    }

    override fun setRadius(radius: Float) {
        roundHelper.setRadius(radius)
    }

    /**
     * The order is clockwise from top-left; the helper takes the bottom corners left first.
     */
    override fun setRadius(leftTop: Float, rightTop: Float, rightBottom: Float, leftBottom: Float) {
        // For example, setRadius(1f, 2f, 3f, 4f) passes 1, 2, 4, 3 to setRadii.
        roundHelper.setRadii(leftTop, rightTop, leftBottom, rightBottom)
    }

    override fun setRadiusBottom(radius: Float) {
        roundHelper.setBottomRadius(radius)
    }

    override fun setRadiusBottomLeft(radius: Float) {
        roundHelper.setLeftBottomRadius(radius)
    }

    override fun setRadiusBottomRight(radius: Float) {
        roundHelper.setRightBottomRadius(radius)
    }

    override fun setRadiusLeft(radius: Float) {
        roundHelper.setLeftRadius(radius)
    }

    override fun setRadiusRight(radius: Float) {
        roundHelper.setRightRadius(radius)
    }

    override fun setRadiusTop(radius: Float) {
        roundHelper.setTopRadius(radius)
    }

    override fun setRadiusTopLeft(radius: Float) {
        roundHelper.setLeftTopRadius(radius)
    }

    override fun setRadiusTopRight(radius: Float) {
        roundHelper.setRightTopRadius(radius)
    }

    override fun setStrokeColor(color: Int) {
        roundHelper.lineColor = color
    }

    override fun setStrokeWidth(width: Float) {
        roundHelper.lineWidth = width
    }

    override fun setStrokeWidthColor(width: Float, color: Int) {
        // Sets width and color in one call, unlike the two setters above, which each set one
        // delegate property.
        roundHelper.setStroke(width, color)
    }
}
