/*
 * Launch activity that hands all startup logic to an injected SplashContract.Presenter. onCreate
 * calls App.splashComponent before the lazy presenter is first read. It then passes the push flag,
 * both host strings and the intent's data URI to presenter.init and logs the launch.
 */
package ru.altavan.app.ui.splash

import android.content.Intent
import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity

const val REQUEST_SUBSCRIBES = 101
const val FROM_PUSH_OPEN = "from_push_open"

class SplashActivity : BaseActivity(), KoinComponent {

    /**
     * Lazy: resolved on first access, which is after splashComponent runs.
     */
    private val presenter: SplashContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        (application as App).splashComponent(this)
        // False when the intent lacks this extra.
        val fromPushOpen = intent.getBooleanExtra(FROM_PUSH_OPEN, false)
        presenter.init(
            fromPushOpen,
            getString(R.string.app_host),
            getString(R.string.app_host2),
            intent.data
        )
        initAnalytics()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored, so any return from that request moves on.
        if (requestCode == REQUEST_SUBSCRIBES) {
            presenter.showNextScreen(null)
        }
    }

    private fun initAnalytics() {
        presenter.logLaunchApp()
    }

    override fun onDestroy() {
        // The presenter is told before the activity's own teardown.
        presenter.onDestroy()
        super.onDestroy()
    }
}
