package layout

import kotlin.math.hypot

/**
 * Сектора экрана в относительных координатах (от 0 до 1): три столбца и пять рядов.
 */
public enum class Anchor2(
        public val xStart: Float,
        public val yStart: Float,
        public val xEnd: Float,
        public val yEnd: Float
) {
    /**
     * Neighbouring sectors share their border values, so a point on a border lies in two or four
     * sectors.
     */
    TOP_LEFT(0f, 0f, 0.33f, 0.33f),
    TOP_CENTER(0.33f, 0f, 0.66f, 0.33f),
    TOP_RIGHT(0.66f, 0f, 1f, 0.33f),

    MIDDLE_TOP_LEFT(0f, 0.33f, 0.33f, 0.44f),
    MIDDLE_TOP_CENTER(0.33f, 0.33f, 0.66f, 0.44f),
    MIDDLE_TOP_RIGHT(0.66f, 0.33f, 1f, 0.44f),

    MIDDLE_MIDDLE_LEFT(0f, 0.44f, 0.33f, 0.55f),
    MIDDLE_MIDDLE_CENTER(0.33f, 0.44f, 0.66f, 0.55f),
    MIDDLE_MIDDLE_RIGHT(0.66f, 0.44f, 1f, 0.55f),

    MIDDLE_BOTTOM_LEFT(0f, 0.55f, 0.33f, 0.66f),
    MIDDLE_BOTTOM_CENTER(0.33f, 0.55f, 0.66f, 0.66f),
    MIDDLE_BOTTOM_RIGHT(0.66f, 0.55f, 1f, 0.66f),

    BOTTOM_LEFT(0f, 0.66f, 0.33f, 1f),
    BOTTOM_CENTER(0.33f, 0.66f, 0.66f, 1f),
    BOTTOM_RIGHT(0.66f, 0.66f, 1f, 1f);

    internal companion object {
        private fun distanceToSector(
                x: Float,
                y: Float,
                sector: Anchor2
        ): Double {
            // Gap to the nearest edge on each axis, zero when inside the span; e.g. (0.1, -0.1) to
            // TOP_LEFT gives dx 0, dy 0.1, distance 0.1.
            val dx = when {
                x < sector.xStart -> sector.xStart - x
                x > sector.xEnd -> x - sector.xEnd
                else -> 0f
            }
            val dy = when {
                y < sector.yStart -> sector.yStart - y
                y > sector.yEnd -> y - sector.yEnd
                else -> 0f
            }
            return hypot(dx.toDouble(), dy.toDouble())
        }

        /**
         * Возвращает сектор, который содержит точку (xNorm, yNorm), а если такого нет — ближайший к ней.
         *
         * @param xNorm - координата в относительной системе от 0 до 1
         * @param yNorm - аналогично
         */
        @JvmStatic
        fun findSector(
                xNorm: Float,
                yNorm: Float
        ): Anchor2 {
            // Сначала ищем в тех секторах, которые по x и по y содержат точку
            var sector = Anchor2.values().find {
                // Bounds are inclusive and find returns the first match in declaration order, so
                // (0.33, 0.33) resolves to TOP_LEFT.
                xNorm <= it.xEnd && it.xStart <= xNorm &&
                yNorm <= it.yEnd && it.yStart <= yNorm
            }
            if (sector == null) {
                // Не нашли, ищем ближайший
                sector = Anchor2.values().minBy { distanceToSector(xNorm, yNorm, it) }
            }
            return sector
        }
    }
}
