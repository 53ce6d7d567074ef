/*
 * Draws the header of the station info screen from a SollaTraState: a skeleton while loading, or
 * else one of two header cards. Header crossfades on state.isLoading, HeaderView then picks
 * WarningHeader when state.warningStatus is set and DefaultHeader when it is null. Both cards show
 * the station number in a rounded card, formatted the same way. Below it, the warning card adds an
 * icon and text for the warning type, and the default card adds a caption chosen by FeatureFlags.
 */
package app.rentinfo.view

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import app.config.DesignSystem
import app.datetime.FeatureFlags
import resources.R
import ru.altavan.feature_pb_rent_start.api.entity.SollaTra
import ru.altavan.feature_pb_rent_start.impl.presentation.info.SollaTraState
import skeleton.SkeletonLine

/**
 * Public entry point. Only isLoading decides the branch here; all other state fields are read
 * further down.
 */
@Composable
fun Header(
    state: SollaTraState
) {
    // Animates between the skeleton and the content each time isLoading flips, instead of swapping
    // them at once. The label only names the animation for tooling.
    Crossfade(
        targetState = state.isLoading,
        label = "SollaTraHeaderCrossfade",
    ) { isLoading ->
        if (isLoading) {
            HeaderSkeleton()
        } else {
            HeaderView(state = state)
        }
    }
}

@Composable
private fun HeaderSkeleton() {
    // Uses the same full-width card background with rounded bottom corners as DefaultHeader, so
    // the switch out of loading keeps the outer shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = DesignSystem.colors.surface.card,
                shape = RoundedCornerShape(
                    bottomStart = DesignSystem.dimens.radius.large,
                    bottomEnd = DesignSystem.dimens.radius.large,
                )
            )
            .padding(
                horizontal = DesignSystem.dimens.spacing.large,
                vertical = DesignSystem.dimens.spacing.extraLarge
            )
    ) {
        // A single placeholder line of fixed width stands in for the whole header while data
        // loads.
        SkeletonLine(width = 126.dp)
    }
}

@Composable
private fun HeaderView(
    state: SollaTraState
) {
    // A non-null warningStatus always wins over the default header, whatever else the state holds.
    when (state.warningStatus) {
        null -> DefaultHeader(state = state)
        else -> WarningHeader(state = state)
    }
}

@Composable
private fun WarningHeader(
    state: SollaTraState
) {
    // The same shape is reused for the outer background, the border, the shadow and the inner
    // card, so all their corners line up.
    val shape = DesignSystem.shapes.rounded.large

    // Padding comes before background here, so the warning color fills only the area inside the
    // padding and leaves a margin around the block.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = DesignSystem.dimens.spacing.large,
                top = DesignSystem.dimens.spacing.medium,
                end = DesignSystem.dimens.spacing.large,
                bottom = DesignSystem.dimens.spacing.large
            )
            .background(
                color = DesignSystem.colors.background.warning,
                shape = shape
            )
    ) {
        // The number row sits on its own card surface over the warning-colored column, so the
        // warning color shows only around it and under it, where the description row goes.
        Row(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = DesignSystem.colors.stroke.primary,
                    shape = shape
                )
                .shadow(
                    elevation = DesignSystem.dimens.size.shadowElevation,
                    shape = shape
                )
                .fillMaxWidth()
                .background(
                    color = DesignSystem.colors.surface.card,
                    shape = shape
                )
                .padding(vertical = DesignSystem.dimens.spacing.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val stationNumber = state.number
            // Seven-digit station numbers are shown as X-XXX-XXX
            val formattedStationNumber = if (stationNumber.length == 7) {
                // Each [0] in the mask is a required digit, so seven digits fill it exactly. For
                // example, "1234567" becomes "1-234-567".
                Mask("[0]-[000]-[000]")
                    .apply(
                        CaretString(
                            stationNumber,
                            stationNumber.length,
                            CaretString.CaretGravity.FORWARD(false)
                        )
                    )
                    .formattedText
                    .string
            } else {
                // Numbers of any other length are shown as given. For example, "12345" stays
                // "12345".
                stationNumber
            }

            // contentDescription is null, so the icon is treated as decorative and only the number
            // text is announced.
            Image(
                modifier = Modifier.size(34.dp),
                painter = painterResource(DesignSystem.icons.illustration.medium.station),
                contentDescription = null
            )

            Spacer(
                modifier = Modifier.width(DesignSystem.dimens.spacing.extraSmall)
            )

            Text(
                text = formattedStationNumber,
                style = DesignSystem.typography.title
            )
        }

        // warningStatus is read from state again and unwrapped here. If it is null at this point,
        // only the number row is drawn.
        state.warningStatus?.let { stationWarningStatus ->
            Row(
                modifier = Modifier
                    .heightIn(min = DesignSystem.dimens.size.rowMinHeight)
                    .fillMaxWidth()
                    .padding(horizontal = DesignSystem.dimens.spacing.small),
                horizontalArrangement = Arrangement.spacedBy(
                    space = DesignSystem.dimens.spacing.small
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon follows the warning type. The description text comes from the status
                // itself.
                Image(
                    modifier = Modifier.size(DesignSystem.dimens.size.iconMedium),
                    painter = painterResource(
                        id = when (stationWarningStatus.type) {
                            // This when is used as an expression with no else branch, so any new
                            // WarningType must get a branch here before the code compiles.
                            SollaTra.WarningStatus.WarningType.NoPowerbanks -> R.drawable.ic_warning_no_powerbanks

                            SollaTra.WarningStatus.WarningType.Offline -> R.drawable.ic_warning_offline
                        }
                    ),
                    contentDescription = null
                )

                // The text is the status description as given, with no formatting applied, in the
                // secondary text color.
                Text(
                    text = stationWarningStatus.description,
                    style = DesignSystem.typography.bodySmall.copy(
                        color = DesignSystem.colors.text.secondary
                    )
                )
            }
        }
    }
}

@Composable
private fun DefaultHeader(
    state: SollaTraState
) {
    val shape = DesignSystem.shapes.rounded.medium
    // Both resource ids are declared without values and assigned in each branch below, so the
    // compiler checks that each one is set exactly once.
    val headerIconTextRes: Int
    val headerIconRes: Int
    // The flag chooses both the caption and its icon together, so the two always come from the
    // same pair.
    if (FeatureFlags.isEnabled()) {
        headerIconTextRes = R.string.header_title_alternative
        headerIconRes = R.drawable.ic_header_alternative
    } else {
        headerIconTextRes = R.string.header_title
        headerIconRes = R.drawable.ic_header
    }

    // The first background paints the full-width card with rounded bottom corners. After the two
    // paddings, the second background paints a rounded primary-colored block inset within that
    // card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = DesignSystem.colors.surface.card,
                shape = RoundedCornerShape(
                    bottomStart = DesignSystem.dimens.radius.large,
                    bottomEnd = DesignSystem.dimens.radius.large,
                )
            )
            .padding(horizontal = DesignSystem.dimens.spacing.large)
            .padding(
                top = DesignSystem.dimens.spacing.medium,
                bottom = DesignSystem.dimens.spacing.large
            )
            .background(
                color = DesignSystem.colors.background.primary,
                shape = shape
            )
    ) {
        // Unlike WarningHeader, this card has a border but no shadow. The border is drawn after
        // the card background in the modifier chain.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = DesignSystem.colors.surface.card,
                    shape = shape
                )
                .border(
                    width = 1.dp,
                    color = DesignSystem.colors.stroke.primary,
                    shape = shape
                )
                .padding(vertical = DesignSystem.dimens.spacing.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Same formatting rule as in WarningHeader. A change to the mask or the length check
            // must be made in both places to keep the headers consistent.
            val stationNumber = state.number
            // Seven-digit station numbers are shown as X-XXX-XXX
            val formattedStationNumber = if (stationNumber.length == 7) {
                Mask("[0]-[000]-[000]")
                    .apply(
                        CaretString(
                            stationNumber,
                            stationNumber.length,
                            CaretString.CaretGravity.FORWARD(false)
                        )
                    )
                    .formattedText
                    .string
            } else {
                stationNumber
            }

            Image(
                modifier = Modifier.size(34.dp),
                painter = painterResource(DesignSystem.icons.illustration.medium.station),
                contentDescription = null
            )

            Spacer(
                modifier = Modifier.width(DesignSystem.dimens.spacing.extraSmall)
            )

            Text(
                text = formattedStationNumber,
                style = DesignSystem.typography.title
            )
        }

        // A caption row under the number card. Its icon and text come from the resource pair
        // chosen by FeatureFlags above.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = DesignSystem.dimens.spacing.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier.size(DesignSystem.dimens.size.iconSmall),
                painter = painterResource(headerIconRes),
                contentDescription = null
            )

            Spacer(
                modifier = Modifier.width(DesignSystem.dimens.spacing.extraSmall)
            )

            // The caption is a fixed string resource, so it does not change with the station
            // state.
            Text(
                text = stringResource(headerIconTextRes),
                style = DesignSystem.typography.body.copy(
                    color = DesignSystem.colors.text.secondary
                )
            )
        }
    }
}
