/*
 * Names the view ids inside the pay SDK UI kit layouts: the cashback view, the ad banner and the
 * promo cell. These ids are found only in a hierarchy inflated from a layout that declares them,
 * so a lookup made on another view returns null.
 */
package resources

/**
 * View ids of the pay SDK UI kit layouts read by name, each the id of the resource of that name.
 */
object PaySdkViewIds {
    val cashbackActionButton = R.id.cashbackActionButton
    val cashbackBadgeButton = R.id.cashbackBadgeButton
    val cashbackBalance = R.id.cashbackBalance
    val cashbackDescription = R.id.cashbackDescription
    val pay_sdk_uikit_banner_ad_action_button = R.id.pay_sdk_uikit_banner_ad_action_button
    val pay_sdk_uikit_banner_ad_close_button = R.id.pay_sdk_uikit_banner_ad_close_button
    val pay_sdk_uikit_banner_ad_image = R.id.pay_sdk_uikit_banner_ad_image
    val pay_sdk_uikit_banner_ad_subtitle = R.id.pay_sdk_uikit_banner_ad_subtitle
    val pay_sdk_uikit_banner_ad_title = R.id.pay_sdk_uikit_banner_ad_title
    /**
     * The promo cell has two badge ids, default and premium, each a separate view.
     */
    val pay_sdk_uikit_cell_promo_default_badge = R.id.pay_sdk_uikit_cell_promo_default_badge
    val pay_sdk_uikit_cell_promo_description = R.id.pay_sdk_uikit_cell_promo_description
    val pay_sdk_uikit_cell_promo_image = R.id.pay_sdk_uikit_cell_promo_image
    val pay_sdk_uikit_cell_promo_premium_badge = R.id.pay_sdk_uikit_cell_promo_premium_badge
    val pay_sdk_uikit_cell_promo_title = R.id.pay_sdk_uikit_cell_promo_title
}
