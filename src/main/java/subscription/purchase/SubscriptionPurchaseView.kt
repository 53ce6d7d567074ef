/*
 * Draws the subscription purchase screen in Compose and connects it to a view model in both
 * directions. SubscriptionPurchaseScreen reads the view model's state and hands it to
 * SubscriptionPurchaseView, which uses state.screenState to pick the content layout, a shimmering
 * loading placeholder or an empty layout. Taps in the content go back to the view model as
 * SubscriptionBuyEvent values through onEvent. The view model answers with SubscriptionBuyAction
 * side effects, and handleEffect turns them into router calls, ACTION_VIEW intents or new events
 * sent back to the view model. Navigation goes through the hosting fragment's activity, so effects
 * can only be handled while the fragment is attached.
 */
package subscription.purchase

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject
import app.subscription4.SubscriptionTier
import ru.altavan.base_subscriptions.api.entity.AvailableSubscriptionsView
import ru.altavan.base_subscriptions.api.entity.SubscriptionInformation
import ru.altavan.core_android.api.component.BaseFragment
import subscription.api.SubscriptionBuyRouter
import app.pricing.PriceFormatter
import app.config.DesignSystem
import app.resources2.R
import modifier2.testId
import app.subscription.ui.SubscriptionsCarousel
import app.subscription.ui.SubscriptionsInfoList
import ui.compose.ContentDivider
import ui.compose.navigationBackButton
import ui.compose.DefaultButton
import ui.compose.systemBarsConfiguration
import app.ui.compose.shimmerModifier as shimmerBackground

/**
 * Entry point for the screen. The router comes from Koin unless a caller passes one, which lets
 * previews or tests supply their own router without a Koin setup.
 */
@Composable
internal fun SubscriptionPurchaseScreen(
    fragment: BaseFragment,
    viewModel: SubscriptionBuyViewModel,
    onCloseClick: () -> Unit,
    subscriptionRouter: SubscriptionBuyRouter = koinInject()
) {
    val context = LocalContext.current
    // remember builds the formatter once and keeps it across recompositions, so the carousel keeps
    // getting the same instance instead of a new one on every state change.
    val priceFormatter = remember { PriceFormatter(context) }
    // Reading state through the delegate subscribes this composable to it, so each new
    // SubscriptionPurchaseState recomposes the screen.
    val state by viewModel.collectAsState()

    // Each side effect goes to handleEffect along with the fragment, the router and the view
    // model. Some effects navigate and others post a new event back into the same view model.
    viewModel.collectSideEffect { effect ->
        handleEffect(fragment, effect, subscriptionRouter, viewModel)
    }

    // onEvent wraps handleEvent, so the composables below never touch the view model directly and
    // only emit SubscriptionBuyEvent values.
    SubscriptionPurchaseView(
        priceFormatter,
        state,
        onCloseClick = onCloseClick,
        onEvent = { viewModel.handleEvent(it) }
    )

    systemBarsConfiguration()
}

@Composable
private fun SubscriptionPurchaseView(
    priceFormatter: PriceFormatter,
    state: SubscriptionPurchaseState,
    onCloseClick: () -> Unit,
    onEvent: (SubscriptionBuyEvent) -> Unit
) {

    // Exactly one of the three layouts is shown per state. Each one gets onCloseClick so the back
    // button works even while loading or empty.
    when (state.screenState) {
        ScreenState.Content -> {
            ContentView(priceFormatter, state, onCloseClick, onEvent)
        }

        ScreenState.Loading -> {
            loadingScreen(priceFormatter, onCloseClick)
        }

        ScreenState.Empty -> {
            Empty(onCloseClick = onCloseClick)
        }
    }
}

@Composable
private fun ContentView(
    priceFormatter: PriceFormatter,
    state: SubscriptionPurchaseState,
    onCloseClick: () -> Unit,
    onEvent: (SubscriptionBuyEvent) -> Unit
) {
    // The Box stacks a scrolling column under a fixed bottom panel. Both are drawn inside the
    // status and navigation bar insets.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary)
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        // The 120.dp bottom padding matches the 120.dp height of the bottom panel. Because padding
        // comes before verticalScroll, the scroll viewport itself is shortened, so the last item
        // can scroll fully above the panel instead of staying hidden under it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 120.dp)
                .verticalScroll(rememberScrollState())
        ) {
            navigationBackButton(
                modifier = Modifier
                    .padding(start = 5.dp, top = 20.dp)
                    .testId("SubscriptionPurchaseCloseButton"),
                onClick = {
                    onCloseClick()
                }
            )

            Text(
                modifier = Modifier.padding(start = 20.dp, top = 25.dp, end = 20.dp),
                text = stringResource(R.string.subscription_purchase_title),
                style = DesignSystem.typography.title
            )
            // selectedTier is null when nothing is selected. The carousel gets the default period
            // as a fallback next to the paid period and sends its own events, such as tier
            // selection, straight through onEvent.
            SubscriptionsCarousel(
                subscriptionUiMapper = priceFormatter,
                subscriptions = state.subscriptionsInfo,
                fallbackPeriodView = state.defaultPeriod,
                periodView = state.paidPeriod,
                selectedTier = state.selectedSubscription?.type,
                onEvent = onEvent
            )
            Text(
                modifier = Modifier.padding(start = 20.dp, top = 32.dp, end = 20.dp),
                text = stringResource(R.string.subscription_purchase_info_title),
                color = colorResource(R.color.subscription_section_title),
                style = DesignSystem.typography.body
            )

            // When no subscription is selected, the list receives null rather than an empty list.
            SubscriptionsInfoList(
                list = state.selectedSubscription?.information,
                onEvent = onEvent
            )

            // The link is shown only when the selected subscription's type equals this one tier.
            // Any other tier, or no selection, leaves it out of the layout entirely.
            if (state.selectedSubscription?.type == SubscriptionTier.MTS_PRIME) {
                Text(
                    text = stringResource(R.string.subscription_purchase_link),
                    modifier = Modifier
                        .padding(start = 20.dp, top = 6.dp, bottom = 24.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            onClick = {
                                onEvent.invoke(SubscriptionBuyEvent.LinkClicked)
                            }
                        ),
                    color = colorResource(R.color.subscription_link),
                    style = DesignSystem.typography.caption
                )
            }
        }

        // The panel is declared after the scrolling column, so it is drawn on top of it. It stays
        // pinned to the bottom with a fixed 120.dp height, matching the column's bottom padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(colorResource(R.color.subscription_bottom_panel))
                .height(120.dp)
        ) {
            ContentDivider()

            // Only an explicit paid == true shows this button. A null selectedSubscription, or one
            // that is not paid, falls through to the DefaultButton branch.
            if (state.selectedSubscription?.paid == true) {
                // Every elevation state is set to 0.dp, so the button stays flat and casts no
                // shadow on the panel when pressed, hovered or focused.
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 24.dp)
                        .height(56.dp)
                        .testId("SubscriptionPurchaseBottomButton"),
                    elevation = ButtonDefaults.elevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp,
                        hoveredElevation = 0.dp,
                        focusedElevation = 0.dp
                    ),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(R.color.subscription_button_background)
                    ),
                    onClick = {
                        if (state.selectedSubscription?.canChangePeriod == true) {
                            // The lambda reads state as it was at the last composition. A paid
                            // subscription whose period can be changed goes back into the purchase
                            // flow, the same as an unpaid one.
                            onEvent.invoke(SubscriptionBuyEvent.PurchaseClicked)
                        } else {
                            // When the period cannot be changed, the click opens management
                            // instead. paidSubscriptionId is passed as the link, and orEmpty turns
                            // null into "". For example, with paid = true, canChangePeriod = false
                            // and a null id, the event is ManagementClicked(link = "").
                            onEvent.invoke(
                                SubscriptionBuyEvent.ManagementClicked(
                                    link = state.selectedSubscription?.paidSubscriptionId.orEmpty()
                                )
                            )
                        }
                    },
                    content = {
                        Text(
                            text = state.btnText,
                            style = DesignSystem.typography.body
                        )
                    }
                )
            } else {
                // Covers both unpaid and unselected states, and a click always sends
                // PurchaseClicked. It uses the same test id as the paid button, so a test finds
                // one bottom button whichever branch is shown.
                DefaultButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 24.dp)
                        .height(56.dp)
                        .testId("SubscriptionPurchaseBottomButton"),
                    text = state.btnText,
                    onClick = {
                        onEvent(SubscriptionBuyEvent.PurchaseClicked)
                    }
                )
            }
        }
    }
}

/**
 * Public, unlike the other layouts here. It keeps the back button and title so the user can still
 * leave the screen when there is nothing to buy. The two Spacers, each with weight 1f, sit on
 * either side of the image block.
 */
@Composable
fun Empty(onCloseClick: () -> Unit) = Column(
    modifier = Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .background(DesignSystem.colors.background.primary)
        .statusBarsPadding()
) {

    navigationBackButton(
        modifier = Modifier.padding(start = 5.dp, top = 20.dp),
        onClick = {
            onCloseClick.invoke()
        }
    )

    Text(
        modifier = Modifier.padding(start = 20.dp, top = 25.dp, end = 20.dp),
        text = stringResource(R.string.subscription_purchase_title),
        style = DesignSystem.typography.title
    )

    Spacer(modifier = Modifier.weight(1f))

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // contentDescription is null, so accessibility services treat the illustration as
        // decorative and read only the text below it.
        Image(
            painter = painterResource(R.drawable.subscription_empty),
            contentDescription = null
        )

        Text(
            modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp),
            text = stringResource(R.string.subscription_purchase_empty),
            color = colorResource(R.color.subscription_empty_text),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.body
        )
    }

    Spacer(modifier = Modifier.weight(1f))
}

/**
 * Copies the content layout's structure with placeholder data, so switching to content keeps the
 * title, carousel, info list and bottom button in roughly the same positions. Every callback
 * except onCloseClick is a no-op, so taps during loading send no events.
 */
@Composable
private fun loadingScreen(priceFormatter: PriceFormatter, onCloseClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary)
            .statusBarsPadding()
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            navigationBackButton(
                modifier = Modifier.padding(top = 20.dp, start = 5.dp),
                onClick = {
                    onCloseClick.invoke()
                }
            )

            Text(
                modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 25.dp),
                text = stringResource(R.string.subscription_purchase_title),
                style = DesignSystem.typography.title
            )

            // shimmerEnabled draws three placeholder cards built from blank fields and the PLUS
            // tier. The third card differs from the other two only in its last argument. With
            // every period and selection set to null, no card appears selected.
            SubscriptionsCarousel(
                shimmerEnabled = true,
                subscriptionUiMapper = priceFormatter,
                subscriptions = listOf(
                    AvailableSubscriptionsView(
                        "",
                        "",
                        "",
                        "",
                        SubscriptionTier.PLUS,
                        emptyList(),
                        emptyList(),
                        emptyList(),
                        "",
                        false,
                        "",
                        "",
                        null,
                        false
                    ),

                    AvailableSubscriptionsView(
                        "",
                        "",
                        "",
                        "",
                        SubscriptionTier.PLUS,
                        emptyList(),
                        emptyList(),
                        emptyList(),
                        "",
                        false,
                        "",
                        "",
                        null,
                        false
                    ),

                    AvailableSubscriptionsView(
                        "",
                        "",
                        "",
                        "",
                        SubscriptionTier.PLUS,
                        emptyList(),
                        emptyList(),
                        emptyList(),
                        "",
                        false,
                        "",
                        "",
                        null,
                        true
                    )
                ),
                fallbackPeriodView = null,
                periodView = null,
                selectedTier = null,
                onEvent = {}
            )

            Text(
                modifier = Modifier.padding(top = 32.dp, start = 20.dp, end = 20.dp),
                text = stringResource(R.string.subscription_purchase_info_title),
                color = colorResource(R.color.subscription_section_title),
                style = DesignSystem.typography.body
            )

            // Three blank SubscriptionInformation rows with bordered = true stand in for the real
            // feature list while it loads.
            SubscriptionsInfoList(
                bordered = true,
                list = listOf(
                    SubscriptionInformation("", "", null),
                    SubscriptionInformation("", "", null),
                    SubscriptionInformation("", "", null),
                ),
                onEvent = {}
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(colorResource(R.color.subscription_bottom_panel))
                .height(120.dp)
        ) {
            ContentDivider()

            // The placeholder button always shows the generic purchase string, because
            // state.btnText is not available here. The shimmer background is applied after the
            // padding and before the height, so it covers only the 56.dp button area and not the
            // margins.
            DefaultButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 24.dp)
                    .shimmerBackground(
                        RoundedCornerShape(14.dp),
                        colorResource(R.color.subscription_button_placeholder)
                    )
                    .height(56.dp),
                text = stringResource(R.string.subscription_purchase_button),
                onClick = {}
            )
        }
    }
}

/**
 * Runs once for each effect the view model emits. Every navigation branch calls requireActivity,
 * so it relies on the fragment being attached when the effect arrives.
 */
private fun handleEffect(
    fragment: BaseFragment,
    effect: SubscriptionBuyAction,
    subscriptionRouter: SubscriptionBuyRouter,
    viewModel: SubscriptionBuyViewModel
) {
    when (effect) {
        is SubscriptionBuyAction.PurchaseAction -> {
            // A URL takes priority, and the purchase is opened as an external page. Without one,
            // the purchase bottom sheet is shown in the activity's support fragment manager and
            // given effect.argument.
            if (effect.url != null) {
                subscriptionRouter.openUrl(
                    activity = fragment.requireActivity(),
                    url = effect.url
                )
            } else {
                subscriptionRouter.showBuyBottomSheet(
                    fragment.requireActivity().supportFragmentManager,
                    effect.argument
                )
            }
        }

        is SubscriptionBuyAction.ManagementAction -> {
            // Same priority as for purchases: a URL opens externally, otherwise the cancel sheet
            // opens for effect.id.
            if (effect.url != null) {
                subscriptionRouter.openUrl(
                    activity = fragment.requireActivity(),
                    url = effect.url
                )
            } else {
                subscriptionRouter.showCancelSheet(
                    fragment.requireActivity().supportFragmentManager,
                    effect.id
                )
            }
        }

        is SubscriptionBuyAction.DeeplinkAction -> {
            // The deeplink string is parsed into a Uri and wrapped in an ACTION_VIEW intent, which
            // the fragment's activity starts so the system can pick the handler.
            Intent(Intent.ACTION_VIEW, Uri.parse(effect.deeplink)).run {
                fragment.requireActivity().startActivity(this)
            }
        }

        is SubscriptionBuyAction.PromoAction -> {
            // Handled the same way as a deeplink, but with effect.url as the target.
            fragment.requireActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(effect.url)))
        }

        is SubscriptionBuyAction.NavigateEvent -> {
            // These two effects start no navigation. They post a new event back into the view
            // model, LoadSubscriptions for NavigateEvent and RefreshCards for RenewEvent, so a
            // reload runs as an effect followed by an event.
            viewModel.handleEvent(event = SubscriptionBuyEvent.LoadSubscriptions)
        }
        is SubscriptionBuyAction.RenewEvent -> viewModel.handleEvent(event = SubscriptionBuyEvent.RefreshCards)
    }
}
