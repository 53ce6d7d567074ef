/*
 * Shows a dialog for paying a deposit upgrade, driven by a Moxy presenter that receives the
 * deposit id from the fragment arguments once the view exists. The presenter pushes results back
 * through the view callbacks: deposit details, either a card spinner or an attach-card button,
 * enabling of the pay button, errors, and success. On success the hosting activity, which must
 * implement DepositUpgradeListener, is notified before the dialog closes. Instances must come from
 * newInstance so the id argument is present before onViewCreated runs.
 */
package ru.altavan.app.ui.depositUpgrade

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView

import moxy.MvpAppCompatDialogFragment
import moxy.presenter.InjectPresenter

import org.jetbrains.anko.longToast
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import ru.altavan.app.R
import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.api.model.PackagesResponseData
import ru.altavan.app.data.api.model.getValueFormatted
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingActivity

class DepositUpgradeDialog : MvpAppCompatDialogFragment(), DepositUpgradeView {

    @InjectPresenter
    lateinit var presenter: DepositUpgradePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = true
        return inflater.inflate(R.layout.dialog_upgrade_deposit, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the dialog was built without newInstance, because then the arguments are null.
        presenter.onAttach(arguments!!.getString(DEPOSIT_ID))

        view.findViewById<Button>(R.id.attachBankCardButton).setOnClickListener {
            // Opens card binding with a source extra and closes this dialog, so the user does not
            // come back to a stale card list.
            requireActivity().startActivity<CardBindingActivity>("binding_source_type" to "ride")
            dismiss()
        }

        view.findViewById<Button>(R.id.buttonPay).setOnClickListener {
            presenter.onPayClick()
        }

        view.findViewById<Button>(R.id.buttonCancel).setOnClickListener {
            presenter.onCancelClick()
        }
    }

    private lateinit var listener: DepositUpgradeListener

    /**
     * Fails fast at attach time, so listener is always set before showPaySuccess can use it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DepositUpgradeListener) {
            listener = context
        } else {
            throw ClassCastException(context.toString()
                    + " must implement DepositUpgradeListener")
        }
    }

    override fun onResume() {
        // Stretch the dialog to the full screen width
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Assumes the dialog already has a window; if the attributes were null, this cast would
        // throw.
        dialog?.window?.attributes = params as WindowManager.LayoutParams
        super.onResume()
    }

    override fun showError(message: String) {
        requireActivity().longToast(message).show()
    }

    override fun showUnknownError() {
        requireActivity().longToast(R.string.unknown_error).show()
    }

    override fun showNetworkError() {
        requireActivity().toast(R.string.network_error)
    }

    override fun showBadGatewayError() {

    }

    override fun showNotFoundError() {

    }

    /**
     * Like the other view!! calls, this is only valid between view creation and view destruction.
     */
    override fun showLoading(needShow: Boolean) {
        view!!.findViewById<FrameLayout>(R.id.loadingView).visibility = if (needShow) View.VISIBLE else View.GONE
    }

    override fun showInternalServerError() {

    }

    override fun showAuthorizationError() {

    }

    override fun showLocationError() {

    }

    override fun showBluetoothProgress(need: Boolean) {

    }

    override fun showDepositInfo(deposit: PackagesResponseData) {
        // Fills the string resource with the deposit name and its formatted amount.
        view!!.findViewById<TextView>(R.id.depositInfoTextView).text = getString(R.string.upgrade_deposit_dialog_title, deposit.name, deposit.depositAmount.getValueFormatted())
    }

    override fun showNoDepositError() {
        requireActivity().toast(R.string.deposit_not_found_error_message).show()
        dismiss()
    }

    override fun showCards(cards: List<CardsResponse>) {
        // Spinner positions match indexes in cards, so position 1 refers to cards[1] when the
        // presenter resolves the selection.
        view!!.findViewById<Spinner>(R.id.cardSpinner).adapter = ArrayAdapter<String>(activity!!, android.R.layout.simple_spinner_item, cards.map { it.cardNumber })
        val adapter = view!!.findViewById<Spinner>(R.id.cardSpinner).adapter as ArrayAdapter<*>
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item)

        view!!.findViewById<Spinner>(R.id.cardSpinner).prompt = getString(R.string.choose_card)

        view!!.findViewById<Spinner>(R.id.cardSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Android also fires this for the initial selection once the adapter is set, so
                // the presenter receives position 0 without any user tap.
                presenter.onCardSelected(position)
            }

        }
    }

    /**
     * Replaces the card picker and its label with the attach-card button.
     */
    override fun showAttachCardButton() {
        view!!.findViewById<Spinner>(R.id.cardSpinner).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.cardsSpinnerLabel).visibility = View.GONE

        view!!.findViewById<Button>(R.id.attachBankCardButton).visibility = View.VISIBLE
    }



    override fun activatePayButton() {
        view!!.findViewById<Button>(R.id.buttonPay).isEnabled = true
    }

    /**
     * Order matters: the host is told about the upgrade while this fragment is still attached, and
     * only then is the dialog dismissed.
     */
    override fun showPaySuccess() {
        requireActivity().toast(R.string.pay_success_text)
        listener.onDepositUpgraded()
        dismiss()
    }

    override fun close() {
        dismiss()
    }

    /**
     * Behaves the same as close; both only dismiss the dialog.
     */
    override fun closeDialog() {
        dismiss()
    }

    /**
     * The hosting activity implements this so it can react after a successful upgrade payment.
     */
    interface DepositUpgradeListener {
        fun onDepositUpgraded()
    }


    companion object {

        private const val DEPOSIT_ID = "deposit_id"

        /**
         * Stores the id in the fragment arguments, which the framework restores when it recreates
         * the fragment.
         */
        fun newInstance(depositId: String): DepositUpgradeDialog = DepositUpgradeDialog().apply {
            val bundle = Bundle()
            bundle.putString(DEPOSIT_ID, depositId)
            arguments = bundle
        }

    }

}
