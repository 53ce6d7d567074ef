/*
 * Renders clickable insurance cards with Jetpack Compose. Three public composables choose the
 * title, subtitle, background colour and optional logo, and each hands them to one private base
 * card that lays out the row. The caller owns the highlighted flag and the click handler; the
 * cards keep no state of their own.
 */
package orderhistory.infopage

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.insurance.R as InsuranceR
import app.resources.R
import modifier2.testId

/**
 * Shared layout: an optional logo, a title above a subtitle, then a trailing spinner or chevron.
 * The colour defaults to the design-system card background, and a null iconRes means no logo and
 * no gap.
 */
@Composable
private fun BaseInsuranceOrderCard(
    modifier: Modifier = Modifier,
    color: Color = DesignSystem.colors.background.card,
    iconRes: Int? = null,
    title: String,
    subtitle: String,
    highlighted: Boolean,
    onClick: () -> Unit
) {
    // Every variant sets the same test tag, "OrderDetailInsuranceItem", so a test that finds a
    // card by this tag must check its text to know which variant was drawn.
    Card(
        onClick = onClick,
        modifier = modifier
            .padding(horizontal = DesignSystem.dimensions.paddings.cardHorizontal)
            .padding(top = DesignSystem.dimensions.paddings.cardTop)
            .testId("OrderDetailInsuranceItem"),
        shape = DesignSystem.shapes.rounded.medium,
        colors = CardDefaults.cardColors(containerColor = color)
    ) {
        // The row fills the card width so the weighted spacer below can push the trailing column
        // against the right edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = DesignSystem.dimensions.paddings.contentHorizontal,
                    vertical = DesignSystem.dimensions.paddings.contentVertical
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Иконка страховщика показывается только если она задана
            if (iconRes != null) {
                // A null contentDescription marks the logo as decorative, so screen readers rely
                // on the title text.
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(DesignSystem.dimensions.sizes.icon)
                )
                // This spacer is inside the null check, so without a logo the text starts right at
                // the content padding.
                Spacer(modifier = Modifier.width(DesignSystem.dimensions.sizes.iconSpacing))
            }

            Column(
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    textAlign = TextAlign.Start,
                    style = DesignSystem.typography.title.copy(color = DesignSystem.colors.text.primary)
                )
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = DesignSystem.dimensions.paddings.textTop),
                    textAlign = TextAlign.Start,
                    style = DesignSystem.typography.caption.copy(color = DesignSystem.colors.text.secondary)
                )
            }

            // Weight 1f gives this spacer whatever row width the texts leave, which right-aligns
            // the trailing column.
            Spacer(modifier = Modifier.weight(1f))

            // Справа: индикатор загрузки или стрелка перехода
            Column(
                horizontalAlignment = Alignment.End
            ) {
                // When highlighted is true, the chevron is replaced by a spinner. The Card's
                // onClick is not disabled here, so taps still reach the handler while it spins.
                if (highlighted) {
                    CircularProgressIndicator(
                        color = DesignSystem.colors.accent.primary,
                        strokeCap = StrokeCap.Round
                    )
                } else {
                    Image(
                        painter = painterResource(DesignSystem.icons.common.arrows.chevronRight),
                        contentDescription = null
                    )
                }
            }
        }
    }
}

/**
 * Card without partner branding: default card colour, no logo, and text from the shared resources.
 */
@Composable
fun DefaultInsuranceOrderCard(
    highlighted: Boolean,
    onClick: () -> Unit
) {
    BaseInsuranceOrderCard(
        title = stringResource(R.string.infoDialog_Details_From_Email),
        subtitle = stringResource(R.string.infoDialog_Payment_May_Take_Time),
        highlighted = highlighted,
        onClick = onClick
    )
}

/**
 * First-partner card with its own background colour and a design-system logo. Its title resource
 * is the same as the second-partner card's; only the subtitle differs.
 */
@Composable
fun IngosstrahInsuranceOrderCard(
    highlighted: Boolean,
    onClick: () -> Unit
) {
    val iconRes = DesignSystem.icons.insurance.firstPartnerLogo
    BaseInsuranceOrderCard(
        color = DesignSystem.colors.insurance.firstPartner.background,
        iconRes = iconRes,
        title = stringResource(R.string.select_Using_The_Link),
        subtitle = stringResource(R.string.successful_Payment_Will_Redirect),
        highlighted = highlighted,
        onClick = onClick
    )
}

/**
 * Second-partner card. Its logo comes from the insurance module's drawables, imported as
 * InsuranceR so it does not clash with app.resources.R.
 */
@Composable
fun RenaissanceInsuranceOrderCard(
    highlighted: Boolean,
    onClick: () -> Unit
) {
    BaseInsuranceOrderCard(
        color = DesignSystem.colors.insurance.secondPartner.background,
        iconRes = InsuranceR.drawable.ic_insurance_partner,
        title = stringResource(R.string.select_Using_The_Link),
        subtitle = stringResource(R.string.select_Number_Of_Days_And_Pay),
        highlighted = highlighted,
        onClick = onClick
    )
}
