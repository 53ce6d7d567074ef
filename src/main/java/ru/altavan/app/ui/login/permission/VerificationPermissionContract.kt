/*
 * Defines the router, view and presenter roles of the permission screen. The presenter receives
 * the intent data through init and the permission outcome through onSubmit. It can navigate
 * through the router to the SMS-code screen or to a wrong-phone error.
 */
package ru.altavan.app.ui.login.permission

import ru.altavan.app.data.api.model.SmsResponse
import ru.altavan.app.ui.base.BaseView

/**
 * Обьект логики экрана запроса разрешения
 */
interface VerificationPermissionContract {

    /**
     * Абстракция перехода между экранами
     */

    interface Router {
        fun showEnterSmsCodeScreen(
            phone: String,
            authCodeInfo: SmsResponse,
            callEnabled: Boolean,
            phoneHasChanged: Boolean,
            codeCountry: String
        )

        fun showWrongPhoneError()
    }

    /**
     * Абстракция UI
     */
    interface View : BaseView {
        fun init(presenter: Presenter)

        /**
         * These no-op defaults mean a View implementation ignores these BaseView errors unless it
         * overrides them.
         */
        override fun showNetworkError() {}
        override fun showNotFoundError() {}
        override fun showBadGatewayError() {}
        override fun showInternalServerError() {}
        override fun showUnknownError() {}
        override fun showAuthorizationError() {}
        override fun showError(message: String) {}
    }

    interface Presenter {
        fun init(codeCountry: String, pickedPhoneNumber: String)
        fun handleError(error: Throwable)
        /**
         * Defaults to true, so a call without an argument behaves as though permission was
         * granted.
         */
        fun onSubmit(isPermissionGranted: Boolean = true)
    }
}
