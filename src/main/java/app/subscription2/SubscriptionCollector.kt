/*
 * Turns each emitted subscription into an update of the view model's management state by combining
 * tokens, feature-flag configs, freeze status and a mapped view. Null emissions are ignored. All
 * lookups run in sequence before one state update, so the state changes in a single step. A
 * migration analytics event follows only while the state's sent flag is false, and the flag is set
 * right after logging.
 */
package app.subscription2

import kotlinx.coroutines.flow.FlowCollector
import app.result2.Result2
import ru.altavan.base_subscriptions.api.entity.DraneMexStatus
import ru.altavan.core_flagr.api.entity.ChangePremiumPeriodConfig
import ru.altavan.core_flagr.api.entity.MigrateFromActivePremiumToBoostConfig
import ru.altavan.data_mts_auth.api.entity.MtsTokensResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.SubscriptionView

internal class SubscriptionCollector(
    private val viewModel: SubscriptionManagementViewModel
) : FlowCollector<UserSubscriptionsResponse.Subscription?> {

    override suspend fun emit(value: UserSubscriptionsResponse.Subscription?) {
        handleSubscription(value)
    }

    private suspend fun handleSubscription(subscription: UserSubscriptionsResponse.Subscription?) {
        val sub = subscription ?: return
        val tokensResult = viewModel.melsaLioRepository.getMtsTokens()
        // A failed token fetch is not an error here; the tokens become null and the state's token
        // falls back to an empty string.
        val tokens = (tokensResult as? Result2.Success)?.data

        viewModel.loadSubscriptionInfo()

        val config = viewModel.flagrConfigRepository.getFlagrConfig(ChangePremiumPeriodConfig::class.java)
        val showPeriodMenu = config.isChangePeriodEnabled ?: false
        if (showPeriodMenu) viewModel.loadPeriodText()

        val freezeStatus = viewModel.draneMexInteractor.getDraneMexStatus()
        // If the config enables the period menu but benefits are frozen and freezing is allowed,
        // the menu stays hidden; the period text is still loaded above.
        val dontShowMenu = freezeStatus == DraneMexStatus.HasFrozen &&
            viewModel.draneMexInteractor.isFreezeAllowed()

        val view = viewModel.brabeRoSubscriptionMapper.buildSubscriptionView(sub)
        val isFreezed = viewModel.draneMexInteractor.isFreezeAllowed() &&
            sub.isFreezedMtsBenefits == true

        val migrationFlags = viewModel.flagrConfigRepository.getFlagrConfig(MigrateFromActivePremiumToBoostConfig::class.java)
        val showMigrationBanner = migrationFlags.isEnabled ?: false
        // Missing config values default to a hidden banner and variant 0.
        val migrationVariant = migrationFlags.flowVariant ?: 0

        viewModel.update {
            applyMtsState(tokens, view, showPeriodMenu && !dontShowMenu, isFreezed, showMigrationBanner, migrationVariant, it)
        }
        // This reads the state after the update above, so the banner flag just written is already
        // visible.
        if (!showMigrationBanner || viewModel.uiState.value.isShowMigrationEventSent) return

        viewModel.analyticsInteractor.logEvent("subs_manage_screen_migration", mapOf("promo_variant" to migrationVariant))
        viewModel.update { markMigrationShown(it) }
    }

    /**
     * Copies the state with only these fields replaced and leaves every other field as it was.
     */
    private fun applyMtsState(
        tokens: MtsTokensResponse?,
        view: SubscriptionView?,
        showPeriodMenu: Boolean,
        isFreezed: Boolean,
        showMigrationBanner: Boolean,
        migrationVariant: Int,
        s: BrabeRoSubscriptionManagementState,
    ) = s.copy(
        subscriptionView = view,
        isChangePeriodEnabled = showPeriodMenu,
        isBenefitsFrozen = isFreezed,
        mtsIdToken = tokens?.mtsIdToken ?: "",
        isMigrateToBoostVisible = showMigrationBanner,
        migrateFlowVariant = migrationVariant,
    )

    /**
     * Setting this flag stops later emissions from logging the migration event again.
     */
    private fun markMigrationShown(s: BrabeRoSubscriptionManagementState) =
        s.copy(isShowMigrationEventSent = true)

}
