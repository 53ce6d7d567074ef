package app.config

import androidx.compose.ui.unit.Dp

/**
 * The design values of the subscription screens under the names they read: the design system's
 * colours and type, its period list for the period items, and its paddings around the content.
 */
object SubscriptionDesignSystem {
    val colors get() = DesignSystem.colors
    val typography: app.typography.Typography
        @androidx.compose.runtime.Composable get() = DesignSystem.typography
    val dimens = Dimens()

    class Dimens {
        val content = Content()
        val spacing = Spacing()

        class Content {
            val horizontalPadding: Dp get() = DesignSystem.dimens.padding.horizontal
            val topPadding: Dp get() = DesignSystem.dimens.padding.large
            val bottomPadding: Dp get() = DesignSystem.dimens.padding.medium
            val sectionSpacing: Dp get() = DesignSystem.dimens.padding.large
            val bottomSpacing: Dp get() = DesignSystem.dimens.padding.large
        }

        /** The period items: their least width and height, the gap between them and the row's paddings. */
        class Spacing {
            val width: Dp get() = DesignSystem.dimens.periodList.itemWidth
            val height: Dp get() = DesignSystem.dimens.periodList.itemHeight
            val spacing: Dp get() = DesignSystem.dimens.periodList.itemSpacing
            val padding: Dp get() = DesignSystem.dimens.periodList.screenPadding
            val edgePadding: Dp get() = DesignSystem.dimens.periodList.edgePadding
        }
    }
}
