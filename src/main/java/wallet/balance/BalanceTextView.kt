/*
 * Renders a balance string as one Compose Text, split at the first comma so the whole part and the
 * cents get separate font sizes in a shared headline style colored by sign.
 */
package wallet.balance

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import modifier2.testId
import app.config.DesignSystem

@Composable
fun BalanceTextView(modifier: Modifier = Modifier, balance: String) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val balanceFontSize = BalanceColorUtils.getBalanceFontSize(screenWidthDp)
    val centsFontSize = BalanceColorUtils.getCentsFontSize()
    val balanceColor = if (balance.isNotBlank()) {
        BalanceColorUtils.getBalanceColor(balance)
    } else {
        DesignSystem.colors.text.primary
    }

    // The headline typography is recolored and then turned into a span style, so each span below
    // overrides only the font size.
    val baseStyle = DesignSystem.typography.headline
        .copy(color = balanceColor)
        .toSpanStyle()

    val finalModifier = modifier.testId("BonusesBalanceText")

    // Integer part, separator and fractional part are rendered with their own font sizes
    val annotatedString = buildAnnotatedString {
        // For "1250,75" on a 360dp-wide screen, this gives "1250" at 40sp, "," at 40sp and "75" at
        // 28sp.
        withStyle(baseStyle.copy(fontSize = balanceFontSize)) {
            append(balance.substringBefore(","))
        }
        withStyle(baseStyle.copy(fontSize = 40.sp)) {
            append(",")
        }
        withStyle(baseStyle.copy(fontSize = centsFontSize)) {
            append(balance.substringAfter(",", ""))
        }
    }

    Text(
        text = annotatedString,
        modifier = finalModifier,
    )
}
