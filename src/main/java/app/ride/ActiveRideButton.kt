/*
 * Models the three active-ride buttons as a sealed hierarchy: each subclass fixes its text,
 * colours, icon and test tag and takes only a click handler from the caller.
 */
package app.ride

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds

/**
 * Each subclass is a data class whose only constructor property is onClick, so equals and hashCode
 * compare only the handler, never the styling fields declared here.
 */
sealed class ActiveRideButton(
    @StringRes val textResourceId: Int,
    val textColor: Color,
    val backgroundColor: Color,
    @DrawableRes val imageId: Int,
    val testId: String?,
    open val onClick: () -> Unit,
) {

    data class Pause(override val onClick: () -> Unit) : ActiveRideButton(
        textResourceId = ResourceIds.pauseRideText,
        textColor = DesignSystem.colors.text.secondary,
        backgroundColor = DesignSystem.colors.background.secondary,
        imageId = DrawableIds.pauseRideIcon,
        testId = "ActiveRidePauseButton",
        onClick = onClick,
    )

    data class Resume(override val onClick: () -> Unit) : ActiveRideButton(
        textResourceId = ResourceIds.resumeRideText,
        textColor = DesignSystem.colors.text.primary,
        backgroundColor = DesignSystem.colors.resume.button.main,
        imageId = DrawableIds.resumeRideIcon,
        testId = "ActiveRideSwitchOnButton",
        onClick = onClick,
    )

    data class Complete(override val onClick: () -> Unit) : ActiveRideButton(
        textResourceId = ResourceIds.completeRideText,
        textColor = DesignSystem.colors.text.primary,
        backgroundColor = DesignSystem.colors.complete.button.main,
        imageId = DrawableIds.completeRideIcon,
        testId = "ActiveRideCompleteButton",
        onClick = onClick,
    )
}
