/*
 * Gathers dimension resource ids under properties named like the resources. Each value is the
 * integer id from R.dimen, not a size, so it must be resolved through resources before use.
 */
package res

/**
 * Dimension ids read by name, each the id of the resource of that name.
 */
object DimenRes {
    val containerHorizontalPadding = R.dimen.containerHorizontalPadding
    val containerVerticalPadding = R.dimen.containerVerticalPadding
    val horizontalPadding = R.dimen.horizontalPadding
    val newCardCornerRadius = R.dimen.newCardCornerRadius
    /**
     * The promo_banner_ entries keep their resource names' underscores as they stand.
     */
    val promo_banner_corner_radius = R.dimen.promo_banner_corner_radius
    val promo_banner_image_height = R.dimen.promo_banner_image_height
    val promo_banner_image_height_with_button = R.dimen.promo_banner_image_height_with_button
    val promo_banner_padding_horizontal = R.dimen.promo_banner_padding_horizontal
    val promo_banner_padding_vertical = R.dimen.promo_banner_padding_vertical
    val shimmerCornerRadius = R.dimen.shimmerCornerRadius
    val titleHorizontalPadding = R.dimen.titleHorizontalPadding
    val verticalPadding = R.dimen.verticalPadding
}
