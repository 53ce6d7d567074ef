/*
 * Builds a scrollable Compose screen that shows benefit cards under a centered title image and
 * heading. HoldScreenBenefitsContent is the only public entry point. It draws TitleContent, then
 * stacks the cashback card (only when showCashback is true), the subscription price card and the
 * MtsBenefit card, 8.dp apart. Its parameters go straight into string resources as format
 * arguments, and no state is kept beyond the scroll position. The cards share one look from
 * AppTheme: the card background color with a 24.dp corner radius, then inner padding.
 */
package gardaria

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import modifier2.testId
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import theme.AppTheme

@Composable
private fun CashbackBenefit(cashback: Int) {
    // This card has no fixed height, unlike the other two, so it grows with its text. Background
    // comes before padding, so the color also fills the padded area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background.card, RoundedCornerShape(24.dp))
            .padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 16.dp)
    ) {
        Text(
            text = stringResource(ResourceIds.holdCashbackBenefitText),
            modifier = Modifier.testId("DraneMexHoldCashbackBenefitText"),
            style = AppTheme.typography.headline
        )
        Spacer(Modifier.height(30.dp))
        Row {
            Image(
                painter = painterResource(DrawableIds.holdCashbackBenefitImage),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .testId("DraneMexHoldCashbackBenefitImage")
            )
            Spacer(Modifier.width(4.dp))
            // cashback is passed as a format argument, so the resource string must hold a matching
            // placeholder. The Int is inserted as given, with no formatting or range check.
            Text(
                text = stringResource(ResourceIds.holdCashbackBenefitSecondText, cashback),
                modifier = Modifier.testId("DraneMexHoldCashbackBenefitSecondText"),
                style = AppTheme.typography.accent
            )
        }
    }
}

@Composable
fun HoldScreenBenefitsContent(cashback: Int, showCashback: Boolean, currentSubscriptionPrice: String) {
    // Padding comes before verticalScroll, so the 20.dp/16.dp inset stays fixed while the content
    // scrolls inside it. rememberScrollState keeps the offset across recompositions.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 16.dp)
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TitleContent()
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // When showCashback is false, the card is skipped and the cashback value is ignored.
            // spacedBy then leaves no gap for it.
            if (showCashback) {
                CashbackBenefit(cashback)
            }
            SubscriptionPriceBenefit(currentSubscriptionPrice)
            MtsBenefit()
            // Adds 128.dp of empty scrollable space below the last card, on top of the 8.dp gap
            // that spacedBy inserts before this spacer.
            Spacer(Modifier.height(128.dp))
        }
    }
}

@Composable
private fun MtsBenefit() {
    // SpaceBetween keeps the text column at the start and the image at the end. No end padding is
    // set, so the image can reach the card's right edge. The fixed 132.dp height matches
    // SubscriptionPriceBenefit.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(132.dp)
            .background(AppTheme.colors.background.card, RoundedCornerShape(24.dp))
            .padding(start = 16.dp, top = 14.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text(
                text = stringResource(ResourceIds.holdMtsBenefitText),
                modifier = Modifier.testId("DraneMexHoldMtsBenefitText"),
                style = AppTheme.typography.headline
            )
            Spacer(Modifier.height(40.dp))
            Text(
                text = stringResource(ResourceIds.holdMtsBenefitSecondText),
                modifier = Modifier.testId("DraneMexHoldMtsBenefitSecondText"),
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.body
            )
        }
        Image(
            painter = painterResource(DrawableIds.holdMtsBenefitImage),
            contentDescription = null,
            modifier = Modifier.testId("DraneMexHoldMtsBenefitImage")
        )
    }
}

@Composable
private fun SubscriptionPriceBenefit(currentSubscriptionPrice: String) {
    // The height is fixed at 132.dp, so longer text or a larger font scale gets no extra room; the
    // column does not grow.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(132.dp)
            .background(AppTheme.colors.background.card, RoundedCornerShape(24.dp))
            .padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 16.dp)
    ) {
        Text(
            text = stringResource(ResourceIds.holdSubscriptionPriceText),
            modifier = Modifier.testId("DraneMexHoldSubscriptionPriceText"),
            style = AppTheme.typography.headline
        )
        Spacer(Modifier.height(AppTheme.dimensions.spacing.textGap))
        // currentSubscriptionPrice is inserted as-is, so the caller must do any currency
        // formatting before passing it.
        Text(
            text = stringResource(ResourceIds.holdSubscriptionPriceSecondText, currentSubscriptionPrice),
            modifier = Modifier.testId("DraneMexHoldSubscriptionPriceSecondText"),
            color = AppTheme.colors.text.secondary,
            style = AppTheme.typography.body
        )
    }
}

@Composable
private fun TitleContent() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Modifiers apply in order: alpha 0.8f dims the image, then the theme's imageStart padding
        // shifts it from the start edge. Padding is the last modifier, so it insets the image's
        // own content.
        Image(
            painter = painterResource(DrawableIds.holdScreenBenefitsImage),
            contentDescription = null,
            modifier = Modifier
                .testId("DraneMexHoldScreenBenefitsImage")
                .alpha(0.8f)
                .padding(start = AppTheme.dimensions.padding.imageStart)
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(ResourceIds.holdScreenBenefitsTitle),
            modifier = Modifier.testId("DraneMexHoldScreenBenefitsText"),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title
        )
        Spacer(Modifier.height(24.dp))
    }
}
