/*
 * Runs the SMS code entry screen: it inflates the layout, calls App.enterSmsCodeComponent with
 * itself, then passes the launch extras to the injected presenter. The presenter is injected
 * lazily, so it is first resolved inside the init call, after the layout exists. On every resume
 * the pin view gets keyboard focus again.
 */
package ru.altavan.app.ui.login.sms_code

import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.widget.pinview.PinView

class EnterSmsCodeActivity : BaseActivity(), KoinComponent {
    private val presenter: EnterSmsCodeContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_sms_code)
        (application as App).enterSmsCodeComponent(this)

        // Missing extras fall back to an empty phone, false for the phone-changed flag, 59 for the
        // code time and a code length of 4.
        presenter.init(intent.getStringExtra(EXTRA_PHONE).orEmpty(),
                intent.getBooleanExtra(EXTRA_PHONE_IS_CHANGED, false),
                intent.getLongExtra(EXTRA_CODE_TIME, TIMER_START_VALUE),
                intent.getIntExtra(EXTRA_CODE_LENGTH, CODE_LENGTH_DEFAULT))
    }

    override fun onResume() {
        super.onResume()
        val pinView = findViewById<PinView>(R.id.pinView)
        delayedFocusKeyBoard(pinView)
    }

    override fun onDestroy() {
        // The presenter is released before super.onDestroy runs.
        presenter.onDestroy()
        super.onDestroy()
    }
}
