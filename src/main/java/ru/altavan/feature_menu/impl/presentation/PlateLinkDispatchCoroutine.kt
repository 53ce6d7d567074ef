/*
 * Converts a tapped custom plate's link kind and url into a single intent sent through the view
 * model, and the url is neither checked nor changed here.
 */
package ru.altavan.feature_menu.impl.presentation

import ru.altavan.feature_menu.impl.presentation.entity.CustomPlateTypeLink

/**
 * Custom-plate link tap.
 *
 * - [CustomPlateTypeLink.INTERNAL_LINK] →
 *   [MenuAction.OpenWebViewSheet] with the raw [url].
 * - [CustomPlateTypeLink.EXTERNAL_LINK] → [MenuAction.OpenBrowser].
 */
internal suspend fun MenuViewModel.plateLinkDispatch(
    link: CustomPlateTypeLink,
    url: String,
) {
    // Each branch sends exactly one intent, so every tap yields one navigation action.
    when (link) {
        CustomPlateTypeLink.INTERNAL_LINK -> sendIntent(MenuAction.OpenWebViewSheet(url))
        CustomPlateTypeLink.EXTERNAL_LINK -> sendIntent(MenuAction.OpenBrowser(url))
    }
}
