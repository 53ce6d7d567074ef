/*
 * Routes each screen event either to a one-shot side effect or to a load of the screen's data. The
 * load has two state updates. The first fills in the referral, the flag configs, the goals and the
 * discount codes. The second fills in the Belverex cards. Several clicks read currentState for
 * URLs and referral values, so they depend on load having run. Before that, they get whatever
 * PromoAndReferralState starts with. showReferral is shared by the referral click and by the
 * show-on-start check at the end of load.
 */
package promo.referral

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.promocode.PromocodeShowMode
import app.promocodes.PromoCodeRepository
import app.result2.Result2
import kotlinx.coroutines.launch
import profile.referral.ProfileDataLoader
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MtsBannerConfig
import ru.altavan.core_flagr.api.entity.ReferralConfig
import ru.altavan.data_profile.api.entity.response.ActiveGoalsResponse
import ru.altavan.feature_promocodes.api.entity.promo_and_referral.BelvoTiaArgument
import ru.altavan.feature_promocodes.impl.promo_and_referral.domain.entity.BelverexCard
import ru.altavan.feature_promocodes.impl.promo_and_referral.galsaro.ReferralUnSubSheetArgument
import ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet.ObroVikArgument
import ru.altavan.feature_subscription.mts_premium.api.entity.BelverexLandingArgument

/**
 * The promo and referral screen: the referral code and reward, the portal's goals, the discount promo codes, the user's
 * subscriptions and the MTS and Telegram links. With [PromocodeShowMode.SHOW_REFERRAL_ON_START] the
 * referral sheet opens once the data has loaded.
 */
class PromoAndReferralViewModel(
    private val showMode: PromocodeShowMode,
    private val profileDataLoader: ProfileDataLoader,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val promoCodeRepository: PromoCodeRepository,
) : BaseViewModel<PromoAndReferralState, PromocodeEffect, PromocodeEvent>(PromoAndReferralState()) {

    /**
     * Each event runs in its own coroutine. A click that arrives while load is suspended is
     * handled at once and sees the state as it stands mid-load.
     */
    override fun handleEvent(event: PromocodeEvent) {
        viewModelScope.launch {
            when (event) {
                PromocodeEvent.InitViewModel -> load()
                PromocodeEvent.OnBackClicked -> emitSideEffect(PromocodeEffect.Finish)
                // The URL comes from state, so it is empty when the banner config had no
                // redirectUrl.
                PromocodeEvent.OnMtsBannerClicked -> emitSideEffect(PromocodeEffect.OpenUrl(currentState.mtsBannerRedirectUrl))
                PromocodeEvent.OnEnterPromoClicked -> emitSideEffect(PromocodeEffect.ShowPromocode)
                is PromocodeEvent.OnPromocodeClicked -> emitSideEffect(PromocodeEffect.ShowDiscountPromocodeDetails(event.promocode))
                // Unlike the other clicks, this one chooses between two sheets, based on the
                // loaded referral state.
                PromocodeEvent.OnReferralClicked -> showReferral()
                PromocodeEvent.OnTelegramBotClicked -> emitSideEffect(PromocodeEffect.ShowTelegramBot(currentState.telegramBotUrl))
                is PromocodeEvent.OnGoalClicked -> emitSideEffect(PromocodeEffect.OnShowBelvoTia(event.goal.toArgument()))
                is PromocodeEvent.OnBelverexClicked -> emitSideEffect(PromocodeEffect.ShowBelverexLanding(BelverexLandingArgument(event.externalId)))
            }
        }
    }

    /** Each part that fails to load keeps its previous value. */
    private suspend fun load() {
        // Two separate loading flags let the main content finish first. isBelverexLoading stays
        // true until the second update below.
        updateState { copy(isLoading = true, isBelverexLoading = true) }
        // The configs are compared with == true further down, so a missing flag counts as off.
        val referralConfig = flagrConfigRepository.getFlagrConfig(ReferralConfig::class.java)
        val mtsBanner = flagrConfigRepository.getFlagrConfig(MtsBannerConfig::class.java)
        // Any result other than Result2.Success becomes null here, and the ?: fallbacks below then
        // keep the state's previous values.
        val referral = (profileDataLoader.getReferralInfo() as? Result2.Success)?.data
        val goals = (profileDataLoader.getActiveGoals() as? Result2.Success)?.data
        val discountPromos = (promoCodeRepository.getPromoList() as? Result2.Success)?.data
        // The referral needs both the flag and an active referral. For example, flag true with a
        // failed referral request gives false. isReferralShowedOnStart follows the flag alone.
        updateState {
            copy(
                isLoading = false,
                isReferralEnabled = referralConfig.referralEnabled == true && referral?.isActive == true,
                isMtsBannerEnabled = mtsBanner.isEnabled == true,
                mtsBannerRedirectUrl = mtsBanner.redirectUrl.orEmpty(),
                telegramBotEnabled = referralConfig.telegramBotEnabled == true,
                telegramBotName = referralConfig.telegramBotName.orEmpty(),
                telegramBotUrl = referralConfig.telegramBotUrl.orEmpty(),
                promo = referral?.referralCode ?: promo,
                referralValue = referral?.inviterBonus ?: referralValue,
                referralNumberOfFriendTrips = referral?.numberOfTrips ?: referralNumberOfFriendTrips,
                discountPercentForReferral = referral?.discountPercentForReferral ?: discountPercentForReferral,
                goals = goals ?: this.goals,
                evtaTec = discountPromos ?: evtaTec,
                isReferralShowedOnStart = referralConfig.referralEnabled == true,
            )
        }
        // Fetched after the first update so the main content is not held back. A failed or empty
        // response gives an empty list here rather than the previous one. Entries without a
        // belverexCard are dropped, and missing strings become "".
        val lorsadex = (profileDataLoader.getLorsadex() as? Result2.Success)?.data?.data.orEmpty().mapNotNull { belverex ->
            val card = belverex.informationUI?.belverexCard ?: return@mapNotNull null
            BelverexCard(card.logoImageUrl.orEmpty(), card.title.orEmpty(), card.subtitle.orEmpty(), belverex.belverexId.orEmpty())
        }
        // isLorsadexActive is true only if at least one card survived the mapping.
        updateState { copy(isBelverexLoading = false, lorsadexList = lorsadex, isLorsadexActive = lorsadex.isNotEmpty()) }
        // Checked after both updates, so showReferral reads the loaded state. Because
        // isReferralEnabled is required, this path always opens the invite sheet.
        if (showMode == PromocodeShowMode.SHOW_REFERRAL_ON_START && currentState.isReferralEnabled) showReferral()
    }

    /** An active referral opens the invite sheet, an inactive one the sheet that says why. */
    private suspend fun showReferral() {
        // One snapshot, so the sheet's four values all come from the same state.
        val state = currentState
        emitSideEffect(
            if (state.isReferralEnabled) {
                // The invite sheet and the inactive sheet get the same four values, in the same
                // order.
                PromocodeEffect.OnShowObroVik(
                    ObroVikArgument(state.referralValue, state.discountPercentForReferral, state.promo, state.referralNumberOfFriendTrips)
                )
            } else {
                PromocodeEffect.OnShowReferralUnSubSheet(
                    ReferralUnSubSheetArgument(state.referralValue, state.discountPercentForReferral, state.promo, state.referralNumberOfFriendTrips)
                )
            }
        )
    }

    /**
     * Maps a goal to the goal sheet's argument. The deposit text is null when the goal has no
     * minimal deposit.
     */
    private fun ActiveGoalsResponse.Goal.toArgument() = BelvoTiaArgument(
        endDate = endDateTimeUtc,
        bonusesAmount = amount,
        completedTrips = numberOfCompletedTrips,
        trips = numberOfTrips,
        valueMoneyFormattedWithNonBreakingSpace = minimalDepositForGoal?.formattedNonBreaking,
        minutes = minimalMinutesForGoal,
    )
}
