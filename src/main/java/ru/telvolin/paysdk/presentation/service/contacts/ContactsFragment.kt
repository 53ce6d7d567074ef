/*
 * Drives a screen where the user picks a contact or types a value to choose a payment service.
 * Every user action and contacts-loader callback goes to a ContactsViewModelContract, and the
 * views are redrawn from the view model's observed streams. The ContactsLoader is built when the
 * fragment is constructed and registered as a lifecycle observer in onCreate. It gets its search
 * queries from the suggestions stream and is attached to a context only when the permission stream
 * reports true. onCreate assigns the view model before onViewCreated and onStart use it, because
 * the fragment lifecycle always runs onCreate first.
 */
package ru.telvolin.paysdk.presentation.service.contacts

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import catalog.SimpleService
import contacts.ContactsAdapter
import contacts2.Contact
import contacts2.ContactsCallback
import contacts2.ContactsLoader
import app.ui.extensions.setVisible
import app.analytics.events.BillPaymentInteractor
import mappers.getErrorMessage
import app.payment.model4.ScreenMode
import res.R
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.PaySdkUiKitBanner
import ru.telvolin.paysdkuikit.contacts.PaySdkUiKitEditTextContactsInput
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.paysdkuikit.title.TitleParams
import app.payment.ui2.DateListAdapter
import payment.ui2.SnackbarHelper
import viewmodel.ContactsViewModel
import viewmodel.ContactsViewModelContract
import viewmodel.ViewModelFactory


class ContactsFragment : PaySdkBaseFragment(R.layout.fragment_contacts) {



    //region UI Components

    private lateinit var title: PaySdkUIKitViewTitle
    private lateinit var input: PaySdkUiKitEditTextContactsInput
    private lateinit var recyclerViewContacts: RecyclerView
    private lateinit var recyclerViewServices: RecyclerView
    private lateinit var bannerPermissionDenied: PaySdkUiKitBanner
    private lateinit var textViewEmpty: TextView

    /**
     * Routes the loader's three callbacks to the view model. viewModel is read when each callback
     * runs, not when this object is built, so the listener can exist before onCreate assigns it.
     */
    private val contactsListener = object : ContactsCallback {
        override fun onContactsLoaded(result: List<Contact>) {
            viewModel.submitContacts(result)
        }

        override fun onLoadStarted() {
            viewModel.onLoadStarted()
        }

        override fun onLoadFailed() {
            viewModel.onLoadFailed()
        }
    }

    /**
     * Built during field initialisation, before onCreate. onCreate then adds it to the lifecycle
     * as an observer.
     */
    private val permissionHandler = ContactsLoader(this,contactsListener)

    private val contactsAdapter = ContactsAdapter(::onContactSelected)
    private val servicesAdapter = DateListAdapter(::onServiceSelected)
    //endregion

    //region ViewModel
    private lateinit var viewModel: ContactsViewModelContract
    /**
     * The Activity Result API requires registration before the fragment is created, which is why
     * this is a field initialiser. The callback receives true when the user grants READ_CONTACTS.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onPermissionResult(it)
    }

    private fun onPermissionResult(granted: Boolean) {
        viewModel.setContactsPermission(granted)
    }

    private fun onServiceSelected(service: SimpleService) {
        viewModel.selectService(service)
    }

    private fun onContactSelected(contact: Contact) {
        viewModel.selectContact(contact)
    }
    //endregion



    //region check permission
    /** Проверяем и запрашиваем разрешение на контакты */
    private fun checkContactsPermission() {
        val isGranted =
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
        // The view model gets the current state even before any request is made, so the banner and
        // hints match it at once. When a request is launched, its answer arrives through
        // onPermissionResult and overwrites this value.
        viewModel.setContactsPermission(isGranted)
        if (!isGranted) {
            permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
        }

    }

    //endregion

    //region Setup
    private fun setupRecyclerViews() {
        recyclerViewContacts.apply {
            adapter = contactsAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }

        recyclerViewServices.apply {
            adapter = servicesAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
    }

    /**
     * An extension declared inside the class and called as a plain method from onViewCreated. The
     * top text set here is the granted-state hint. updatePermissionHints replaces it once the
     * permission stream emits.
     */
    private fun ContactsFragment.setupInput() {
        input.setTopText(getString(R.string.pay_sdk_contacts_input_hint))
        input.setDefaultBottomText(getString(R.string.contacts_service_bottom_text_error))
        input.setHint(null)
        input.setOnCompleteInput(::onInputCompleted)
    }

    private fun setupPermissionBanner() {
        bannerPermissionDenied.setOnActionButtonClick {
            openAppSettings()
        }
        bannerPermissionDenied.setTitle(requireContext().getString(R.string.pay_sdk_contacts_banner_title))
        bannerPermissionDenied.setBody(requireContext().getString(R.string.pay_sdk_contacts_banner_message))
        bannerPermissionDenied.setButtonText(requireContext().getString(R.string.pay_sdk_contacts_banner_button))
    }

    private fun observeContactsAndServices() {
        // showContacts and showServices each hide the other list. Whichever stream emitted last
        // decides which list is on screen.
        observeInView(viewModel.getContacts()) { list ->
            showContacts(list)
        }
        observeInView(viewModel.getServiceList()) {
            showServices(it.getServices())
        }
    }

    private fun observeSuggestions() {
        observeInView(viewModel.getSuggestions()) {
            // Each emitted suggestion string becomes the loader's current search query.
            permissionHandler.setSearchQuery(it)
        }
        observeInView(viewModel.getSuggestionsVisible()) {
            when (it) {
                // Only a true value clears the loader's search. False is ignored.
                true -> permissionHandler.clearSearch()
                else -> Unit
            }
        }
    }

    private fun observeInputState() {
        // Only true shows the retry snackbar. False hides nothing already shown.
        observeInView(viewModel.getShowRetry()) { enabled ->
            if (enabled)
            showErrorWithRetry()
        }
        observeInView(viewModel.isValid()) {
            input.setValid(it)
        }
        observeInView(viewModel.getError()) {
            input.setError(it.getErrorMessage())
        }
    }

    private fun observeInputFlags() {
        observeInView(viewModel.getPhoneMode()) {
            input.setPhoneMode(it)
        }
        // On true, the loader is attached to the current context; this repeats each time true is
        // emitted. The hints are updated for both values.
        observeInView(viewModel.getPermissionGranted()) {
            if (it) {
                permissionHandler.attach(requireContext())
            }
            updatePermissionHints(it)
        }
        observeInView(viewModel.getBannerVisible()){
            bannerPermissionDenied.setVisible(it)
        }
    }

    private fun observeInputText() {
        observeInView(viewModel.getInputText()){
            input.setText("")
            input.setText(it)
        }
    }

    private fun observeLoading() {
        // isLoading drives only the input's loading indicator. The separate loading-state stream
        // below also blocks the input and the contacts list.
        observeInView(viewModel.isLoading()) { loading ->
            input.setLoading(loading)
        }
        observeInView(viewModel.getLoadingState()) { loading ->
            applyLoadingState(loading)
        }
    }

    override fun setupTitle() {
        // Builds a title with a back arrow and a question icon. Full-screen mode follows
        // isFullScreen(). Back goes through onBackPressed and close goes through onCloseAction.
        val params = TitleParams.TitleWithRightIconQuestion(
            title = getString(R.string.pay_sdk_permission_contacts_title),
            showBackArrow = true,
            fullScreen = isFullScreen()
        )
        title.setTitleType(params)
        title.setOnBackPressed (::onBackPressedAction)
        title.setOnClosePressed (::onCloseAction)
    }
    //endregion


    //region Listeners
    private fun onBackPressedAction() = onBackPressed()

    private fun onCloseAction() {
        // The view model is told about the close before the hosting activity finishes.
        viewModel.onClose()
        requireActivity().finish()
    }

    private fun retryAction() {
        viewModel.retryLoad()
    }

    private fun onInputCompleted(service: String) {
        viewModel.submitInput(service)
    }

    private fun openAppSettings() {
        val packageName = requireActivity().packageName
        // The package URI opens this app's own details page in system settings. There the user can
        // grant the contacts permission after denying the in-app request.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * When canGoBack() is false, the whole activity is closed. Otherwise the screen stays open and
     * both the field and the view model's input state are cleared. The trailing Unit gives both
     * branches the same type.
     */
    override fun onBackPressed() = if (!canGoBack()) onCloseAction() else {
        input.setText("")
        viewModel.clearInputState()
        Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(permissionHandler)
        // Each dependency comes from PaySdk. The interactor is built from the config and pay
        // component, then passed with the repository and serializer to the factory.
        val serializer = PaySdk.getDependencies().getSerializer()
        val payComponent = PaySdk.getDependencies().getPayComponent()
        val config = PaySdk.getDependencies().getConfig()
        val repository = PaySdk.getDependencies().getPayRepository()
        val interactor = BillPaymentInteractor(config, payComponent)
        val viewModelFactory = ViewModelFactory.ViewModelFactoryBuilder.create(
            interactor,
            repository,
            serializer
        )
        // Using this fragment as the ViewModelProvider owner scopes the view model to the
        // fragment. The same instance is therefore returned after a configuration change.
        viewModel = ViewModelProvider(this, viewModelFactory)[ContactsViewModel::class.java]
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, after onStart's permission check has already reported the state.
        viewModel.onStart()
    }

    override fun onStart() {
        super.onStart()
        // The permission is checked on every start. A change made in app settings is therefore
        // picked up when the user returns, and a missing permission is requested again.
        checkContactsPermission()
        input.focusInput()
    }

    override fun onStop() {
        super.onStop()
        // The loader is reset on every stop, paired with the fresh permission check in onStart.
        permissionHandler.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        title = view.findViewById(R.id.pay_sdk_view_title)
        input = view.findViewById(R.id.input_contacts_service)
        recyclerViewContacts = view.findViewById(R.id.rv_contacts)
        recyclerViewServices = view.findViewById(R.id.rv_services)
        bannerPermissionDenied = view.findViewById(R.id.banner_permission_denied)
        textViewEmpty = view.findViewById(R.id.text_view_empty)
        // Views are configured before any observer is registered, so emitted values land on set-up
        // views. For example, updatePermissionHints replaces the top text that setupInput set.
        setupInput()
        setupRecyclerViews()
        setupPermissionBanner()
        observeLoading()
        observeContactsAndServices()
        observeSuggestions()
        observeInputFlags()
        observeInputState()
        observeInputText()
    }
    //endregion

    //region Private & Common
    override fun getHeightMode(): ScreenMode = PaySdk.getScreenMode().takeIf { it == ScreenMode.FULL_SCREEN } ?: ScreenMode.TOP

    /**
     * For an empty list, the contacts list is hidden and the empty-state text is shown. For a
     * non-empty list it is the other way round. The services list is hidden in both cases.
     */
    private fun showContacts(contacts: List<Contact>) {
        recyclerViewServices.visibility = View.GONE
        recyclerViewContacts.setVisible(contacts.isNotEmpty())
        textViewEmpty.setVisible(contacts.isEmpty())
        contactsAdapter.setItems(contacts)
    }

    /**
     * For an empty list, the services list is hidden and, unlike showContacts, no empty-state text
     * is shown.
     */
    private fun showServices(services: List<SimpleService>) {
        recyclerViewContacts.visibility = View.GONE
        recyclerViewServices.setVisible(services.isNotEmpty())
        textViewEmpty.visibility = View.GONE
        servicesAdapter.setItems(services)
    }

    private fun updatePermissionHints(isGranted: Boolean) {
        // With permission granted, the field shows the input hint as top text and the contacts
        // hint inside. Without it, the top text is the permission hint and there is no inner hint.
        input.setTopText(getString(if (isGranted) R.string.pay_sdk_contacts_input_hint else R.string.pay_sdk_contacts_hint))
        input.setHint(if (isGranted) getString(R.string.contacts_hint) else null)
    }

    private fun showErrorWithRetry() {
        // The snackbar is raised by the snackbar_bottom_margin dimension. Its action button calls
        // retryAction, which asks the view model to reload.
        val snackbarHelper = SnackbarHelper(
            requireView(),
            requireContext().resources.getDimension(R.dimen.snackbar_bottom_margin).toInt()
        )
        snackbarHelper.showWithAction(
            SnackbarHelper.SnackbarIcon.WARNING,
            getString(R.string.contacts_retry_error),
            ::retryAction
        )
    }

    private fun applyLoadingState(isLoading: Boolean) {
        input.setBlocked(isLoading)
        recyclerViewContacts.isEnabled = !isLoading
        // Disables each row currently attached to the contacts RecyclerView as well as the list
        // itself, and re-enables them when loading ends.
        for (i in 0 until recyclerViewContacts.childCount) {
            recyclerViewContacts.getChildAt(i).isEnabled = !isLoading
        }
        // The adapter is refreshed only when loading finishes.
        if (!isLoading) contactsAdapter.refresh()
    }
    //endregion Private & Common

    companion object
}
