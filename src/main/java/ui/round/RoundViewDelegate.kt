/*
 * Gives a view rounded corners, an optional circle shape and an optional border by erasing the
 * corners of an offscreen layer. The host view calls init once, onSizeChanged on each resize, then
 * beginDraw before drawing its content and draw after it: beginDraw opens the layer and draw
 * closes it. Corner sizes come from XML attributes or from the dp setters. updateRadii turns the
 * four corner values into the two radius arrays that draw uses for the corner mask and the border.
 */
package ui.round

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Xfermode
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.sort.smart.common.R

class RoundViewDelegate {

    @JvmField var paint: Paint? = null
    @JvmField var rect: RectF? = null
    @JvmField var strokeRect: RectF? = null
    /**
     * Eight values, an (x, y) pair per corner in the order top-left, top-right, bottom-right,
     * bottom-left. This is the order Path.addRoundRect expects. Each corner is reduced by
     * lineWidth and shapes the mask that keeps content.
     */
    lateinit var radii: FloatArray
    /**
     * Same layout as radii, but without the lineWidth reduction; used only for the border path.
     */
    lateinit var strokeRadii: FloatArray
    @JvmField var path: Path? = null
    @JvmField var ringPath: Path? = null
    /**
     * DST_OUT clears the layer wherever the ring path is painted, which cuts away the corners of
     * the content.
     */
    @JvmField var xfermode: Xfermode? = null
    @JvmField var view: View? = null

    @JvmField var context: Context? = null

    @JvmField var leftTopRadius: Float = 0.toFloat()
    @JvmField var rightTopRadius: Float = 0.toFloat()
    @JvmField var leftBottomRadius: Float = 0.toFloat()
    @JvmField var rightBottomRadius: Float = 0.toFloat()

    @JvmField var lineWidth: Float = 0.toFloat()
    @JvmField var lineColor: Int = 0

    /**
     * When true, the four corners are recomputed from the view size in onSizeChanged, and init
     * does not fill the radius arrays.
     */
    @JvmField var circle: Boolean = false

    @JvmField var viewWidth: Int = 0
    @JvmField var viewHeight: Int = 0

    /**
     * Must follow beginDraw: restore below pops the layer that beginDraw saved. The mask is
     * painted before restore, so it gets the same content scale as beginDraw set.
     */
    fun draw(canvas:Canvas){
        paint!!.reset()
        path!!.reset()
        paint!!.isAntiAlias = true
        paint!!.style = Paint.Style.FILL
        paint!!.xfermode = xfermode
        // The ring is the full rect minus the rounded rect, leaving only the corner pieces to
        // erase.
        path!!.addRoundRect(rect!!, radii, Path.Direction.CCW)
        ringPath!!.reset()
        ringPath!!.addRect(rect!!, Path.Direction.CCW)
        ringPath!!.op(path!!, Path.Op.DIFFERENCE)
        canvas.drawPath(ringPath!!, paint!!)

        //把Xfermode置为null，这样也不会影响别的地方的画图的效果
        paint!!.xfermode = null

        //restore的时候把saveLayer图层产生的离屏缓冲渲染到canvas上
        canvas.restore()

        // The border is drawn after restore, straight onto the canvas at full scale and outside
        // the layer, so DST_OUT does not affect it.
        if (0.toFloat() < lineWidth) {
            paint!!.style = Paint.Style.STROKE
            paint!!.strokeWidth = lineWidth
            paint!!.color = lineColor
            path!!.reset()
            path!!.addRoundRect(strokeRect!!, strokeRadii, Path.Direction.CCW)
            canvas.drawPath(path!!, paint!!)
        }
    }

    fun init(context: Context, attrs: AttributeSet?, view: View) {
        // A ViewGroup with no background may skip its own drawing pass. A fully transparent
        // background keeps it drawing without changing its look.
        if (view is ViewGroup) {
            if (null == view.background) {
                view.setBackgroundColor(Color.parseColor("#00000000"))
            }
        }
        this@RoundViewDelegate.context = context
        this@RoundViewDelegate.view = view

        // These objects exist only after init, which is why the setters return early while context
        // is still null.
        radii = FloatArray(8)
        strokeRadii = FloatArray(8)
        paint = Paint()
        rect = RectF()
        strokeRect = RectF()
        path = Path()
        ringPath = Path()
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        lineColor = Color.WHITE
        val ta = context.obtainStyledAttributes(attrs, R.styleable.Round)
        if (null == ta)
            return

        // first get radius, left_radius, right_radius, top_radius, bottom_radius
        val radius = ta.getDimension(R.styleable.Round_radius, 0f)
        val left_radius = ta.getDimension(R.styleable.Round_left_radius, radius)
        val right_radius = ta.getDimension(R.styleable.Round_right_radius, radius)
        val top_radius = ta.getDimension(R.styleable.Round_top_radius, radius)
        val bottom_radius = ta.getDimension(R.styleable.Round_bottom_radius, radius)

        // then get other corners
        leftTopRadius = ta.getDimension(R.styleable.Round_left_top_radius, if (0f < top_radius) top_radius else left_radius)
        rightTopRadius = ta.getDimension(R.styleable.Round_right_top_radius, if (0f < top_radius) top_radius else right_radius)
        leftBottomRadius = ta.getDimension(R.styleable.Round_left_bottom_radius, if (0f < bottom_radius) bottom_radius else left_radius)
        rightBottomRadius = ta.getDimension(R.styleable.Round_right_bottom_radius, if (0f < bottom_radius) bottom_radius else right_radius)

        lineWidth = ta.getDimension(R.styleable.Round_lineWidth, 0f)
        lineColor = ta.getColor(R.styleable.Round_lineColor, lineColor)

        ta.recycle()

        if (!circle)
            updateRadii()
    }

    /**
     * Opens the offscreen layer that draw later erases and restores. With a border, content
     * shrinks around the centre: a width of 100 with lineWidth 5 scales by 90/100, which leaves 5
     * px on each side for the stroke.
     */
    fun beginDraw(canvas:Canvas) {
        //新建一个图层。
        canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG)
        //按描边宽度缩小内容，为描边留出空间
        if (0f < lineWidth)
            // Divides by viewWidth and viewHeight, so it relies on onSizeChanged having run first.
            canvas.scale((viewWidth - 2 * lineWidth) / viewWidth, (viewHeight - 2 * lineWidth) / viewHeight,
                    viewWidth / 2f, viewHeight / 2f)
    }

    /**
     * Stores the size that beginDraw uses for scaling. In circle mode it sets all four corners to
     * half the shorter side minus lineWidth. For example, 200x120 with lineWidth 4 gives 56, so
     * the mask radius is 52 after updateRadii.
     */
    fun onSizeChanged(w: Int, h: Int) {

        viewWidth = w
        viewHeight = h

        if (circle) {
            val minSize = Math.min(h, w)
            leftTopRadius = minSize.toFloat() * 1.0f / 2 - lineWidth
            rightTopRadius = leftTopRadius
            rightBottomRadius = leftTopRadius
            leftBottomRadius = leftTopRadius

            updateRadii()
        }

        rect?.set(0f, 0f, w.toFloat(), h.toFloat())
        // Inset by half the line width because a stroke is centred on its path. With lineWidth 4
        // the rect runs from 2 to w-2, and the stroke covers 0 to w.
        strokeRect?.set(lineWidth / 2, lineWidth / 2, w - lineWidth / 2, h - lineWidth / 2)
    }

    /**
     * Must run after any change to a corner or to lineWidth, since draw reads only the arrays and
     * not the corner fields.
     */
    fun updateRadii() {
        radii[1] = leftTopRadius - lineWidth
        radii[0] = radii[1]
        radii[3] = rightTopRadius - lineWidth
        radii[2] = radii[3]
        radii[5] = rightBottomRadius - lineWidth
        radii[4] = radii[5]
        radii[7] = leftBottomRadius - lineWidth
        radii[6] = radii[7]


        strokeRadii[1] = leftTopRadius
        strokeRadii[0] = strokeRadii[1]
        strokeRadii[3] = rightTopRadius
        strokeRadii[2] = strokeRadii[3]
        strokeRadii[5] = rightBottomRadius
        strokeRadii[4] = strokeRadii[5]
        strokeRadii[7] = leftBottomRadius
        strokeRadii[6] = strokeRadii[7]

    }

    /**
     * All radius setters take dp and convert to px. In circle mode the next onSizeChanged replaces
     * these corners.
     */
    fun setRadius(radius: Float) {
        if(context==null)
            return
        val radiusPx = DisplayUtil.dpToPx(radius)

        leftTopRadius = radiusPx
        rightTopRadius = radiusPx
        leftBottomRadius = radiusPx
        rightBottomRadius = radiusPx
        updateRadii()
        view?.invalidate()

    }

    fun setRadii(leftTopRadius:Float,rightTopRadius:Float,leftBottomRadius:Float,rightBottomRadius:Float){
        if(context==null)
            return

        this.leftTopRadius = DisplayUtil.dpToPx(leftTopRadius)
        this.rightTopRadius =  DisplayUtil.dpToPx(rightTopRadius)
        this.leftBottomRadius =  DisplayUtil.dpToPx(leftBottomRadius)
        this.rightBottomRadius = DisplayUtil.dpToPx(rightBottomRadius)
        updateRadii()
        view?.invalidate()
    }

    fun setBottomRadius(radius: Float) {
        if(context==null)
            return
        val radiusPx = DisplayUtil.dpToPx(radius)

        rightBottomRadius = radiusPx
        leftBottomRadius = radiusPx
        updateRadii()
        view?.invalidate()

    }

    fun setRightBottomRadius(radius: Float) {
        if(context==null)
            return
        rightBottomRadius = DisplayUtil.dpToPx(radius)
        updateRadii()
        view?.invalidate()

    }

    fun setLeftBottomRadius(radius: Float) {
        if(context==null)
            return
        leftBottomRadius = DisplayUtil.dpToPx(radius)
        updateRadii()
        view?.invalidate()

    }

    fun setLeftRadius(radius: Float) {
        if(context==null)
            return
        val radiusPx = DisplayUtil.dpToPx(radius)

        leftTopRadius = radiusPx
        leftBottomRadius = radiusPx
        updateRadii()
        view?.invalidate()

    }

    fun setRightRadius(radius: Float) {
        if(context==null)
            return
        val radiusPx = DisplayUtil.dpToPx(radius)

        rightTopRadius = radiusPx
        rightBottomRadius = radiusPx
        updateRadii()
        view?.invalidate()

    }

    /**
     * Changing the width also moves the stroke inset and the circle radius, so onSizeChanged is
     * run again with the stored size.
     */
    fun setLineWidth(lineWidth: Float) {
        if(context==null)
            return
        var lineWidth = lineWidth
        lineWidth = DisplayUtil.dpToPx(lineWidth)
        this.lineWidth = lineWidth

        // only refresh while calling in codes
        if (null != view) {
            updateRadii()
            onSizeChanged(viewWidth, viewHeight)
            view!!.invalidate()
        }
    }

    fun setLeftTopRadius(leftTopRadius: Float) {
        if(context==null)
            return
        this.leftTopRadius = DisplayUtil.dpToPx(leftTopRadius)
        updateRadii()
        view?.invalidate()
    }

    fun setTopRadius(radius: Float) {
        if(context==null)
            return
        val radiusPx = DisplayUtil.dpToPx(radius)

        leftTopRadius = radiusPx
        rightTopRadius = radiusPx
        updateRadii()
        view?.invalidate()

    }

    fun setRightTopRadius(radius: Float) {
        if(context==null)
            return
        this.rightTopRadius = DisplayUtil.dpToPx(radius)
        updateRadii()

        view?.invalidate()
    }

    /**
     * Needs no size update because only the border colour changes.
     */
    fun setLineColor(lineColor: Int) {
        this.lineColor = lineColor
        view?.invalidate()
    }

    /**
     * Same refresh path as setLineWidth, applied to both the width and the colour at once.
     */
    fun setStroke(width: Float, color: Int) {
        if(context==null)
            return
        var width = width
        width = DisplayUtil.dpToPx(width)
        this.lineWidth = width
        this.lineColor = color

        // only refresh while calling in codes
        if (null != view) {
            updateRadii()
            onSizeChanged(viewWidth, viewHeight)
            view!!.invalidate()
        }
    }
}
