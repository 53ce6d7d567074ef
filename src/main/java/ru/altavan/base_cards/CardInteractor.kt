package ru.altavan.base_cards

import android.app.Application
import apps.AppPackages
import app.cards.CardsRepository
import kotlinx.coroutines.delay
import app.velvitix.domain.PlacesRepository
import app.result2.Result2
import ru.altavan.data_cards.api.entity.CardsResponse
import ru.altavan.data_places.api.entity.UserPlacesResponse

class CardInteractor(
    private val application: Application,
    private val cardsRepository: CardsRepository,
    private val placesRepository: PlacesRepository
) {

    suspend fun getCardViewDataList(forceUpdate: Boolean): List<CardViewData> {
        return when (val cardsResult = cardsRepository.getCards(forceUpdate)) {
            is Result2.Success -> {
                cardsResult.data.map { card ->
                    CardViewDataFactory.toCardViewData(application, card)
                }
            }
            is Result2.Error -> {
                // A failed load returns the same empty list as having no cards, so callers cannot
                // tell the two apart. isBankCardVerificationEnabled treats a failure as "no
                // cards".
                emptyList()
            }
        }
    }

    suspend fun getNonPendingCards(forceUpdate: Boolean): List<CardViewData> {
        return getCardViewDataList(forceUpdate).filter {
            // A null pending flag counts as not pending, so such cards are kept.
            it.isPending != true
        }
    }

    /** Whether the user has a card that is bound (not pending); the power bank station's scan button asks. */
    suspend fun hasBoundCard(): Boolean = getNonPendingCards(false).isNotEmpty()

    suspend fun getDefaultCard(forceUpdate: Boolean): CardViewData {
        return when (val cardsResult = cardsRepository.getCards(forceUpdate)) {
            is Result2.Success -> {
                val card = cardsResult.data.firstOrNull {
                    it.isDefault == true
                } ?: return CardViewData.NoCardViewData()
                CardViewDataFactory.toCardViewData(application, card)
            }
            is Result2.Error -> CardViewData.NoCardViewData()
        }
    }

    /**
     * The card a payment goes from (the debt sheet's): the user's default card; with [isOnlyPayments]
     * a card still pending binding can't pay, so it gives NoCardViewData like no card at all.
     */
    suspend fun getSelectedCard(isOnlyPayments: Boolean): CardViewData {
        val card = getDefaultCard(false)
        return if (isOnlyPayments && card.isPending == true) CardViewData.NoCardViewData() else card
    }

    // True when bank card verification is enabled and the user has no cards yet.
    suspend fun isBankCardVerificationEnabled(): Boolean {
        val cards = getCardViewDataList(false)
        // Any non-success result counts as verification disabled.
        val myPlacesResult = placesRepository.getMyPlaces() as? Result2.Success<UserPlacesResponse>
        val enableBankCardVerification = myPlacesResult?.data?.enableBankCardVerification ?: false
        return enableBankCardVerification && cards.isEmpty()
    }

    fun isFirstAppInstalled(): Boolean {
        return try {
            // getPackageInfo throws when the package is absent. Any exception here reads as not
            // installed.
            application.packageManager.getPackageInfo(application.getString(AppPackages.firstAppPackage), 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun isSecondAppInstalled(): Boolean {
        return try {
            application.packageManager.getPackageInfo(application.getString(AppPackages.secondAppPackage), 0);
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun refreshCards(): Result2<List<CardsResponse.Card>> {
        // Waits 1500 ms before forcing a reload, so every call takes at least that long.
        delay(1500)
        return cardsRepository.getCards(true)
    }

    companion object
}
