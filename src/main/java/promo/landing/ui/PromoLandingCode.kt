/*
 * Renders the promo landing card: a background image behind two equal-height halves. The upper
 * half shows the promo value and an optional description, and the lower half shows the promo code
 * as a tap target. All text comes from state.promoLandingDomain. The only output is
 * PromoEvent.OnPromoClicked, sent through onEvent when the lower half is tapped.
 */
package promo.landing.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import app.config.DesignSystem
import app.promo2.PromoEvent
import app.promo2.PromoLandingState
import app.resources.R
import app.ui.modifier.clickableItem

@Composable
fun PromoLandingCode(
    state: PromoLandingState,
    onEvent: (PromoEvent) -> Unit
) {
    val promoListDomain = state.promoLandingDomain

    // IntrinsicSize.Max sizes the box to its children's largest intrinsic height, which gives the
    // inner fillMaxHeight column and its weighted halves a finite height to split.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        contentAlignment = Alignment.TopCenter
    ) {
        Image(
            painter = painterResource(R.drawable.promo_landing_background),
            contentDescription = null,
            alignment = Alignment.Center
        )
        Column(
            modifier = Modifier.fillMaxHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both halves take weight 1f, so they split the column evenly; for example, a 300 dp
            // column gives each half 150 dp.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The upper half stays empty when promoValue is null, and the description is shown
                // only together with a value.
                promoListDomain.promoValue?.let { promoValue ->
                    Text(
                        text = promoValue,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = DesignSystem.typography.title
                    )
                    promoListDomain.promoDesc?.let {
                        // Both spacers sit inside the description branch, so without a description
                        // the value has no spacing below it.
                        Spacer(Modifier.height(DesignSystem.spacing.small))
                        Text(
                            text = it,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = DesignSystem.typography.body
                        )
                        Spacer(Modifier.height(DesignSystem.spacing.large))
                    }
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clickableItem(showRipple = false) { onEvent(PromoEvent.OnPromoClicked) },
                contentAlignment = Alignment.Center
            ) {
                // The code is limited to one line with no ellipsis set, unlike the value and
                // description above.
                Text(
                    text = promoListDomain.promoCode,
                    maxLines = 1,
                    style = DesignSystem.typography.title
                )
            }
        }
    }
}
