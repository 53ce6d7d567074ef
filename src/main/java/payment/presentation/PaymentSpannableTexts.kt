/*
 * Builds styled texts for payment display. One helper marks link phrases inside a string as
 * underlined and clickable. The others show an amount with a currency sign, optionally followed by
 * a struck-through, superscript initial amount.
 */
package payment.presentation

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.ui.extensions.formatPrice
import app.ui.extensions.getColorRes
import design.tokens.ColorToken
import resources.ColorIds
import resources.StringRes
import resources.TextStyleIds
import java.math.BigDecimal
import text.spans.SpannedBuilder
import theme3.ColorThemeManager

/**
 * Создает подчеркнутые кликабельные ссылки внутри текста с указанным действием
 */
fun applyLinks(
    text: String,
    links: Map<String, () -> Unit>,
): SpannableString {
    val ss = SpannableString(text)
    // Every occurrence of each key becomes a link. The search resumes one character past each
    // match, so overlapping matches also get spans: "aa" in "aaa" is marked at index 0 and at
    // index 1.
    links.forEach { (link, onClick) ->
        var start = text.indexOf(link)
        while (start >= 0) {
            ss.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = true
                }
            }, start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(link, startIndex = start + 1)
        }
    }
    return ss
}

fun Context.formatCurrentAmount(currentAmount: BigDecimal): Spanned {
    val builder = SpannedBuilder(this)

    builder.appendAppearance(TextStyleIds.amountCurrent)
    builder.appendTextColor(ColorThemeManager.resolveToken(ColorToken.TEXT_PRIMARY, builder.context))
    builder.append(formatPrice(currentAmount))
    // The currency sign is padded with spaces on both sides inside the text.
    builder.append(" " + getString(StringRes.currencySign) + " ")

    return builder.build()
}

/**
 * Repeats the current-amount part of formatCurrentAmount, then appends the initial amount in its
 * own color with strikethrough and superscript.
 */
fun Context.formatAmountChange(currentAmount: BigDecimal, initialAmount: BigDecimal): Spanned {
    val builder = SpannedBuilder(this)

    builder.appendAppearance(TextStyleIds.amountCurrent)
    builder.appendTextColor(ColorThemeManager.resolveToken(ColorToken.TEXT_PRIMARY, builder.context))
    builder.append(formatPrice(currentAmount))
    builder.append(" " + getString(StringRes.currencySign) + " ")
    builder.appendAppearance(TextStyleIds.amountInitial)
    builder.appendTextColor(builder.context.getColorRes(ColorIds.amountInitial))
    builder.appendStrikethrough()
    builder.appendSuperscript()
    builder.append(formatPrice(initialAmount))
    builder.append(" " + getString(StringRes.currencySign) + " ")

    return builder.build()
}
