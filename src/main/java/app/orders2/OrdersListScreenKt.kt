/*
 * Renders the order history screen in Compose as a fixed top bar above one of four bodies picked
 * from the view model's list state: an empty message, a loading skeleton, an error with a retry
 * button, or a scrolling list of order cards and month headings. Retry sends
 * OrdersEvent.OnInitData back to the view model. Requests for the next page go back as
 * OnOperationsPaginationEndReached from two places. One fires when the shared scroll position
 * reaches its maximum. The other fires when the measured list is no taller than its container, so
 * scrolling could never reach the bottom.
 */
package app.orders2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.PrimaryButton
import modifier2.testId
import app.datetime.DateFormatter
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import ru.altavan.data_orders.api.entity.response.CultureType
import ru.altavan.data_orders.api.entity.response.RateType
import ru.altavan.feature_order_history.api.entity.OrderType
import ru.altavan.feature_order_history.impl.domain.entity.OrdersListItem
import app.ui.topbar.shimmerPlaceholder
import app.ui.topbar.BaseSkeleton
import app.ui.topbar.wrapContentTopBar
import android.annotation.SuppressLint

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
internal fun ordersListScreen(viewModel: OrdersHistoryViewModel, onBackPressed: () -> Unit, onOrderClick: (String, OrderType) -> Unit) {
    // Reading through the delegate makes every state emission recompose the screen.
    val state by viewModel.collectAsState()
    // One scroll state is shared by the top bar, the list and the bottom-reached effect, so all
    // three see the same position.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxSize()
            .testId("OrderHistoryList"),
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .height(DesignSystem.dimens.sizes.topBarHeight)
        ) {
            // The offset is passed as a lambda, so the bar reads the current scroll value when it
            // needs it rather than the value captured at composition.
            wrapContentTopBar(
                title = stringResource(ResourceIds.title),
                hasScrolled = false,
                onBackPressed = onBackPressed,
                scrollOffset = { scrollState.value },
                content = {}
            )
        }
        when (state.orders) {
            OrdersScreenState.OrdersListState.Empty -> emptyState()
            OrdersScreenState.OrdersListState.Loading -> loadingState()
            OrdersScreenState.OrdersListState.Error -> {
                errorState(onRetryBtnClick = {
                    viewModel.handleEvent(OrdersEvent.OnInitData)
                })
            }
            is OrdersScreenState.OrdersListState.HasData -> {
                // An explicit cast is needed because `state` is a delegated local, so the compiler
                // cannot smart-cast state.orders after the `is` check.
                val orders = (state.orders as OrdersScreenState.OrdersListState.HasData).items
                ordersList(
                    orders = orders,
                    isLoading = state.isLoading,
                    scrollState = scrollState,
                    onOrderClick = { id, type -> onOrderClick(id, type) },
                    onContentSmallerThanScreen = {
                        viewModel.handleEvent(OrdersEvent.OnOperationsPaginationEndReached)
                    }
                )
            }
        }
    }
    // The effect is keyed on the scroll position, so it restarts only when the position changes.
    // Compose reports maxValue as Int.MAX_VALUE until the scrolled content is laid out, so the
    // first run at 0 sends nothing. Short lists that never scroll rely on the height check inside
    // ordersList instead.
    LaunchedEffect(scrollState.value) {
        if (scrollState.value == scrollState.maxValue) {
            viewModel.handleEvent(OrdersEvent.OnOperationsPaginationEndReached)
        }
    }
}

/**
 * The modifier parameter lets loadingState lay a shimmer over the label while keeping the same
 * padding and text style.
 */
@Composable
fun orderMonthLabel(modifier: Modifier = Modifier, text: String) {
    Text(
        modifier = modifier.padding(top = DesignSystem.dimens.spacing.labelTop),
        text = text,
        color = DesignSystem.colors.text.secondary,
        style = DesignSystem.typography.body
    )
}

@Composable
fun ordersList(
    orders: List<OrdersListItem>,
    isLoading: Boolean,
    scrollState: ScrollState,
    onOrderClick: (String, OrderType) -> Unit,
    onContentSmallerThanScreen: () -> Unit,
) {
    // Set to the visible box height on each layout. It stays 0 before the first layout.
    val paginationContainerHeight = remember { mutableIntStateOf(0) }
    // Because this is measured after verticalScroll, it receives the full height of all rows, not
    // the clipped viewport.
    val historyContentHeight = remember { mutableIntStateOf(0) }

    // derivedStateOf turns the two heights into one boolean, so the effect below restarts only
    // when that boolean flips, not on every pixel change. For example, a container of 1800 with
    // content of 900 gives true, content of 2400 gives false, and content of 0 before layout gives
    // false.
    val condition = remember {
        derivedStateOf {
            historyContentHeight.intValue <= paginationContainerHeight.intValue
                    && historyContentHeight.intValue > 0
        }
    }
    Box(
        modifier = Modifier
            .background(DesignSystem.colors.background.primary)
            .fillMaxSize()
            .onGloballyPositioned {
                paginationContainerHeight.intValue = it.size.height
            },
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .onGloballyPositioned {
                    historyContentHeight.intValue = it.size.height
                }
                .padding(horizontal = DesignSystem.dimens.spacing.contentHorizontal)
        ) {
            // Each entry is either an order card or a month heading. The index is used only to
            // detect the last entry.
            orders.forEachIndexed { index, item ->
                when (item) {
                    is OrdersListItem.Order -> {
                        // This `when` has no else branch, so adding an OrderType value will not
                        // compile until it gets a tint here.
                        val iconColor: androidx.compose.ui.graphics.Color = when (item.orderType) {
                            OrderType.Bike -> DesignSystem.palette.orders.tint.bike
                            OrderType.Powerbank -> DesignSystem.palette.orders.tint.powerbank
                            OrderType.Scooter -> DesignSystem.palette.orders.tint.scooter
                            OrderType.SnowScooter -> DesignSystem.palette.orders.tint.snowScooter
                        }
                        // Only Powerbank orders get their own text colour. Every other type falls
                        // back to the default.
                        val textColor: androidx.compose.ui.graphics.Color = when (item.orderType) {
                            OrderType.Powerbank -> DesignSystem.palette.orders.tint.powerbankText
                            else -> DesignSystem.palette.orders.tint.defaultText
                        }
                        // `culture` is true only when the item's culture equals the UZ culture
                        // value. The period and steps flags are both false for any other rate
                        // type. The click callback passes the item's id and order type upward.
                        showOrderItemCard(
                            modifier = Modifier.testId("OrdersListItem"),
                            date = item.date,
                            price = item.price,
                            mtsCashbackCredited = item.mtsCashbackCredited,
                            culture = item.culture == CultureType.UZ.culture,
                            deviceId = item.itemIdentifier,
                            logoUrl = item.belverexLogoUrl,
                            name = item.belverexName,
                            isBelverexOrder = item.isBelverexOrder,
                            isDayBelverexOrder = item.isDailyOrder,
                            isPlusOrder = item.isPlusOrder,
                            isMtsOrder = item.isMtsOrder,
                            isBoostBelverexOrder = item.isBoostOrder,
                            isPeriodUnit = item.rateType == RateType.PERIOD,
                            isStepsUnit = item.rateType == RateType.STEPS,
                            iconColor = iconColor,
                            textColor = textColor,
                            onOrderClick = { onOrderClick(item.id, item.orderType) }
                        )
                    }
                    is OrdersListItem.MonthLabel -> {
                        // The heading includes the year only when the item asks for it. Otherwise
                        // only the month is formatted.
                        orderMonthLabel(
                            text = if (item.isShowWithYear)
                                DateFormatter.formatMonthWithYear(item.date)
                            else DateFormatter.formatMonth(item.date)
                        )
                    }
                }
                // A gap is added only after the final entry, before the loading placeholder. For
                // an empty list, lastIndex is -1, so no gap is added.
                if (orders.lastIndex == index) {
                    Spacer(Modifier.height(DesignSystem.dimens.spacing.itemGap))
                }
            }
            // Placeholder shown at the bottom while the next page is loading
            AnimatedVisibility(visible = isLoading) {
                BaseSkeleton(size = DesignSystem.dimens.sizes.skeletonHeight)
            }
        }
    }
    // This sends a page request each time the short-content condition becomes true, not on every
    // height change. It cannot fire before both heights are measured, because a content height of
    // 0 keeps the condition false.
    LaunchedEffect(condition.value) {
        if (condition.value) {
            onContentSmallerThanScreen()
        }
    }
}

/**
 * The outer column fills the height and paints the background. The inner column centres the
 * illustration and message horizontally.
 */
@Composable
fun emptyState(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxHeight()
            .background(DesignSystem.colors.background.primary)
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This spacer takes 30% of the available height, so the illustration sits below the
            // top bar rather than at the very top.
            Spacer(modifier = Modifier.fillMaxHeight(0.3f))
            Image(painter = painterResource(id = DrawableIds.empty), contentDescription = null)
            Text(
                modifier = Modifier
                    .padding(horizontal = DesignSystem.dimens.spacing.textHorizontal)
                    .padding(top = DesignSystem.dimens.spacing.labelTop),
                text = stringResource(ResourceIds.empty_title),
                style = DesignSystem.typography.body.copy(color = DesignSystem.colors.text.primary),
                textAlign = TextAlign.Center
            )
            // This spacer takes whatever height remains after the fixed items, pushing them toward
            // the top portion.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

@Composable
fun errorState(
    modifier: Modifier = Modifier,
    onRetryBtnClick: () -> Unit,
) {
    // There are two equal weighted spacers. They centre the illustration and message in the space
    // above the retry button, which stays pinned to the bottom.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary)
            .padding(horizontal = DesignSystem.dimens.spacing.contentHorizontal),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This spacer splits the free height equally with the one below the message.
        Spacer(modifier = Modifier.weight(1f))
        Image(painter = painterResource(id = DrawableIds.error), contentDescription = null)
        Text(
            modifier = Modifier.padding(top = DesignSystem.dimens.spacing.labelTop),
            text = stringResource(ResourceIds.error_title),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.body,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.weight(1f))

        // The button is always enabled. A tap calls the retry callback, which the screen maps to a
        // fresh initial load.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = DesignSystem.dimens.spacing.buttonVertical),
            text = stringResource(ResourceIds.retry),
            state = ButtonState.DEFAULT,
            onClick = onRetryBtnClick
        )
    }
}

/**
 * Draws a fixed placeholder shaped like two month groups: a heading and four rows, then a heading
 * and one row. It is shown only while the first page loads, with no data read.
 */
@Composable
fun loadingState() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary)
            .padding(horizontal = DesignSystem.dimens.spacing.contentHorizontal),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A single shimmer modifier is shared by both heading placeholders, so they share one
        // shape.
        val labelModifier = Modifier.shimmerPlaceholder(shape = DesignSystem.shapes.skeleton.text)
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.itemGap))

        // The string of blank spaces gives the label a text width, so the shimmer has an area to
        // cover without showing visible characters.
        orderMonthLabel(labelModifier, "                ")
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.itemGap))

        BaseSkeleton(
            size = DesignSystem.dimens.sizes.skeletonHeight
        )
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.itemGap))
        BaseSkeleton(
            size = DesignSystem.dimens.sizes.skeletonHeight
        )
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.itemGap))
        BaseSkeleton(
            size = DesignSystem.dimens.sizes.skeletonHeight
        )
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.itemGap))
        BaseSkeleton(
            size = DesignSystem.dimens.sizes.skeletonHeight
        )
        // This gap separates the first group from the second heading, matching the spacing used
        // between real items.
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.itemGap))

        orderMonthLabel(labelModifier, "                ")
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.itemGap))

        BaseSkeleton(
            size = DesignSystem.dimens.sizes.skeletonHeight
        )
    }
}
