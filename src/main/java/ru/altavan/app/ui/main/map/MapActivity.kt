package ru.altavan.app.ui.main.map

import android.os.Bundle
import android.view.View
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseMapActivity
import ru.altavan.app.ui.main.map.activeRide.OnOrderSwitched

/**
 * The map screen of the older screens: opened after the splash, login, registration and the alarm
 * screens. Map, vehicle sheet and active ride sheet are run by the presenter from MapModule.
 */
class MapActivity : BaseMapActivity(), KoinComponent, OnOrderSwitched {

    private val presenter: MapContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)

        // The module's views are looked up in this layout, so it is loaded after setContentView.
        (application as App).mapComponent(this)
        presenter.init()

        findViewById<View>(R.id.menuButton).setOnClickListener { presenter.onMenuClicked() }
        findViewById<View>(R.id.scanButton).setOnClickListener { presenter.onScanButtonClick() }
        findViewById<View>(R.id.locationButton).setOnClickListener { presenter.onLocationClick() }
    }

    /** The active ride pages (ActiveRideModule casts their host to OnOrderSwitched) reload the rides through the map's presenter. */
    override fun getActivities() = presenter.getActivities()

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * An expanded vehicle sheet is collapsed first; otherwise Back leaves the screen.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!presenter.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
