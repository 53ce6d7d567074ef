/*
 * Shows the user's bound bank cards in a bottom sheet, lets a card row be dragged left to reveal
 * its remove button, and confirms deletion in an alert dialog. The presenter loads the cards on
 * each resume and calls back into the view methods here to show cards, progress, errors and
 * deletion results. Dragging uses two fields shared by all rows: dX is set on finger down and
 * distanceTraveled on each move, and autoComplete reads distanceTraveled on release to snap the
 * card open or closed. The sheet's behavior is captured when the dialog is shown, so hiding can be
 * turned off during a drag and back on after it.
 */
package ru.altavan.app.widget.bank_card

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingActivity
import ru.altavan.app.utils.DialogUtil
import ru.altavan.app.widget.bank_card.recycler.CardAdapterItem
import ru.altavan.app.widget.bank_card.recycler.CardAddRenderer
import ru.altavan.app.widget.bank_card.recycler.CardRenderer
import ru.altavan.app.widget.bank_card.recycler.RecyclerTouchListener
import ru.altavan.app.widget.toast.ToastDurationType
import ru.altavan.app.widget.toast.ToastType
import ru.altavan.app.widget.toast.UrentToastView
import kotlin.math.abs

class CardSelectBottomSheet : BottomSheetDialogFragment(), CardSelectView, KoinComponent {

    private val basePipeline: BasePipeline<String> by inject(named("PipelineString"))
    private val paymentRepository: PaymentRepository by inject()

    /**
     * Lazy so the presenter is built on first use in onViewCreated, after the injected fields
     * resolve, and bound to this fragment's lifecycleScope.
     */
    private val presenter: CardSelectPresenterImpl by lazy {
        CardSelectPresenterImpl(basePipeline, paymentRepository, lifecycleScope)
    }
    /**
     * With one pair of fields for every row, a drag on one card overwrites the state of any
     * earlier drag.
     */
    private var dX = 0f
    private var distanceTraveled = 0f

    private var adapter: SingleRecyclerViewAdapter? = null
    private var loader: Dialog? = null
    /**
     * Stays null until the dialog's show listener runs, so setHideableBottomSheet has no effect
     * before then.
     */
    private var behavior: BottomSheetBehavior<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.RoundedBottomSheetDialogWhiteTheme)
        // Keeps this fragment instance, and with it the presenter and adapter, across
        // configuration changes.
        retainInstance = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = di as? BottomSheetDialog
            behavior = bottomSheetDialog?.behavior
        }
        // With skipCollapsed the sheet goes straight from expanded to hidden, without a collapsed
        // stop.
        dialog.behavior.skipCollapsed = true ;
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.select_bank_card_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity().application as App)

        adapter = SingleRecyclerViewAdapter()
            .also {
                it.registerRenderer(CardRenderer())
                it.registerRenderer(CardAddRenderer())
            }

        requireView().findViewById<RecyclerView>(R.id.cardsList).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.cardsList).layoutManager = LinearLayoutManager(context)

        // Swipe a card left to reveal its remove button
        requireView().findViewById<RecyclerView>(R.id.cardsList).addOnItemTouchListener(
            RecyclerTouchListener(
                context,
                object : RecyclerTouchListener.OnItemClickListener {

                    @SuppressLint("ClickableViewAccessibility")
                    override fun onTouchEvent(view: View?, position: Int, action: MotionEvent) {
                        view?.let { view->
                            if (position >= 0 && adapter?.data?.get(position) is CardAdapterItem) {
                                val item = adapter?.data?.get(position) as CardAdapterItem
                                when (action.action) {
                                    MotionEvent.ACTION_DOWN -> {
                                        // Records how far the finger is from the row's left edge,
                                        // e.g. row x 0 and rawX 300 give dX -300.
                                        dX = view.x - action.rawX
                                    }
                                    MotionEvent.ACTION_MOVE -> {
                                        if (item.isSwitched) {
                                            // The card starts open at minus the remove width, so
                                            // the finger's offset is shifted by that width: row x
                                            // 0, down at 300, remove width 120, move to 350 gives
                                            // 350 - 300 - 120 = -70. The card only follows while
                                            // the result is at most 0, so it cannot slide right of
                                            // its resting place.
                                            distanceTraveled = action.rawX - abs(dX) - view.findViewById<AppCompatTextView>(R.id.removeButton).width
                                            if (distanceTraveled <= 0f) {
                                                // Turns off hiding so the drag cannot dismiss the
                                                // sheet; autoComplete turns it back on.
                                                setHideableBottomSheet(false)
                                                view.findViewById<ConstraintLayout>(R.id.cardButton).animate().x(distanceTraveled).setDuration(0).start()
                                            }
                                        } else {
                                            // For a closed card this is the finger's displacement
                                            // since down: down at 300 (dX -300), move to 240 gives
                                            // -60. It applies only between minus the remove width
                                            // and 0.
                                            distanceTraveled = action.rawX + dX
                                            if (abs(distanceTraveled) <= view.findViewById<AppCompatTextView>(R.id.removeButton).width && distanceTraveled <= 0f) {
                                                setHideableBottomSheet(false)
                                                view.findViewById<ConstraintLayout>(R.id.cardButton).animate().x(distanceTraveled).setDuration(0).start()
                                            }
                                        }
                                    }
                                    // Both release and cancel snap the card, so a drag cut short
                                    // by the parent still ends in a fixed state.
                                    MotionEvent.ACTION_UP -> {
                                        autoComplete(view.findViewById(R.id.removeButton), item, view.findViewById(R.id.cardButton))
                                    }
                                    MotionEvent.ACTION_CANCEL -> {
                                        autoComplete(view.findViewById(R.id.removeButton), item, view.findViewById(R.id.cardButton))
                                    }
                                }
                            }
                        }
                    }

                    override fun onItemClick(view: View?, position: Int) {
                    }
                }
            )
        )
        // Attached after the adapter exists, so a card list pushed right away has somewhere to go.
        presenter.attachView(this)
    }

    override fun showBindingCards(cards: List<RecyclerAdapterItem>) {
        adapter?.notifyData(cards)
    }

    override fun onResume() {
        // Reloads on every resume, so a card bound in CardBindingActivity appears on return.
        presenter.updateBindingCards()
        super.onResume()
    }

    fun showDialog(activity: AppCompatActivity) {
        // Prevents a second show while already added and any show on a finishing activity.
        if (!isAdded && !activity.isFinishing) { show(activity.supportFragmentManager, tag) }
    }

    override fun removeCard(id: String, cardNumber: String) {
        // Keeps only the last space-separated group, e.g. "1111 2222 3333 4444" gives "4444" for
        // the dialog title.
        showRemoveCardDialog(id, cardNumber.split(" ").last())
    }

    override fun finish() {
        dismiss()
    }

    override fun showLoading() {
        // Any earlier loader is closed first, so repeated calls never stack progress dialogs; the
        // new one cannot be cancelled by the user.
        loader?.dismiss()
        loader = DialogUtil.createProgressDialog(requireContext())
        loader?.setCancelable(false)
        loader?.show()
    }

    override fun hideLoading() {
        loader?.dismiss()
    }

    override fun showError(error: Throwable) {
        lifecycleScope.launch {
            // Uses the error's message, or the network_error string when the message is null.
            UrentToastView.show(error.message ?: getString(R.string.network_error), ToastType.ERROR, ToastDurationType.FIXED)
        }
    }

    override fun deleteCardSuccess(cards: List<RecyclerAdapterItem>) {
        // A resulting list of exactly one item closes the sheet; the list is still updated and the
        // toast still shown.
        if (cards.size == 1) dismiss()
        adapter?.notifyData(cards)
        val text = getString(R.string.card_bind_success_text)
        val duration = Toast.LENGTH_SHORT
        val toast = Toast.makeText(requireActivity(), text, duration)
        toast.show()
    }

    override fun openCardBindingActivity() {
        activity?.apply {
            // Inside apply, context resolves to the fragment's context and startActivity to the
            // host activity; nothing happens when the fragment is detached.
            val bindingIntent = Intent(context, CardBindingActivity::class.java)
            bindingIntent.putExtra("extra_add_card_from_wallet", true)
            bindingIntent.putExtra("binding_source_type", "menu")
            startActivity(bindingIntent)
        }
    }

    override fun setHideableBottomSheet(state: Boolean) {
        behavior?.isHideable = state
    }

    override fun onDestroy() {
        // Detached in onDestroy, not onDestroyView, so the presenter keeps its view while only the
        // view hierarchy is rebuilt.
        presenter.detachView()
        super.onDestroy()
    }

    private fun showRemoveCardDialog(id: String, cardNumber: String) {
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
            setPositiveButton(getString(R.string.common_delete)) { di, _ ->
                presenter.onDeleteCardClicked(id)
                di.dismiss()
            }
                .setNegativeButton(getString(R.string.cancel_text)) { _, _ ->}
            setTitle(getString(R.string.remove_card_dialog_text) + " ** $cardNumber ?")
            setMessage(getString(R.string.are_you_sure_remove_card_dialog_text))
            show()
        }
    }

    // Snaps the card open or closed depending on how far it was swiped
    private fun autoComplete(viewRemove: View, item: CardAdapterItem, switchView: View) {
        // The threshold is half the remove width in integer division: width 120 gives 60, so -70
        // opens the card at -120 and -50 closes it at 0.
        val x = if (abs(distanceTraveled) > viewRemove.width / 2) {
            item.isSwitched = true
            -viewRemove.width.toFloat()
        } else {
            item.isSwitched = false
            0f
        }
        // The 100 ms snap marks the card as open or closed in isSwitched, which the next
        // ACTION_MOVE reads to pick its formula.
        switchView.animate().x(x).setDuration(100).start()
        // Reset so a tap without movement measures 0 and closes the card rather than reusing the
        // last drag distance.
        distanceTraveled = 0f
        setHideableBottomSheet(true)
    }
}
