/*
 * Builds the details column for one past order: an optional free-trip banner, a trip info section
 * with start and end times, time in trip and distance, an insurance section, and a photo card. All
 * data arrives as parameters, and the composable keeps no state of its own. Taps are reported back
 * only through onInsuranceClick and onImageClicked. The insurance section is drawn only for a paid
 * trip when showInsurance is true. The provider then picks which card is drawn, and isInsured only
 * sets that card's highlighting.
 */
package orderhistory.infopage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.datetime.DurationFormatter
import app.resources2.ResourceIds
import app.ui.orderdetail.DefaultSection as defaultSection
import app.ui.orderdetail.SectionTitle
import modifier2.testId
import ru.altavan.data_orders.api.entity.response.InsuranceProviderResponse
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.OrderView

@Composable
fun detailOrderInfoContent(
    orderView: OrderView,
    isInsured: Boolean,
    onInsuranceClick: () -> Unit,
    provider: InsuranceProviderResponse.InsuranceProvider?,
    showInsurance: Boolean,
    onImageClicked: (Int) -> Unit,
    photos: List<String>?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.primary)
            .testId("OrderHistoryInfoButton"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The unit text is resolved once so it can be appended to the distance. For example, a
        // distance of 12 renders as "12", a space, then the unit text.
        val km = stringResource(ResourceIds.distanceUnit)

        // The free-trip banner is placed first, above every section title.
        if (orderView.isTripFree) {
            freeOrderCard()
        }

        SectionTitle(
            title = stringResource(ResourceIds.tripInfoTitle)
        )
        // The start and end times arrive as ready-made strings on OrderView and are shown
        // unchanged.
        defaultSection(
            subtitleOne = stringResource(ResourceIds.startTimeTitle),
            subtitleTwo = stringResource(ResourceIds.endTimeTitle),
            bodyOne = orderView.startTime,
            bodyTwo = orderView.endTime,
            testTagOne = "OrderHistoryStartTimeTitle",
            testTagTwo = "OrderHistoryEndTimeTitle",
        )

        // Time in trip is built from tripDurationUnmodified plus the localized short hour and
        // minute labels. The layout of the resulting text is decided by DurationFormatter.
        defaultSection(
            subtitleOne = stringResource(ResourceIds.inTripTitle),
            subtitleTwo = stringResource(ResourceIds.distanceTitle),
            bodyOne = DurationFormatter.formatElapsed(
                elapsedTime = orderView.tripDurationUnmodified,
                hoursTitle = stringResource(ResourceIds.hoursShort),
                minutesTitle = stringResource(ResourceIds.minutesShort),
            ),
            bodyTwo = "${orderView.distance} $km",
            testTagOne = "OrderHistoryInTripTitle",
            testTagTwo = "OrderHistoryDistanceTitle",
        )

        // A free trip never shows insurance, even when showInsurance is true. Both conditions must
        // hold.
        if (orderView.isTripFree.not() && showInsurance) {
            SectionTitle(
                title = stringResource(ResourceIds.insuranceTitle)
            )

            /* insurance */
            when (provider) {
                // Every branch passes the same highlighted flag and click callback, so only the
                // card's type depends on the provider.
                InsuranceProviderResponse.InsuranceProvider.Renaissance -> {
                    RenaissanceInsuranceOrderCard(
                        highlighted = isInsured,
                        onClick = onInsuranceClick
                    )
                }
                InsuranceProviderResponse.InsuranceProvider.Ingosstrah -> {
                    IngosstrahInsuranceOrderCard(
                        highlighted = isInsured,
                        onClick = onInsuranceClick
                    )
                }
                else -> {
                    // A null provider lands here, as does any value other than the two named ones.
                    DefaultInsuranceOrderCard(
                        highlighted = isInsured,
                        onClick = onInsuranceClick
                    )
                }
            }
        }

        // Both a null list and an empty list skip the photo card, so PhotoCard never receives an
        // empty list. The null check also smart-casts photos to a non-null List<String>.
        if (!photos.isNullOrEmpty()) {
            PhotoCard(photos, onImageClicked)
        }
    }
}
