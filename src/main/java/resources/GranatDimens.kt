/*
 * Lists the Granat button dimension ids: heights per size, corner radii, line heights, icon and
 * loader sizes, and paddings. Each is a resource id, so the pixel value comes from resolving it
 * against Resources, for example with getDimensionPixelSize, which converts from the unit the
 * resource is declared in.
 */
package resources

/**
 * The Granat design system's dimension resource ids read by name (the pay SDK UI kit's buttons).
 */
object GranatDimens {
    /**
     * The size ids run in five steps from xsmall to xlarge. The line height, drawable margin and
     * loader groups have only small and medium, so those groups have no id for the larger sizes.
     */
    val g_button_size_xsmall = R.dimen.g_button_size_xsmall
    val g_button_size_small = R.dimen.g_button_size_small
    val g_button_size_medium = R.dimen.g_button_size_medium
    val g_button_size_large = R.dimen.g_button_size_large
    val g_button_size_xlarge = R.dimen.g_button_size_xlarge
    /**
     * There are two radius groups. g_button_size_radius has small and medium, while
     * g_gcore_button_radius runs from small to xlarge. They are distinct ids, so swapping one for
     * the other can change the corner value.
     */
    val g_button_size_radius_small = R.dimen.g_button_size_radius_small
    val g_button_size_radius_medium = R.dimen.g_button_size_radius_medium
    val g_gcore_button_radius_small = R.dimen.g_gcore_button_radius_small
    val g_gcore_button_radius_medium = R.dimen.g_gcore_button_radius_medium
    val g_gcore_button_radius_large = R.dimen.g_gcore_button_radius_large
    val g_gcore_button_radius_xlarge = R.dimen.g_gcore_button_radius_xlarge
    val g_button_line_height_small = R.dimen.g_button_line_height_small
    val g_button_line_height_medium = R.dimen.g_button_line_height_medium
    val g_button_drawable_margin_small = R.dimen.g_button_drawable_margin_small
    val g_button_drawable_margin_medium = R.dimen.g_button_drawable_margin_medium
    val g_button_drawable_size_small = R.dimen.g_button_drawable_size_small
    val g_button_drawable_size_medium = R.dimen.g_button_drawable_size_medium
    val g_button_drawable_size_large = R.dimen.g_button_drawable_size_large
    val g_button_loader_size_small = R.dimen.g_button_loader_size_small
    val g_button_loader_size_medium = R.dimen.g_button_loader_size_medium
    val g_button_horizontal_padding_small = R.dimen.g_button_horizontal_padding_small
    val g_button_horizontal_padding_medium = R.dimen.g_button_horizontal_padding_medium
    val g_button_horizontal_padding_large = R.dimen.g_button_horizontal_padding_large
    val g_button_vertical_padding_small = R.dimen.g_button_vertical_padding_small
    val g_button_vertical_padding_medium = R.dimen.g_button_vertical_padding_medium
    val g_button_vertical_padding_large = R.dimen.g_button_vertical_padding_large
    /**
     * The price padding ids follow the same small, medium and large steps as the horizontal and
     * vertical paddings.
     */
    val g_button_price_padding_small = R.dimen.g_button_price_padding_small
    val g_button_price_padding_medium = R.dimen.g_button_price_padding_medium
    val g_button_price_padding_large = R.dimen.g_button_price_padding_large
}
