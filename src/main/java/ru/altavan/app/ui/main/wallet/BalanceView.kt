/*
 * Binds a balance screen's views to a presenter. init stores the presenter, sets up a two-column
 * grid of bonus packages and wires the buy and back clicks; after that the presenter pushes data
 * in through the show methods. The card row shows the default card's icon and last number group,
 * and its click goes to card selection or card binding. Bonus selection flips isChanged on two
 * adapter items and redraws only those two. One progress dialog field is shared by the loading
 * methods, so showLoading must run before the hide methods can act.
 */
package ru.altavan.app.ui.main.wallet

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import ru.altavan.app.R
import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.main.wallet.list.BonusItemDecorator
import ru.altavan.app.ui.main.wallet.list.BonusModel
import ru.altavan.app.ui.main.wallet.list.BonusRenderer
import ru.altavan.app.utils.makeStatusBarTransparent
import ru.altavan.app.utils.visible
import ru.altavan.app.widget.AnimatedCheckMarkDialog
import ru.altavan.app.widget.toast.ToastDurationType
import ru.altavan.app.widget.toast.ToastType
import ru.altavan.app.widget.toast.UrentToastView

class BalanceView(
    private val viewRoot: View,
    private val activity: Activity,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope
) : BalanceContract.View {

    /**
     * Set only by init, so init must run before any method that reads this field, or a lateinit
     * access error is thrown.
     */
    private lateinit var presenter: BalanceContract.Presenter
    private val context: Context = viewRoot.context

    /**
     * Stays null until the first showLoading, so hideLoading and hideLoadingSuccess do nothing
     * before then.
     */
    private var progressDialog: AnimatedCheckMarkDialog? = null

    override fun init(presenter: BalanceContract.Presenter) {
        this.presenter = presenter
        activity.makeStatusBarTransparent()
        viewRoot.findViewById<RecyclerView>(R.id.packetsList).apply {
            adapter = SingleRecyclerViewAdapter().apply {
                registerRenderer(BonusRenderer())
            }
        }
        // The span count of 2 lays the bonus packages out in two columns.
        viewRoot.findViewById<RecyclerView>(R.id.packetsList).layoutManager =
            GridLayoutManager(context, 2)
        viewRoot.findViewById<RecyclerView>(R.id.packetsList).addItemDecoration(
            BonusItemDecorator()
        )
        // This is the default buy action; showBonusBuyDisabledState replaces it with
        // presenter.onBuy and relabels the button.
        viewRoot.findViewById<AppCompatTextView>(R.id.btnBuy).setOnClickListener {
            presenter.onBonusPackageClick()
        }
        viewRoot.findViewById<AppCompatImageView>(R.id.iconArrow).setOnClickListener {
            presenter.onBackPressed()
        }

    }

    override fun showBindingCards(cardsResponse: List<CardsResponse>) {
        // A card whose isDefault is null counts as not default. An empty list, or one with no
        // default card, gives the generic icon and the add-card text.
        val current = cardsResponse.firstOrNull { it.isDefault == true }
        var drawableResId = R.drawable.ic_default_bank_card
        val text = if (current != null) {
            drawableResId = if (current.cardType == PaymentRepository.CardType.MASTER.type) {
                R.drawable.ic_master_card_select_card
            } else if (current.cardType == PaymentRepository.CardType.VISA.type) {
                R.drawable.ic_visa_select_card
            } else if (current.cardType == PaymentRepository.CardType.MIR.type) {
                R.drawable.ic_mir_select_card
            } else {
                R.drawable.ic_default_bank_card
            }
            // The text uses the last space-separated group, e.g. "1234 **** **** 5678" gives
            // "5678"; a number with no spaces is used whole. cardType is shown as stored.
            val cardParts = current.cardNumber.split(" ")
            "${current.cardType} • ${cardParts.last()}"
        } else {
            context.getString(R.string.balance_add_card)
        }
        viewRoot.apply {
            findViewById<AppCompatImageView>(R.id.iconCard).setImageResource(
                drawableResId
            )
            findViewById<AppCompatTextView>(R.id.cardNumber).text = text
            // Each call replaces the previous listener, so the card button follows whichever list
            // was shown last.
            if (current != null) {
                findViewById<ConstraintLayout>(R.id.btnCards).setOnClickListener {
                    presenter.showCardSelect()
                }
            } else {
                findViewById<ConstraintLayout>(R.id.btnCards).setOnClickListener {
                    presenter.startCardBinding()
                }
            }
        }
    }

    /**
     * Hides the card row, separator, question and result text, shows the empty state, and disables
     * the MotionLayout transition so the layout no longer animates.
     */
    override fun showBonusBuyDisabledState() {
        viewRoot.apply {
            findViewById<ConstraintLayout>(R.id.btnCards).visible(false)
            findViewById<View>(R.id.bonusesSeparator).visible(false)
            findViewById<AppCompatTextView>(R.id.questionText).visible(false)
            findViewById<AppCompatTextView>(R.id.textBuyResult).visible(false)
            findViewById<LinearLayout>(R.id.bonusJetEmptyState).visible(true)
            findViewById<MotionLayout>(R.id.balanceMotionContainer).getTransition(R.id.balanceTransition).setEnabled(false)
            findViewById<AppCompatTextView>(R.id.btnBuy).setOnClickListener {
                presenter.onBuy()
            }
            findViewById<AppCompatTextView>(R.id.btnBuy).text = context.getString(R.string.balance_button_jet)
        }
    }

    override fun showBonusPackets(bonusesPackets: List<BonusModel>) {
        val adapter = viewRoot.findViewById<RecyclerView>(R.id.packetsList).adapter
        // With any other adapter type the new packets are silently dropped.
        if (adapter is SingleRecyclerViewAdapter) {
            adapter.notifyData(bonusesPackets)
        }
    }

    override fun showBonusBalance(balance: String) {
        viewRoot.findViewById<AppCompatTextView>(R.id.balanceTitle).text =
            context.getString(R.string.packets_balance, balance)
    }

    /**
     * Both positions must be valid indexes into adapter.data, or an index error is thrown. When
     * they are equal the item ends up selected, because the true assignment runs last. Items that
     * are not BonusModel keep their state but are still redrawn.
     */
    override fun onClickBonus(lastSelectedBonusPosition: Int, newSelectedBonusPosition: Int) {
        val recyclerView = viewRoot.findViewById<RecyclerView>(R.id.packetsList)
        val adapter = recyclerView.adapter
        if (adapter is SingleRecyclerViewAdapter) {
            (adapter.data[lastSelectedBonusPosition] as? BonusModel)?.apply {
                isChanged = false
            }
            (adapter.data[newSelectedBonusPosition] as? BonusModel)?.apply {
                isChanged = true
            }
            adapter.notifyItemChanged(lastSelectedBonusPosition)
            adapter.notifyItemChanged(newSelectedBonusPosition)
        }
    }

    override fun showBuyBonusButtonCost(bonus: BonusModel) {
        viewRoot.findViewById<AppCompatTextView>(R.id.btnBuy).text =
            context.getString(R.string.packets_buy, bonus.cost)
        // A package with a non-empty bonus reports its bonusCharge as the result; otherwise the
        // cost appears twice, e.g. cost 100 gives 100 and 100.
        val bonusByCostFee = if (bonus.bonus.isNotEmpty()) {
            bonus.bonusCharge
        } else {
            bonus.cost
        }
        viewRoot.findViewById<AppCompatTextView>(R.id.textBuyResult).text =
            context.getString(R.string.packets_buy_result, bonus.cost, bonusByCostFee)
    }

    override fun showSuccessBonusBuy(bonuses: String) {
        // Run in the lifecycle scope so the toast is not shown once that scope is cancelled.
        lifecycleCoroutineScope.launch {
            val message = context.getString(R.string.packets_buy_success_android, bonuses)
            UrentToastView.show(message, ToastType.SUCCESS, ToastDurationType.FIXED)
        }
    }

    override fun showLoading() {
        // Each call builds a new dialog and overwrites the field, so later hide calls act only on
        // the newest one.
        progressDialog = AnimatedCheckMarkDialog(lifecycleCoroutineScope, context)
        progressDialog?.showLoader(false)
    }

    override fun hideLoading() {
        progressDialog?.dismiss()
    }

    override fun hideLoadingSuccess() {
        progressDialog?.apply {
            // The callback is set before next() so that the dialog is dismissed from completed
            // rather than straight away.
            completed = {
                progressDialog?.dismiss()
            }
        }
        progressDialog?.next()
    }

    override fun showErrorPlaceHolder(error: String?) {
        lifecycleCoroutineScope.launch {
            // A null error message falls back to the generic network error string.
            UrentToastView.show(error
                    ?: context.getString(R.string.network_error), ToastType.ERROR, ToastDurationType.FIXED)
        }
    }

}
