/*
 * Shows an onboarding screen whose button asks a shared-data view model to load data, then opens
 * each value that arrives from `viewModel.shareData` as a URL through an `ACTION_VIEW` intent. The
 * view model is created in `onCreate`, so `onViewCreated` can wire the button and the observer to
 * it. The result of a click never comes back from `loadShareData` directly; it arrives only
 * through the observer. Back, the title's back action and close all end by finishing the host
 * activity.
 */
package ru.telvolin.paysdk.presentation.bnpl.onboarding

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import app.ui.extensions.setThrottledClickListener
import androidx.core.content.ContextCompat
import ru.telvolin.paysdk.R
import ru.telvolin.paysdk.databinding.MtsPaySdkFragmentBnplOnboardingBinding
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.title.TitleParams
import app.sharedata.ShareDataContract
import app.sharedata.ShareDataFactoryProvider
import app.sharedata.ShareDataViewModel

internal class BnplOnboardingFragment : PaySdkBaseFragment(R.layout.mts_pay_sdk_fragment_bnpl_onboarding) {

    private val binding by viewBinding(MtsPaySdkFragmentBnplOnboardingBinding::bind)

    /**
     * Assigned in `onCreate`, which the fragment lifecycle runs before `onViewCreated`, where it
     * is first read.
     */
    private lateinit var viewModel: ShareDataContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same instance is returned after configuration changes.
        viewModel = ViewModelProvider(this, ShareDataFactoryProvider.provideFactory())[ShareDataViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throttled so rapid taps do not start several loads at once.
        binding.mtsPaySdkBnplOnboardingButtonOpenCabinet.setThrottledClickListener(::onOpenCabinetClick)
        observeShareData()
    }

    private fun observeShareData() {
        // Every emitted string is treated as a URL and opened.
        observeInView(viewModel.shareData) { data ->
            openUrl(data)
        }
    }

    private fun openUrl(url: String) {
        try {
            // `Uri.parse` does no validation, so a malformed value only fails when an activity
            // tries to handle it.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            ContextCompat.startActivity(requireContext(), intent, null)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun onOpenCabinetClick(view: View) {
        viewModel.loadShareData()
    }

    override fun setupTitle() {
        binding.titleView.apply {
            titleType = TitleParams.BareTitleParams(
                showBackArrow = false,
                isFullScreen = isFullScreen())
            // Close and back both finish the activity, even though the back arrow is hidden by
            // `showBackArrow = false`.
            onClosePressed = ::closeScreen
            onBackPressed = ::goBack
        }
    }

    override fun onBackPressed() {
        requireActivity().finish()
    }

    private fun closeScreen() {
        requireActivity().finish()
    }

    private fun goBack() {
        onBackPressed()
    }

    companion object

}
