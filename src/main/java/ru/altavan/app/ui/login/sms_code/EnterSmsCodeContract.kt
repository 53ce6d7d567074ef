/*
 * Defines the MVP contract for the SMS code screen. The presenter takes the launch data and user
 * actions, then tells the View to show loading, errors, timer ticks and how the code is delivered.
 * It sends navigation through the Router.
 */
package ru.altavan.app.ui.login.sms_code

interface EnterSmsCodeContract {
    interface View {
        /**
         * The view receives the presenter here so it can forward user events back to it.
         */
        fun init(presenter: Presenter, phoneNumber: String, codeLength: Int, showPushState: Boolean)
        fun hideLoading()
        fun showLoading()
        fun showWrongSmsCodeError()
        fun showUserBlockedError()
        fun startMainScreen()
        fun updateSmsTime(timeSeconds: Long)
        fun showPushSmsState(phoneNumber: String)
        fun showCallUiState(codeLength: Int)
        fun showErrorPlaceHolder(show: Boolean, error: String?)
        fun showRetrievedCode(code: String)
        fun onDestroy()
    }

    interface Presenter {
        fun init(phone: String, extraPhoneIsChanged: Boolean, extraCodeTime: Long, codeLength: Int)
        fun onCodeEntered(code: String, phone: String)
        fun onNewSmsRequested()
        fun openMapScreen()
        fun startSmsTimer()
        fun stopTimer()
        fun onBackPressed()
        fun onDestroy()
        fun sendLoginFailEvent(error: String)
        fun startErrorPlaceHolderTimer()
        fun listenLibverifyError()
    }

    interface Router {
        fun openMapScreen()
        /**
         * The error text is handed back to the screen that launched this one.
         */
        fun backToPhoneScreen(error: String)
        fun onBackPressed()
        fun finish()
    }
}
