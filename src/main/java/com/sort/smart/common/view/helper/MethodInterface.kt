package com.sort.smart.common.view.helper

/**
 * 描述：圆角布局扩展属性接口
 *
 */
interface MethodInterface {
    /**
     * 设置四周圆角大小
     */
    fun setRadius(radius: Float)

    /**
     * 设置左上、右上圆角
     */
    fun setRadiusTop(radius: Float)

    /**
     * 设置左上角圆角
     */
    fun setRadiusTopLeft(radius: Float)

    /**
     * 设置右上角圆角
     */
    fun setRadiusTopRight(radius: Float)

    /**
     * 设置左下、右下圆角
     */
    fun setRadiusBottom(radius: Float)

    /**
     * 设置左下角圆角
     */
    fun setRadiusBottomLeft(radius: Float)

    /**
     * 设置右下角圆角
     */
    fun setRadiusBottomRight(radius: Float)

    /**
     * 设置左上、左下圆角
     */
    fun setRadiusLeft(radius: Float)

    /**
     * 设置右上、右下圆角
     */
    fun setRadiusRight(radius: Float)

    /**
     * 设置四周圆角大小
     */
    fun setRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float)

    /**
     * 设置四周边框颜色
     */
    fun setStrokeColor(color: Int)

    /**
     * 设置四周边框大小
     */
    fun setStrokeWidth(width: Float)

    /**
     * 设置四周边框大小和颜色
     */
    fun setStrokeWidthColor(width: Float, color: Int)
}
