/*
 * Holds the custom plate card's skeleton as one stored composable lambda, which Skeleton passes
 * into ColumnContainer. The lambda forwards its ColumnScope receiver to renderSkeletonRows, so the
 * rows become direct children of that column.
 */
package menu.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem

object CustomPlateItemSingletons {

    /**
     * Created once with the object, so every getPlateItemContent call returns this same lambda
     * instance.
     */
    private val plateItemContent: @Composable ColumnScope.() -> Unit = {
        CustomPlateItemSingletons.renderSkeletonRows(this)
    }

    fun getPlateItemContent(): (@Composable ColumnScope.() -> Unit) = CustomPlateItemSingletons.plateItemContent

    // Placeholder shown while the plate loads: an icon square, a gap and a title bar.
    @Composable
    private fun renderSkeletonRows(scope: ColumnScope) {
        Box(
            modifier = Modifier
                .size(DesignSystem.dimens.size.icon)
                .background(DesignSystem.colors.icon.primary, DesignSystem.shapes.icon)
        )

        // In the caller's SpaceBetween column this spacer is the middle child, so the icon stays
        // at the top and the bar at the bottom.
        Spacer(
            modifier = Modifier
                .height(DesignSystem.dimens.spacing.small)
        )

        // The bar's height reuses the medium spacing value, and fillMaxWidth stretches it across
        // the column.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(DesignSystem.dimens.spacing.medium)
                .background(DesignSystem.colors.background.skeleton, DesignSystem.shapes.rounded.small)
        )
    }
}
