/*
 * Draws a list of SVG path strings, scaled from the viewport size to the drawable's bounds. The
 * init block parses each path once and builds a fill paint for it, plus a stroke paint when a
 * stroke is present. These are kept in lists indexed in step with paths. Each draw rebuilds a
 * scale-then-translate matrix from the bounds and copies each parsed path through it into one
 * reusable scratch Path. It then sets colors and multiplies in the drawable's alpha. The constant
 * state rebuilds a fresh instance, with its own parsed paths and paints, from the same constructor
 * arguments.
 */
package app.shape

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import design.tokens.ShapePath
import androidx.core.graphics.PathParser

/**
 * Нативный рисбл векторной формы с SVG paths.
 * Поддерживает multi-path, fill и stroke.
 *
 * @param density плотность экрана (пиксели на dp)
 * @param viewportWidth ширина области отрисовки
 * @param viewportHeight высота области отрисовки
 * @param intrinsicWidthDp базовая ширина в dp
 * @param intrinsicHeightDp базовая высота в dp
 * @param paths путь SVG, цвет и параметры контура
 */
class PathVectorDrawable(
    private val density: Float,
    private val viewportWidth: Float,
    private val viewportHeight: Float,
    private val intrinsicWidthDp: Float,
    private val intrinsicHeightDp: Float,
    private val paths: List<ShapePath>
) : Drawable() {
    /**
     * Holds only the constructor arguments, so newDrawable parses the paths again instead of
     * sharing paints or paths.
     */
    private val constantState = VectorState(
        density,
        viewportWidth,
        viewportHeight,
        intrinsicWidthDp,
        intrinsicHeightDp,
        paths
    )

    /**
     * pathList, fillPaints and strokePaints use the same index as paths, and a strokePaints entry
     * is null where that ShapePath has no stroke.
     */
    private val pathList: List<Path>
    private val fillPaints: List<Paint>
    private val strokePaints: List<Paint?>

    /**
     * The matrix and the scratch path are reused on every draw to avoid allocating, and the path
     * is overwritten for each shape.
     */
    private val matrix = Matrix()
    private val path = Path()

    private var scaleX = 0f
    private var scaleY = 0f
    /**
     * Ranges 0–255 and is set only by setAlpha.
     */
    private var drawableAlpha = 255

    init {
        val pathListTemp = mutableListOf<Path>()
        val fillPaintsTemp = mutableListOf<Paint>()
        val strokePaintsTemp = mutableListOf<Paint?>()

        paths.forEachIndexed { index, shapePath ->
            // Разбор строки SVG path data в Path
            pathListTemp.add(index, PathParser.createPathFromPathData(shapePath.path))
            fillPaintsTemp.add(
                index, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                    // The color alpha is treated as a 0–1 fraction, so 0.5 gives 127 because toInt
                    // truncates.
                    alpha = (shapePath.fillColor.alpha * 255).toInt()
                }
            )

            strokePaintsTemp.add(
                index, shapePath.stroke?.let {
                    Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        style = Paint.Style.STROKE
                        // The width is stored in viewport units, and draw rescales it.
                        strokeWidth = it.width
                        alpha = (it.alpha * 255).toInt()
                    }
                }
            )
        }

        pathList = pathListTemp
        fillPaints = fillPaintsTemp
        strokePaints = strokePaintsTemp
    }

    private class VectorState(
        private val density: Float,
        private val viewportWidth: Float,
        private val viewportHeight: Float,
        private val intrinsicWidthDp: Float,
        private val intrinsicHeightDp: Float,
        private val paths: List<ShapePath>
    ) : ConstantState() {
        override fun newDrawable(): Drawable {
            return PathVectorDrawable(
                density,
                viewportWidth,
                viewportHeight,
                intrinsicWidthDp,
                intrinsicHeightDp,
                paths
            )
        }

        override fun getChangingConfigurations(): Int = 0
    }

    override fun draw(canvas: Canvas) {
        // With empty bounds nothing is drawn, which avoids scales of zero.
        if (bounds.isEmpty) return
        // A viewport 24 wide in bounds 48 wide gives scaleX 2, and scaleX and scaleY differ when
        // the aspect ratios differ.
        scaleX = bounds.width().toFloat() / viewportWidth
        scaleY = bounds.height().toFloat() / viewportHeight
        matrix.reset()
        matrix.setScale(scaleX, scaleY)
        // Translating after scaling places the viewport origin at the bounds' top-left corner
        // without scaling the offset.
        matrix.postTranslate(bounds.left.toFloat(), bounds.top.toFloat())
        paths.forEachIndexed { index, shapePath ->
            pathList.getOrNull(index)?.let { pathItem ->
                path.reset()
                pathItem.transform(matrix, path)
                fillPaints.getOrNull(index)?.let { fillPaint ->
                    fillPaint.color = shapePath.fillColor.getColorInt()
                    // Setting the color also sets the paint's alpha from that color int, which is
                    // then scaled by drawableAlpha with integer math: 200 * 128 / 255 = 100.
                    fillPaint.alpha = fillPaint.alpha * drawableAlpha / 255
                    canvas.drawPath(path, fillPaint)
                }

                strokePaints.getOrNull(index)?.let { strokePaint ->
                    shapePath.stroke?.colorData?.let {
                        strokePaint.color = it.getColorInt()
                        strokePaint.alpha = strokePaint.alpha * drawableAlpha / 255
                    }
                    // The stroke is rescaled by scaleX alone, so a width of 1 at scaleX 3 draws 3
                    // px even if scaleY differs.
                    strokePaint.strokeWidth = shapePath.stroke?.let { it.width * scaleX } ?: strokePaint.strokeWidth

                    canvas.drawPath(path, strokePaint)
                }
            }
        }
    }

    override fun getConstantState(): ConstantState? = constantState

    /**
     * The result is dp times density, truncated: 24 dp at density 2.625 gives 63.
     */
    override fun getIntrinsicHeight(): Int = (intrinsicHeightDp * density).toInt()

    override fun getIntrinsicWidth(): Int = (intrinsicWidthDp * density).toInt()

    override fun setAlpha(alpha: Int) {
        // Takes effect on the next draw, where it is multiplied into each paint's alpha.
        drawableAlpha = alpha
        invalidateSelf()
    }

    /**
     * The filter is ignored, and no paint receives it.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {}

    /**
     * Reports translucent whatever the colors are.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
