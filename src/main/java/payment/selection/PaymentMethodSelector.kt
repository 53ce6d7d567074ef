/*
 * Routes a card-selection request either to the card-select bottom sheet or to the payment-method
 * screen. selectCard first refreshes the payment method case and reads the card list on the IO
 * dispatcher. If at least one card is not pending, it shows the sheet. Otherwise
 * selectPaymentMethod chooses between the sheet, when APS display is requested and non-recurring
 * APS exist, and a payment-method screen built from the recurring APS. Each display helper
 * switches to the Main dispatcher before it touches fragments.
 */
package payment.selection

import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.subscription4.PaymentMethod
import configuration.api.FlagrSettings
import payment.cardselect.CardSelectRouter
import selector.PaymentMethodSelectorApi as SelectingPaymentMethodRouter
import payment.selection2.PaymentMethodSelector as BaseMelvoTorInteractor
import payment.selection2.buildPaymentMethodItems
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_selecting_payment_method.entity.MelvoTorCase
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_card_select.impl.presentation.CardSelectBottomSheet
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument

/**
 * Роутер для экрана выбора карт.
 */
class PaymentMethodSelector(
    private val cardsInteractor: CardInteractor,
    private val baseMelvoTorInteractor: BaseMelvoTorInteractor,
    private val melvoTorRouter: SelectingPaymentMethodRouter,
    private val configurationRepository: FlagrSettings
) : CardSelectRouter {

    @WorkerThread
    override suspend fun selectCard(activity: FragmentActivity, argument: CardSelectSheetArgument) {
        withContext(Dispatchers.IO) {
            // Runs first, with isFirstShown false and a forced payment options update, before any
            // card or APS data is read.
            baseMelvoTorInteractor.selectPaymentMethodCase(
                isFirstShown = false,
                forceUpdatePaymentOptions = true
            )
            // A card counts only when isPending is exactly false, so pending cards are ignored. An
            // empty list gives false and leads to selectPaymentMethod. The card list is read
            // without forcing an update.
            val hasBindedCards = cardsInteractor.getCardViewDataList(forceUpdate = false)
                .any { it.isPending == false }

            // Read inside the IO block, but the sheet transaction itself is committed later on
            // Main.
            val fragmentManager = activity.supportFragmentManager

            if (hasBindedCards) {
                showCardSelectSheet(
                    argument = argument,
                    fragmentManager = fragmentManager
                )
            } else {
                selectPaymentMethod(
                    activity = activity,
                    argument = argument,
                    fragmentManagerForCardSheet = fragmentManager
                )
            }
        }
    }

    /**
     * Выбор способа оплаты. Если есть АПС, то сначала показываем их выбор. Если нет, то сразу выбор
     * настроенных способов.
     */
    @WorkerThread
    private suspend fun selectPaymentMethod(
        activity: FragmentActivity,
        argument: CardSelectSheetArgument,
        fragmentManagerForCardSheet: FragmentManager
    ) {
        // Both lists are fetched up front, although recurrentAps is used only when the sheet is
        // not shown.
        val nonRecurrentAps = baseMelvoTorInteractor.getNonRecurringAps()
        val recurrentAps = baseMelvoTorInteractor.getRecurringAps()

        // For example, showApses true with two non-recurring APS shows the card sheet. showApses
        // false, or an empty non-recurring list, falls through to the payment-method screen.
        if (argument.showApses && nonRecurrentAps.isNotEmpty()) {
            showCardSelectSheet(argument, fragmentManagerForCardSheet)
            return
        }

        // Uses the activity's own supportFragmentManager here, which is the same manager
        // selectCard passes as fragmentManagerForCardSheet.
        showPaymentMethods(activity, recurrentAps, activity.supportFragmentManager)
    }

    /**
     * Показ экрана выбора карты.
     */
    private suspend fun showCardSelectSheet(
        argument: CardSelectSheetArgument,
        fragmentManager: FragmentManager
    ) {
        // Fragment transactions must run on the main thread, so this switches away from the
        // caller's IO context.
        withContext(Dispatchers.Main) {
            val sheet = CardSelectBottomSheet.newInstance(argument)
            // Adds the sheet without a tag to the container id read from
            // configurationRepository.percentage. commitAllowingStateLoss commits even after state
            // is saved instead of throwing, so the transaction may be lost on restore.
            fragmentManager.beginTransaction()
                .add(configurationRepository.percentage, sheet, null)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Показ экрана настроенных способо оплаты.
     */
    private suspend fun showPaymentMethods(
        activity: FragmentActivity,
        apses: List<PaymentMethod>,
        fragmentManager: FragmentManager
    ) {
        // When this is null, every option flag passed to PaymentMethodsArgument below is null too.
        val paymentOptions = baseMelvoTorInteractor.getPaymentOptions()

        // Which items are built depends on whether the interactor reports the Sber and Tinkoff
        // apps as installed.
        val items = buildPaymentMethodItems(
            paymentMethods = apses,
            isSberInstalled = baseMelvoTorInteractor.isSberAppInstalled(),
            isTinkoffInstalled = baseMelvoTorInteractor.isTinkoffAppInstalled()
        )
        // The payment case for this screen is fixed to RECURRING_WITH_HOLDS.
        val argument = PaymentMethodsArgument(
            methods = items,
            availableLinkCard = paymentOptions?.availableLinkCard,
            disableHold = paymentOptions?.disableHold,
            enableBankCardVerification = paymentOptions?.enableBankCardVerification,
            enableExpiredCard = paymentOptions?.enableExpiredCard,
            paymentCase = MelvoTorCase.RECURRING_WITH_HOLDS,
        )

        withContext(Dispatchers.Main) {
            // Identifies this flow to the screen with the entry point "card_select".
            melvoTorRouter.showMelvoTorScreen(
                activity = activity, fragmentManager = fragmentManager, paymentMethods = argument, entryPoint = "card_select"
            )
        }
    }

}
