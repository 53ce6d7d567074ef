/*
 * Shows a screen where the user types a bill value and picks a service from a list. onCreate
 * builds ServicesViewModel2 from the PaySdk instance's config, pay component, repository and
 * serializer, and registers it as a lifecycle observer. onViewCreated binds the views and sets up
 * the list, whose row clicks call confirmService. It then subscribes to the view model's services,
 * loading, message, error and validity streams. Text edits go to onTextChanged, while the view
 * model's message is written back into the input. Close always goes back and finishes the
 * activity; back does the same only when canGoBack is false, otherwise it clears the input and
 * dismisses.
 */
package ru.telvolin.paysdk.presentation.service

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.BillPaymentInteractor
import app.analytics.events.ShareDataHolder
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextBillInputView
import ru.telvolin.paysdkuikit.PaySdkUIKitEmptyView
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.paysdkuikit.title.TitleParams
import app.payment.model4.ScreenMode
import app.payment.ui2.DateListAdapter
import app.services.viewmodel.ServicesViewModel2
import app.services.viewmodel.ServicesViewModelContract
import app.services.viewmodel.ServicesViewModelFactoryProvider
import app.ui.extensions.setVisible
import app.ui.extensions.showKeyboard
import catalog.ServiceList
import res.IdRes
import res.LayoutIds
import res.StringRes

internal class ServiceBillFragment : PaySdkBaseFragment(LayoutIds.fragmentServiceBill) {
    
    private lateinit var viewModel: ServicesViewModelContract
    
    private lateinit var editTextBill: PaySdkUIKitEditTextBillInputView
    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: PaySdkUIKitEmptyView
    
    private lateinit var adapterSimpleItem: DateListAdapter
    
    /**
     * Declares nothing.
     */
    companion object
    
    override fun getHeightMode(): ScreenMode {
        return PaySdk.getScreenMode().takeIf { it == ScreenMode.FULL_SCREEN } ?: ScreenMode.TOP
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is requested by its concrete class ServicesViewModel2 and kept as the contract
        // type; the cast to add it as a lifecycle observer relies on that class.
        viewModel = ViewModelProvider(
            this,
            ServicesViewModelFactoryProvider.createServicesViewModelFactory(
                BillPaymentInteractor(PaySdk.instance.config, PaySdk.instance.payComponent),
                PaySdk.instance.payRepository,
                ShareDataHolder(PaySdk.instance.payComponent),
                PaySdk.instance.serializer,
            )
        )[ServicesViewModel2::class.java]
        
        lifecycle.addObserver(viewModel as ServicesViewModel2)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        
        titleView = view.findViewById(IdRes.serviceBillTitle)
        editTextBill = view.findViewById(IdRes.serviceBillInput)
        emptyView = view.findViewById(IdRes.serviceBillEmptyView)
        recyclerView = view.findViewById(IdRes.serviceBillList)
        
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Each tapped row's item goes to confirmService. The adapter is created before
        // observeServiceList, whose callback pushes items into it.
        adapterSimpleItem = DateListAdapter { viewModel.confirmService(it) }
        recyclerView.adapter = adapterSimpleItem
        
        // Subscriptions come after all views and the adapter are assigned, because every callback
        // writes to them.
        observeServiceList()
        observeLoading()
        setupBillInput()
        observeViewModel()
        setupEmptyView()
    }
    
    override fun onResume() {
        super.onResume()
        // onStart runs on every resume, not just once, so coming back to this screen triggers it
        // again before the keyboard opens on the bill field.
        viewModel.onStart()
        editTextBill.showKeyboard()
        editTextBill.requestBillFocus()
    }
    
    override fun setupTitle() {
        titleView.titleType =
            TitleParams.TitleWithRightIconQuestion(
                titleText = getString(StringRes.serviceBillScreenTitle),
                showBackArrow = true,
                isFullScreen = isFullScreen(),
            )

        // Close ignores canGoBack and always calls goBack and then finishes the host activity.
        titleView.onClosePressed = {
            viewModel.goBack()
            requireActivity().finish()
        }

        titleView.onBackPressed = {
            onBackPressed()
        }
    }
    
    private fun setupBillInput() {
        editTextBill.setTopTextAndHelp(getString(StringRes.serviceBillInputTopText))
        editTextBill.setDefaultBottomText(getString(StringRes.serviceBillInputBottomText))
        // Each edit reaches onTextChanged, and values emitted on message are set back into the
        // field, so the view model can rewrite the shown bill.
        editTextBill.onBillChanged = {
            viewModel.onTextChanged(it)
        }
        observeInView(viewModel.message) { message ->
            editTextBill.setBill(message)
        }
    }

    private fun setupEmptyView() {
        // Retry reloads the services; the view's visibility follows errorVisible, and its text
        // follows errorState.
        emptyView.onButtonEmptyViewClicked = { viewModel.reloadServices() }
        emptyView.setButtonText(getString(StringRes.serviceBillRetry))
    }

    private fun observeViewModel() {
        observeInView(viewModel.errorVisible) { emptyView.setVisible(it) }
        observeInView(viewModel.errorState) { emptyView.setText(it.getErrorMessage()) }
        // refillState errors appear on the input itself, and submitEnabled marks the input valid
        // or not.
        observeInView(viewModel.refillState) { editTextBill.setError(it.getErrorMessage()) }
        observeInView(viewModel.submitEnabled) {
            editTextBill.setValid(it)
        }
    }
    
    private fun observeLoading() {
        // While loading, the list is hidden and the input shows progress; when loading is false,
        // the list is visible again.
        observeInView(viewModel.loading) { loading ->
            recyclerView.setVisible(!loading)
            editTextBill.setInProgress(loading)
        }
    }
    
    private fun observeServiceList() {
        observeInView(viewModel.services) { services ->
            updateServices(services)
        }
    }
    
    private fun updateServices(services: ServiceList) {
        // Only the services field of the ServiceList reaches the adapter.
        adapterSimpleItem.setItems(services.services)
    }
    
    /**
     * When canGoBack is true, the input is cleared to an empty bill and dismiss is called, keeping
     * the activity. Otherwise it leaves the same way as the close button.
     */
    override fun onBackPressed() {
        if (canGoBack()) {
            editTextBill.setBill("")
            viewModel.dismiss()
        } else {
            viewModel.goBack()
            requireActivity().finish()
        }
    }
}
