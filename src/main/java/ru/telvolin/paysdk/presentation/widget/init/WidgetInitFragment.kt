/*
 * Shows the simple init screen and finishes the host activity once the payment result view model
 * emits a result. The view model is created in onCreate, registered as a lifecycle observer and
 * started on every resume. Results are observed from onViewCreated. Each result is stored under
 * "paySdkResultMessage" with code 399 before finishing. Back and close finish without a result, so
 * the activity's earlier result stays.
 */
package ru.telvolin.paysdk.presentation.widget.init

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.payment.model4.PaymentResult
import app.payment.model4.ScreenMode
import by.kirich1409.viewbindingdelegate.viewBinding
import core.LayoutIds
import databinding.PaySdkRefillFragmentSimpleInitBinding
import payment.result.PaymentResultContract
import payment.result.PaymentResultModule
import payment.result.PaymentResultViewModel
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.title.TitleParams

internal class WidgetInitFragment : PaySdkBaseFragment(LayoutIds.paySdkRefillFragmentSimpleInit) {
    private val binding by viewBinding(PaySdkRefillFragmentSimpleInitBinding::bind)
    private lateinit var viewModel: PaymentResultContract

    override fun getHeightMode(): ScreenMode = PaySdk.getScreenMode()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, PaymentResultModule.createFactory())
            .get(PaymentResultViewModel::class.java)
        // The cast holds because the provider was asked for PaymentResultViewModel itself.
        lifecycle.addObserver(viewModel as PaymentResultViewModel)
    }

    override fun onResume() {
        super.onResume()
        // Called on each resume, so returning to this fragment starts the view model again.
        viewModel.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    override fun setupTitle() {
        with(binding.titleView) {
            titleType = TitleParams.BareTitleParams(true, isFullScreen())
            onBackPressed = this@WidgetInitFragment::finishOnBack
            onClosePressed = this@WidgetInitFragment::finishOnClose
        }
    }

    private fun observeViewModel() {
        // A null emission throws on the non-null assertion.
        observeInView(viewModel.resultState) { result ->
            finishWithResult(this, result!!)
        }
    }

    private fun finishWithResult(widgetInitFragment: WidgetInitFragment, result: PaymentResult) {
        widgetInitFragment.requireActivity().let { activity ->
            activity.setResult(399, Intent().apply {
                putExtra("paySdkResultMessage", result)
            })
            widgetInitFragment.requireActivity().finish()
        }
    }

    private fun finishOnBack() {
        requireActivity().finish()
    }

    private fun finishOnClose() {
        requireActivity().finish()
    }

}
