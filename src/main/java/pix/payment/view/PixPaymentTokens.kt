package pix.payment.view

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.design.elevation.ElevationTokens
import app.design.palette.Colors
import app.design.shape.ShapeTokens
import app.design.spacing.SpacingTokens
import app.resources2.DrawableIds
import app.typography.Typography
import ru.altavan.app.R

// The design-system members that the Pix payment views call under short names (the await and link
// views): their icons, sizes and gaps, colours, the link box's shape and the two text styles.

internal fun SpacingTokens.b() = PixIcons

internal object PixIcons {
    fun c() = this
    /** The waiting message's icon. */
    val P0: Int get() = R.drawable.image_placeholder
    /** The close icon at the top end. */
    fun F(): Int = DrawableIds.closeIcon
}

internal fun ShapeTokens.c() = PixSizes

internal object PixSizes {
    fun e() = 24.dp
    fun c() = 12.dp
    fun d() = 4.dp
}

internal fun ShapeTokens.b() = PixGaps

internal object PixGaps {
    fun k() = 4.dp
    fun i() = 16.dp
    fun a() = 96.dp
    fun m() = 24.dp
}

internal fun Colors.i() = PixIconColors

internal object PixIconColors {
    fun e() = DesignSystem.colors.text.primary
}

internal fun Colors.b() = PixBoxColors

internal object PixBoxColors {
    fun n() = DesignSystem.colors.background.secondary
}

internal fun Colors.m() = PixTextColors

internal object PixTextColors {
    fun d() = DesignSystem.colors.text.secondary
    fun b() = DesignSystem.colors.text.primary
}

internal fun ElevationTokens.b() = PixShapes

internal object PixShapes {
    fun b() = RoundedCornerShape(12.dp)
}

internal fun Typography.a() = caption

internal fun Typography.g() = body
