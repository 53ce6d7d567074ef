/*
 * Declares the screen's three roles: the presenter takes user actions and activity callbacks, the
 * router opens other screens, and the view renders loading, error and keyboard state.
 */
package ru.altavan.app.ui.login.phone

import ru.altavan.app.data.api.model.SmsResponse

interface EnterPhoneContract {

  interface Presenter {
    fun init()
    fun openVerificationPermissionsScreen(fullNumber: String, codeCountry: String)
    fun openWebScreen(url: String)
    fun onSubmit(phone: String, codeCountry: String)
    fun startErrorPlaceHolderTimer()
    fun onNext(phone: String, codeCountry: String, countryNameCode: String)
    fun clearAuthData()
    fun sendLoginFailEvent(error: String)
  }

  /**
   * Both screen-opening methods carry phoneHasChanged and the country code, so the next screen
   * gets them along with the number.
   */
  interface Router {
    @Suppress("LongParameterList")
    fun openEnterSmsCodeScreen(
      phone: String,
      authCodeInfo: SmsResponse?,
      callEnabled: Boolean,
      phoneHasChanged: Boolean,
      codeCountry: String
    )

    fun showWrongPhoneError()
    fun openWebScreen(url: String)
    fun openVerificationPermissionsScreen(
      fullNumber: String,
      phoneHasChanged: Boolean,
      codeCountry: String
    )
  }

  interface View {
    /**
     * The view gets its presenter here, because the view is constructed without one.
     */
    fun init(presenter: EnterPhoneContract.Presenter)
    fun showLoading()
    fun hideLoading()
    fun onDestroy()
    fun showVerificationPermissionsScreen(permissions: Array<String>)
    fun showErrorPlaceHolder(show: Boolean, error: String?)
    fun onVisibilityChanged(isVisible: Boolean, keyboardHeight: Int)
  }
}
