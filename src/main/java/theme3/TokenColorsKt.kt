/*
 * Thin extensions send Context, View and TextView color lookups through
 * ColorThemeManager.resolveToken, so results follow its cache state and resource fallback.
 */
package theme3

import android.content.Context
import android.view.View
import android.widget.TextView
import design.tokens.ColorToken

fun Context.resolveColor(token: ColorToken): Int =
    ColorThemeManager.resolveToken(token, this)

fun View.resolveViewColor(token: ColorToken): Int =
    ColorThemeManager.resolveToken(token, context)

fun View.applyBackgroundColor(token: ColorToken) {
    setBackgroundColor(resolveViewColor(token))
}

fun TextView.applyTextColor(token: ColorToken) {
    setTextColor(resolveViewColor(token))
}
