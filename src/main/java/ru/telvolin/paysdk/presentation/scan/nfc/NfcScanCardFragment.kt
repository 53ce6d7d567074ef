/*
 * Shows a card-scanning screen that reads a bank card over NFC and passes the result to a
 * ScanCardContract view model. onCreate obtains the view model and registers it as a lifecycle
 * observer. onViewCreated binds the views, attaches the NfcBinding manager's current reader to the
 * activity with eventListener, and sets the ready or unavailable look. Effects arriving at the
 * listener switch that look, show toasts, resume the reader or hand over card data. onPause and
 * onResume pause and resume the reader, and onDestroyView disables the manager.
 */
package ru.telvolin.paysdk.presentation.scan.nfc

import binding.BindingEffect
import binding.BindingEffectListener
import binding.NfcBinding
import toast.CustomToast
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton
import app.payment.model4.ScreenMode
import app.ui.extensions.setThrottledClickListener
import app.ui.extensions.setVisible
import res.IdRes
import res.LayoutIds
import res.ResId
import res.StringRes
import scan.card.ScanCardContract
import scan.card.ScanCardFactoryHolder
import scan.card.ScanCardViewModel

internal class NfcScanCardFragment : PaySdkBaseFragment(LayoutIds.fragmentNfcScanCard) {
    
    private lateinit var viewModel: ScanCardContract
    
    private lateinit var imageViewScan: ImageView
    private lateinit var textViewTitle: TextView
    private lateinit var textViewSubTitle: TextView
    private lateinit var buttonOpenNfcSettings: MtsPaySdkUiKitButton
    private lateinit var buttonBack: MtsPaySdkUiKitButton
    
    companion object {
        @JvmStatic
        fun newInstance(): Fragment {
            return NfcScanCardFragment()
        }
    }
    
    /**
     * Full-screen mode is kept when the SDK is in it; every other mode from PaySdk falls back to
     * TOP.
     */
    override fun getHeightMode(): ScreenMode {
        return PaySdk.getScreenMode().takeIf { it == ScreenMode.FULL_SCREEN } ?: ScreenMode.TOP
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory's model is requested by its concrete class but stored under the contract
        // type, and the cast below depends on that class. Registering it as an observer lets the
        // view model receive this fragment's lifecycle events.
        viewModel = ViewModelProvider(
            this,
            ScanCardFactoryHolder.createScanCardViewModelFactory()
        )[ScanCardViewModel::class.java]
        lifecycle.addObserver(viewModel as ScanCardViewModel)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageViewScan = view.findViewById(IdRes.nfcScanImage)
        textViewTitle = view.findViewById(IdRes.nfcScanTitle)
        textViewSubTitle = view.findViewById(IdRes.nfcScanSubtitle)
        buttonOpenNfcSettings = view.findViewById(IdRes.nfcOpenSettingsButton)
        buttonBack = view.findViewById(IdRes.nfcBackButton)
        // initNfc must run after the views are found, because it calls updateScanView, which
        // writes to the lateinit fields.
        initNfc()
        setupButtons()
    }
    
    private fun setupButtons() {
        buttonOpenNfcSettings.setThrottledClickListener(::openNfcSettings)
        buttonBack.setThrottledClickListener(::cancelScan)
    }

    /**
     * The view parameter only matches the click listener signature; the manager's enable receives
     * the context instead.
     */
    private fun openNfcSettings(@Suppress("UNUSED_PARAMETER") view: View) {
        NfcBinding.manager.enable(requireContext())
    }
    
    private fun cancelScan(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onCancel()
    }
    
    /**
     * Attaches the reader and sets the listener before drawing the initial state from isAvailable,
     * so later effects such as Confirm or BackAction overwrite that first state.
     */
    private fun initNfc() {
        with(NfcBinding.manager) {
            current().attach(requireActivity())
            current().setListener(eventListener)
            updateScanView(isAvailable(requireContext()))
        }
    }
    
    /**
     * Image, title and subtitle switch together. The settings button appears only when not ready:
     * false shows the unavailable texts plus the button, and true hides it.
     */
    private fun updateScanView(isReadyToScan: Boolean) {
        if (isReadyToScan) {
            imageViewScan.setImageResource(ResId.nfcScanReady)
            textViewTitle.setText(StringRes.nfcReadyTitle)
            textViewSubTitle.setText(StringRes.nfcReadySubtitle)
        } else {
            imageViewScan.setImageResource(ResId.nfcScanUnavailable)
            textViewTitle.setText(StringRes.nfcUnavailableTitle)
            textViewSubTitle.setText(StringRes.nfcUnavailableSubtitle)
        }
        buttonOpenNfcSettings.setVisible(!isReadyToScan)
    }

    private fun showNfcDisabledDialog() {
        CustomToast.InfoToastBuilder(requireContext()).setMessage(getString(StringRes.nfcInfoMessage)).build().show()
    }

    /**
     * Built during construction, so it already exists when initNfc passes it in onViewCreated.
     * BackAction and Confirm flip the view to unavailable and ready. CheckCyviRioStatus resumes
     * the reader. BuySolteTiaAction shows a toast, then passes cardData to the view model.
     * RefreshCardAction and BiometricConfirmAction both show the info toast.
     */
    private val eventListener = object : BindingEffectListener {
        override fun onEffect(data: BindingEffect) {
            when (data) {
                BindingEffect.BackAction -> updateScanView(false)
                BindingEffect.CheckCyviRioStatus -> NfcBinding.manager.current().resume()
                is BindingEffect.BuySolteTiaAction -> {
                    CustomToast.WarningToastBuilder(requireContext()).setMessage(getString(StringRes.nfcCardScannedMessage)).build().show()
                    viewModel.onCardScanned(data.cardData)
                }
                BindingEffect.RefreshCardAction -> showNfcDisabledDialog()
                BindingEffect.Confirm -> updateScanView(true)
                // These effects need no UI change
                BindingEffect.Dismissed,
                BindingEffect.Idle -> {}

                BindingEffect.BiometricConfirmAction -> showNfcDisabledDialog()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the reader while the fragment is not in the foreground; onResume restarts it.
        NfcBinding.manager.current().pause()
    }
    
    override fun onResume() {
        super.onResume()
        NfcBinding.manager.current().resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disables the whole manager when the view goes away, matching the attach in initNfc; a
        // recreated view attaches again through onViewCreated.
        NfcBinding.manager.disable()
    }

    /**
     * Left empty, so this screen sets no title.
     */
    override fun setupTitle() {
    }
}
