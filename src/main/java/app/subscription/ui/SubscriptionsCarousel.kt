/*
 * Draws a horizontal, scrollable row of subscription cards that shows a price and lets the user
 * pick a plan. SubscriptionsCarousel puts each subscription into a LazyRow item. The item whose id
 * matches the first subscription goes through SelectedCarouselItem, which adds a leading margin;
 * every other item goes through UnselectedCarouselItem. Both add an optional shimmer and a test
 * id, then delegate to SubscriptionItem. SubscriptionItem derives its look from the selected tier
 * and turns clicks into SubscriptionBuyEvent.SubscriptionSelected via onEvent.
 */
package app.subscription.ui

import app.config.DesignSystem
import app.pricing.PriceFormatter
import app.resources2.StringIds
import app.resources2.conditional
import subscription.ui.SubscriptionsUtils as SubscriptionCarouselConfigProvider
import app.subscription4.SubscriptionTier
import app.ui.compose.shimmerModifier
import modifier2.testId
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.altavan.base_subscriptions.api.entity.AvailableSubscriptionsView
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.feature_subscription.impl.presentation.purchase.entity.SubscriptionCarouselItemConfig
import subscription.purchase.SubscriptionBuyEvent

@Composable
@Suppress("LongParameterList")
fun SubscriptionItem(
  subscription: AvailableSubscriptionsView,
  periodView: SubscriptionPeriodView?,
  fallbackPeriodView: SubscriptionPeriodView?,
  subscriptionUiMapper: PriceFormatter,
  selectedTier: SubscriptionTier?,
  onEvent: (SubscriptionBuyEvent) -> Unit,
  modifier: Modifier = Modifier
) {
  // Selection is matched by tier rather than id, so two subscriptions with the same type would
  // both render as selected.
  val isSelected = selectedTier == subscription.type
  // The transition drives the config, so border, background and price colour follow isSelected
  // whenever the selected tier changes.
  val transition = updateTransition(isSelected, "")
  val config = SubscriptionCarouselConfigProvider.getSubscriptionCarouselItemConfig(transition, subscription.type)
  val cornerShape = RoundedCornerShape(24.dp)
  // Price and duration fall back independently: a non-null periodView with a null price takes the
  // fallback's price (or an empty string) but keeps its own durationPeriod if that is non-null.
  val price = subscriptionUiMapper.formatPriceSlashPeriod(
    periodView?.price ?: fallbackPeriodView?.price.orEmpty(),
    periodView?.durationPeriod ?: fallbackPeriodView?.durationPeriod
  )
  // Remembered so the click handler keeps the same interaction source across recompositions.
  val interaction = remember { MutableInteractionSource() }
  val rippleIndication = ripple(bounded = true)

  // Modifier order matters: the 10dp end padding sits outside the fixed 170x150 size, so the gap
  // between cards stays outside the border, and clip comes before clickable so the ripple stays
  // inside the rounded corners.
  Surface(
    modifier = modifier
      .padding(end = 10.dp)
      .size(width = 170.dp, height = 150.dp)
      .border(config.borderStroke, cornerShape)
      .clip(cornerShape)
      .clickable(
        interactionSource = interaction,
        indication = rippleIndication,
      ) { onEvent.notifySubscriptionSelected(subscription) },
    shape = cornerShape,
    elevation = 2.dp
  ) {
    SubscriptionItemContent(config, price, subscription)
  }
}
/**
 * Wraps the clicked subscription in a SubscriptionSelected event and invokes the callback with it.
 */
private fun ((SubscriptionBuyEvent) -> Unit).notifySubscriptionSelected(
  subscription: AvailableSubscriptionsView
) = this(SubscriptionBuyEvent.SubscriptionSelected(subscription))

@Composable
private fun SubscriptionItemContent(
  config: SubscriptionCarouselItemConfig,
  priceText: String,
  subscription: AvailableSubscriptionsView
) = Column(
  modifier = Modifier
    .fillMaxSize()
    .background(config.background)
) {
  // Cards that are not the default show the config icon; the default card gets a 24dp spacer in
  // its place.
  if (!config.isDefaultSubscription) {
    Image(
      config.icon,
      modifier = Modifier.padding(start = 16.dp, top = 16.dp),
      contentDescription = null
    )
  } else {
    Spacer(modifier = Modifier.size(24.dp))
  }
  Text(
    text = priceText,
    modifier = Modifier.padding(start = 16.dp, top = 18.dp),
    style = DesignSystem.typography.priceTextStyle,
    color = config.priceColor,
    letterSpacing = 0.sp,
  )

  // A null short description renders as empty text instead of failing.
  Text(
    text = subscription.shortDescription.orEmpty(),
    modifier = Modifier
      .padding(start = 17.dp, top = 8.dp, end = 17.dp),
    style = DesignSystem.typography.descriptionTextStyle
  )
}

@Composable
fun SubscriptionsCarousel(
  modifier: Modifier = Modifier,
  shimmerEnabled: Boolean = false,
  subscriptionUiMapper: PriceFormatter,
  subscriptions: List<AvailableSubscriptionsView>?,
  periodView: SubscriptionPeriodView?,
  fallbackPeriodView: SubscriptionPeriodView?,
  selectedTier: SubscriptionTier?,
  onEvent: (SubscriptionBuyEvent) -> Unit
) {
  // Only the first subscription's id is used to decide which card gets the 20dp leading padding,
  // whatever the selected tier is.
  val defaultSubscriptionId = subscriptions?.firstOrNull()?.id
  val baseColor = colorResource(StringIds.shimmerBase)
  val cornerShape = RoundedCornerShape(20.dp)
  val lazyListState = rememberLazyListState()

  // Keyed on Unit, so this runs once when the carousel enters composition and uses the
  // subscriptions and selectedTier from that moment; later changes to either do not scroll the row
  // again.
  LaunchedEffect(Unit) {
    // indexOfFirst returns -1 when no type matches, and takeIf turns that into null so the result
    // falls back to 0, just as a null list does; with types [A, B, C] and selectedTier C the row
    // scrolls to index 2.
    val index = subscriptions?.indexOfFirst { it.type == selectedTier }
      ?.takeIf { it >= 0 } ?: 0
    lazyListState.animateScrollToItem(index)
  }

  LazyRow(
    modifier = modifier
      .background(Color.White)
      .padding(top = 24.dp)
      .fillMaxWidth(),
    state = lazyListState,
  ) {
    // A null list emits no items, so the row stays empty; the index is passed on only for the test
    // id.
    subscriptions?.forEachIndexed { index, subscription ->
      if (subscription.id == defaultSubscriptionId) {
        item {
          SelectedCarouselItem(
            subscription = subscription,
            periodView = periodView,
            fallbackPeriodView = fallbackPeriodView,
            subscriptionUiMapper = subscriptionUiMapper,
            selectedTier = selectedTier,
            onEvent = onEvent,
            shimmerEnabled = shimmerEnabled,
            index = index,
            cornerShape = cornerShape,
            baseColor = baseColor,
          )
        }
      } else {
        item {
          UnselectedCarouselItem(
            subscription = subscription,
            periodView = periodView,
            fallbackPeriodView = fallbackPeriodView,
            subscriptionUiMapper = subscriptionUiMapper,
            selectedTier = selectedTier,
            onEvent = onEvent,
            shimmerEnabled = shimmerEnabled,
            index = index,
            cornerShape = cornerShape,
            baseColor = baseColor,
          )
        }
      }
    }
  }
}

@Composable
@Suppress("LongParameterList")
private fun SelectedCarouselItem(
  subscription: AvailableSubscriptionsView,
  periodView: SubscriptionPeriodView?,
  fallbackPeriodView: SubscriptionPeriodView?,
  subscriptionUiMapper: PriceFormatter,
  selectedTier: SubscriptionTier?,
  onEvent: (SubscriptionBuyEvent) -> Unit,
  shimmerEnabled: Boolean,
  index: Int,
  cornerShape: RoundedCornerShape,
  baseColor: Color
) {
  // The 20dp start padding, applied before any shimmer, sets the leading margin of the row.
  val itemModifier = Modifier
    .padding(start = 20.dp)
    .conditional(shimmerEnabled) {
      // The shimmer is added only when shimmerEnabled is true and uses the same corner shape and
      // base colour as every other card.
      this.shimmerModifier(cornerShape, baseColor)
    }
    .testId("SubscriptionCarouselItem$index")

  SubscriptionItem(
    subscription = subscription,
    periodView = periodView,
    fallbackPeriodView = fallbackPeriodView,
    subscriptionUiMapper = subscriptionUiMapper,
    selectedTier = selectedTier,
    onEvent = onEvent,
    modifier = itemModifier
  )
}

@Composable
@Suppress("LongParameterList")
private fun UnselectedCarouselItem(
  subscription: AvailableSubscriptionsView,
  periodView: SubscriptionPeriodView?,
  fallbackPeriodView: SubscriptionPeriodView?,
  subscriptionUiMapper: PriceFormatter,
  selectedTier: SubscriptionTier?,
  onEvent: (SubscriptionBuyEvent) -> Unit,
  shimmerEnabled: Boolean,
  index: Int,
  cornerShape: RoundedCornerShape,
  baseColor: Color
) {
  // Same chain as the first card but without the leading padding, so these cards are separated
  // only by SubscriptionItem's end padding.
  val itemModifier = Modifier
    .conditional(shimmerEnabled) {
      this.shimmerModifier(cornerShape, baseColor)
    }
    .testId("SubscriptionCarouselItem$index")

  SubscriptionItem(
    subscription = subscription,
    periodView = periodView,
    fallbackPeriodView = fallbackPeriodView,
    subscriptionUiMapper = subscriptionUiMapper,
    selectedTier = selectedTier,
    onEvent = onEvent,
    modifier = itemModifier
  )
}
