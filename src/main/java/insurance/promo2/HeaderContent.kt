/*
 * Draws the top header of an insurance bottom sheet. renderInsuranceHeader picks an icon resource
 * and a background resource for each insurance brand and passes them, with the close callback, to
 * the private renderBaseHeader. renderBaseHeader stacks a drag handle, the brand icon and a close
 * button inside a fixed-height box with rounded top corners. Nothing is drawn for the DEFAULT
 * brand.
 */
package insurance.promo2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem
import app.resources2.StringIds
import app.ui.modifier.appClickable
import modifier2.testId
import app.resources2.DrawableIds
import ru.altavan.feature_new_start_ride.api.entity.InsuranceBrand
import ui.sheet2.BottomSheetDragger

@Composable
private fun renderBaseHeader(
    iconRes: Int,
    backgroundColorRes: Int,
    onCloseClicked: () -> Unit
) {
    // All three children sit in one Box and overlap. The dragger and the icon are both aligned
    // TopCenter and are kept apart only by their different top paddings. The close button is
    // aligned TopEnd.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height = DesignSystem.dimens.sizes.headerHeight)
            .background(
                color = colorResource(id = backgroundColorRes),
                shape = RoundedCornerShape(
                    topStart = DesignSystem.dimens.corners.radius,
                    topEnd = DesignSystem.dimens.corners.radius
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // The dragger comes first in the Box, so children declared after it are drawn over it
        // wherever they overlap.
        BottomSheetDragger(
            Modifier
                .padding(top = DesignSystem.dimens.spacing.extraSmall)
                .align(Alignment.TopCenter)
        )

        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = DesignSystem.dimens.spacing.medium)
        )

        val closeIcon = DesignSystem.icons.general.actions.closeIcon

        // The test id lets UI tests locate the close button. The ripple is turned off, and a click
        // only forwards to onCloseClicked.
        Image(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(DesignSystem.dimens.spacing.small)
                .testId("StartRideInsuranceCloseButton")
                .appClickable(showRipple = false) { onCloseClicked() },
            painter = painterResource(id = closeIcon),
            contentDescription = null,
        )
    }
}

@Composable
fun renderInsuranceHeader(
    insuranceBrand: InsuranceBrand,
    onCloseClicked: () -> Unit
) {
    when (insuranceBrand) {
        InsuranceBrand.RENAISSANCE -> {
            renderBaseHeader(
                iconRes = DrawableIds.renaissanceIcon,
                backgroundColorRes = StringIds.renaissanceTitle,
                onCloseClicked = onCloseClicked
            )
        }
        InsuranceBrand.INGOSSTRAH -> {
            renderBaseHeader(
                iconRes = DrawableIds.ingosstrahIcon,
                backgroundColorRes = StringIds.ingosstrahTitle,
                onCloseClicked = onCloseClicked
            )
        }
        // This branch is empty, so for DEFAULT no header, drag handle or close button is shown,
        // and onCloseClicked cannot be triggered from here.
        InsuranceBrand.DEFAULT -> {
        }
    }
}
