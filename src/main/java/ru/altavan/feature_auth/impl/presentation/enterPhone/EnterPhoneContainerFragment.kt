/*
 * Hosts the Compose phone-entry screen in a fragment and turns fragment lifecycle callbacks,
 * fragment results and the notification permission request into events for AuthViewModel. The
 * argument is read lazily from the arguments bundle and handed to the Koin-built view model.
 * Country picks arrive through a fragment result listener. The permission launcher and the
 * pre-Android 13 path both send the same result event.
 */
package ru.altavan.feature_auth.impl.presentation.enterPhone

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import auth3.AuthViewModel
import auth3.CountryPickerAction
import auth3.EnterPhoneScreen
import theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.core_ui.country_picker_util.Country
import ru.altavan.feature_auth.api.EnterPhoneArgument

/** [Fragment] for [EnterPhoneScreen]. */
class EnterPhoneContainerFragment : BaseFragment() {

    /**
     * requireArguments throws if no arguments bundle was set; the key must match the one
     * newInstance writes, otherwise the value is null.
     */
    private val argument: EnterPhoneArgument? by lazy {
        requireArguments().getParcelable<EnterPhoneArgument>("ENTER_PHONE_CONTAINER_ARGUMENT")
    }
    /**
     * The argument may be null and is passed through to the view model unchanged.
     */
    private val viewModel: AuthViewModel by viewModel { parametersOf(argument) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentResultListener("country_picker_result") { _, bundle ->
            val country = bundle.getParcelable<Country>("country_key")
            // A result without a country under "country_key" is dropped silently.
            if (country != null) {
                viewModel.onEvent(CountryPickerAction.OnCountrySelected(country))
            }
        }
        // Sent on every onCreate, so it runs again whenever the fragment is recreated.
        viewModel.onEvent(CountryPickerAction.OnFetchData)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    EnterPhoneScreen(
                        this@EnterPhoneContainerFragment,
                        viewModel = viewModel,
                        onRequestNotificationPermission = ::requestNotificationPermission,
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onEvent(CountryPickerAction.OnResume)
    }

    /**
     * Registered as a property initializer so registration happens before the fragment is created.
     * The granted flag is ignored, so the same event follows grant and denial alike.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.onEvent(CountryPickerAction.OnRequestPermissionResult)
    }

    // Below Android 13 no runtime permission is needed, so the result is reported right away.
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        } else {
            viewModel.onEvent(CountryPickerAction.OnRequestPermissionResult)
        }
    }

    companion object {
        fun newInstance(argument: EnterPhoneArgument): EnterPhoneContainerFragment {
            val fragment = EnterPhoneContainerFragment()
            // Same key that the lazy argument property reads.
            fragment.arguments = bundleOf("ENTER_PHONE_CONTAINER_ARGUMENT" to argument)
            return fragment
        }
    }
}
