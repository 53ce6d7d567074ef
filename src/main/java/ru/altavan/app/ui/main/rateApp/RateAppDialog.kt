/*
 * A dialog that asks the user to rate the app and, after a low rating, collects a written review.
 * The presenter drives it between two states: picking a rating, and entering a comment with a
 * cancel button. Rating, comment and button events go to the presenter. The presenter calls back
 * to open the store page or to close. On close, the host activity is told through RateAppListener
 * whether the main button was pressed.
 */
package ru.altavan.app.ui.main.rateApp

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import kotlinx.android.synthetic.main.dialog_rate_app.*

import moxy.presenter.InjectPresenter

import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseDialogFragment
import ru.altavan.app.ui.main.rateApp.RateAppView.State

class RateAppDialog : BaseDialogFragment(), RateAppView {

    private lateinit var listener: RateAppListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Lets the user dismiss the dialog with back or an outside tap.
        this.isCancelable = true
        return inflater.inflate(R.layout.dialog_rate_app, container)
    }

    @InjectPresenter
    lateinit var presenter: RateAppPresenter
    /**
     * Becomes true once the main button is pressed and is never reset. closeDialog passes it to
     * the host.
     */
    var done = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only user changes are forwarded, so values set from code don't feed back into the
        // presenter. The float is truncated, so 3.5 stars reaches the presenter as 3.
        ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            if (fromUser) {
                presenter.onRatingSet(rating.toInt())
            }
        }


        // The same button sends the rating in the first state and submits the review in the
        // second. The presenter decides which.
        buttonPay.setOnClickListener() {
            done = true
            presenter.onRateButtonClick()
        }

        // Returns the dialog to rating selection rather than closing it.
        buttonCancel.setOnClickListener() {
            presenter.onBackClick()
        }

        // The comment field must contain an inner EditText, otherwise the !! throws. The full text
        // is sent after every edit, so the presenter always holds the latest comment.
        commentEditText.editText!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onCommentChange(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

    }

    /**
     * The host context must implement RateAppListener, or attaching fails with an exception. The
     * cast result is kept for closeDialog.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is RateAppListener) {
            throw ClassCastException(context.toString() + " must implement MyListFragment.MyCustomObjectListener")
        } else {
            listener = context
        }
    }

    /**
     * Widens the dialog window to full screen width with height fitted to content. This has to run
     * once the dialog's window exists.
     */
    override fun onResume() {

        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = params as WindowManager.LayoutParams
        super.onResume()
    }

    /**
     * Tries the store app's market URI first. If no activity can handle it, it falls back to the
     * same details page on the web.
     */
    override fun redirectToMarket() {
        val uri = Uri.parse("market://details?id=" + context?.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context?.packageName)
                )
            );
        }
    }

    /**
     * RaitingSelection shows only the rating bar. NegativeReview swaps it for the comment field
     * and the cancel button.
     */
    override fun setState(state: State) {
        when (state) {
            State.RaitingSelection -> {
                ratingBar.visibility= View.VISIBLE
                commentEditText.visibility = View.GONE
                buttonCancel.visibility = View.GONE
            }
            State.NegativeReview -> {
                ratingBar.visibility= View.GONE
                commentEditText.visibility = View.VISIBLE
                buttonCancel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reports the done flag to the host before dismissing, so the host learns the result even when
     * the dialog closes after a review.
     */
    override fun closeDialog() {
        listener.onAppRated(done)
        this.dismiss()
    }
    override fun showBluetoothProgress(need: Boolean) {
        //STUB
    }

    override fun showLocationError() {
        //STUB
    }

    interface RateAppListener {
        fun onAppRated(done: Boolean)
    }
}
