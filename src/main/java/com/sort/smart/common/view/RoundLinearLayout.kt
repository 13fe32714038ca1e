/*
 * A LinearLayout whose corner rounding and border are handled by a RoundViewDelegate. The delegate
 * reads attributes at construction, receives every size change, and wraps each draw pass. The
 * MethodInterface setters only forward radius and stroke values to it.
 */
package com.sort.smart.common.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import com.sort.smart.common.view.helper.MethodInterface
import ui.round.RoundViewDelegate

class RoundLinearLayout : LinearLayout, MethodInterface {

    /**
     * Initialised before any constructor body runs, so the delegate already exists when the
     * three-argument constructor calls init.
     */
    @JvmField
    val roundHelper = RoundViewDelegate()

    constructor(context: Context) : super(context)

    /**
     * Passes a zero default style to the three-argument constructor, so inflation from XML goes
     * through the delegate's init.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        roundHelper.init(context, attrs, this)
    }

    /**
     * beginDraw runs before super.draw so the delegate can prepare the canvas before the
     * background and children are drawn; draw runs afterwards, so its output lands on top of them.
     */
    override fun draw(canvas: Canvas) {
        roundHelper.beginDraw(canvas!!)
        super.draw(canvas)
        roundHelper.draw(canvas)
    }

    /**
     * Forwards the new size so the delegate works from the current width and height.
     */
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        roundHelper.onSizeChanged(w, h)
    }

    override fun setRadius(radius: Float) {
        roundHelper.setRadius(radius)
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

    override fun setRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        roundHelper.setRadii(topLeft, topRight, bottomLeft, bottomRight)
    }

    override fun setStrokeColor(color: Int) {
        roundHelper.lineColor = color
    }

    override fun setStrokeWidth(width: Float) {
        roundHelper.lineWidth = width
    }

    override fun setStrokeWidthColor(width: Float, color: Int) {
        roundHelper.setStroke(width, color)
    }
}
