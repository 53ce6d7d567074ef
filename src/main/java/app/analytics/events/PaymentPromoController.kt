/*
 * Caches and serves promo offers per payment screen, keeping all state in the shared session data.
 * openScreen raises a screen's hide flag, which canNavigateTo reads back. observeScreenResult uses
 * that flag to choose a reduced stored offer, a stored offer or an API request, then writes the
 * outcome back through storeOffer. Only RESULT and PAYMENT have storage, so LEWIS and
 * PAYMENT_TOOLS request a fresh offer on every unhidden call. The result offer's timer drives the
 * navigation lock and is rewritten by setRetryDelay.
 */
package app.analytics.events

import android.util.Log
import app.payment.model.PaymentScreen
import io.reactivex.Single
import io.reactivex.SingleSource
import payment7.PaymentApi
import promo3.PromoOffer
import sharedstate.ShareDataStore

class PaymentPromoController(
    private val shareDataRepository: ShareDataStore,
    private val paySdkCoreRepository: PaymentApi,
) : ScreenNavigator {

    private companion object {
        // A hidden screen only reuses the stored result offer without its offer data;
        // otherwise the stored offer is used if present, else it is requested.
        private fun resolvePromoOffer(screen: PaymentScreen, controller: PaymentPromoController,
                              isHide: Boolean): SingleSource<PromoOffer> {
            // isHide comes from canNavigateTo; both whens are exhaustive over PaymentScreen, so a
            // new screen value needs a branch here.
            return if (isHide) {
                when (screen) {
                    // The stripped copy is then saved by saveAndReturnOffer, overwriting the
                    // stored RESULT offer, so its offer data is gone for later calls too.
                    PaymentScreen.RESULT -> controller.loadStoredOffer(PaymentScreen.RESULT)
                        .map { keepPromoInfo(it) }
                    PaymentScreen.PAYMENT -> Single.just(PromoOffer(null, null))
                    PaymentScreen.LEWIS -> Single.just(PromoOffer(null, null))
                    PaymentScreen.PAYMENT_TOOLS -> Single.just(PromoOffer(null, null))
                }
            } else {
                // isScreenOpen is true only when RESULT or PAYMENT data is stored, so the other
                // two screens always reach the API branch.
                if (controller.isScreenOpen(screen)) {
                    controller.loadStoredOffer(screen)
                } else {
                    controller.paySdkCoreRepository
                        .getPromoOffer(
                            controller.shareDataRepository.sessionId,
                            controller.shareDataRepository.sharedData.servicesParams?.id ?: "",
                            screen.key,
                        )
                }
            }
        }

        /**
         * Keeps the flocktory part because it carries the timer read by isNavigationLocked.
         */
        private fun keepPromoInfo(it: PromoOffer) = PromoOffer(
            offerData = null,
            flocktory = it.flocktory,
        )

        /**
         * Runs after every resolve, so a hidden PAYMENT screen's empty offer also clears the
         * stored payment offer data.
         */
        private fun saveAndReturnOffer(controller: PaymentPromoController, screen: PaymentScreen, promoOffer: PromoOffer): PromoOffer {
            controller.storeOffer(screen, promoOffer)
            return promoOffer
        }
    }

    /**
     * PAYMENT stores only offer data, so its rebuilt offer has no flocktory part; RESULT falls
     * back to an empty offer when nothing is stored.
     */
    private fun loadStoredOffer(screen: PaymentScreen): Single<PromoOffer> {
        val offer = when (screen) {
            PaymentScreen.RESULT -> shareDataRepository.sharedData.resultScreenPromoData
                ?: PromoOffer(null, null)
            PaymentScreen.PAYMENT -> PromoOffer(
                offerData = shareDataRepository.sharedData.paymentScreenPromoOfferData,
                flocktory = null,
            )
            PaymentScreen.LEWIS -> PromoOffer(null, null)
            PaymentScreen.PAYMENT_TOOLS -> PromoOffer(null, null)
        }
        return Single.just(offer)
    }

    /**
     * Mirrors loadStoredOffer: RESULT keeps the whole offer, PAYMENT only its offer data, and the
     * other screens keep nothing.
     */
    private fun storeOffer(screen: PaymentScreen, promoOffer: PromoOffer) {
        when (screen) {
            PaymentScreen.RESULT -> {
                shareDataRepository.sharedData.resultScreenPromoData = promoOffer
            }
            PaymentScreen.PAYMENT -> {
                shareDataRepository.sharedData.paymentScreenPromoOfferData = promoOffer.offerData
            }

            PaymentScreen.LEWIS -> {}
            PaymentScreen.PAYMENT_TOOLS -> {}
        }
    }

    /**
     * Replaces the flags with a copy that has one flag raised; nothing here lowers a flag, so
     * after opening, every observeScreenResult call for that screen takes the hidden branch.
     */
    override fun openScreen(screen: PaymentScreen) {
        shareDataRepository.sharedData.let { data ->
            data.promoBannerFlags = when (screen) {
                PaymentScreen.RESULT -> data.promoBannerFlags.copy(isHidePromoOnResult = true)
                PaymentScreen.PAYMENT -> data.promoBannerFlags.copy(isHidePromoOnPayment = true)
                PaymentScreen.LEWIS -> data.promoBannerFlags.copy(isHidePromoOnLewis = true)
                PaymentScreen.PAYMENT_TOOLS -> data.promoBannerFlags.copy(isHidePromoOnPelneNia = true)
            }
        }
    }

    override fun observeScreenResult(screen: PaymentScreen): Single<PromoOffer> {
        // Single.just evaluates the flag when this method is called, not when the Single is
        // subscribed.
        return Single.just(canNavigateTo(screen))
            .flatMap {
                resolvePromoOffer(screen, this, it)
            }
            .map {
                saveAndReturnOffer(this, screen, it)
            }
    }

    /**
     * Clears only PAYMENT data; the result offer and the hide flags stay as they are.
     */
    override fun closeScreen() {
        shareDataRepository.sharedData.paymentScreenPromoOfferData = null
    }

    override fun isScreenOpen(screen: PaymentScreen): Boolean {
        return when (screen) {
            PaymentScreen.RESULT -> shareDataRepository.sharedData.resultScreenPromoData != null
            PaymentScreen.PAYMENT -> shareDataRepository.sharedData.paymentScreenPromoOfferData != null
            PaymentScreen.LEWIS -> false
            PaymentScreen.PAYMENT_TOOLS -> false
        }
    }

    override fun canNavigateTo(screen: PaymentScreen): Boolean {
        return when (screen) {
            PaymentScreen.RESULT -> shareDataRepository.sharedData.promoBannerFlags.isHidePromoOnResult
            PaymentScreen.PAYMENT -> shareDataRepository.sharedData.promoBannerFlags.isHidePromoOnPayment
            PaymentScreen.LEWIS -> shareDataRepository.sharedData.promoBannerFlags.isHidePromoOnLewis
            PaymentScreen.PAYMENT_TOOLS -> shareDataRepository.sharedData.promoBannerFlags.isHidePromoOnPelneNia
        }
    }

    /**
     * Lowercasing makes the scheme check case-insensitive, and the scheme may appear anywhere in
     * the string.
     */
    override fun handleDeepLink(deepLink: String): Boolean {
        return deepLink.lowercase().contains("myapp://")
    }

    /**
     * Any missing link in the chain counts as zero, so navigation is locked only while a stored
     * timer has time left.
     */
    override fun isNavigationLocked(): Boolean {
        return (shareDataRepository.sharedData.resultScreenPromoData?.flocktory?.template?.timer?.remainingTime
            ?: 0) > 0
    }

    override fun setRetryDelay(time: Int) {
        Log.d("Test", "update timer remaining time $time")
        shareDataRepository.sharedData.run {
            // Does nothing without a stored result offer or its flocktory part, and a null timer
            // stays null, dropping the time. For example, time 30 sets remainingTime to 30 and
            // locks navigation, while 0 unlocks it.
            resultScreenPromoData?.flocktory?.let { storedFlocktory ->
                resultScreenPromoData = resultScreenPromoData?.copy(
                    flocktory = storedFlocktory.copy(
                        template = storedFlocktory.template.copy(
                            timer = storedFlocktory.template.timer?.copy(
                                remainingTime = time
                            )
                        )
                    )
                )
            }
        }
    }
}
