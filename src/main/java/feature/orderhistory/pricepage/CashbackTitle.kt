package feature.orderhistory.pricepage

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import resources.R

/**
 * The cashback credited for an order, on the price page: "cashback" with the credited amount.
 */
@Composable
fun cashbackTitle(modifier: Modifier = Modifier, text: String) {
    Text(
        modifier = modifier,
        text = stringResource(R.string.cashBack_default, text),
        style = DesignSystem.typography.body,
        color = DesignSystem.colors.text.primary,
    )
}
