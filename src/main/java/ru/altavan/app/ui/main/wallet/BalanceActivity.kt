/*
 * Screen for the bonus balance, built on layout activity_bonuses. The App balance component is set
 * up in onCreate, then control passes to the injected presenter at init and again on every resume.
 */
package ru.altavan.app.ui.main.wallet

import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity

class BalanceActivity : BaseActivity(), KoinComponent {

    /**
     * Resolved lazily through Koin on first access, which happens in onCreate after the balance
     * component is set up.
     */
    private val presenter: BalanceContract.Presenter by inject()

    companion object {
        const val EXTRA_ADD_CARD_FROM_WALLET = "extra_add_card_from_wallet"
        const val EXTRA_UPDATE_DEPOSIT_ACTION = "extra_is_update_deposit_action"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede creation of BalanceView, which BalanceModule builds from a view found in
        // this layout.
        setContentView(R.layout.activity_bonuses)
        (application as App).plusBalanceComponent(this)
        presenter.init()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }
}
