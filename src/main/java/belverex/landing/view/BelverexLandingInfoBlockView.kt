/*
 * Renders the landing's info section from state.landingInfoView: a top spacer, a full-width image
 * with a centred header and subtitle, a tinted badge row, then a tinted card of benefits when any
 * exist. infoBlock is the only public entry point and calls the private composables in a fixed
 * order. Each of them reads the same nullable view, so a null view gives empty texts and no
 * benefit card instead of failing. The children are emitted straight into the caller's layout with
 * no wrapping container, so the caller's parent layout decides how they are arranged.
 */
package belverex.landing.view

import belverex.landing.state.BelverexLandingState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import ui.cell.Cell
import ui.cell.LeftPart
import ui.cell.MainPart
import designsystem.Tokens
import ui.compose.NetworkImage
import ru.altavan.feature_subscription.mts_premium.impl.belverex_landing.presentation.entity.BelverexLandingInfoView

@Composable
fun infoBlock(state: BelverexLandingState) {
    Spacer(modifier = Modifier.height(Tokens.shapes.size.borderSize24))
    body(state.landingInfoView)
    boughtWithBrandShield(
        modifier = Modifier.padding(top = Tokens.shapes.spacing.borderSize16),
        view = state.landingInfoView
    )
    // A null view or a null benefits list falls back to an empty list, so the card is skipped
    // entirely rather than drawn as an empty tinted box.
    val list: List<Pair<String, String>> = state.landingInfoView?.benefits ?: listOf()
    if (list.isNotEmpty()) {
        blockWithInfo(
            Modifier.padding(
                start = Tokens.shapes.spacing.borderSize16,
                top = Tokens.shapes.spacing.borderSize2,
                end = Tokens.shapes.spacing.borderSize16
            ),
            state.landingInfoView?.benefits ?: listOf(),
        )
    }
    Spacer(modifier = Modifier.height(Tokens.shapes.spacing.borderSize16))
}

@Composable
private fun body(
    view: BelverexLandingInfoView?
) {
    // The url is null whenever the view is null. Fit keeps the image's aspect ratio inside the
    // full width.
    NetworkImage(
        url = view?.upperTitleImageUrl,
        modifier = Modifier.fillMaxWidth(),
        contentScale = ContentScale.Fit,
    )
    // A missing header becomes an empty string, so the Text is still composed and its top padding
    // still applies.
    Text(
        text = view?.header ?: "",
        modifier = Modifier.padding(top = Tokens.shapes.spacing.borderSize12),
        color = Tokens.colors.strongColor.value,
        textAlign = TextAlign.Center,
        style = Tokens.typography.h2Medium,
    )
    Text(
        text = view?.subtitle ?: "",
        modifier = Modifier
            .padding(top = Tokens.shapes.spacing.borderSize12)
            .padding(horizontal = Tokens.shapes.spacing.borderSize16),
        color = Tokens.colors.strongColor.value,
        textAlign = TextAlign.Center,
        style = Tokens.typography.bodyL,
    )
}

@Composable
private fun boughtWithBrandShield(
    modifier: Modifier = Modifier, view: BelverexLandingInfoView?
) {
    // The outer Row holds the rounded clip and the 12% alpha warning tint, while the inner Row
    // holds the padding. This keeps the padding inside the tinted shape instead of outside it.
    Row(
        modifier = modifier.clip(RoundedCornerShape(Tokens.shapes.spacing.borderSize8))
            .background(Tokens.colors.warning.value.copy(alpha = 0.12f)),
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = Tokens.shapes.spacing.borderSize12,
                vertical = Tokens.shapes.spacing.paddingS
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // apply runs only when the logo URL is non-null. With no URL, no image slot exists and
            // the badge text follows straight after the inner padding plus its own start offset.
            view?.smallLogoImageUrl?.apply {
                NetworkImage(
                    url = view?.smallLogoImageUrl,
                    modifier = Modifier.height(Tokens.shapes.size.sizeXS).wrapContentWidth(),
                    contentScale = ContentScale.Inside,
                )
            }
            // A missing badge text is shown as an empty string.
            Text(
                text = (view?.subtitleBadge ?: ""),
                modifier = Modifier.padding(start = Tokens.shapes.spacing.paddingXS),
                color = Tokens.colors.strongColor.value
            )
        }
    }
}

@Composable
private fun blockWithInfo(modifier: Modifier = Modifier, benefits: List<Pair<String, String>>) {
    // Uses the same tint and rounded clip as the badge but spans the full width, so its rows sit
    // on one shared background.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Tokens.shapes.radius.borderSize8))
            .background(Tokens.colors.warning.value.copy(alpha = 0.12f)),
        horizontalAlignment = Alignment.Start,
    ) {
        // In each pair, first is the left icon's image URL and second is the row text; rows follow
        // list order. Unspecified background lets the card tint show through, and a null onClick
        // passes no click handler to the row.
        benefits.forEach {
            Cell(
                mainPart = MainPart.SimpleText(
                    text = it.second,
                    textColor = Tokens.colors.strongColor.value,
                ),
                modifier = Modifier.padding(vertical = Tokens.shapes.spacing.paddingXXS),
                leftPart = LeftPart.NetworkImage(
                    imageUrl = it.first
                ),
                backgroundColor = Color.Unspecified,
                onClick = null,
            )
        }
    }
}
