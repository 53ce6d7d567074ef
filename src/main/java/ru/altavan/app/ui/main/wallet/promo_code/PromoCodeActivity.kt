/*
 * Hosts the promo-code screen. It inflates the layout, passes itself to the application's
 * promoCodeComponent, then starts the injected presenter. The toolbar's home button is routed to
 * the presenter.
 */
package ru.altavan.app.ui.main.wallet.promo_code

import android.os.Bundle
import android.view.MenuItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity

class PromoCodeActivity : BaseActivity(), KoinComponent {

    private val presenter: PromoCodeContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promo_code)

        val app = application as App
        app.promoCodeComponent(this)

        // The presenter is injected lazily, so it is first resolved here, after setContentView;
        // this matters because the view binding looks up promoCodeContainer in this layout.
        presenter.init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> presenter.onHomeClick()
            else -> super.onOptionsItemSelected(item)
        }
    }

}
