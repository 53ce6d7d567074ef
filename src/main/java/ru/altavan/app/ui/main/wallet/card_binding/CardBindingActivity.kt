/*
 * Hosts the card-binding screen: it sets the layout, calls the application's card-binding
 * component setup with this activity, then passes the launch extras to the presenter. After that,
 * activity results and the 3-D Secure outcome are forwarded unchanged to the presenter. The
 * activity receives that outcome as a CloudPayments dialog listener.
 */
package ru.altavan.app.ui.main.wallet.card_binding

import android.content.Intent
import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.cloudpayments.sdk.three_ds.ThreeDSDialogListener
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity

class CardBindingActivity : BaseActivity(), KoinComponent, ThreeDSDialogListener {

    /**
     * Koin resolves this lazily on first access. That first access is in init, which runs after
     * the component call above.
     */
    private val presenter: CardBindingContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_card)
        (application as App).cardBindingComponent(this)

        // This is null when the extra is absent, and it is passed on as is.
        val sourceType = intent.getStringExtra(BINDING_SOURCE_TYPE)
        val isFromWallet = intent.getBooleanExtra("extra_add_card_from_wallet", false)

        presenter.init(sourceType, isFromWallet)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(data, requestCode, resultCode)
    }

    override fun onAuthorizationCompleted(md: String, paRes: String) {
        presenter.on3DSAuthCompleted(md, paRes)
    }

    override fun onAuthorizationFailed(html: String) {
        presenter.on3DSAuthFailed(html)
    }
}
