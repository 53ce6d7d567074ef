package app.text.spans

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Span, применяющий кастомный шрифт к тексту.
 * 
 * Использование:
 * ```
 * val typeface = Typeface.create("custom", Typeface.NORMAL)
 * text.setSpan(CustomTypefaceSpan2(typeface), start, end, SPAN_EXCLUSIVE_EXCLUSIVE)
 * ```
 */
class CustomTypefaceSpan2(
    private val typeface: Typeface
) : MetricAffectingSpan() {

    /**
     * The typeface is set in the measure pass as well as the draw pass, so line widths and heights
     * agree with the glyphs that are drawn.
     */
    override fun updateMeasureState(paint: TextPaint) = applyTypeface(paint)

    override fun updateDrawState(ds: TextPaint) = applyTypeface(ds)

    private fun applyTypeface(paint: TextPaint) {
        paint.typeface = typeface
    }
}
