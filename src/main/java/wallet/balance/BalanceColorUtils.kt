/*
 * Picks the color and font sizes used to render a balance string, coloring it as negative only
 * when the text parses to a value below zero.
 */
package wallet.balance

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.config.DesignSystem

object BalanceColorUtils {

    @Composable
    fun getBalanceColor(balance: String): Color {
        if (!balance.isBlank()) {
            // Keeps digits, minus signs and separators, then turns commas into dots, so "-1 234,50
            // ₽" becomes -1234.5; text that still fails to parse falls back to 0.0 and gets the
            // primary color.
            val value =
                balance
                    .filter {
                        it.isDigit() || it == '-' || it == '.' || it == ','
                    }
                    .replace(",", ".")
                    .toDoubleOrNull() ?: 0.0
            return if (value < 0)
                DesignSystem.colors.status.negative.main
            else
                DesignSystem.colors.text.primary
        }

        return DesignSystem.colors.text.primary
    }

    fun getBalanceFontSize(screenWidthDp: Int): TextUnit =
        if (screenWidthDp >= 360)
            40.sp
        else
            38.sp

    fun getCentsFontSize(): TextUnit = 28.sp
}
