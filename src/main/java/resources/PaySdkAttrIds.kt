package resources

/**
 * Dimension ids of the pay SDK UI kit read by name, each the id of the resource of that name;
 * balanceIconSize and blockPaddingVertical are theme attributes (callers resolve them).
 */
object PaySdkAttrIds {
    val PaySdkBannerCornerRadius = R.dimen.PaySdkBannerCornerRadius
    val PaySdkBannerHorizontalPadding = R.dimen.PaySdkBannerHorizontalPadding
    val PaySdkBannerMaxHeight = R.dimen.PaySdkBannerMaxHeight
    val PaySdkBannerMinHeight = R.dimen.PaySdkBannerMinHeight
    val PaySdkBannerMinHeightAD = R.dimen.PaySdkBannerMinHeightAD
    val PaySdkBannerMinHeightADC = R.dimen.PaySdkBannerMinHeightADC
    val PaySdkBannerVerticalPadding = R.dimen.PaySdkBannerVerticalPadding
    val PaySdkLoadingAnimationRadius = R.dimen.PaySdkLoadingAnimationRadius
    val balanceIconSize = R.attr.balanceIconSize
    val blockPaddingVertical = R.attr.blockPaddingVertical
}
