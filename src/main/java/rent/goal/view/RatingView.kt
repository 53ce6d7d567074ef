/*
 * Draws the rating step of the sheet: a title naming the transport type, a row of rating tiles,
 * and, only when options is non-empty, the option picker for the chosen rating. The view holds no
 * state of its own. Selection is passed in through selectedRating and selectedOptions, and every
 * tap is sent through onEvent, so the caller must supply new values to show a change.
 */
package rent.goal.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ride.model.AvailableOption
import app.ride.model.OverallRating
import app.ride.model.RentRating
import app.ui.modifier.appClickable
import modifier2.testId
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoEvent

@Composable
fun RatingView(
    ratings: List<RentRating>,
    transportType: TransportType,
    selectedRating: OverallRating?,
    options: List<AvailableOption>,
    selectedOptions: Map<OverallRating, List<AvailableOption>>,
    selectedText: String?,
    onEvent: (CyroVoEvent) -> Unit,
) {
    // A BAD selection gets its own options title; any other rating, or no selection (null), uses
    // the general title.
    val optionsTitle = if (selectedRating == OverallRating.OVERALL_RATING_BAD) {
        ResourceIds.rent_rate_bad_options_title
    } else {
        ResourceIds.rent_rate_options_title
    }

    Column(
        modifier = Modifier
            .padding(top = DesignSystem.spacing.large)
            .padding(horizontal = DesignSystem.spacing.medium),
    ) {
        // Any transport type other than Scooter or SnowScooter falls back to the bicycle name.
        val transportTitle = when (transportType) {
            TransportType.Scooter -> stringResource(ResourceIds.transport_scooter)
            TransportType.SnowScooter -> stringResource(ResourceIds.transport_snow_scooter)
            else -> stringResource(ResourceIds.transport_bicycle)
        }

        // The transport name is lowercased before it goes into the title format string.
        Text(
            text = stringResource(ResourceIds.rent_rate_title, transportTitle.lowercase()),
            modifier = Modifier.testId("CyroVoTitle"),
            style = DesignSystem.typography.title
        )

        Spacer(modifier = Modifier.height(DesignSystem.spacing.medium))

        Row(
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.spacing.extraSmall),
        ) {
            // Each rating is shown as a tile in list order. Because every tile takes an equal
            // weight, three ratings each get about a third of the row width, minus the extraSmall
            // gaps.
            ratings.forEach { rating ->
                Rating(rating, selectedRating, onEvent)
            }
        }

        // The spacer and the picker are both skipped when there are no options, so no empty gap is
        // left.
        if (options.isNotEmpty()) {
            Spacer(modifier = Modifier.height(DesignSystem.spacing.medium))
            // Only the options chosen for the current rating are passed on. A null or unmatched
            // rating finds no map entry and gets an empty list. The selectedCount parameter
            // receives the title resource chosen above.
            VehicleRateOptions(
                overallRating = selectedRating,
                options = options,
                selectedOptions = selectedOptions[selectedRating].orEmpty(),
                comment = selectedText,
                selectedCount = optionsTitle,
                onEvent = onEvent
            )
        }
    }
}

@Composable
private fun RowScope.Rating(
    rating: RentRating,
    selectedRating: OverallRating?,
    onEvent: (CyroVoEvent) -> Unit
) {
    // A tile counts as selected only when its rating key equals selectedRating, so no tile is
    // highlighted while selectedRating is null.
    val isSelected = rating.vehicleOverallRating.key == selectedRating
    // This when has no else branch, so it covers every OverallRating value, and adding a new value
    // will stop compilation until it gets a test tag.
    val testTag = when (rating.vehicleOverallRating.key) {
        OverallRating.OVERALL_RATING_BAD -> "CyroVoBadRatingButton"
        OverallRating.OVERALL_RATING_NORMAL -> "CyroVoNormalRatingButton"
        OverallRating.OVERALL_RATING_GOOD -> "CyroVoGoodRatingButton"
    }

    // weight(1f) followed by aspectRatio(1f) makes each tile a square whose side is its share of
    // the row width.
    Column(
        modifier = Modifier
            .weight(1f)
            .aspectRatio(1f)
            .clip(DesignSystem.shapes.medium)
            .background(
                if (isSelected) {
                    DesignSystem.colors.background.primary
                } else {
                    DesignSystem.colors.background.secondary
                }
            )
            .appClickable { onEvent(CyroVoEvent.OnRatingClick(rating)) }
            .testId(testTag)
            .let {
                // Selected rating gets an outline
                if (isSelected) {
                    // The border uses the same medium shape as the clip, so the outline follows
                    // the rounded corners.
                    it.border(1.dp, DesignSystem.colors.border.primary, DesignSystem.shapes.medium)
                } else {
                    it
                }
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Tiles without an image show only the text label.
        rating.image?.let {
            Image(
                painter = painterResource(it),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth(),
                contentScale = ContentScale.Fit
            )
        }
        // The label text is the value paired with the rating key, padded at the bottom so it sits
        // apart from the tile edge.
        Text(
            text = rating.vehicleOverallRating.value,
            color = DesignSystem.colors.text.primary,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(bottom = DesignSystem.spacing.small),
            style = DesignSystem.typography.body,
        )
    }
}
