package com.jallelor.sdk.core.animation

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF

class PathShape {

    /**
     * Built once, from the path as it stands on first use, so later setPoint or setScale calls do
     * not change what getScaledPath measures.
     */
    private val lazyMeasure: PathMeasure by lazy(MeasureInitializer(this))

    private class MeasureInitializer(
        private val owner: PathShape
    ) : () -> PathMeasure {
        override fun invoke(): PathMeasure = getMeasure()

        fun getMeasure(): PathMeasure = createMeasure()

        private fun createMeasure(): PathMeasure = PathMeasure(owner.getPath(), true)
    }

    private var position: PointF = PointF(0f, 0f)
    private var scale: Float = 1f

    fun getPath(): Path = buildPath(scale = this.scale, offsetX = this.position.x, offsetY = this.position.y)
    /**
     * originCoord is a fraction of the closed outline's length, e.g. 0.5 returns the part from the
     * top point to about halfway round; 0 gives an empty path.
     */
    fun getScaledPath(originCoord: Float): Path {
        val target = Path()
        lazyMeasure.getSegment(
            0f,
            originCoord * lazyMeasure.length,
            target,
            true
        )
        return target
    }

    fun setPoint(x: Float, y: Float) = storePoint(x = x, y = y)

    fun setScale(factor: Float) = storeScale(factor = factor)

    /**
     * True only when the stored point is (0, 0), whatever the scale.
     */
    fun isEmpty(): Boolean = isPointZero()

    private fun isPointZero(): Boolean = this.position.length() == 0f

    private fun storeScale(factor: Float) {
        this.scale = factor
    }

    /**
     * Updates the existing PointF in place rather than replacing it.
     */
    private fun storePoint(x: Float, y: Float) {
        this.position.x = x
        this.position.y = y
    }

    private fun buildPath(scale: Float, offsetX: Float, offsetY: Float): Path = buildOutline(scale = scale,
        offsetX = offsetX,
        offsetY = offsetY)

    /**
     * At scale 1 the outline fills a 300 by 400 box from the offset; scale 2 gives 600 by 800.
     */
    private fun buildOutline(scale: Float, offsetX: Float, offsetY: Float): Path {
        val result = Path()

        // X coordinate of the top and bottom points.
        val xm = offsetX + (150f * scale)

        // Y coordinate of the top point.
        val yt = offsetY + (0f * scale)

        // X coordinate of the right edge.
        val xn = offsetX + (300f * scale)

        // Y coordinate of the bottom point.
        val yn = offsetY + (400f * scale)

        // Y coordinate where the outline touches the left and right edges.
        val ym = offsetY + (190.4f * scale)

        // X coordinate of the left edge.
        val xl = offsetX + (0f * scale)

        result.moveTo(xm, yt)

        // Top to right edge.
        result.cubicTo(
            offsetX + (273.57f * scale),
            yt,
            xn,
            offsetY + (83.12f * scale),
            xn,
            ym
        )

        // Right edge to bottom.
        result.cubicTo(
            xn,
            offsetY + (295.52f * scale),
            offsetX + (245.49f * scale),
            yn,
            xm,
            yn
        )

        // Bottom to left edge.
        result.cubicTo(
            offsetX + (54.51f * scale),
            yn,
            xl,
            offsetY + (297.68f * scale),
            xl,
            ym
        )

        // Left edge back to the top.
        result.cubicTo(
            xl,
            offsetY + (83.12f * scale),
            offsetX + (26.43f * scale),
            yt,
            xm,
            yt
        )

        return result
    }
}
