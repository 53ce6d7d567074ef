/*
 * Hosts the payment mini widget screen. On creation it applies any init options from the launch
 * intent to the SDK singleton and restores the fragment tag and shared presenter data saved before
 * recreation. It then opens either the restored screen or the navigator's start screen. A default
 * user-cancel result is set up front, so leaving without a later result reports cancel.
 * onSaveInstanceState writes the current tag and shared data under the companion keys that
 * onCreate reads back.
 */
package ru.telvolin.paysdk.presentation.widget

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.payment.model4.PaymentResult
import app.payment.model4.ResultType
import container.openFragment
import container.setupContainerLayout
import core.IdRes
import core.PaySdkViewModelModule
import core.PresenterContract
import app.payment.model.InternalInitOptions
import app.payment.model.SharedData
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.PaySdkPresenter

class MTSPaySdkMiniWidgetActivity : AppCompatActivity() {
    private var fragmentTag: String? = null
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var sharedViewModel: PresenterContract

    private fun initViews() {
        // no-op
    }

    private fun applyOptions(options: InternalInitOptions) {
        PaySdk.getInstance().applyInitOptions(options)

        // The night mode value is passed on only when the SDK returns a non-null one; otherwise
        // nothing is called.
        PaySdk.getInstance().getNightMode()?.let {
            s().N(it)
        }

        PaySdk.getInstance().initPayRepository()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The tag is read again from the navigator, not from the field, so the screen that is
        // current now is the one reopened after the change.
        fragmentTag = PaySdk.getInstance().getNavigator().getCurrentFragmentTag()

        openFragment(fragmentTag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setupContainerLayout()

        intent.extras?.let {
            it["payMiniWidgetOptions"]?.let { options ->
                applyOptions(options as InternalInitOptions)
            }
        }

        // Falls back to 399 only when the intent has no extras at all; if extras exist but lack
        // "result_code", Bundle.getInt gives 0.
        val resultCode = intent?.extras?.getInt("result_code") ?: 399

        fragmentTag = savedInstanceState?.getString(PAY_MINI_WIDGET_ACTIVITY_FRAGMENT_TAG)
        val sharedData = savedInstanceState?.getSerializable(PAY_MINI_WIDGET_ACTIVITY_SHARED_DATA_KEY) as SharedData?

        if (intent.data != null) {
            // An intent carrying a data URI ends the activity at once, before the presenter,
            // layout or start screen are set up.
            finish()
            return
        }

        // Shared data goes into the presenter only when the saved bundle held it, as on
        // recreation.
        sharedViewModel = ViewModelProvider(this, PaySdkViewModelModule.instance.createFactory())[PaySdkPresenter::class.java]
        sharedData?.let {
            sharedViewModel.restoreSharedData(it)
        }

        rootLayout = findViewById(IdRes.container)

        openFragment(fragmentTag)
        // With no restored tag, openFragment gets null and the navigator's start screen is opened
        // instead.
        if (fragmentTag == null) {
            PaySdk.getInstance().getNavigator().openStartScreen()
        }

        initViews()
        // set default result(user cancel)
        val resultIntent = Intent()
        resultIntent.putExtra("paySdkResultMessage",
            PaymentResult(
                ResultType.PAY_USER_CANCEL
            )
        )
        // The cancel result is sent with the launch-supplied code, and a later setResult call can
        // replace it.
        setResult(resultCode, resultIntent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(PAY_MINI_WIDGET_ACTIVITY_FRAGMENT_TAG, PaySdk.getInstance().getNavigator().getCurrentFragmentTag())
        outState.putSerializable(PAY_MINI_WIDGET_ACTIVITY_SHARED_DATA_KEY, sharedViewModel.getSharedData())
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val PAY_MINI_WIDGET_ACTIVITY_FRAGMENT_TAG = "fragmentTag"
        private const val PAY_MINI_WIDGET_ACTIVITY_SHARED_DATA_KEY = "sharedData"
    }
}
