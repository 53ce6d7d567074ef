/*
 * Shows a top-up status screen backed by the shared payment view model. onCreate obtains the view
 * model and subscribes it to this fragment's lifecycle, and onResume calls onStart on every
 * resume. onViewCreated registers the back callback, looks up the views, then observes errors as
 * toasts, loading as progress visibility, and paymentResult. A paymentResult emission returns the
 * message to the calling activity and finishes it. The title's back and close buttons route to
 * onBackPressed and handleClosePressed.
 */
package ru.telvolin.paysdk.presentation.topup

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.payment.ui.PaymentViewModel
import app.payment.ui.PaymentViewModelContract
import app.payment.ui.PaymentViewModelFactoryHolder
import paysdkres.IdRes
import paysdkres.LayoutIds
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.paysdkuikit.title.TitleParams
import toast.CustomToast

internal class TopUpLewisStatusPayFragment : PaySdkBaseFragment(LayoutIds.pay_sdk_top_up_lewis_status_fragment) {

    private lateinit var viewModel: PaymentViewModelContract

    /**
     * These views are assigned in onViewCreated; setupTitle reads titleView, so any call to it
     * before that assignment throws.
     */
    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var progressBar: ProgressBar
    private lateinit var textViewDesc: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, PaymentViewModelFactoryHolder.createFactory())
            .get(PaymentViewModel::class.java)
        lifecycle.addObserver(viewModel as PaymentViewModel)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()

        titleView = view.findViewById(IdRes.title_view)
        progressBar = view.findViewById(IdRes.progress_bar)
        textViewDesc = view.findViewById(IdRes.text_view_desc)

        observeMessages()
        observeResult()
    }

    override fun setupTitle() {
        titleView.apply {
            titleType = TitleParams.BareTitleParams(isFullScreen = isFullScreen())
            onBackPressed = this@TopUpLewisStatusPayFragment::handleBackPressed
            onClosePressed = this@TopUpLewisStatusPayFragment::handleClosePressed
        }
    }

    /**
     * When canGoBack is true the view model handles going back via close; otherwise the view model
     * is told of the dismissal before the activity finishes.
     */
    override fun onBackPressed() {
        if (canGoBack()) {
            viewModel.close()
        } else {
            viewModel.onDismiss()
            requireActivity().finish()
        }
    }

    private fun observeResult() {
        observeInView(viewModel.paymentResult) { message ->
            requireActivity().apply {
                // Uses the same result code and extra key as the confirmation status screen, so
                // callers read both the same way.
                setResult(399, Intent().apply {
                    putExtra("paySdkResultMessage", message)
                })
                finish()
            }
        }
    }

    private fun observeMessages() = with(viewModel) {
        observeInView(error) { payError ->
            CustomToast.InfoToastBuilder(requireContext())
                .setMessage(payError.getErrorMessage())
                .build().show()
        }

        observeInView(loading) { isLoading ->
            progressBar.isVisible = isLoading
            // The description is visible only while loading, always together with the progress
            // bar.
            textViewDesc.isVisible = isLoading
        }
    }

    private fun handleBackPressed() {
        onBackPressed()
    }

    /**
     * Unlike back, close never checks canGoBack: it always dismisses and finishes the activity.
     */
    private fun handleClosePressed() {
        viewModel.onDismiss()
        requireActivity().finish()
    }

    companion object
}
