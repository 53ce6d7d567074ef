/*
 * Supplies the promo code menu card's body as a stored composable lambda, built once with the
 * object and returned by getPromoCodeItemContent. The lambda has no receiver, so it fits any plain
 * composable content slot. When invoked, renderPromoCodeItem draws a tinted promo code icon above
 * a localized title.
 */
package menu.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.Hyphens
import app.config.DesignSystem
import app.resources2.ResourceIds

object PromoCodeItemSingletons {

    /**
     * Each call to getPromoCodeItemContent returns this same instance.
     */
    private val promoCodeItemContent: @Composable () -> Unit = {
        PromoCodeItemSingletons.renderPromoCodeItem()
    }

    fun getPromoCodeItemContent(): (@Composable () -> Unit) = PromoCodeItemSingletons.promoCodeItemContent

    @Composable
    private fun renderPromoCodeItem() {
        // This column has no fillMaxSize, so it sizes to its children within the caller's
        // constraints.
        Column(
            modifier = Modifier
                .padding(DesignSystem.dimens.spacing.medium),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {

            // ColorFilter.tint recolors the icon with the primary icon color, replacing the
            // drawable's own colors.
            Image(
                painter = painterResource(DesignSystem.icons.menu.promoCode),
                contentDescription = null,
                colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary)
            )

            // Hyphens.Auto lets long title words break with a hyphen when wrapping. The copy keeps
            // every other setting of the shared title style.
            Text(
                text = stringResource(ResourceIds.menu_promo_code),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.title.copy(hyphens = Hyphens.Auto)
            )

        }
    }
}
