/*
 * Shows a list screen driven by PelneNiaViewModel, which is created in onCreate and observed once
 * the view exists. Its offers stream fills PaymentAdapter. Its deeplink stream opens links. Its
 * widgetVisible and navigationState streams end the hosting activity with a result. Row clicks and
 * promo show and hide events go straight to the view model. Views and the adapter are lateinit and
 * set in onViewCreated, so the observers and the title setup need that method to have run first.
 */
package ru.telvolin.paysdk.presentation.pelnenia

import by.kirich1409.viewbindingdelegate.viewBinding
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.payment.model4.PaymentResult
import app.payment.model4.ResultType
import app.payment.model4.ScreenMode
import app.ui.FragmentDeeplink
import app.ui.extensions.setThrottledClickListener
import pelnenia.PelneNiaContract
import pelnenia.PelneNiaFactoryHolder
import pelnenia.PelneNiaViewModel
import payment.list.PaymentAdapter
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.databinding.PaySdkMtsPayFragmentPelneNiaBinding
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdk.presentation.pelnenia.recycler.model.PelneNiaRecyclerItem
import ru.telvolin.paysdk.resources.IdRes
import ru.telvolin.paysdk.resources.LayoutIds
import ru.telvolin.paysdk.resources.StringRes
import ru.telvolin.paysdkcore.domain.model.promo.PromoOfferExtMetricData
import ru.telvolin.paysdkcore.domain.model.promo.PromoOfferMetricData
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.paysdkuikit.title.TitleParams

internal class PelneNiaFragment : PaySdkBaseFragment(LayoutIds.paySdkMtsPayFragmentPelneNia) {

    /**
     * The mode is read from PaySdkApiHolder on every access instead of being stored, so it follows
     * whatever the holder returns at that moment.
     */
    override val heightMode: ScreenMode
        get() = PaySdk.PaySdkApiHolder.getScreenMode()

    private val noOp: (PaySdkMtsPayFragmentPelneNiaBinding) -> Unit = emptyVbCallback()
    /**
     * The binding is built from requireView, so reading it before the view is created or after it
     * is gone throws.
     */
    private val bindingDelegate = viewBinding(
        { fragment: Fragment -> PaySdkMtsPayFragmentPelneNiaBinding.bind(fragment.requireView()) },
        noOp
    )
    private val binding by bindingDelegate

    private lateinit var viewModel: PelneNiaContract
    private lateinit var adapterPelneNia: PaymentAdapter
    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var buttonBack: MtsPaySdkUiKitButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model observes the fragment lifecycle, not the view lifecycle, so it gets
        // events for the whole life of the fragment.
        viewModel = ViewModelProvider(this, PelneNiaFactoryHolder.createViewModelFactory())
            .get(PelneNiaViewModel::class.java)
            .also {
                lifecycle.addObserver(it)
            }
    }

    override fun onResume() {
        super.onResume()
        // onStart runs on every resume, so coming back to this screen triggers it again.
        viewModel.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        // setupTitle and setupBackButton read these lateinit views, so they must be assigned
        // before either of them runs.
        titleView = view.findViewById(IdRes.titleView)
        buttonBack = view.findViewById(IdRes.buttonBack)
        with(binding) {
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapterPelneNia = PaymentAdapter(
                ::onClickAdapterItem,
                ::onShowPromo,
                ::onHidePromo
            )
            recyclerView.adapter = adapterPelneNia
            // With no item animator, list updates are applied without change animations.
            recyclerView.itemAnimator = null
        }
        // Must follow the adapter setup above, since submitPelneNia reads the lateinit
        // adapterPelneNia.
        observeState()
        setupBackButton()
        observeMessages()
    }

    override fun setupTitle() {
        titleView.apply {
            titleType = TitleParams.TitleWithRightIconQuestion(
                titleText = getString(StringRes.pelneNiaTitle),
                isBackVisible = true,
                fullScreen = isFullScreen(),
                titleGravity = 17
            )
            // The title's back arrow uses the same back logic as system back, while close always
            // ends the activity.
            onBackPressed = { this@PelneNiaFragment.onBackPressed() }
            onClosePressed = { this@PelneNiaFragment.onClosePressed() }
        }
    }

    override fun onBackPressed() {
        // If canGoBack is true, the view model state is reset and the screen stays. Otherwise the
        // view model is told the screen is hiding and the activity finishes.
        if (canGoBack()) {
            viewModel.resetState()
        } else {
            viewModel.onHide()
            requireActivity().finish()
        }
    }

    private fun onClosePressed() {
        // Unlike onBackPressed, close ignores canGoBack.
        viewModel.onHide()
        requireActivity().finish()
    }

    private fun onClickAdapterItem(item: PelneNiaRecyclerItem) {
        viewModel.onItemClick(item)
    }

    private fun onShowPromo(metricData: PromoOfferMetricData, extMetricData: PromoOfferExtMetricData) {
        // A shown promo goes through sendMetric, while a hidden one goes through sendMetricOnce
        // with the same metric pair.
        viewModel.sendMetric(metricData, extMetricData)
    }

    private fun onHidePromo(metricData: PromoOfferMetricData, extMetricData: PromoOfferExtMetricData) {
        viewModel.sendMetricOnce(metricData, extMetricData)
    }

    private fun setupBackButton() {
        // This in-content button calls onExit on the view model, not the back logic used by the
        // title arrow.
        buttonBack.setThrottledClickListener {
            onBackButtonClick()
        }
    }

    private fun onBackButtonClick() {
        viewModel.onExit()
    }

    private fun observeMessages() {
        observeInView(viewModel.deeplink) { message ->
            openDeeplink(message)
        }
    }

    private fun openDeeplink(text: String) {
        // Empty strings are dropped, so an empty deeplink emission opens nothing.
        if (text.isNotEmpty()) {
            FragmentDeeplink.openDeeplink(this, text)
        }
    }

    private fun observeState() = with(viewModel) {
        observeInView(offers) { result ->
            submitPelneNia(result)
        }
        // The emitted value is ignored, and any widgetVisible emission ends the screen with
        // success.
        observeInView(widgetVisible) {
            finishWithSuccess()
        }
        // Each navigationState value goes back to the caller unchanged as the error result.
        observeInView(navigationState) { result ->
            finishWithError(result)
        }
    }

    private fun submitPelneNia(listPayment: List<PelneNiaRecyclerItem>) {
        // The scroll is handed to submitList as its callback, so the adapter runs it instead of it
        // running right away.
        adapterPelneNia.submitList(listPayment) {
            scrollListToTop()
        }
    }

    private fun scrollListToTop() {
        binding.recyclerView.C1(0)
    }

    private fun finishWithSuccess() {
        // Success uses result code 799 with a PAY_SUCCESS PaymentResult under paySdkResultMessage.
        // The error path uses the same key, so a caller reads both outcomes from one extra.
        requireActivity().setResult(
            799,
            Intent().putExtra(
                "paySdkResultMessage",
                PaymentResult(ResultType.PAY_SUCCESS)
            )
        )
        requireActivity().finish()
    }

    private fun finishWithError(result: PaymentResult) {
        // Errors use result code 399 and forward the view model's PaymentResult as it is.
        requireActivity().setResult(
            399,
            Intent().putExtra(
                "paySdkResultMessage",
                result
            )
        )
        requireActivity().finish()
    }

    companion object
}
