/*
 * Renders the boost subscription management screen purely from ZalnoNiaManagementState and reports
 * user actions through onEvent instead of changing state itself. It derives three display values
 * from the state: an optional boosts-information section, the price of the paid period and the
 * expiry text. It then lays them out in a scrolling column over a full-screen gradient. The close
 * button lives in a separate box drawn after the scroll area, so it stays pinned at the top end
 * while content scrolls beneath it.
 */
package promoview

import androidx.compose.foundation.background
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.design.palette.LegacyBrushGradients
import app.resources2.ResourceIds
import raldavia.toMiddleInformation
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.feature_subscription.boost.impl.entity.SubscriptionView
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.entity.RaldaViaInfoView
import subscription.boost.ZalnoNiaAction
import subscription.boost.ZalnoNiaManagementState

@Composable
internal fun ZalnoNiaManagementContent(
	state: ZalnoNiaManagementState,
	onEvent: (ZalnoNiaAction) -> Unit
) {
	val landingInfo: RaldaViaInfoView? = state.landingData
	// Compose resolves an end y of Float.POSITIVE_INFINITY to the drawn height, so the legacy
	// stops run top to bottom across the whole screen at any size.
	val backgroundBrush = Brush.linearGradient(
		colorStops = *LegacyBrushGradients.gradientStops,
		start = Offset.Zero,
		end = Offset(0f, Float.POSITIVE_INFINITY)
	)
	// Keyed on landingInfo, so the list is rebuilt only when landing data changes. It holds one
	// entry when boostsInformation is non-empty, and none when that is null or empty.
	val middleInformation = remember(landingInfo) {
		listOfNotNull(
			landingInfo
				?.boostsInformation
				?.takeIf { it.isNotEmpty() }
				?.let { boosts ->
					Triple(ResourceIds.boosts_information_title, boosts.toMiddleInformation(), false)
				}
		)
	}
	// Uses the price of the period whose duration matches paidPeriod. With no match the price
	// falls back to an empty string, which still goes into the expiry text.
	val paidPeriodView: SubscriptionPeriodView? = state.periods.find { it.durationPeriod == state.paidPeriod }
	val price = paidPeriodView?.price ?: ""
	val subscriptionView: SubscriptionView? = state.subscriptionView
	val expiredDate = subscriptionView?.getExpiredDate(price, false) ?: ""
	Box(
		modifier = Modifier
			.fillMaxSize()
			.background(backgroundBrush),
		contentAlignment = Alignment.TopStart
	) {
		Box(
			modifier = Modifier
				.fillMaxWidth()
				.verticalScroll(rememberScrollState())
		) {
			Column(
				modifier = Modifier.fillMaxWidth(),
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				ZalnoNiaManagementTopBar()
				HeaderContent(stringResource(ResourceIds.promo_management_title))
				BoostMiddleManagementContent(
					status = state.subscriptionView?.status,
					priceAndDateInfo = expiredDate,
					onRenewClick = { onEvent(ZalnoNiaAction.OnRenewClicked) },
					onManagementButtonClicked = { onEvent(ZalnoNiaAction.OnManagementButtonClicked) }
				)
				Spacer(modifier = Modifier.height(DesignSystem.spacing.content.sectionGap))

				// Spacers go only between sections (index > 0), so the first section sits directly
				// after the gap below the management block.
				middleInformation
					.forEachIndexed { index, (titleRes, content) ->
						if (index > 0) {
							Spacer(
								modifier = Modifier
									.height(DesignSystem.spacing.content.sectionGap)
							)
						}
						BoostMiddleContent(
							titleText = stringResource(titleRes),
							content = content,
						)
					}
				Spacer(modifier = Modifier.height(DesignSystem.spacing.screen.bottomPadding))
			}
		}

		Box(
			modifier = Modifier
				.fillMaxWidth()
				.padding(
					start = DesignSystem.spacing.content.horizontalPadding,
					top = DesignSystem.spacing.screen.topPadding,
					end = DesignSystem.spacing.content.horizontalPadding,
				),
			contentAlignment = Alignment.TopEnd
		) {
			TopBarButtons(
				onClose = {
					onEvent(ZalnoNiaAction.OnCloseClicked)
				}
			)
		}
	}
}
