/*
 * Drives the payment-progress screen for a daily pass: the presenter calls init once, then
 * switches the screen between loading, success and fail states. init stores the presenter before
 * wiring the click listeners, and those lambdas read it only when tapped, so taps reach
 * onButtonClicked and onReceiptClicked. Each state method looks its views up again by id from
 * viewRoot and rewrites the progress bar, title, body and button. Only the success state touches
 * the receipt field's visibility and content.
 */
package ru.altavan.app.ui.main.daily.passProcess

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import ru.altavan.app.R
import ru.altavan.app.utils.visible
import ru.altavan.app.widget.PayProgressBar
import ru.altavan.app.widget.SelectFieldWithHint

class SolteTiaProcessView(private val viewRoot: View) : SolteTiaProcessContract.View {
    private val context: Context = viewRoot.context
    /**
     * Set only by init and read only inside the click listeners, which exist only after init has
     * run.
     */
    private lateinit var presenter: SolteTiaProcessContract.Presenter

    override fun init(presenter: SolteTiaProcessContract.Presenter) {
        this.presenter = presenter
        initListeners()
        initViews()
    }

    private fun initListeners() {
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentSolteTiaProcessButton).setOnClickListener { presenter.onButtonClicked() }
        viewRoot.findViewById<SelectFieldWithHint>(R.id.fragmentSolteTiaProcessReceiptField).setOnClickListener { presenter.onReceiptClicked() }
    }

    /**
     * Sets the fixed hint label inside the receipt field; its value text is filled in later by
     * showSuccessState.
     */
    private fun initViews() {
        viewRoot.findViewById<SelectFieldWithHint>(R.id.fragmentSolteTiaProcessReceiptField)
            .findViewById<TextView>(R.id.itemSelectFieldWithHintHint).text = viewRoot.context.getString(R.string.daily_pass_receipt_title)
    }

    override fun showLoadingState() {
        viewRoot.findViewById<PayProgressBar>(R.id.fragmentSolteTiaPayProgressBar).setLoading()

        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentSolteTiaProcessTitle).text = context.getString(R.string.daily_pass_process_title_progress)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentSolteTiaProcessBody).text = context.getString(R.string.daily_pass_process_body_progress)

        // Hiding the button stops taps from reaching onButtonClicked during loading; the receipt
        // field's visibility is left unchanged here.
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentSolteTiaProcessButton).visible(false)
    }

    override fun showSuccessState(receiptPrice: String) {
        viewRoot.findViewById<PayProgressBar>(R.id.fragmentSolteTiaPayProgressBar).setLoadingSuccess()

        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentSolteTiaProcessTitle).text = context.getString(R.string.daily_pass_process_title_success)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentSolteTiaProcessBody).text = context.getString(R.string.daily_pass_process_body_success)
        // Success and fail reuse the same button with a different label, so one onButtonClicked
        // handler serves both outcomes.
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentSolteTiaProcessButton).text = context.getString(R.string.daily_pass_process_button)

        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentSolteTiaProcessButton).visible(true)
        viewRoot.findViewById<SelectFieldWithHint>(R.id.fragmentSolteTiaProcessReceiptField).visible(true)
        // receiptPrice is shown exactly as passed, with no formatting here; a caller passing "150
        // ₽" sees that text.
        viewRoot.findViewById<SelectFieldWithHint>(R.id.fragmentSolteTiaProcessReceiptField)
            .findViewById<TextView>(R.id.itemSelectFieldWithHintContent).text = receiptPrice
    }

    override fun showFailState() {
        viewRoot.findViewById<PayProgressBar>(R.id.fragmentSolteTiaPayProgressBar).setLoadingFail()

        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentSolteTiaProcessTitle).text = context.getString(R.string.daily_pass_process_title_failed)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentSolteTiaProcessBody).text = context.getString(R.string.daily_pass_process_body_failed)
        // The receipt field is not hidden here, so if a success state came first it stays visible
        // after a failure.
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentSolteTiaProcessButton).text = context.getString(R.string.back)

        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentSolteTiaProcessButton).visible(true)
    }

}
