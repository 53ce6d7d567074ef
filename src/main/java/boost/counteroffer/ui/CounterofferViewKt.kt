/*
 * Renders the counteroffer screen from a CounterofferState: a header image, a title with the
 * number of free days, a boost offer card, a premium offer card and legal text, stacked in a
 * scrollable column inside a top bar container. Each user action becomes a CounterofferUiEvent
 * passed to onEvent. The screen keeps no state of its own beyond its scroll position. The
 * period-aware price string is built once per composition and shared by both offer cards.
 */
package boost.counteroffer.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.counteroffer.CounterofferState
import app.counteroffer.CounterofferUiEvent
import app.pricing.PriceFormatter
import app.ui.topbar.TopBarContainer
import resources.R

@Composable
internal fun CounterofferView(
  state: CounterofferState,
  onEvent: (CounterofferUiEvent) -> Unit,
  subscriptionUiMapper: PriceFormatter,
) {
  // The result goes to BoostOfferView as price and to PremiumOfferView as pricePeriod, so both
  // cards show the same formatted string.
  val price =
      subscriptionUiMapper.formatPriceForPeriod(
          price = state.price,
          period = state.period
      )
  // The back tap is only forwarded as OnBackClick, and whoever handles onEvent decides what
  // happens.
  TopBarContainer(onBackClick = { onEvent(CounterofferUiEvent.OnBackClick) }) {
    // The background comes before the padding, so the screen colour also fills the horizontal
    // padding. navigationBarsPadding is applied last and keeps the bottom items clear of the
    // system navigation bar.
    Column(
      modifier = Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .background(DesignSystem.colors.background.screen)
        .padding(
          horizontal = DesignSystem.shapes.spacing.contentPadding,
        )
        .navigationBarsPadding(),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Image(
        modifier = Modifier,
        painter = painterResource(R.drawable.counteroffer_header),
        contentDescription = null,
      )
      Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.sectionGap))
      // state.freeDays fills the format argument of the title string.
      Text(
        modifier = Modifier,
        text = stringResource(R.string.counteroffer_title, state.freeDays),
        color = DesignSystem.colors.text.primary,
        textAlign = TextAlign.Center,
        style = DesignSystem.typography.title,
      )
      Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.titleGap))
      BoostOfferView(
        days = state.freeDays,
        price = price,
        date = state.nextPurchaseDate,
        onClick = { onEvent(CounterofferUiEvent.OnRideWithBoostClick) },
      )
      Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.sectionGap))
      // This card gets the raw state.price for its button label and the formatted period string
      // for its price line.
      PremiumOfferView(
        price = state.price,
        pricePeriod = price,
        onClick = { onEvent(CounterofferUiEvent.OnReturnPremiumClick) },
      )
      Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.sectionGap))
      // The string that LegalView reports for the tapped link is wrapped in OnLegalClick.
      LegalView(
        onLegalClick = { onEvent(CounterofferUiEvent.OnLegalClick(it)) }
      )
      Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.bottomGap))
    }
  }
}
