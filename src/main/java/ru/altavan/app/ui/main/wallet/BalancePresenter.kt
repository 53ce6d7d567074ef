/*
 * Drives the wallet balance screen. On init it binds the view, then either loads bonus packets and
 * bound cards or shows a disabled buy state, depending on the app flavor. It also subscribes to a
 * string event pipeline that triggers card reloads. Every resume refetches the bonus balance and
 * the card list. A packet purchase first checks solvency, then either routes to an attention
 * dialog or buys with the default card and the selected packet, refreshing the balance afterwards.
 * Selection state is shared between the packet click handlers and the purchase path.
 */
package ru.altavan.app.ui.main.wallet

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.altavan.app.data.api.model.BonusesResponse
import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.data.repository.payment.PaymentRepository.SolvencyStatus.NoCard
import ru.altavan.app.data.repository.payment.PaymentRepository.SolvencyStatus.NoCardNoDeposit
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.domain.BankCardInteractor
import ru.altavan.app.domain.entity.PacketBonusEntity
import ru.altavan.app.ui.main.wallet.list.BonusModel
import ru.altavan.app.ui.main.wallet.list.toBonusModel
import ru.altavan.app.utils.FlavorUtil

/**
 * Scope is delegated to the lifecycle scope, so every launch here is cancelled together with the
 * owning lifecycle.
 */
class BalancePresenter(
    private val view: BalanceContract.View,
    private val basePipeline: BasePipeline<String>,
    private val router: BalanceContract.Router,
    private val repository: PaymentRepository,
    private val interactor: BankCardInteractor,
    coroutineScope: LifecycleCoroutineScope
    ) : BalanceContract.Presenter, CoroutineScope by coroutineScope {

    companion object {
        /**
         * Compared against each pipeline message in listenPipeline; any other string is ignored.
         */
        const val UPDATE_CARDS_EVENT = "ru.altavan.event.update_cards"
    }

    /**
     * Set by the default packet during mapping or by a packet click; while null, a purchase
     * attempt ends without any feedback.
     */
    private var selectedBonus: BonusModel? = null
    /**
     * Old position passed to view.onClickBonus alongside the new one, so the view can update both
     * items.
     */
    private var lastSelectedBonusPosition = 0

    override fun init() {
        view.init(this)
        // If neither flavor matches, only the pipeline subscription starts, though onResume still
        // reloads cards.
        when {
            FlavorUtil.isUrentApp() -> {
                showBonusPackets()
                view.showBindingCards(getBindingCards())
            }

            FlavorUtil.isJetApp() -> view.showBonusBuyDisabledState()
        }
        listenPipeline()
    }

    override fun onResume() {
        loadProfile()
        reloadCards()
    }

    override fun onBackPressed() {
        router.onBackPressed()
    }

    override fun showCardSelect() {
        router.showCardSelect()
    }

    override fun startCardBinding() {
        router.startCardBinding()
    }

    override fun onBuy() {
        router.finish()
    }

    private fun listenPipeline() {
        launch {
            val pipelineChannel = basePipeline.subscribe()
            // Suspends for each message until the channel closes or the scope is cancelled.
            for (message in pipelineChannel) {
                when (message) {
                    UPDATE_CARDS_EVENT -> reloadCards()
                }
            }
        }
    }

    private fun reloadCards() {
        view.showBindingCards(getBindingCards())
    }

    private fun loadProfile() {
        launch {
            try {
                val userProfile = repository.getProfileBonuses()
                showBalance(userProfile.bonuses)
            } catch (rootError: Throwable) {
                handleError(rootError)
            }
        }
    }

    private fun showBalance(bonuses: BonusesResponse) {
        view.showBonusBalance(bonuses.getValueFormatted(true))
    }

    private fun getBindingCards(): List<CardsResponse> {
        return interactor.getBindingCards()
    }

    // region Bonus Packages

    override fun onBonusPackageClick() {
        checkBindingCard()
    }

    private fun showBonusPackets() {
        launch {
            try {
                val bonusesPacketEntity = repository.getBonusesPackets()
                val modelList = mapToListModel(bonusesPacketEntity.bonuses)
                view.showBonusPackets(modelList)
            } catch (rootError: Throwable) {
                handleError(rootError)
            }
        }
    }

    private fun checkBindingCard() {
        launch {
            try {
                // NoCard and NoCardNoDeposit open the dialog; any other status proceeds to
                // purchase.
                when (val status = repository.determineSolvencyStatusSuspend()) {
                    NoCard, NoCardNoDeposit -> router.showAttentionDialog(status)
                    else -> {
                        // A missing default card or selected packet exits the coroutine silently.
                        val cardId = interactor.getDefaultCard()?.id ?: return@launch
                        val bonusId = selectedBonus?.id ?: return@launch
                        // doPurchase starts its own coroutine, so its failures are caught there
                        // rather than by this try.
                        doPurchase(cardId, bonusId)
                    }
                }
            } catch (rootError: Throwable) {
                handleError(rootError)
            }
        }
    }

    private fun doPurchase(cardId: String, bonusPacketId: String) {
        launch {
            try {
                view.showLoading()
                repository.doPurchase(cardId, bonusPacketId)

                // Balance is refetched after buying so the screen reflects the purchase.
                val userProfile = repository.getProfileBonuses()
                showBalance(userProfile.bonuses)

                selectedBonus?.let {
                    // Non-empty bonus text means bonusCharge is shown; otherwise cost is shown.
                    val bonusValue = if (it.bonus.isNotEmpty()) it.bonusCharge else it.cost
                    view.showSuccessBonusBuy(bonusValue)
                }

                view.hideLoadingSuccess()
            } catch (rootError: Throwable) {
                // Failure path uses hideLoading, while success uses hideLoadingSuccess after the
                // success message.
                view.hideLoading()
                handleError(rootError)
            }
        }
    }

    private fun mapToListModel(bonuses: List<PacketBonusEntity.Bonus>) =
        bonuses.mapIndexed { index, bonus ->
            val itemModel = bonus.toBonusModel()
            // View receives old and new positions before lastSelectedBonusPosition is overwritten,
            // so the order of these steps matters.
            itemModel.onClick = { position, model ->
                selectedBonus = model
                view.onClickBonus(lastSelectedBonusPosition, position)
                view.showBuyBonusButtonCost(model)
                lastSelectedBonusPosition = position
            }

            // With several defaults, the last wins: defaults at indexes 1 and 3 leave position 3
            // selected, and the button cost is shown twice.
            if (bonus.default) {
                lastSelectedBonusPosition = index
                selectedBonus = itemModel
                view.showBuyBonusButtonCost(itemModel)
            }
            itemModel
        }

    // endregion Bonus Packages

    //region Errors
    fun onError(rootError: Throwable) = handleError(rootError)

    fun handleError(rootError: Throwable) {
        // Errors with a null or empty message are dropped without showing anything.
        if (rootError.message.isNullOrEmpty()) return
        view.showErrorPlaceHolder(rootError.localizedMessage)
    }
    //endregion Errors
}
