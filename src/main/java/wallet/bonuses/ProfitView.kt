/*
 * Draws a small rounded pill in the brand colour that holds a bonus icon and the profit text with
 * a plus sign in front. The two test tags are passed in, so each packet's badge can be told apart
 * in UI tests.
 */
package wallet.bonuses

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import modifier2.testId

/**
 * The badge over a bonus packet telling how many bonuses it gives beyond its cost.
 */
@Composable
fun ProfitView(profit: String, testTagProfitValue: String, testTagProfitIcon: String) {
    // The background comes before the padding, so the 8 dp rounded fill covers the padded area
    // too.
    Row(
        modifier = Modifier
            .background(DesignSystem.colors.brand.primary, RoundedCornerShape(8.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative: with a null content description it is skipped by accessibility
        // services.
        Image(
            painter = painterResource(DesignSystem.icons.wallet.bonus),
            contentDescription = null,
            modifier = Modifier.size(12.dp).testId(testTagProfitIcon),
        )
        // The plus sign is added here, so callers pass a bare value: "50" shows as "+50".
        Text(
            text = "+$profit",
            modifier = Modifier.padding(start = 2.dp).testId(testTagProfitValue),
            style = DesignSystem.typography.caption,
        )
    }
}
