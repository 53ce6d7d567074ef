/*
 * Builds a styled hint that puts a caller-supplied text between fixed resource strings and ends
 * with a closing string whose color can be changed later. buildHint stores the text.
 * buildHintWithColor reuses that stored text and stores the color, so it returns null until
 * buildHint has run with a non-empty text. Both methods share the two cached fields, so a color
 * set by buildHintWithColor also applies to later buildHint calls.
 */
package payment.presentation

import android.content.Context
import android.text.Spanned
import app.ui.extensions.getColorRes
import design.tokens.ColorToken
import resources.ColorIds
import resources.StringRes
import resources.TextStyleIds
import text.spans.SpannedBuilder

/**
 * Форматирует текст подсказки из строк ресурсов и переданного текста
 */
class BalanceHintFormatter {
    /**
     * Holds the text from the last buildHint call, which buildHintWithColor reads so the caller
     * does not pass it again.
     */
    private var cachedText: String? = null
    /**
     * Stays null until buildHintWithColor runs, and until then buildHint uses the default end
     * color.
     */
    private var cachedColorResId: Int? = null

    /**
     * Создает подсказку с указанным текстом и запоминает текст для повторной сборки
     */
    fun buildHint(context: Context, text: String): Spanned {
        val builder = SpannedBuilder(context)
        cachedText = text

        builder.appendAppearance(TextStyleIds.hintRegular)
        builder.appendColorToken(ColorToken.TEXT_SECONDARY)
        builder.append(context.getString(StringRes.balanceHintStart))
        builder.append(" ")
        builder.appendAppearance(TextStyleIds.hintAccent)
        builder.appendColorToken(ColorToken.TEXT_SECONDARY)
        builder.append(text)
        builder.appendAppearance(TextStyleIds.hintRegular)
        builder.appendColorToken(ColorToken.TEXT_SECONDARY)
        builder.append(context.getString(StringRes.balanceHintMiddle))
        builder.append(" ")
        // Uses the color remembered from the last buildHintWithColor call, or the default end
        // color if there is none.
        builder.appendTextColor(context.getColorRes(cachedColorResId ?: ColorIds.hintEndDefault))
        builder.append(context.getString(StringRes.balanceHintEnd))

        return builder.build()
    }

    /**
     * Пересобирает подсказку с сохраненным текстом и указанным цветом последней части;
     * возвращает null, если текста нет
     */
    fun buildHintWithColor(context: Context, colorResId: Int): Spanned? {
        val text = cachedText ?: return null
        // A stored empty text also gives null, so no hint is rebuilt around an empty accent part.
        if (text.isEmpty()) return null

        val builder = SpannedBuilder(context)
        // Stored before building, so a later buildHint keeps this end color.
        cachedColorResId = colorResId

        builder.appendAppearance(TextStyleIds.hintRegular)
        builder.appendColorToken(ColorToken.TEXT_SECONDARY)
        builder.append(context.getString(StringRes.balanceHintStart))
        builder.append(" ")
        builder.appendAppearance(TextStyleIds.hintAccent)
        builder.appendColorToken(ColorToken.TEXT_SECONDARY)
        cachedText?.let { builder.append(it) }
        builder.appendAppearance(TextStyleIds.hintRegular)
        builder.appendColorToken(ColorToken.TEXT_SECONDARY)
        builder.append(context.getString(StringRes.balanceHintMiddle))
        builder.append(" ")
        builder.appendTextColor(context.getColorRes(colorResId))
        builder.append(context.getString(StringRes.balanceHintEnd))

        return builder.build()
    }

}
