/*
 * Draws a layers settings block: a title followed by two toggle cells, one for the power bank
 * layer and one for the transport layer. The view keeps no state of its own. It reads every flag
 * from LayersSettingsState and reports each change through onEvent as a LayersSettingsEvent, so a
 * switch shows its new position only after the caller supplies a new state. The toggles are linked
 * through their lock flags: the power bank toggle is locked while the transport layer is on, and
 * the transport toggle is locked while the city is frozen.
 */
package layers.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ClipKt
import app.resources2.ResourceIds
import ui.cell.Cell
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import modifier2.testId

@Composable
private fun DefaultTogglesComponent(
    state: LayersSettingsState,
    onEvent: (LayersSettingsEvent) -> Unit,
) {
    // The "PowerbankSwitch" test id is set only on the power bank toggle, so lookups by that id
    // reach this cell and not the transport one.
    ToggleComponent(
        modifier = Modifier
            .padding(top = DesignSystem.shapes.spacing.xs)
            .padding(horizontal = DesignSystem.shapes.spacing.s)
            .testId("PowerbankSwitch"),
        textId = ResourceIds.powerbankLayerTitle,
        imageId = ClipKt.powerbankImage,
        isSelected = state.isPbLayerOn,
        isLocked = state.isTransportLayerOn,
        onCheckedChange = {
            onEvent(LayersSettingsEvent.OnPbLayerToggleChange(it))
        },
    )

    // The flag isTransportLayerBlockedToChanging drives both the blocked icon and the
    // checkedBlocked track color. When it is false, the icon is null and the track uses the normal
    // checked color, the same as ToggleComponent's default.
    ToggleComponent(
        modifier = Modifier
            .padding(top = DesignSystem.shapes.spacing.m)
            .padding(horizontal = DesignSystem.shapes.spacing.s),
        textId = ResourceIds.transportLayerTitle,
        imageId = ClipKt.transportImage,
        isSelected = state.isTransportLayerOn,
        isLocked = state.isFrozenCity,
        iconId = if (state.isTransportLayerBlockedToChanging) ClipKt.blockedIcon else null,
        checkedTrackColor = if (state.isTransportLayerBlockedToChanging) {
            DesignSystem.colors.toggle.checkedBlocked
        } else {
            DesignSystem.colors.toggle.checked
        },
        onCheckedChange = {
            onEvent(LayersSettingsEvent.OnTransportLayerToggleChange(it))
        },
    )
}

@Composable
fun LayersSettingsView(
    modifier: Modifier = Modifier,
    state: LayersSettingsState,
    onEvent: (LayersSettingsEvent) -> Unit,
) {
    Column(
        modifier = modifier
            .padding(top = DesignSystem.shapes.spacing.m),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(ResourceIds.layersSettingsTitle),
            modifier = Modifier
                .padding(horizontal = DesignSystem.shapes.spacing.s)
                .fillMaxWidth(),
            style = DesignSystem.typography.title,
        )

        DefaultTogglesComponent(state, onEvent)
        // The first toggle adds only xs top padding under the title, and this Spacer adds the same
        // xs gap below the last cell.
        Spacer(modifier = Modifier.height(height = DesignSystem.shapes.spacing.xs))
    }
}

/**
 * Maps one setting onto a Cell: the image on the left, the localized text in the middle and the
 * toggle on the right. iconId and checkedTrackColor default to no icon and the normal checked
 * color, so callers pass them only for special states.
 */
@Composable
private fun ToggleComponent(
    modifier: Modifier = Modifier,
    textId: Int,
    imageId: Int,
    isSelected: Boolean,
    isLocked: Boolean,
    iconId: Int? = null,
    checkedTrackColor: Color = DesignSystem.colors.toggle.checked,
    onCheckedChange: (Boolean) -> Unit,
) {
    // For isSelected = false, a click on the cell sends true, the same value a tap on the switch
    // passes to onCheckedChange.
    Cell(
        modifier = modifier,
        leftPart = LeftPart.Image(
            imageId = imageId,
            type = LeftPart.ImageSize.Small,
            contentScale = ContentScale.Fit,
        ),
        mainPart = MainPart.SimpleText(
            text = stringResource(textId),
        ),
        rightPart = RightPart.Toggle(
            isSelected = isSelected,
            isLocked = isLocked,
            iconId = iconId,
            checkedTrackColor = checkedTrackColor,
            onCheckedChange = onCheckedChange,
        ),
        backgroundColor = DesignSystem.colors.background.main,
        // Clicking the cell flips the toggle.
        onClick = { onCheckedChange.invoke(!isSelected) },
    )
}
