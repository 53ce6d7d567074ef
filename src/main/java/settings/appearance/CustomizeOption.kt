/*
 * Holds the dimensions demo's state as one immutable value: default option lists built from the
 * design system's tokens, plus a selected Dp per group that starts at the first entry of its list.
 * Each change goes through copy, so every selection yields a new state. Passing an empty option
 * list without its selected value makes the constructor throw, since first() finds no element.
 */
package settings.appearance

import androidx.compose.ui.unit.Dp
import app.config.DesignSystem

/**
 * The dimensions demo: the token group shown ([selectedGroup]), the token values offered in each
 * group and the one chosen in each, which the previews take.
 */
data class CustomizeOption(
    val selectedGroup: DimensGroup = DimensGroup.Radius,
    val radiusOptions: List<Radius> = listOf(
        Radius("small", DesignSystem.dimens.corners.small),
        Radius("medium", DesignSystem.dimens.corners.medium),
        Radius("large", DesignSystem.dimens.corners.large),
        Radius("sheet", DesignSystem.dimens.corners.sheet),
    ),
    val sizeOptions: List<Size> = listOf(
        Size("icon small", DesignSystem.dimens.icons.small),
        Size("icon medium", DesignSystem.dimens.icon.medium),
        Size("icon large", DesignSystem.dimens.iconSize.large),
        Size("button", DesignSystem.dimens.buttonHeight),
    ),
    val spaceOptions: List<Space> = listOf(
        Space("small", DesignSystem.shapes.spacing.small),
        Space("medium", DesignSystem.shapes.spacing.medium),
        Space("large", DesignSystem.shapes.spacing.large),
        Space("extraLarge", DesignSystem.shapes.spacing.extraLarge),
    ),
    val selectedRadius: Dp = radiusOptions.first().value,
    val selectedSize: Dp = sizeOptions.first().value,
    val selectedSpace: Dp = spaceOptions.first().value,
) {
    /**
     * Chooses which of the three option lists the chips show; Radius is the default.
     */
    enum class DimensGroup { Radius, Space, Size }

    /**
     * Radius, Size and Space share one shape, a label and a Dp, but stay separate types, so each
     * select event carries its group. Only the Dp is stored as the selection, so two options with
     * equal values look the same once chosen.
     */
    data class Radius(val label: String, val value: Dp)

    data class Size(val label: String, val value: Dp)

    data class Space(val label: String, val value: Dp)
}
