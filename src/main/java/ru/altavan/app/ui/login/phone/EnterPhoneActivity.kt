/*
 * Hosts the phone-entry login step: it loads the layout, passes itself to the application's
 * enterPhoneComponent, then starts the presenter. It forwards two kinds of returns to the
 * presenter. A finished permission request with the handled code resubmits the current phone field
 * text with a country code derived from it. An error result from either child screen shows the
 * error placeholder and clears auth data.
 */
package ru.altavan.app.ui.login.phone

import android.content.Intent
import android.os.Bundle
import com.google.android.material.textfield.TextInputEditText
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.utils.PhoneNumberManager

class EnterPhoneActivity : BaseActivity(), KoinComponent {

  /**
   * Koin resolves this lazily on first access, which in onCreate comes after enterPhoneComponent
   * has run.
   */
  private val presenter: EnterPhoneContract.Presenter by inject()
  private val phoneManager: PhoneNumberManager by inject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_enter_phone)
    (application as App).enterPhoneComponent(this)
    presenter.init()
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    when (requestCode) {
      // Verification permissions request finished: resubmit the entered phone
      3336 -> presenter.onSubmit(
        findViewById<TextInputEditText>(R.id.etPhone).text.toString(),
        phoneManager.getCountryCode(findViewById<TextInputEditText>(R.id.etPhone).text.toString()).toString()
      )
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when {
      (requestCode == REQUEST_CODE_PERMISSION_SCREEN || requestCode == REQUEST_CODE_SMS_SCREEN) &&
        resultCode == RESULT_ERROR -> {
        // A missing intent or extra gives an empty message.
        showErrorPlaceHolder(true, data?.getStringExtra(ERROR_FROM_SMS_SCREEN) ?: "")
        presenter.clearAuthData()
      }
    }
  }

  companion object {
    private const val REQUEST_CODE_PERMISSION_SCREEN = 101
    private const val REQUEST_CODE_SMS_SCREEN = 102
    const val RESULT_ERROR = 401
    const val ERROR_FROM_SMS_SCREEN = "error_from_sms_screen"
    const val PICKED_PHONE_NUMBER = "picked_phone_number"
  }
}
