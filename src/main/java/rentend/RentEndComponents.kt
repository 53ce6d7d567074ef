/*
 * Renders the instruction panel shown at the end of a rental, picking a layout from the rent-end
 * type and, for some layouts, from the transport type. rentEndTypeContent hands off to one private
 * composable per RentEndType. Each of these builds a full-width, top-aligned, centred Column of
 * icon-and-text rows made by descriptionBlock, with design-system spacers between them. The
 * code-lock layout also shows its code one character per cell. The electronic and bike layouts end
 * with an open-lock button that passes taps to the caller's onOpenLockClicked. Nothing here holds
 * state; every value comes from parameters, string resources or DesignSystem.
 */
package rentend

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import modifier2.testId
import ui.widgets.buttons.SecondaryButton
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_rent_end.api.RentEndType

/**
 * The when is an expression with no else branch, so the compiler requires every RentEndType case
 * to be listed here, and a new case will not build until it gets a branch. Only the Electronic and
 * Bike branches use onOpenLockClicked; the other layouts have no button.
 */
@Composable
internal fun rentEndTypeContent(
    transportType: TransportType,
    rentEndType: RentEndType,
    onOpenLockClicked: () -> Unit
) =
    when (rentEndType) {
        RentEndType.FreeFloat -> {
            freeFloatContent(transportType)
        }

        RentEndType.TwoInOne -> {
            twoInOneContent(transportType)
        }

        RentEndType.Carbine -> {
            carbineContent()
        }

        is RentEndType.CodeLock -> {
            // The is check smart-casts rentEndType to CodeLock, which is what lets its code be
            // read here; the other cases are matched by equality.
            codeLockContent(rentEndType.code)
        }

        RentEndType.Electronic -> {
            electronicContent(onOpenLockClicked)
        }

        RentEndType.Bike -> {
            bikeContent(onOpenLockClicked)
        }
    }

/**
 * Uses the bike title whatever the transport type is, then the bike-specific instruction, and ends
 * with the open-lock button.
 */
@Composable
private fun bikeContent(
    onOpenLockClicked: () -> Unit
) = Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
) {
    descriptionBlock(
        DesignSystem.icons.transport.transportIcon,
        stringResource(ResourceIds.bikeRentEndTitle)
    )

    Spacer(Modifier.height(DesignSystem.shapes.medium.blockSpacing))

    descriptionBlock(
        DesignSystem.icons.transport.instructionIcon,
        stringResource(ResourceIds.bikeContentDescription)
    )

    Spacer(Modifier.height(DesignSystem.shapes.medium.blockSpacing))

    openLockButton(onOpenLockClicked)
}

/**
 * Always uses the scooter title, with no transport-type switch, and has no button, so the user
 * gets instructions but no action.
 */
@Composable
private fun carbineContent(
) = Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
) {
    descriptionBlock(
        DesignSystem.icons.transport.transportIcon,
        stringResource(ResourceIds.scooterRentEndTitle)
    )

    Spacer(Modifier.height(DesignSystem.shapes.medium.blockSpacing))

    descriptionBlock(
        DesignSystem.icons.transport.instructionIcon,
        stringResource(ResourceIds.carbineContentDescription)
    )
}

/**
 * Has the same title and lock instruction as electronicContent, but replaces the button with the
 * code row and a footer row. The footer icon comes from DrawableIds instead of DesignSystem icons.
 */
@Composable
private fun codeLockContent(
    code: String
) = Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
) {
    descriptionBlock(
        DesignSystem.icons.transport.transportIcon,
        stringResource(ResourceIds.scooterRentEndTitle)
    )

    Spacer(Modifier.height(DesignSystem.shapes.medium.blockSpacing))

    descriptionBlock(
        DesignSystem.icons.transport.instructionIcon,
        stringResource(ResourceIds.lockDescription)
    )

    // codeSpacing instead of blockSpacing sets the gap above the code row apart from the gaps
    // between description blocks.
    Spacer(Modifier.height(DesignSystem.shapes.medium.codeSpacing))

    // One cell per code symbol, separated by a gap
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 72.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each character becomes its own padded, backgrounded cell. For example, code "4821" gives
        // four cells and three spacers. An empty code renders no cells, but the spacers around the
        // Row still take up their height.
        code.forEachIndexed { index, symbol ->
            Text(
                text = symbol.toString(),
                modifier = Modifier.background(
                    color = DesignSystem.colors.colorless.background,
                    shape = DesignSystem.elevations.small.shape
                ).padding(
                    horizontal = 14.dp,
                    vertical = DesignSystem.shapes.medium.symbolPadding
                ),
                style = DesignSystem.typography.code,
                textAlign = TextAlign.Center
            )

            // The check skips the gap after the final cell so the row has no trailing space. With
            // an empty code, lastIndex is -1 and this line never runs.
            if (index != code.lastIndex) {
                Spacer(Modifier.width(DesignSystem.shapes.medium.symbolSpacing))
            }
        }
    }

    Spacer(Modifier.height(DesignSystem.shapes.medium.blockSpacing))

    descriptionBlock(
        DrawableIds.codeLockFooterIcon,
        stringResource(ResourceIds.codeLockFooter)
    )
}

/**
 * Has the same texts as the code-lock layout but ends with the open-lock button instead of a code.
 */
@Composable
private fun electronicContent(
    onOpenLockClicked: () -> Unit
) = Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
) {
    descriptionBlock(
        DesignSystem.icons.transport.transportIcon,
        stringResource(ResourceIds.scooterRentEndTitle)
    )

    Spacer(Modifier.height(DesignSystem.shapes.medium.blockSpacing))

    descriptionBlock(
        DesignSystem.icons.transport.instructionIcon,
        stringResource(ResourceIds.lockDescription)
    )

    Spacer(Modifier.height(DesignSystem.shapes.medium.blockSpacing))

    openLockButton(onOpenLockClicked)
}

/**
 * Resolves two things from the transport type: the title resource id, which is resolved later
 * inside the Column, and a type name that fills the placeholder in freeFloatDescription.
 */
@Composable
private fun freeFloatContent(
    type: TransportType
) {
    val titleRes = when (type) {
        TransportType.Scooter -> ResourceIds.scooterRentEndTitle
        TransportType.SnowScooter -> ResourceIds.snowScooterRentEndTitle
        TransportType.EBike, TransportType.Bike, TransportType.NA -> ResourceIds.bikeRentEndTitle
    }

    // The type name is lowercased so it reads as an ordinary word mid-sentence, e.g. a scooter
    // name is inserted in lower case into the free-float description. EBike, Bike and NA all share
    // the bike name.
    val transportText = when (type) {
        TransportType.Scooter -> stringResource(ResourceIds.scooterTypeName)
        TransportType.SnowScooter -> stringResource(ResourceIds.snowScooterTypeName)

        TransportType.EBike,
        TransportType.Bike,
        TransportType.NA -> stringResource(ResourceIds.bikeTypeName)
    }.lowercase()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        descriptionBlock(
            DesignSystem.icons.transport.transportIcon,
            stringResource(titleRes)
        )

        Spacer(Modifier.height(DesignSystem.shapes.medium.blockSpacing))

        descriptionBlock(
            DesignSystem.icons.transport.freeFloatIcon,
            stringResource(ResourceIds.freeFloatDescription, transportText)
        )
    }
}

/**
 * The fixed testId tag lets UI tests find this button by tag, so renaming the tag changes what
 * such lookups match.
 */
@Composable
private fun openLockButton(
    onOpenLockClicked: () -> Unit
) {
    SecondaryButton(
        modifier = Modifier.fillMaxWidth().testId(
            tag = "RentEndOpenLockButton"
        ),
        text = stringResource(ResourceIds.openLockButtonText),
        onClick = onOpenLockClicked
    )
}

/**
 * Picks both the title and the instruction by transport type, using the same grouping as
 * freeFloatContent: EBike, Bike and NA all fall back to the bike strings.
 */
@Composable
private fun twoInOneContent(
    type: TransportType
) = Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
) {
    descriptionBlock(
        DesignSystem.icons.transport.transportIcon,
        when (type) {
            TransportType.Scooter -> stringResource(ResourceIds.scooterRentEndTitle)
            TransportType.SnowScooter -> stringResource(ResourceIds.snowScooterRentEndTitle)
            TransportType.EBike, TransportType.Bike, TransportType.NA -> stringResource(ResourceIds.bikeRentEndTitle)
        }
    )

    Spacer(Modifier.height(DesignSystem.shapes.medium.blockSpacing))

    descriptionBlock(
        DesignSystem.icons.transport.instructionIcon,
        when (type) {
            TransportType.Scooter -> stringResource(ResourceIds.scooterTwoInOneDescription)
            TransportType.SnowScooter -> stringResource(ResourceIds.snowScooterTwoInOneDescription)
            TransportType.EBike, TransportType.Bike, TransportType.NA -> stringResource(ResourceIds.bikeTwoInOneDescription)
        }
    )
}

/**
 * Shared row builder for every layout above. icon is a drawable resource id passed to
 * painterResource. The image has a null contentDescription, so it is treated as decorative and
 * only the text carries meaning for accessibility. The tint replaces the drawable's own colours
 * with the content icon colour. iconPadding is used both inside the icon background and as the gap
 * before the text.
 */
@Composable
private fun descriptionBlock(
    icon: Int,
    text: String
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.background(
                color = DesignSystem.colors.colorless.background,
                shape = DesignSystem.elevations.medium
            ).padding(
                DesignSystem.shapes.medium.iconPadding
            ),
            colorFilter = ColorFilter.tint(
                DesignSystem.colors.content.icon
            )
        )

        Spacer(Modifier.width(DesignSystem.shapes.medium.iconPadding))

        Text(
            text = text,
            style = DesignSystem.typography.description
        )
    }
}
