/*
 * Renders the default start-ride screen: a row of story tabs above a horizontal pager with one
 * page per rate, plus a primary button and an error banner drawn over the pager. All content comes
 * from the StartRideState passed in, and every user action leaves only through onEvent as a
 * StartRideStateEvent. Page selection is reported two ways: a tab click sends SelectRate and
 * animates the pager, and the effect at the end sends SelectRate whenever the pager's current page
 * changes, swipes included. The button title and the optional blocks depend on state.currentRate,
 * not on the rate of each page.
 */
package app.startride.tariff

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import modifier2.testId
import banner.Banner
import banner.BannerAction
import banner.BannerStyle
import banner.BannerType
import theme.components.ButtonState
import theme.components.PrimaryButton
import app.ui.topbar.SectionDivider
import insurance.InsuranceBlock
import kotlinx.coroutines.launch
import veltefen.VelteFen as MinutePackagesBlock
import promocodes.PromoCodeBlock
import resources.R
import ru.altavan.feature_new_start_ride.impl.presentation.entity.TariffType
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartRideEvent as StartRideStateEvent
import startride2.StartRideState
import ui.compose.StoriesTabRow as StartRideStories
import ui.compose.TabStoriesIndicator as StoriesIndicator
import theme.AppTheme

@Composable
fun StartRideDefaultState(
    state: StartRideState,
    onEvent: (StartRideStateEvent) -> Unit,
) {
    // The page count lambda reads state.rates.size on each call, so the pager follows the list as
    // it grows or shrinks; initialPage is used only when the pager state is first created.
    val pagerState = rememberPagerState(
        initialPage = state.initialPage,
        pageCount = { state.rates.size },
    )
    val scope = rememberCoroutineScope()
    val currentRate = state.currentRate

    // Picks the button title. A minute-package rate with a free package shows that package's
    // remaining minutes. Any other minute-package rate shows the hourly-package text. Every other
    // case, including a null current rate, shows the rate name.
    val titleText = when {
        currentRate?.tariffType == TariffType.MinutePackage &&
            state.tariffPackages.any { it.isFreeMinutePackage } -> {
            // Takes the first free package only. If several packages are free, the rest do not
            // affect the title.
            val minutes = state.tariffPackages
                .firstOrNull { it.isFreeMinutePackage }
                ?.remainingMinutes.toString()
            stringResource(R.string.start_ride_remaining_minutes, minutes)
        }

        currentRate?.tariffType == TariffType.MinutePackage -> {
            stringResource(R.string.start_ride_hourly_package)
        }

        else -> {
            stringResource(R.string.start_ride_tariff_case, currentRate?.name.orEmpty())
        }
    }

    // Insurance is offered only when the current rate has a non-blank insurance cost. A null rate
    // or a null cost counts as no insurance.
    val hasInsurance = currentRate?.insuranceCost.orEmpty().isNotBlank()

    // && binds tighter than ||, so this reads as (daily active and Perminute) or MinutePackage. A
    // Perminute rate that is not daily active is false here, so it still gets the promo block.
    val isPerMinute = currentRate?.isDailyActive == true &&
        currentRate.tariffType == TariffType.Perminute ||
        currentRate?.tariffType == TariffType.MinutePackage

    Box(modifier = Modifier.fillMaxSize()) {
        Column {

            // Tab selection comes from state.currentPage rather than the pager. The tabs therefore
            // move only after the SelectRate event has updated the state.
            StartRideStories(
                modifier = Modifier
                    .padding(
                        start = AppTheme.dimens.spacing.storiesPadding,
                        end = AppTheme.dimens.spacing.storiesEndPadding,
                    )
                    .padding(vertical = AppTheme.dimens.spacing.storiesPadding)
                    .testId(tag = "StartRideDefaultStoriesTab"),
                selectedIndex = state.currentPage,
                tabCount = state.rates.size,
                onTabClickListener = { index ->
                    onEvent(StartRideStateEvent.SelectRate(index))
                    // A failed or cancelled scroll animation is ignored
                    scope.launch { runCatching { pagerState.animateScrollToPage(index) } }
                },
            ) { positions ->
                StoriesIndicator(positions, state.currentPage)
            }

            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .clip(
                        RoundedCornerShape(
                            topStart = AppTheme.dimens.corners.sheet,
                            topEnd = AppTheme.dimens.corners.sheet,
                        ),
                    )
                    .background(AppTheme.colors.background.secondary),
                pageSpacing = AppTheme.dimens.spacing.pageSpacing,
                verticalAlignment = Alignment.Top,
                pageContent = { page ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState())
                            .navigationBarsPadding(),
                    ) {
                        // This shadows the outer currentRate with the rate of this page. An index
                        // past the end of the list returns from the page lambda and leaves the
                        // page empty. Everything below this uses the page rate only where rateView
                        // and InsuranceBlock's rate say so; the other checks use
                        // state.currentRate.
                        val currentRate = state.rates.getOrNull(page) ?: return@HorizontalPager
                        tariffContent(
                            rateView = currentRate,
                            cardView = state.bankCard,
                            isMtsCashbackAvailable = state.isMtsCashbackEnabled,
                            mtsCashbackPercent = state.mtsCashbackBalance,
                            isMtsCashbackChecked = state.isMtsCashbackTurnedOn,
                            onCardClicked = { onEvent(StartRideStateEvent.OnOpenCardInfoScreen) },
                            onMtsCashbackSwitchClick = { enabled ->
                                onEvent(StartRideStateEvent.SetInsurance(enabled))
                            },
                        )
                        // hasInsurance comes from the current rate, so the insurance block appears
                        // on every page or on none.
                        if (hasInsurance) {
                            SectionDivider()
                            InsuranceBlock(
                                modifier = Modifier.fillMaxWidth(),
                                rate = state.rates.getOrNull(page),
                                insurance = state.isInsurancePromoEnabled,
                                isSelected = state.isInsuranceEnabled,
                                onEvent = onEvent,
                            )
                        }
                        // Promo codes are shown only for rates that are not per-minute. Otherwise
                        // the minute-package block is shown, but only for MinutePackage rates. A
                        // daily-active Perminute rate therefore shows neither block.
                        if (!isPerMinute) {
                            SectionDivider()
                            // Closing the promo sends ApplyPromo with the code already selected.
                            // isApplied is true whenever any code is selected, and the block shows
                            // loading while promo clicks are disabled.
                            PromoCodeBlock(
                                onPromoCloseClick = { onEvent(StartRideStateEvent.ApplyPromo(state.selectedPromocode)) },
                                onPromoCodeSubmit = { promocode ->
                                    onEvent(
                                        StartRideStateEvent.ApplyPromo(promocode)
                                    )
                                },
                                onPromoteSelected = { promoCodeView ->
                                    onEvent(
                                        StartRideStateEvent.ShowPromoDiscount(promoCodeView)
                                    )
                                },
                                promos = state.evtaTec,
                                promoCode = state.selectedPromocode,
                                isLoading = !state.isPromoCodeClickEnabled,
                                isApplied = state.selectedPromocode.isNotEmpty(),
                            )
                        } else {
                            if (state.currentRate?.tariffType == TariffType.MinutePackage) {
                                SectionDivider()
                                MinutePackagesBlock(
                                    modifier = Modifier.fillMaxWidth(),
                                    onBuyPackagesClick = { onEvent(StartRideStateEvent.OnOpenHourlyBookingDialog) },
                                    tariffPackagesMyView = state.tariffPackages,
                                    enabled = state.isPurchasingPacketsEnabled,
                                    onEvent = onEvent,
                                )
                                // A filled gap that separates the package block from the legal
                                // text below it.
                                Spacer(
                                    modifier = Modifier
                                        .height(AppTheme.dimens.spacing.sectionGap)
                                        .fillMaxWidth()
                                        .background(AppTheme.colors.background.secondary),
                                )
                            }
                        }
                        // The legal text is highlighted only when insurance is both turned on and
                        // offered. Minute-package rates skip the divider above it and pass true as
                        // the last argument.
                        if (state.currentRate?.tariffType != TariffType.MinutePackage) {
                            SectionDivider()
                            LegalText(state.isInsuranceEnabled && hasInsurance, onEvent, false)
                        } else {
                            LegalText(state.isInsuranceEnabled && hasInsurance, onEvent, true)
                        }
                        // Leaves empty room at the end of the scroll so the last content can
                        // scroll clear of the button drawn over the pager.
                        Spacer(
                            modifier = Modifier
                                .height(AppTheme.dimens.sizes.bottomSpacerHeight)
                                .fillMaxWidth(),
                        )
                    }
                },
            )
        }
        // A strip drawn at the bottom of the Box under the button, in the pager's background
        // colour.
        Spacer(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(AppTheme.dimens.sizes.dividerHeight)
                .background(AppTheme.colors.background.secondary)
                .navigationBarsPadding(),
        )
        val isLoading = state.isLoading
        // Drawn after the pager in the same Box, so it overlays the pager content at the bottom.
        // It shows a loading state while state.isLoading is true.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = AppTheme.dimens.spacing.buttonBottomPadding)
                .padding(horizontal = AppTheme.dimens.spacing.buttonHorizontalPadding)
                .navigationBarsPadding()
                .testId(tag = "StartRideDefaultButton"),
            text = titleText,
            state = if (isLoading) ButtonState.LOADING else ButtonState.DEFAULT,
            onClick = {
                when (state.bankCard.availableViaApsType != null) {
                    // A card with a non-null availableViaApsType opens the card info screen
                    // instead of starting the ride. Only a null value sends StartRide.
                    true -> onEvent(StartRideStateEvent.OnOpenCardInfoScreen)
                    else -> onEvent(StartRideStateEvent.StartRide)
                }
            },
        )

        // The banner is visible only when the dialog flag is set and an error text exists. Either
        // condition alone keeps it hidden.
        AnimatedVisibility(
            visible = state.isShowErrorDialog && state.errorText != null,
            modifier = Modifier.align(Alignment.Center),
        ) {
            // The content can still be composed during the exit animation after errorText becomes
            // null. In that case this draws nothing.
            state.errorText?.let { text ->
                Banner(
                    title = text,
                    type = BannerType.TITLE_2,
                    style = BannerStyle.Error,
                    aidActions = listOf(
                        BannerAction.Button(
                            aidName = stringResource(R.string.support),
                            onClick = { onEvent(StartRideStateEvent.ClearError) },
                        ),
                    ),
                    onAppCloseButtonClick = { onEvent(StartRideStateEvent.ClearError) },
                )
            }
        }
    }

    // Reports the page the pager currently shows
    LaunchedEffect(key1 = pagerState.currentPage) {
        // This also runs on first composition with the initial page, so the starting rate is
        // reported without any user action.
        onEvent(StartRideStateEvent.SelectRate(pagerState.currentPage))
    }
}
