package app.text.spans

import android.graphics.Paint
import android.os.Build
import android.text.style.ReplacementSpan

/**
 * Базовый класс для ReplacementSpan, обнуляющий метрики шрифта,
 * если span применяется с начала текста (только API < 28).
 */
abstract class FontMetricsReplacementSpan : ReplacementSpan() {
    
    /**
     * This is final so that every subclass gets the metric reset before its own measureWidth runs.
     * Subclasses change fm there.
     */
    final override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Очищаем Paint.FontMetricsInt на старте текста
        clearMetricsAtStart(start, fm)
        return measureWidth(paint, text, start, end, fm)
    }
    
    /**
     * Очищает метрики шрифта, если span применяется с начала текста.
     */
    private fun clearMetricsAtStart(start: Int, fm: Paint.FontMetricsInt?) {
        // The reset happens only when fm is supplied, the span starts at index 0 and the device is
        // below API 28. Otherwise the metrics reach measureWidth untouched.
        if (fm != null && start == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Только для API < 28 (до Android 9)
            fm.top = 0
            fm.ascent = 0
            fm.bottom = 0
            fm.descent = 0
            fm.leading = 0
        }
    }
    
    /**
     * Метод для реализации в subclass для вычисления ширины.
     * 
     * @param paint Paint, используемый для отрисовки
     * @param text Текст
     * @param start Начало span
     * @param end Конец span
     * @param fm FontMetricsInt для модификации (уже очищен, если необходимо)
     * @return Ширина span
     */
    abstract fun measureWidth(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int
}
