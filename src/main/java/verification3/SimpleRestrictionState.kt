package verification3

import androidx.compose.ui.graphics.Color
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds

/**
 * Restriction content with no step list. The Int fields hold resource ids, and the colour comes
 * from the design system.
 */
internal sealed class SimpleRestrictionState(
    val headerBackgroundColor: Color,
    val headerImage: Int,
    val title: Int,
    val subtitle: Int,
    val confirmButton: Int,
    val skipButton: Int
) {
    /**
     * The arguments are evaluated once, when the object is first initialised, and are then shared.
     */
    data object BiometricRestrictionState : SimpleRestrictionState(
        headerBackgroundColor = DesignSystem.colors.background.header,
        headerImage = DrawableIds.biometricRestrictionHeader,

        title = ResourceIds.biometricRestrictionTitle,
        subtitle = ResourceIds.biometricRestrictionSubtitle,

        confirmButton = ResourceIds.biometricRestrictionConfirm,
        skipButton = ResourceIds.biometricRestrictionSkip,
    )
}
