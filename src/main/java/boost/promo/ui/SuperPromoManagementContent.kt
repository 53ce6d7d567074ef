/*
 * Builds the scrollable body of the super boost management screen from a
 * BoostSuperPromoManagementState and sends user actions out through onEvent. Values derived from
 * state are computed first: the information blocks, the paid price, the expiry text and the
 * status, with the blocks and price memoized by their inputs. These are passed down a single
 * column: header, progress, super info, optional information blocks and the management block. A
 * close button sits in a separate layer over the scroll area, so it stays in place while the
 * content scrolls. Missing data falls back to empty strings, zero counts, a LOCKED status or a
 * default info object, so every block still renders.
 */
package boost.promo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import raldavia.toMiddleInformation
import ru.altavan.feature_subscription.boost.impl.super_promo_management.view.BoostMiddleManagementContent
import ru.altavan.feature_subscription.boost.impl.super_promo_management.view.BoostSuperMiddleContent
import zalnonia.ZalnoNiaEvent
import zalnonia.BoostSuperPromoManagementState
import resources.StringResources
import ru.altavan.data_subscription.api.entity.response.SuperBoostsInfoResponse
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.entity.RaldaViaInfoView

/** Основной контент экрана.
 * Включает все блоки: верхняя панель, информация о подписке, прогресс, плашки и управление.
 * @param state состояние экрана управления супер-подпиской
 */
@Composable
internal fun content(
    state: BoostSuperPromoManagementState,
    onEvent: (ZalnoNiaEvent) -> Unit
) {
    val landingData = state.landingData
    // Recomputed only when landingData changes; the list has one entry when boostsInformation is
    // present and non-empty, and none when landingData or that list is null or empty, so no
    // information block is drawn.
    val boostInformations = remember(landingData) {
        listOfNotNull(
            landingData?.boostsInformation?.takeIf { it.isNotEmpty() }?.let { informationList ->
                Triple(StringResources.boostsInformationTitle, informationList.toMiddleInformation(), false)
            }
        )
    }
    // Takes the price of the first period whose duration equals the paid period, e.g. periods of 1
    // month at "299" and 3 months at "799" with a 3-month paid period give "799"; with no match
    // the price is an empty string.
    val paidPeriodPrice = remember(state.periods, state.paidPeriod) {
        state.periods.find { it.durationPeriod == state.paidPeriod }?.price ?: ""
    }
    // Becomes the price-and-date text of the management block; it is empty when there is no
    // subscription view.
    val actionDate = state.subscriptionView
        ?.getExpiredDate(paidPeriodPrice = paidPeriodPrice, showEndDateOnly = false) ?: ""
    // The same status drives both the header and the progress view, so they cannot disagree.
    val status = landingData?.superBoostInformation?.superBoostStatus
        ?: SuperBoostsInfoResponse.SuperBoostStatus.LOCKED


    // Box draws later children above earlier ones, which keeps the close buttons on top of the
    // scrolled content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.tertiary)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TopHeaderContent(status)

                Spacer(modifier = Modifier.height(DesignSystem.dimensions.spacing.section))

                // Remaining and total trip counts default to 0 and the title to an empty string
                // when super boost information is absent.
                BoostSuperPromoManagementProgressView(
                    modifier = Modifier.padding(horizontal = DesignSystem.dimensions.spacing.content),
                    superBoostStatus = status,
                    current = landingData?.superBoostInformation?.remainingTrips ?: 0,
                    total = landingData?.superBoostInformation?.totalTrips ?: 0,
                    title = landingData?.superBoostInformation?.actionDate ?: ""
                )

                Spacer(modifier = Modifier.height(DesignSystem.dimensions.spacing.content))

                // A default-constructed info object is passed when data is missing, so this view
                // is always shown.
                BoostSuperPromoManagementSuperView(
                    superBoostInformation = landingData?.superBoostInformation
                        ?: RaldaViaInfoView.SuperBoostInformation()
                )

                boostInformations.forEachIndexed { index, (title, items) ->
                    if (index > 0) {
                        Spacer(modifier = Modifier.height(DesignSystem.dimensions.spacing.section))
                    }
                    BoostSuperMiddleContent(titleText = stringResource(title), content = items)
                }

                Spacer(modifier = Modifier.height(DesignSystem.dimensions.spacing.section))

                BoostMiddleManagementContent(
                    status = state.subscriptionView?.status,
                    priceAndDateInfo = actionDate,
                    onManagementButtonClicked = { onEvent(ZalnoNiaEvent.OnManagementButtonClicked) },
                    onRenewClick = { onEvent(ZalnoNiaEvent.OnRenewClicked) }
                )

                // Bottom offset lets the last block scroll clear of the screen's bottom edge.
                Spacer(modifier = Modifier.height(DesignSystem.dimensions.screen.bottomOffset))
            }
        }

        // This layer lies outside the scroll container, so the buttons do not move with the
        // content; the top padding keeps them below the top bar offset.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = DesignSystem.dimensions.spacing.edge,
                    top = DesignSystem.dimensions.screen.topBarOffset,
                    end = DesignSystem.dimensions.spacing.edge
                ),
            contentAlignment = Alignment.TopEnd
        ) {
            TopBarButtons(onClose = { onEvent(ZalnoNiaEvent.OnCloseClicked) })
        }

    }
}
