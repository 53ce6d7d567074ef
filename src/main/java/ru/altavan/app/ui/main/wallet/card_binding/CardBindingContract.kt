/*
 * Splits the card-binding screen into three roles. The Presenter receives user actions and
 * activity callbacks and drives the View's loading, error, Google Pay button and result states. It
 * uses the Router for navigation and the 3-D Secure step.
 */
package ru.altavan.app.ui.main.wallet.card_binding

import android.content.Intent
import ru.altavan.app.ui.base.widget.KeyboardVisibilityManager

interface CardBindingContract {

    interface View {

        fun init(presenter: Presenter,
                 showSkip: Boolean)

        fun onVisibilityChanged(visible: Boolean,
                                newKeyboardHeight: Int,
                                isFormSuccess: Boolean,
                                vm: KeyboardVisibilityManager?)

        fun showGooglePayButton(show: Boolean)

        fun setGPayButtonClickable(clickable: Boolean)

        fun showLoading()

        fun hideLoading()

        fun showError(message: String?)

        fun changeToResultState(isError: Boolean,
                                message: String?)
    }

    interface Presenter {

        fun init(sourceType: String?,
                 isFromWallet: Boolean)

        fun onNextClick()

        fun onBindCardClicked(number: String,
                              date: String,
                              cvv: String)

        fun onGPayClicked()

        fun onBackPressed()

        fun onLaterClick()

        fun onDestroy()

        /**
         * Takes data first, unlike the Android callback it mirrors, so the activity reorders the
         * arguments.
         */
        fun onActivityResult(data: Intent?,
                             requestCode: Int, resultCode: Int)

        fun on3DSAuthCompleted(md: String?,
                               paRes: String?)

        fun on3DSAuthFailed(html: String?)
    }

    interface Router {

        fun onBackPressed()

        /**
         * Receives the 3-D Secure challenge parameters. The outcome returns through the activity's
         * listener callbacks as on3DSAuthCompleted or on3DSAuthFailed.
         */
        fun run3Ds(acsUrl: String, paReq: String, md: String)

        fun finish()
    }
}
