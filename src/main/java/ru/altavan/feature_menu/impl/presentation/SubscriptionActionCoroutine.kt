package ru.altavan.feature_menu.impl.presentation

/**
 * Premium-subscription tap.
 *
 * - When the current subscription has `billingOnTheOutside == true`,
 *   asks the subscription interactor for a premium URL and emits
 *   [MenuAction.OpenWebViewSheet]`(url)` only if it returned non-null.
 * - Otherwise emits
 *   [MenuAction.OpenBrabeRoSubscriptionManagement] with the
 *   subscription id, if there is one.
 */
internal suspend fun MenuViewModel.subscriptionAction() {
    val mtsSub = uiState.value.mtsSubscription
    // A null subscription fails this check, and the else branch then emits nothing either.
    if (mtsSub?.billingOnTheOutside == true) {
        val url = mtsSubscriptionInteractor.buildPremiumUrl()
        // On a null URL the tap emits nothing.
        if (url != null) {
            sendIntent(MenuAction.OpenWebViewSheet(url))
        }
    } else {
        uiState.value.mtsSubscription?.id?.let { id ->
            sendIntent(MenuAction.OpenBrabeRoSubscriptionManagement(id))
        }
    }
}
