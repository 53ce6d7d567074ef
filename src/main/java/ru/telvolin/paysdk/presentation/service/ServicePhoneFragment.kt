/*
 * Shows a phone input above a list of services and passes what the user does to a services view
 * model built from the PaySdk singletons. Phone edits go to onPhoneChanged and a tapped row goes
 * to confirmService. The view model's observable state (services list, loading flag, message
 * texts, empty-view visibility) is rendered back into the views. The view model is created in
 * onCreate, before onViewCreated assigns the lateinit views and then wires the observers. Each
 * resume calls onStart and puts focus and the keyboard on the phone field.
 */
package ru.telvolin.paysdk.presentation.service

import app.payment.ui2.DateListAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import catalog.ServiceList
import app.ui.getErrorMessage
import app.analytics.events.BillPaymentInteractor
import app.analytics.events.ShareDataHolder
import res.IdRes
import res.LayoutIds
import res.StringRes
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextPhoneInputView
import ru.telvolin.paysdkuikit.PaySdkUIKitEmptyView
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.paysdkuikit.title.TitleParams
import app.payment.model4.ScreenMode
import app.services.viewmodel.ServicesView
import app.services.viewmodel.ServicesViewModel
import app.services.viewmodel.ServicesViewModelFactoryProvider
import viewutils.setVisible
import viewutils.showKeyboard

class ServicePhoneFragment : PaySdkBaseFragment(LayoutIds.fragment_service_phone) {

    /**
     * Back clears the typed phone and tells the view model to close, but does not finish the
     * activity, unlike the close button in setupTitle.
     */
    override fun onBackPressed() {
        editTextPhone.setPhone("")
        viewModel.onClose()
    }

    /**
     * Only FULL_SCREEN is kept as it is; any other SDK screen mode is shown as TOP here.
     */
    override fun getHeightMode() =
        PaySdk.getScreenMode().takeIf { it == ScreenMode.FULL_SCREEN }
            ?: ScreenMode.TOP

    private lateinit var viewModel: ServicesView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider scoped to this fragment keeps the same ServicesViewModel across
        // configuration changes, so the factory and its PaySdk dependencies are only used when no
        // instance exists yet.
        viewModel = ViewModelProvider(
            this,
            ServicesViewModelFactoryProvider.createServicesViewModelFactory(
                interactor = BillPaymentInteractor(config = PaySdk.instance.config, payComponent = PaySdk.instance.payComponent),
                repository = PaySdk.instance.payRepository,
                shareData = ShareDataHolder(PaySdk.instance.payComponent),
                serializer = PaySdk.instance.serializer
            )
        ).get(ServicesViewModel::class.java)
        // Registering it on the fragment lifecycle lets the view model receive lifecycle events;
        // the cast matches the class requested from the provider.
        lifecycle.addObserver(viewModel as ServicesViewModel)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen calls onStart again, not only on
        // first display.
        viewModel.onStart()
        showKeyboard(editTextPhone)
        editTextPhone.focusPhoneInput()
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: PaySdkUIKitEmptyView
    private lateinit var editTextPhone: PaySdkUIKitEditTextPhoneInputView
    private lateinit var adapterSimpleItem: DateListAdapter

    private lateinit var titleView: PaySdkUIKitViewTitle

    /**
     * Uses titleView, which is only assigned in onViewCreated.
     */
    override fun setupTitle() {
        titleView.setTitleType(
            TitleParams.TitleWithRightIconQuestion(
                text = getString(StringRes.title_service),
                isBackVisible = true,
                isPaymentSheetFullScreen = isFullScreen()
            )
        )
        // Close notifies the view model through onBack and then finishes the whole host activity,
        // not just this fragment.
        titleView.setOnClosePressed {
            viewModel.onBack()
            requireActivity().finish()
        }
        titleView.setOnBackPressed { onBackPressed() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        titleView = view.findViewById(IdRes.payment_sdk_view_title)
        editTextPhone = view.findViewById(IdRes.payment_sdk_et_phone)
        recyclerView = view.findViewById(IdRes.add_service_refill_list)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // A tapped row's item is handed straight to confirmService.
        adapterSimpleItem = DateListAdapter {
            viewModel.confirmService(it)
        }
        recyclerView.adapter = adapterSimpleItem
        emptyView = view.findViewById(IdRes.payment_sdk_empty_view)

        // These helpers read the lateinit views, so they must stay after the findViewById
        // assignments above or they throw UninitializedPropertyAccessException.
        setupPhoneInput()
        observeServices()
        observeLoading()
        observeViewModel()
        setupEmptyView()
    }

    private fun setupEmptyView() {
        emptyView.setOnButtonEmptyViewClicked {
            viewModel.retry()
        }
        emptyView.buttonText = getString(StringRes.payment_button_retry)
    }

    private fun observeViewModel() {
        // The empty view's visibility follows continueEnabled: true shows it, false hides it.
        observeInView(viewModel.continueEnabled) { emptyView.setVisible(it) }
        observeInView(viewModel.resultMessage) { emptyView.text = getErrorMessage(it) }
        // refillMessage is shown as the phone field's error rather than in the empty view.
        observeInView(viewModel.refillMessage) { editTextPhone.error = getErrorMessage(it) }
    }

    private fun setupPhoneInput() {
        editTextPhone.setPlaceholder(getString(StringRes.payment_placeholder_add_service_phone))
        editTextPhone.setDefaultBottomText(getString(StringRes.payment_phone_add_service))

        editTextPhone.setOnPhoneChanged {
            viewModel.onPhoneChanged(it)
        }

        // Each errorMessage value is written into the field as its phone text, not as an error.
        observeInView(viewModel.errorMessage) {
            editTextPhone.setPhone(it)
        }

        observeInView(viewModel.clearVisible) {
            editTextPhone.setValid(it)
        }
    }

    private fun observeLoading() {
        // While loading, the list is hidden and the phone field shows progress; when loading
        // becomes false, both are reversed.
        observeInView(viewModel.loading) { loading ->
            recyclerView.setVisible(!loading)
            editTextPhone.setInProgress(loading)
        }
    }

    private fun observeServices() {
        observeInView(viewModel.servicesState) { showServices(it) }
    }

    /**
     * Replaces all adapter rows with the services of the received list.
     */
    private fun showServices(services: ServiceList) {
        adapterSimpleItem.setItems(services.services)
    }

    companion object
}
