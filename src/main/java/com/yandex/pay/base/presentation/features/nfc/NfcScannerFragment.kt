/*
 * Shows an NFC card-scanning screen whose layouts follow the state flow of an NFC controller taken
 * from the host activity. Each scanned result is passed to the parent as a fragment result. The
 * view model comes from a screen component found through the component locator and receives the
 * enable, retry, settings and scan calls. onCreate starts the controller and collects results for
 * the fragment's whole life, while onViewCreated wires the buttons and collects states for as long
 * as the view exists.
 */
package com.yandex.pay.base.presentation.features.nfc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.yandex.pay.base.R
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentNfcScanBinding
import com.yandex.pay.base.presentation.features.nfc.tools.NfcController
import component.ScreenComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lazies.componentLazy
import locator.ComponentLocator
import nfcdi.NfcComponent
import nfcscreen.NfcControllerOwner
import nfcscreen.NfcViewModel
import nfcstate.NfcState
import com.yandex.pay.base.presentation.features.nfc.ComponentProvider
import viewmodel.HandleViewModelFactory
import viewmodel.ViewModelFactory
import views.StateButton
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

class NfcScannerFragment : Fragment(R.layout.ypay_fragment_nfc_scan) {

    private val binding: YpayFragmentNfcScanBinding by viewBinding(YpayFragmentNfcScanBinding::bind)

    // Resolves the screen component and builds a SavedStateHandle-aware factory from it.
    private val viewModel: NfcViewModel by viewModels {
        // The fragment is both the scope used to look up the component and the owner of the
        // SavedStateHandle, with its arguments used as defaults.
        val fragment: Fragment = this
        val component: NfcComponent by componentLazy(fragment) {
            (ComponentLocator.find(ComponentProvider::class.java, fragment).component as ScreenComponent)
                .nfcComponentFactory()
                .create()
        }
        val factory: ViewModelFactory = component.viewModelFactory()
        // Either factory variant yields the view model, but only WithHandle receives the saved
        // state handle.
        HandleViewModelFactory(fragment, fragment.arguments) { savedStateHandle ->
            when (factory) {
                is ViewModelFactory.Simple -> factory.create()
                is ViewModelFactory.WithHandle -> factory.create(savedStateHandle)
            }
        }
    }

    private fun listenBackPressed() {
        // Bound to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed. While it is registered, back presses call onEnable instead of the default
        // back handling.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.onEnable()
        }
    }

    private fun onEnableClick(view: View) {
        viewModel.onEnable()
    }

    private fun onSettingsClick(view: View) {
        viewModel.onSettingsOpened()
        // The view model is told settings were opened before the launch is tried. runCatching
        // swallows any failure to start the activity, such as no activity handling the action.
        runCatching {
            startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
        }
    }

    private fun onRefreshClick(view: View) {
        viewModel.onRetry()
    }

    private fun setupView() {
        binding.ypayEnableButton.setOnClickListener(::onEnableClick)
        binding.ypayDisabledLayout.ypaySettingsButton.setState(StateButton.ViewState.ENABLED)
        // create can return null, hence the safe call when starting the animation.
        val progress =
            AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.ypay_nfc_progress)
        binding.ypayEnabledLayout.ypayProgressImage.setImageDrawable(progress)
        progress?.start()
        binding.ypayDisabledLayout.ypaySettingsButton.setOnClickListener(::onSettingsClick)
        binding.ypayRefreshButton.setOnClickListener(::onRefreshClick)
    }

    private fun observeNfcState() {
        // Tied to the view lifecycle, so collection stops before the binding's view is destroyed
        // and restarts with a new view.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            findNfcController()?.stateFlow()?.collect {
                when (it) {
                    NfcState.Disabled -> {
                        binding.ypayDisabledLayout.root.visibility = View.VISIBLE
                        binding.ypayEnabledLayout.root.visibility = View.INVISIBLE
                        viewModel.setEnableVisible(false)
                    }

                    NfcState.Ready -> {
                        binding.ypayDisabledLayout.root.visibility = View.INVISIBLE
                        binding.ypayEnabledLayout.root.visibility = View.VISIBLE
                        binding.ypayEnabledLayout.ypayMessage.setText(R.string.ypay_state_nfc_layout_title)
                        binding.ypayEnabledLayout.ypayProgressImage.visibility = View.INVISIBLE
                        viewModel.setEnableVisible(true)
                    }

                    // Hides both layouts but leaves the enable visibility in the view model
                    // unchanged.
                    NfcState.Hidden -> {
                        binding.ypayDisabledLayout.root.visibility = View.INVISIBLE
                        binding.ypayEnabledLayout.root.visibility = View.INVISIBLE
                    }

                    NfcState.Scanning -> {
                        binding.ypayDisabledLayout.root.visibility = View.INVISIBLE
                        binding.ypayEnabledLayout.root.visibility = View.VISIBLE
                        binding.ypayEnabledLayout.ypayMessage.setText(R.string.ypay_nfc_scan_title)
                        binding.ypayEnabledLayout.ypayProgressImage.visibility = View.VISIBLE
                        // startScan runs again on every Scanning emission, not just the first.
                        viewModel.startScan()
                    }
                }
            }
        }
    }

    private fun findNfcController(): NfcController? {
        // Returns null when the host activity is not an NfcControllerOwner. In that case start is
        // skipped and neither flow is collected.
        return (requireActivity() as? NfcControllerOwner)?.nfcController
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listenBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findNfcController()?.start()
        // Uses the fragment lifecycle rather than the view's, so results are still collected while
        // the view is recreated. Each result is handled on the main thread.
        lifecycleScope.launch(Dispatchers.Default) {
            findNfcController()?.resultFlow()?.collect {
                withContext(Dispatchers.Main) {
                    // The parent reads the NfcResult, which is Parcelable, from this bundle key
                    // under this request key.
                    setFragmentResult(
                        requestKey = "nfc_fragment_request_key",
                        result = bundleOf("nfc_fragment_bundle_key" to it)
                    )
                    viewModel.onResultDelivered()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views and the progress drawable are set up before states start toggling their
        // visibility.
        setupView()
        observeNfcState()
    }
}
