/*
 * Renders the daily pass landing screen in Compose from the state of SolteTiaViewModel, and turns
 * the routes the view model emits into fragment navigation. DailyLandingScreen reads the state and
 * shows a loading, error or content branch. Every tap goes back to the view model as a
 * SolteTiaAction, so no click navigates by itself. Routes return through collectSideEffect into
 * handleEffect, which acts through the hosting fragment's managers, the two routers and a
 * composition-bound scope. One scroll state, created at the top, is shared by the scrolling
 * content and the app bar, so the bar's elevation follows how far the content has scrolled.
 */
package ui.dailylanding

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.TopAppBar
import androidx.compose.material.ripple
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.compose.DefaultButton
import cardselect.CardSelectRouter
import ui.compose.NetworkImage
import designsystem.SystemBarsColors
import ui.compose.ButtonClose as buttonClose
import ui.compose.ChooseCardItem as chooseCardItem
import app.config.DesignSystem
import host.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import soltetia.presentation.SolteTiaAction
import soltetia.presentation.SolteTiaRoute
import soltetia.presentation.SolteTiaViewModel
import ride.start2.RideNavigator
import org.koin.compose.koinInject
import resources.R as ResourcesR
import ru.altavan.base_cards.CardViewData
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_daily_pass.impl.presentation.entity.SolteTiaView
import ru.altavan.feature_daily_pass.impl.presentation.entity.OfertDescriptionModel
import ru.altavan.feature_daily_pass.impl.presentation.screens.processing.DailyProcessFragment

/**
 * Entry composable for the screen, hosted by the given fragment. Its callbacks only dispatch
 * actions, and navigation happens later in handleEffect when the view model answers with a route.
 * The RideNavigator comes from Koin unless a caller passes one.
 */
@Suppress("LongMethod")
@Composable
fun DailyLandingScreen(
    viewModel: SolteTiaViewModel,
    fragment: BaseFragment,
    cardSelectRouter: CardSelectRouter,
    solteTiaRouter: RideNavigator = koinInject(),
) {
    val screenState by viewModel.collectAsState()
    val scope = rememberCoroutineScope()
    // All UI callbacks funnel through this lambda, so the view model is the single place that
    // decides what a tap means.
    val dispatchAction: (SolteTiaAction) -> Unit = { viewModel.onEvent(it) }
    val city = screenState.city
    val solteTiaView = screenState.solteTiaView
    // Hoisted here rather than inside the content so the app bar, which sits outside the scrolling
    // column, can read the same scroll position.
    val scrollState = rememberScrollState()
    // The intrinsic height, in pixels, of the same label icon that DailyLandingLabel draws at the
    // top of the content. It becomes the scroll threshold for the app bar's elevation.
    val labelIconHeight = painterResource(DesignSystem.icons.labels.solteTia).intrinsicSize.height
    val cityTitle = stringResource(ResourcesR.string.daily_pass_choose_city)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        DailyLandingAppBar(
            alpha = labelIconHeight,
            scrollState = scrollState,
            // The city name replaces the default title only when it has visible text.
            selectedCity = if (city != null && !city.name.isNullOrBlank()) city.name else cityTitle,
            onBackPressed = {
                dispatchAction(SolteTiaAction.OnBackPressed)
            },
            onChooseCityClick = {
                dispatchAction(SolteTiaAction.OnChooseCityClick)
            },
        )
        // Order matters: loading wins over error, and error wins over content. So a state that is
        // both loading and in error still shows the spinner.
        when {
            screenState.isLoading -> DailyLandingLoadingState(PaddingValues(0.dp))
            screenState.isError -> DailyLandingStateError()
            else -> {
                // Content needs both the view and a default card. If either is missing, the screen
                // falls back to the error layout rather than showing partial data.
                if (screenState.solteTiaView != null && screenState.defaultCard != null) {
                    DailyLandingContent(
                        isSolteTiaBought = screenState.isSolteTiaBought,
                        emitCardSelect = {
                            dispatchAction(SolteTiaAction.OnChooseCardItemClick)
                        },
                        emitCardBuy = {
                            dispatchAction(SolteTiaAction.OnBuyButtonClick)
                        },
                        scrollState = scrollState,
                        view = solteTiaView,
                        data = requireNotNull(screenState.defaultCard),
                    )
                } else {
                    DailyLandingStateError()
                }
            }
        }
    }
    // Each route the view model emits is passed to handleEffect together with the hosting
    // fragment, both routers and the remembered scope.
    viewModel.collectSideEffect {
        handleEffect(
            effect = it,
            fragment = fragment,
            cardSelectRouter = cardSelectRouter,
            solteTiaRouter = solteTiaRouter,
            scope = scope,
        )
    }
    SystemBarsColors()
}

@Composable
private fun DailyLandingLoadingState(padding: PaddingValues) {
    // Centres the spinner on the brand colour over the primary background. The caller passes zero
    // padding, so no inset is added.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .background(DesignSystem.colors.background.primary),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(color = DesignSystem.colors.brand.primary)
    }
}

@Composable
private fun DailyLandingContent(
    isSolteTiaBought: Boolean,
    emitCardSelect: () -> Unit,
    emitCardBuy: () -> Unit,
    scrollState: ScrollState,
    view: SolteTiaView?,
    data: CardViewData,
) {
    // Puts the purchase controls in the Scaffold's bottom bar and the scrolling description in its
    // content. The padding Scaffold computes for the bottom bar is handed to the content.
    Scaffold(
        bottomBar = {
            DailyLandingBottomBar(
                isBought = isSolteTiaBought,
                data = data,
                onButtonBuyClick = emitCardBuy,
                onChooseCardItemClick = emitCardSelect,
            )
        },
        content = { padding ->
            DailyLandingSuccessState(
                padding = padding,
                scrollState = scrollState,
                list = view?.descriptionItems,
                title = view?.cost ?: "",
                description = view?.costDescription ?: "",
            )
        },
    )
}

/**
 * Shown both when the state reports an error and when loaded data lacks a view or a default card.
 * It keeps the label at the top so the layout matches the content state.
 */
@Composable
fun DailyLandingStateError(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxHeight()
            .background(DesignSystem.colors.background.primary),
    ) {
        DailyLandingLabel()
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Pushes the error image down by 30% of the available height, so it sits in the upper
            // part of the screen rather than at its top edge.
            Spacer(modifier = Modifier.fillMaxHeight(0.3f))
            Image(
                painter = painterResource(ResourcesR.drawable.ic_daily_pass_error),
                contentDescription = null,
            )
            Text(
                text = stringResource(ResourcesR.string.daily_pass_error),
                modifier = Modifier.padding(
                    start = 60.dp,
                    top = DesignSystem.dimens.spacing.medium,
                    end = 60.dp,
                ),
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.body.copy(color = DesignSystem.colors.text.primary),
            )
        }
    }
}

/**
 * Row with the daily pass caption text followed by the label icon. The same icon's intrinsic
 * height sets the app bar's elevation threshold.
 */
@Composable
fun DailyLandingLabel(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.padding(
            start = DesignSystem.dimens.spacing.large,
            top = DesignSystem.dimens.spacing.small,
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(ResourcesR.string.daily_pass_label),
            style = DesignSystem.typography.caption,
        )
        Image(
            painter = painterResource(DesignSystem.icons.labels.solteTia),
            contentDescription = null,
            modifier = Modifier
                .padding(start = DesignSystem.dimens.spacing.extraSmall)
                .size(DesignSystem.dimens.sizes.icon),
        )
    }
}

/**
 * Maps one SolteTiaRoute to a navigation call. Back and the main screen act on the activity's
 * fragment manager. The processing screen is placed through the fragment's parent manager. Card
 * selection runs in the coroutine scope.
 */
private fun handleEffect(
    effect: SolteTiaRoute,
    fragment: BaseFragment,
    cardSelectRouter: CardSelectRouter,
    solteTiaRouter: RideNavigator,
    scope: CoroutineScope,
) {
    when (effect) {
        SolteTiaRoute.GoBack -> {
            // Pops the top entry of the activity's back stack, not of the hosting fragment's own
            // child stack.
            fragment.requireActivity().supportFragmentManager.popBackStack()
        }
        SolteTiaRoute.ShowQuabeZa -> {
            solteTiaRouter.showMainScreen(fragment.requireActivity().supportFragmentManager)
        }
        is SolteTiaRoute.ShowChooseCity -> {
            // Passes the initId carried by the route, so the city screen opens for that id.
            solteTiaRouter.showInitScreen(
                fragmentManager = fragment.requireActivity().supportFragmentManager,
                initId = effect.initId,
            )
        }
        is SolteTiaRoute.ShowDailyProcess -> {
            // Replaces the container with the processing fragment, built from the route's view and
            // default card id. Adding to the back stack lets Back return to this landing screen.
            fragment
                .parentFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fragment_container,
                    DailyProcessFragment.newInstance(
                        solteTiaView = effect.solteTiaView,
                        defaultCardId = effect.defaultCardId,
                    ),
                )
                .addToBackStack(null)
                .commit()
        }
        SolteTiaRoute.ShowCardSelect -> {
            // Runs in the rememberCoroutineScope scope, so the work is cancelled if the screen
            // leaves composition before it finishes.
            scope.launch {
                cardSelectRouter.show(
                    activity = fragment.requireActivity(),
                    argument = CardSelectSheetArgument(
                        entryPoint = "default",
                    ),
                )
            }
        }
    }
}

/**
 * The alpha parameter receives a scroll threshold in pixels, not an opacity. With a threshold of
 * 48f, a scroll value of 60 gives the tiny elevation, and a value of exactly 48 gives none because
 * the comparison is strict.
 */
@Composable
fun DailyLandingAppBar(
    alpha: Float,
    scrollState: ScrollState,
    selectedCity: String,
    onBackPressed: () -> Unit,
    onChooseCityClick: () -> Unit
) {
    // The bar gets its elevation once the content has scrolled past the threshold.
    val elevation = if (scrollState.value > alpha) {
        DesignSystem.dimens.spacing.tiny
    } else {
        0.dp
    }

    TopAppBar(
        modifier = Modifier
            .background(DesignSystem.colors.background.primary)
            .padding(bottom = DesignSystem.dimens.spacing.huge),
        backgroundColor = DesignSystem.colors.background.primary,
        elevation = elevation,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // SpaceBetween puts the close button at the start and the city selector at the far end
            // of the bar.
            buttonClose(modifier = Modifier, onClick = onBackPressed)
            ChooseCityField(
                onChooseCityClick = onChooseCityClick,
                itemText = selectedCity,
            )
        }
    }
}

@Composable
fun ChooseCityField(onChooseCityClick: () -> Unit, itemText: String) {
    // Remembered so the same interaction source survives recompositions and keeps the ripple state
    // of a press in progress.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = false),
                onClick = onChooseCityClick,
            )
            .padding(DesignSystem.dimens.spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = itemText,
            style = DesignSystem.typography.body,
        )
        Image(
            painter = painterResource(DesignSystem.icons.navigation.arrows.chevronDown),
            contentDescription = null,
        )
    }
}

@Composable
private fun DailyLandingBottomBar(
    isBought: Boolean,
    data: CardViewData,
    onButtonBuyClick: () -> Unit,
    onChooseCardItemClick: () -> Unit
) {
    // Modifier order matters here. The top padding sits outside the shadow and background, which
    // leaves a transparent band for the shadow to show in. The bottom padding sits inside the
    // background, so it is filled with the primary colour.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(top = DesignSystem.dimens.spacing.huge)
        .shadow(elevation = DesignSystem.dimens.spacing.extraLarge)
        .background(DesignSystem.colors.background.primary)
        .padding(bottom = DesignSystem.dimens.spacing.large)
    // An unbought pass shows card choice and a buy button. A bought pass shows the bought note
    // instead. Both share the same framed modifier.
    if (!isBought) {
        ChooseCardComponent(
            defaultCard = data,
            onButtonBuyClick = onButtonBuyClick,
            onChooseCardItemClick = onChooseCardItemClick,
            modifier = modifier,
        )
    } else {
        SolteTiaBoughtComponent(
            modifier = modifier,
        )
    }
}

@Composable
private fun DailyLandingSuccessState(
    padding: PaddingValues,
    scrollState: ScrollState,
    list: List<OfertDescriptionModel>?,
    title: String,
    description: String,
) {
    // Scroll is applied before the Scaffold padding, so the padding becomes part of the scrolled
    // content. The last lines can therefore scroll clear of the bottom bar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.primary)
            .verticalScroll(state = scrollState)
            .padding(padding),
    ) {
        DailyLandingLabel()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(DesignSystem.dimens.spacing.small)
                .shadow(
                    elevation = DesignSystem.dimens.sizes.elevation,
                    shape = DesignSystem.shapes.rounded.medium,
                )
                .background(DesignSystem.colors.background.primary, DesignSystem.shapes.rounded.medium)
                .border(
                    DesignSystem.dimens.sizes.stroke,
                    DesignSystem.colors.border.neutral.primary,
                    DesignSystem.shapes.rounded.medium,
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The cost string is the format argument of daily_pass_cost. With a null view it is
            // formatted with an empty string.
            Text(
                text = stringResource(ResourcesR.string.daily_pass_cost, title),
                modifier = Modifier.padding(top = 28.dp),
                style = DesignSystem.typography.title,
            )
            Text(
                text = description,
                modifier = Modifier.padding(
                    start = DesignSystem.dimens.spacing.small,
                    top = DesignSystem.dimens.spacing.extraLarge,
                    end = DesignSystem.dimens.spacing.small,
                    bottom = DesignSystem.dimens.spacing.medium,
                ),
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.bodySmall,
            )
        }
        val offerDescriptionList = list
        // A null list draws no description rows, and an empty list does the same. The offer note
        // below is shown in either case.
        if (offerDescriptionList != null) {
            offerDescriptionList.forEach { model ->
                OferDescriptionItem(item = model)
            }
        }
        Text(
            text = stringResource(ResourcesR.string.daily_pass_offer_note),
            modifier = Modifier.padding(DesignSystem.dimens.spacing.small),
            style = DesignSystem.typography.footnote,
        )
    }
}

/**
 * Shows the chosen card and a buy button. The card text falls back to the not-selected string when
 * the default card is NoCardViewData.
 */
@Composable
fun ChooseCardComponent(
    defaultCard: CardViewData,
    onButtonBuyClick: () -> Unit,
    onChooseCardItemClick: () -> Unit,
    modifier: Modifier,
) {
    val text = if (defaultCard is CardViewData.NoCardViewData) {
        stringResource(ResourcesR.string.card_not_selected)
    } else {
        defaultCard.cardNumberText
    }
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        chooseCardItem(
            cardText = text,
            iconRes = defaultCard.cardIconResId,
            testId = "ChooseCardButtonTestId",
            onClick = onChooseCardItemClick,
        )
        DefaultButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.dimens.spacing.large),
            text = stringResource(ResourcesR.string.daily_pass_buy),
            onClick = {
                if (defaultCard is CardViewData.NoCardViewData) {
                    onChooseCardItemClick()
                } else {
                    onButtonBuyClick()
                }
            },
        )
    }
}

/**
 * Shown after purchase: a centred secondary-colour note above a button that carries the buy label.
 */
@Composable
fun SolteTiaBoughtComponent(
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = DesignSystem.dimens.spacing.small),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(ResourcesR.string.daily_pass_bought),
                style = DesignSystem.typography.footnote.copy(color = DesignSystem.colors.text.secondary),
            )
        }
        DefaultButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.dimens.spacing.large),
            text = stringResource(ResourcesR.string.daily_pass_buy),
        )
    }
}

/**
 * One offer line: the item's remote image, padded inside a circular secondary background, followed
 * by its text in small body style.
 */
@Composable
fun OferDescriptionItem(
    item: OfertDescriptionModel,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = DesignSystem.dimens.spacing.large,
                top = DesignSystem.dimens.spacing.medium,
                end = DesignSystem.dimens.spacing.large,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        NetworkImage(
            modifier = Modifier
                .size(DesignSystem.dimens.sizes.image, DesignSystem.dimens.sizes.image)
                .background(DesignSystem.colors.background.secondary, CircleShape)
                .padding(DesignSystem.dimens.spacing.extraSmall),
            url = item.imageUrl,
            alignment = Alignment.Center,
        )
        Text(
            text = item.text,
            modifier = Modifier.padding(start = DesignSystem.dimens.spacing.small),
            style = DesignSystem.typography.bodySmall,
        )
    }
}
