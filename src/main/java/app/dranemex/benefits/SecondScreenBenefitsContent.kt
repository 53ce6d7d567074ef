/*
 * Renders a vertically scrolling benefits screen. It shows a centered header image and title, then
 * a stack of rounded cards on the secondary background colour: an optional cashback card, a
 * subscription price card and a third card with a trailing image. The public composable takes the
 * cashback amount, a visibility flag and a preformatted price string, and hands each value to the
 * private card that formats it into a string resource. The only remembered state is the scroll
 * position, and every text and image carries a testId tag for UI tests.
 */
package app.dranemex.benefits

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
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import modifier2.testId

@Composable
fun SecondScreenBenefitsContent(
    cashbackAmount: Int,
    showCashback: Boolean,
    currentSubscriptionPrice: String
) {
    // The scroll state is remembered, so the scroll offset survives recomposition instead of
    // resetting whenever the inputs change.
    val scrollState = rememberScrollState()
    // The padding comes before verticalScroll in the chain, so the 16 dp and 20 dp inset stays
    // fixed around the viewport while the content scrolls inside it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 16.dp, horizontal = 20.dp)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TitleContent()
        // spacedBy puts 8 dp only between children that are present. When the cashback card is
        // hidden, its gap disappears with it.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // When showCashback is false, cashbackAmount is never read, and the price card becomes
            // the first card.
            if (showCashback) {
                CashbackBenefit(cashbackAmount)
            }
            SubscriptionPriceBenefit(currentSubscriptionPrice)
            MtsBenefit()
            // The last 8 dp gap plus this spacer add 136 dp after the final card. The last card
            // can therefore scroll up that far above the bottom edge of the viewport.
            Spacer(modifier = Modifier.height(128.dp))
        }
    }
}

/**
 * This card has no fixed height, unlike the other two cards, so it grows to fit the title, the 30
 * dp gap and the icon row.
 */
@Composable
private fun CashbackBenefit(cashbackAmount: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = DesignSystem.colors.background.secondary,
                shape = RoundedCornerShape(24.dp)
            )
            .padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(ResourceIds.cashbackBenefitTitle),
            modifier = Modifier.testId("DraneMexCashbackBenefitText"),
            style = DesignSystem.typography.title
        )
        Spacer(modifier = Modifier.height(30.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Image(
                painter = painterResource(DrawableIds.cashbackBenefitImage),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .testId("DraneMexCashbackBenefitImage"),
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The Int is passed as a format argument. How it appears depends on the placeholder in
            // the string resource.
            Text(
                text = stringResource(ResourceIds.cashbackBenefitDescription, cashbackAmount),
                modifier = Modifier.testId("DraneMexCashbackBenefitSecondText"),
                style = DesignSystem.typography.bodyMedium
            )
        }
    }
}

@Composable
private fun SubscriptionPriceBenefit(currentSubscriptionPrice: String) {
    // The card is fixed at 132 dp tall. After 14 dp top and 16 dp bottom padding, 102 dp remain
    // for the title, the 38 dp spacer and the description.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(132.dp)
            .background(
                color = DesignSystem.colors.background.secondary,
                shape = RoundedCornerShape(24.dp)
            )
            .padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(ResourceIds.subscriptionPriceBenefitTitle),
            modifier = Modifier.testId("DraneMexSubscriptionPriceText"),
            style = DesignSystem.typography.title
        )
        Spacer(modifier = Modifier.height(38.dp))
        // The price string is inserted into the resource exactly as given, so any currency
        // formatting must already be in it.
        Text(
            text = stringResource(ResourceIds.subscriptionPriceBenefitDescription, currentSubscriptionPrice),
            modifier = Modifier.testId("DraneMexSubscriptionPriceSecondText"),
            color = DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.body
        )
    }
}

@Composable
private fun MtsBenefit() {
    // The end padding is 0 dp, so the image can reach the card's right edge. SpaceBetween pushes
    // the text column to the left and the image to the right, and both are centred vertically.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(132.dp)
            .background(
                color = DesignSystem.colors.background.secondary,
                shape = RoundedCornerShape(24.dp)
            )
            .padding(start = 16.dp, top = 14.dp, end = 0.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(ResourceIds.mtsBenefitTitle),
                modifier = Modifier.testId("DraneMexMtsBenefitText"),
                style = DesignSystem.typography.title
            )
            Spacer(modifier = Modifier.height(40.dp))
            Text(
                text = stringResource(ResourceIds.mtsBenefitDescription),
                modifier = Modifier.testId("DraneMexMtsBenefitSecondText"),
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.body
            )
        }
        // No size modifier is set, so the image is drawn at the intrinsic size of its drawable.
        Image(
            painter = painterResource(DrawableIds.mtsBenefitImage),
            contentDescription = null,
            modifier = Modifier.testId("DraneMexMtsBenefitImage"),
        )
    }
}

@Composable
private fun TitleContent() {
    // The outer column has no spacing, so this header supplies its own 24 dp gap before the first
    // card.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the image as decorative for accessibility. Every image
        // on this screen uses it.
        Image(
            painter = painterResource(DrawableIds.secondScreenBenefitsImage),
            contentDescription = null,
            modifier = Modifier.testId("DraneMexSecondScreenBenefitsImage"),
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(ResourceIds.secondScreenBenefitsTitle),
            modifier = Modifier.testId("DraneMexSecondScreenBenefitsText"),
            style = DesignSystem.typography.headline,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(24.dp))
    }
}
