/*
 * Starts the daily flow. It sets the layout, calls the App with this activity, then passes the
 * required screen state and the optional city id from the intent to the presenter, whose lazy
 * injection first runs in init, after the layout exists.
 */
package ru.altavan.app.ui.main.daily.container

import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity

class DailyContainerActivity : BaseActivity(), KoinComponent {

    private val presenter: DailyContainerContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily)
        (application as App).dailyContainerComponent(this)
        val screenState = intent.getStringExtra("ru.altavan.key.screen_state")
            ?: throw IllegalArgumentException("Daily container screen state should be specified")
        // valueOf throws IllegalArgumentException for any name that matches no State constant.
        val state = DailyContainerContract.State.valueOf(screenState)
        val cityId = intent.getStringExtra("ru.altavan.key.city_init_id")
        presenter.init(state, cityId)
    }

    override fun onBackPressed() {
        // With one entry left, the activity finishes rather than popping it.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}
