/*
 * Supplies composable pieces for promo codes: an input field whose error, text and enabled state
 * come from the caller, and a titled list with separate click and action callbacks. It also builds
 * a rounded shape from a radius.
 */
package app.promocodes

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

interface PromoUiFactory {
    @Composable
    fun showInputField(
        modifier: Modifier,
        hasError: Boolean,
        text: String,
        isEnabled: Boolean
    )

    @Composable
    fun showPromoList(
        modifier: Modifier,
        items: List<PromoCodeListItem>,
        onPromoClick: (PromoCodeListItem) -> Unit,
        onPromoAction: (PromoCodeListItem) -> Unit,
        title: String
    )

    fun roundedShape(radius: Float): Shape
}
