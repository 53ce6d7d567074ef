/*
 * Closed set of payload-free effects, so a when over them needs no else branch.
 */
package app.banner2

sealed class BannerEffect {
    data object BackToComponents : BannerEffect()
    data object ShowBannerClick: BannerEffect()
    data object ShowCloseButtonClick: BannerEffect()
}
