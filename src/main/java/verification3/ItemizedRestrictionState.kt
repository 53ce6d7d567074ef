/*
 * Defines fixed content for restriction screens that show a list of steps. Each subclass is a
 * singleton supplying a header colour and image, a title, an ordered list of icon-and-text items,
 * and confirm and skip labels. All three variants share the same header background colour and skip
 * label. They differ in header image, title, items and confirm label. Every Int comes from
 * ResourceIds, DrawableIds or the design system's icon set.
 */
package verification3

import androidx.compose.ui.graphics.Color
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds

/**
 * Every value is fixed through the constructor, so each variant's content is known at compile
 * time. A new variant is added as another subclass that passes all six arguments.
 */
internal sealed class ItemizedRestrictionState(
    val headerBackgroundColor: Color,
    val headerImage: Int,

    val title: Int,
    val itemsList: List<Item>,

    val confirmButton: Int,
    val skipButton: Int,
) {
    /**
     * Four items, pairing the first through fourth step icons with the matching bribeZa texts in
     * that order.
     */
    data object BribeZaRestrictionState : ItemizedRestrictionState(
        headerBackgroundColor = DesignSystem.colors.background.header,
        headerImage = DrawableIds.connectionHeader,

        title = ResourceIds.bribeZaTitle,
        itemsList = listOf(
            Item(
                icon = DesignSystem.spacing.images.icons.firstStepIcon,
                text = ResourceIds.bribeZaFirstItem
            ),
            Item(
                icon = DesignSystem.spacing.images.icons.secondStepIcon,
                text = ResourceIds.bribeZaSecondItem,
            ),
            Item(
                icon = DesignSystem.spacing.images.icons.thirdStepIcon,
                text = ResourceIds.bribeZaThirdItem,
            ),
            Item(
                icon = DesignSystem.spacing.images.icons.fourthStepIcon,
                text = ResourceIds.bribeZaFourthItem,
            )
        ),

        confirmButton = ResourceIds.bribeZaConfirm,
        skipButton = ResourceIds.restrictionSkip,
    )

    /**
     * Uses its own maxConnectionHeader image and only two items, both with maxId icons rather than
     * numbered step icons.
     */
    data object ConnectMaxRestrictionState : ItemizedRestrictionState(
        headerBackgroundColor = DesignSystem.colors.background.header,
        headerImage = DrawableIds.maxConnectionHeader,
        title = ResourceIds.connectMaxTitle,

        itemsList = listOf(
            Item(
                icon = DesignSystem.spacing.images.icons.maxIdIcon,
                text = ResourceIds.connectMaxFirstItem,
            ),
            Item(
                icon = DesignSystem.spacing.images.icons.maxIdStepIcon,
                text = ResourceIds.connectMaxSecondItem,
            )
        ),

        confirmButton = ResourceIds.connectMaxConfirm,
        skipButton = ResourceIds.restrictionSkip,
    )

    /**
     * Shares connectionHeader with BribeZaRestrictionState. Its third item reuses the
     * maxId icon instead of a third-step icon.
     */
    data object EMongoliaRestrictionState : ItemizedRestrictionState(
        headerBackgroundColor = DesignSystem.colors.background.header,
        headerImage = DrawableIds.connectionHeader,
        title = ResourceIds.eMongoliaTitle,

        itemsList = listOf(
            Item(
                icon = DesignSystem.spacing.images.icons.firstStepIcon,
                text = ResourceIds.eMongoliaFirstItem,
            ),
            Item(
                icon =
                DesignSystem.spacing.images.icons.secondStepIcon,
                text = ResourceIds.eMongoliaSecondItem,
            ),
            Item(
                icon = DesignSystem.spacing.images.icons.maxIdIcon,
                text = ResourceIds.eMongoliaThirdItem,
            )
        ),
        confirmButton = ResourceIds.eMongoliaConfirm,
        skipButton = ResourceIds.restrictionSkip,
    )

    /**
     * One list entry: icon is a value from the design system's icon set and text is a ResourceIds
     * entry. As a data class, two items holding the same pair compare equal.
     */
    data class Item(
        val icon: Int,
        val text: Int
    )
}
