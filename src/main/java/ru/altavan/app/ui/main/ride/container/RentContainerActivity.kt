/*
 * Hosts the rent flow in one activity and decides its first fragment from the launching intent. On
 * creation it sets the layout, passes itself to the App's rentContainerComponent, then reads the
 * screen type, ids and saved screen state and gives them to the presenter. Back presses finish the
 * activity when one back-stack entry is left; otherwise they go to the last fragment if it handles
 * back itself.
 */
package ru.altavan.app.ui.main.ride.container

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BackPressListener
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState
import ru.altavan.app.widget.toast.ToastScreen

class RentContainerActivity : AppCompatActivity(), KoinComponent, ToastScreen {
    private val presenter: RentContainerContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rent)

        (application as App).rentContainerComponent(this)

        // The presenter is injected lazily, so it is first resolved here, after
        // rentContainerComponent has already been called.
        initArgs()
    }

    private fun initArgs() {
        // An absent extra hits the elvis throw, and a string that is not a Screen constant makes
        // valueOf throw IllegalArgumentException, so an unknown screen fails fast.
        val screenType = intent.getStringExtra("ru.altavan.key.screen_title")
                ?.let { RentContainerContract.Screen.valueOf(it) }
                ?: throw IllegalArgumentException("Incorrect screen type!")
        // These ids and the state may each be null; the presenter decides whether the chosen
        // screen can still be shown.
        val transportId = intent.getStringExtra("ru.altavan.key.transport_id")
        val tariffId = intent.getStringExtra("ru.altavan.key.tariff_id")
        val state: ScreenState? = intent.getParcelableExtra("extra_screen_state")
        presenter.init(screenType, transportId, tariffId, state)
    }

    override fun onBackPressed() {
        // if this is the last fragment in stack then finish whole activity
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            // With more than one entry, the last fragment in the manager's list gets the press if
            // it is a BackPressListener; otherwise default handling pops one entry.
            val fragment = supportFragmentManager.fragments.last()
            if (fragment is BackPressListener) {
                fragment.onBackPressed()
            } else {
                super.onBackPressed()
            }
        }
    }
}
