/*
 * Lays out a notifications section as a vertical column: a section title, two switch rows and a
 * closing divider. It keeps no state of its own. Each switch shows the Boolean it is given and
 * passes the new value to its callback, so the caller must store that value and recompose before
 * the switch visibly changes.
 */
package profile.view.block

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import ui.cell.Cell
import ui.cell.RightPart
import ui.cell.MainPart
import app.ui.topbar.SectionDivider
import kotlin.Unit

/**
 * Both flags are read only when this composes, and the callbacks receive the Boolean the toggle
 * reports. The block relies on its parent to feed that value back in.
 */
@Composable
internal fun ProfileBlockNotificationView(
    modifier: Modifier = Modifier,
    isTripNotificationsEnabled: Boolean,
    isPromoNotificationsEnabled: Boolean,
    onTripNotificationsChanged: (Boolean) -> Unit,
    onPromoNotificationsChanged: (Boolean) -> Unit,
) = Column(modifier = modifier) {
    Text(
        text = stringResource(ResourceIds.profile_notifications_title),
        modifier = Modifier
            .padding(horizontal = DesignSystem.shapes.spacing.horizontal)
            .padding(top = DesignSystem.shapes.spacing.section),
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.sectionTitle,
    )

    // The first row gets a full section gap above it to separate it from the title, while the
    // second row uses only the smaller item gap.
    Cell(
        modifier = Modifier
            .padding(horizontal = DesignSystem.shapes.spacing.horizontal)
            .padding(top = DesignSystem.shapes.spacing.section),
        mainPart = MainPart.SimpleText(
            text = stringResource(ResourceIds.profile_trip_notifications),
            style = MainPart.TextStyle.Subtitle1,
            textColor = DesignSystem.colors.text.primary,
        ),
        rightPart = RightPart.Toggle(
            isSelected = isTripNotificationsEnabled,
            onCheckedChange = onTripNotificationsChanged,
            testId = "ProfileVehicleNotificationsToggle",
        ),
        backgroundColor = DesignSystem.colors.background.cell,
    )

    // Only this last row carries a bottom section gap, which spaces the block from the divider
    // below it.
    Cell(
        modifier = Modifier
            .padding(horizontal = DesignSystem.shapes.spacing.horizontal)
            .padding(
                top = DesignSystem.shapes.spacing.item,
                bottom = DesignSystem.shapes.spacing.section,
            ),
        mainPart = MainPart.SimpleText(
            text = stringResource(ResourceIds.profile_promo_notifications),
            style = MainPart.TextStyle.Subtitle1,
            textColor = DesignSystem.colors.text.primary,
        ),
        rightPart = RightPart.Toggle(
            isSelected = isPromoNotificationsEnabled,
            onCheckedChange = onPromoNotificationsChanged,
            testId = "ProfilePromoNotificationsToggle",
        ),
        backgroundColor = DesignSystem.colors.background.cell,
    )

    SectionDivider()
}
