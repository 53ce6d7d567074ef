/*
 * Drives the card-binding screen. It wires the back, Google Pay, later and bind buttons to the
 * presenter, enables binding as the card input reports validity, and swaps the input container for
 * a result container showing success or failure. init must run before anything else, because the
 * lateinit presenter and the progress dialog are set there. Keyboard-visibility callbacks lift the
 * button row above the keyboard and hide the Google Pay and later buttons while typing. The
 * failure screen's button returns to input locally, while the success screen's button hands
 * control to the presenter.
 */
package ru.altavan.app.ui.main.wallet.card_binding

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import ru.altavan.app.R
import ru.altavan.app.ui.base.widget.KeyboardVisibilityManager
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.show
import ru.altavan.app.utils.visible
import ru.altavan.app.widget.AnimatedCheckMarkDialog
import ru.altavan.app.widget.EnterCardView

class CardBindingView(
    private val view: View,
    private val activity: AppCompatActivity
) : CardBindingContract.View, EnterCardView.CardStateListener {

    /**
     * Set only in init; any presenter access before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: CardBindingContract.Presenter
    /**
     * Stays null until init, so showLoading and hideLoading called earlier do nothing.
     */
    private var progressDialog: AnimatedCheckMarkDialog? = null

    override fun init(presenter: CardBindingContract.Presenter, isFromWallet: Boolean) {
        this.presenter = presenter
        initViews(isFromWallet)
        initListeners(isFromWallet)
        progressDialog = AnimatedCheckMarkDialog(activity.lifecycleScope, activity)
    }

    private fun initViews(isFromWallet: Boolean) {
        with(view) {
            if (isFromWallet) {
                findViewById<AppCompatTextView>(R.id.tvTitle).text = context.getString(R.string.add_card_subtitle)
                findViewById<AppCompatImageView>(R.id.btn_back).show()
                findViewById<AppCompatTextView>(R.id.tvLater).gone()
            } else {
                findViewById<AppCompatImageView>(R.id.btn_back).gone()
                findViewById<AppCompatTextView>(R.id.tvLater).show()
            }
            // Bind always starts disabled; only cardValid(true) from the card input enables it.
            findViewById<AppCompatTextView>(R.id.tvBind).isEnabled = false
        }
    }

    private fun initListeners(isFromWallet: Boolean) {
        with(view) {
            if (isFromWallet) {
                // The back listener is attached only from the wallet; otherwise the button is
                // hidden and has no listener.
                findViewById<AppCompatImageView>(R.id.btn_back).setOnClickListener {
                    presenter.onBackPressed()
                }
            }
            findViewById<ConstraintLayout>(R.id.gPayButton).setOnClickListener {
                presenter.onGPayClicked()
            }
            findViewById<AppCompatTextView>(R.id.tvLater).setOnClickListener {
                presenter.onLaterClick()
            }
            findViewById<AppCompatTextView>(R.id.tvBind).setOnClickListener {
                // The three fields are read at click time, so the presenter gets whatever is
                // currently typed.
                presenter.onBindCardClicked(
                    findViewById<EnterCardView>(R.id.ecvCard).cardNumber,
                    findViewById<EnterCardView>(R.id.ecvCard).date,
                    findViewById<EnterCardView>(R.id.ecvCard).cvv
                )
            }
            // Registers this object so the card input can call cardValid as the entered data
            // changes.
            findViewById<EnterCardView>(R.id.ecvCard).addCardStateListener(this@CardBindingView)
        }
    }

    override fun hideLoading() {
        progressDialog?.dismiss()
    }

    override fun showLoading() {
        progressDialog?.showLoader()
    }

    /**
     * Errors reuse the result screen; a null or blank message is replaced by the generic
     * card_error text in showErrorState.
     */
    override fun showError(error: String?) {
        changeToResultState(isError = true, error)
    }

    override fun showGooglePayButton(show: Boolean) {
        view.findViewById<ConstraintLayout>(R.id.gPayButton).visible(show)
    }

    override fun setGPayButtonClickable(clickable: Boolean) {
        view.findViewById<ConstraintLayout>(R.id.gPayButton).isClickable = clickable
    }

    /**
     * The message lands in different places: on error it becomes the body text, on success it
     * becomes the title.
     */
    override fun changeToResultState(isError: Boolean, message: String?) {
        with(view) {
            if (isError) showErrorState(message) else showSuccessState(message)
            findViewById<ConstraintLayout>(R.id.cardInfoContainer).gone()
            findViewById<ConstraintLayout>(R.id.resultContainer).show()
        }
    }

    private fun View.showErrorState(message: String?) {
        // Retry resets the screen without a presenter call; the listener is replaced each time a
        // result state is shown, so only the latest state's action fires.
        findViewById<AppCompatTextView>(R.id.tvNext).setOnClickListener { resetScreen() }
        findViewById<AppCompatTextView>(R.id.tvNext).text = context.getString(R.string.add_card_failure_button)
        findViewById<AppCompatImageView>(R.id.ivSuccess).setImageResource(R.drawable.im_failure)
        findViewById<AppCompatTextView>(R.id.tvResultTitle).text = context.getString(R.string.add_card_failure_title)
        findViewById<AppCompatTextView>(R.id.tvResultText).text =
            if (message.isNullOrBlank()) context.getString(R.string.card_error) else message
    }

    private fun View.showSuccessState(message: String?) {
        findViewById<AppCompatTextView>(R.id.tvNext).setOnClickListener { presenter.onNextClick() }
        findViewById<AppCompatTextView>(R.id.tvNext).text = context.getString(R.string.add_card_success_button)
        findViewById<AppCompatImageView>(R.id.ivSuccess).setImageResource(R.drawable.im_success)
        findViewById<AppCompatTextView>(R.id.tvResultTitle).text = message
        // Cleared first so that, when getCardData returns null, no body text from an earlier
        // result remains.
        findViewById<AppCompatTextView>(R.id.tvResultText).text = ""
        val cardData = findViewById<EnterCardView>(R.id.ecvCard).getCardData()
        cardData?.let {
            findViewById<AppCompatTextView>(R.id.tvResultText).text =
                "${cardData.type}  ${cardData.secureNumber}"
            // Bounds are required because setCompoundDrawables, unlike the WithIntrinsicBounds
            // variant, uses the drawable's own bounds; a null drawable leaves the start slot
            // empty.
            val drawable = ResourcesCompat.getDrawable(resources, cardData.imageId, null)?.apply {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
            findViewById<AppCompatTextView>(R.id.tvResultText).setCompoundDrawables(drawable, null, null, null)
        }
    }

    override fun cardValid(valid: Boolean) {
        view.findViewById<AppCompatTextView>(R.id.tvBind).isEnabled = valid
        // Marks the input itself valid or invalid alongside the bind button's enabled state.
        view.findViewById<EnterCardView>(R.id.ecvCard).setValidState(valid)
    }

    override fun onVisibilityChanged(
        isVisible: Boolean,
        keyboardHeight: Int,
        isFromWallet: Boolean,
        keyboardVM: KeyboardVisibilityManager?
    ) {
        // Margin is adjusted before the button swap, so the row is positioned when tvBind appears.
        gPayMarginChanged(isVisible, keyboardHeight, keyboardVM)
        gPayStateChanged(isVisible, isFromWallet)
    }

    private fun gPayMarginChanged(
        isVisible: Boolean,
        keyboardHeight: Int,
        keyboardVM: KeyboardVisibilityManager?
    ) {
        with(view) {
            val dpMarginToPx = context.resources.getDimension(R.dimen.margin_32).toInt()
            val margin = if (isVisible) {
                // The navigation bar height is taken off the keyboard height before adding the
                // margin; for example keyboard 900 px, bar 120 px and margin_32 resolving to 64 px
                // give 844 px, and a null manager subtracts nothing.
                keyboardHeight - (keyboardVM?.androidBottomNavigationHeight ?: 0) + dpMarginToPx
            } else 0
            val params = findViewById<LinearLayout>(R.id.buttonContainer).layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = margin
            // Assigning layoutParams back is what requests a new layout; mutating the params
            // object alone would not.
            findViewById<LinearLayout>(R.id.buttonContainer).layoutParams = params
        }
    }

    private fun gPayStateChanged(
        isVisible: Boolean,
        isFromWallet: Boolean
    ) {
        with(view) {
            if (isVisible) {
                // While the keyboard is open only bind is offered; Google Pay and later are
                // hidden.
                findViewById<ConstraintLayout>(R.id.gPayButton).gone()
                findViewById<AppCompatTextView>(R.id.tvLater).gone()
                findViewById<AppCompatTextView>(R.id.tvBind).show()
            } else {
                findViewById<ConstraintLayout>(R.id.gPayButton).show()
                // Later is restored only outside the wallet, matching initViews; bind stays shown
                // after the keyboard closes.
                if (!isFromWallet) findViewById<AppCompatTextView>(R.id.tvLater).show()
            }
        }
    }

    private fun resetScreen() {
        with(view) {
            findViewById<EnterCardView>(R.id.ecvCard).reset()
            // Bind is hidden again and reappears only on the next keyboard show through
            // gPayStateChanged.
            findViewById<AppCompatTextView>(R.id.tvBind).gone()
            findViewById<ConstraintLayout>(R.id.cardInfoContainer).show()
            findViewById<ConstraintLayout>(R.id.resultContainer).gone()
        }
    }
}
