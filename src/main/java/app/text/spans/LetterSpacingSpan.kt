/*
 * Sets letterSpacing on the paint for both measuring and drawing, so measured width matches what
 * is drawn; the value is in ems, so 0.1f adds a tenth of the text size per character.
 */
package app.text.spans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Span, применяющий letter spacing к тексту.
 * 
 * Использование:
 * ```
 * text.setSpan(LetterSpacingSpan(0.1f), start, end, SPAN_EXCLUSIVE_EXCLUSIVE)
 * ```
 */
class LetterSpacingSpan(
    private val letterSpacing: Float
) : MetricAffectingSpan() {
    
    override fun updateDrawState(paint: TextPaint) {
        applyLetterSpacing(paint)
    }
    
    override fun updateMeasureState(paint: TextPaint) {
        applyLetterSpacing(paint)
    }
    
    private fun applyLetterSpacing(paint: TextPaint) {
        paint.letterSpacing = letterSpacing
    }
}
