/*
 * Filters banks and payment methods by a search query, and builds the styled commission block. The
 * builder appends a header, a spacer line, one line per commission entry, another spacer and a
 * clickable reference. Each range gets its spans right after it is appended. All commission lines
 * share one tab stop placed from the widest label. Each value is drawn by a replacement span that
 * reserves the widest value's width and right-aligns inside it, so the values form a column.
 */
package commission2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import android.text.style.TabStopSpan
import android.text.style.TextAppearanceSpan
import app.sbp.model.PaymentMandatoryInfo
import app.sbp.model.PaymentMethod
import app.sbp.model.SbpBank
import app.ui.extensions.isTrue
import android.util.TypedValue
import theme.ColorIds
import theme.TextStyleIds
import payment.ui.UrlClickableSpan
import payment.ui2.FontStyle
import payment.ui2.TypefaceCache

/**
 * Matches when the lowercased name or any lowercased token contains the query; the query itself is
 * not lowercased, so it must already be lowercase for case-insensitive matching.
 */
fun SbpBank.matchesQuery(query: String): Boolean =
    name?.lowercase()?.contains(query).isTrue || searchTokens?.any { it.lowercase().contains(query) }.isTrue

/**
 * Same rule as for banks, but the name here is non-null.
 */
fun PaymentMethod.matchesQueryDetails(query: String): Boolean =
    name.lowercase().contains(query) || searchTokens?.any { it.lowercase().contains(query) }.isTrue

fun PaymentMandatoryInfo.buildCommissionText(context: Context, onLinkClick: (String) -> Unit): SpannableStringBuilder {
    val res = context.resources
    val metrics = res.displayMetrics
    val scaledDensity = metrics.scaledDensity

    val fontCompactLight = TypefaceCache.loadTypeface(context, FontStyle.COMPACT_MEDIUM)

    // The typeface and size must match those set in the replacement span's draw, because widths
    // measured with this paint size the tab stop and the value column.
    val paint = TextPaint().apply {
        typeface = fontCompactLight
        // Converts 14sp to pixels, e.g. scaledDensity 2.0 gives 28 px.
        textSize = 14 * scaledDensity
    }

    val colorPrimary = context.getColor(ColorIds.PRIMARY_TEXT)
    val colorLink = context.getColor(ColorIds.LINK)
    val commissionList = this.commissionInfo
    // A null list gives 0, but a present list must be non-empty, since maxOf throws on an empty
    // collection.
    val maxTextWidth = commissionList?.maxOf { paint.measureText(it.text) }?.toInt() ?: 0
    val maxCommissionWidth = commissionList?.maxOf { paint.measureText(it.commission) }?.toInt() ?: 0
    // The tab stop sits 16dp past the widest label, e.g. a 200 px label at density 2.0 puts it at
    // 232 px.
    val tabStart = maxTextWidth + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4 * 4f, metrics).toInt()
    return SpannableStringBuilder().apply {
        val titleStart = length
        append("Комиссия\n")
        val titleEnd = length
        setSpan(TextAppearanceSpan(context, TextStyleIds.HEADER), titleStart, titleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(colorPrimary), titleStart, titleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), titleStart, titleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val titleGapStart = length
        append("\n")
        // The true flag makes the size 12dp, so the blank line is a fixed-height gap independent
        // of the text style.
        setSpan(AbsoluteSizeSpan(12, true), titleGapStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        commissionList?.forEach { item ->
            val s = length
            append("${item.text}\t${item.commission}\n")
            val e = length
            setSpan(TextAppearanceSpan(context, TextStyleIds.BODY), s,
                e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(ForegroundColorSpan(colorPrimary), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(TabStopSpan.Standard(tabStart), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Skips the label and the tab so the span covers only the value, and the end drops the
            // newline; e.g. label "Fee" at s=10 puts the value start at 14.
            val textStartWithTab = s + 1 + item.text.length
            val textEndWithoutNewLine = e - 1
            val fixedCommissionWidth = maxCommissionWidth
            // Right-aligns the commission value within the widest commission's width
            setSpan(object : ReplacementSpan() {
                // Returning the same width for every value gives each the same horizontal slot.
                override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
                    return fixedCommissionWidth
                }

                override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
                    // A copy is used so the layout's shared paint is not changed, and the
                    // measuring typeface and size are restored so the measured width matches.
                    val updatedPaint = Paint(paint).apply {
                        typeface = fontCompactLight
                        textSize = 14 * scaledDensity
                        color = colorPrimary
                    }
                    val measuredTextWidth = updatedPaint.measureText(text, start, end)
                    // Starting at x plus the spare width puts the right edge at x +
                    // fixedCommissionWidth, e.g. a slot of 80 and text of 50 draws at x+30.
                    canvas.drawText(text, start, end, x + fixedCommissionWidth - measuredTextWidth, y.toFloat(), updatedPaint)
                }
            }, textStartWithTab, textEndWithoutNewLine, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val referenceGapStart = length
        append("\n")
        setSpan(AbsoluteSizeSpan(12, true), referenceGapStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val referenceStart = length
        append(reference.text)
        val referenceEnd = length
        setSpan(TextAppearanceSpan(context, TextStyleIds.BODY), referenceStart, referenceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The clickable span is built with extUrl, the callback and the link colour over the whole
        // reference text.
        setSpan(UrlClickableSpan(reference.extUrl, onLinkClick, colorLink), referenceStart, referenceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
