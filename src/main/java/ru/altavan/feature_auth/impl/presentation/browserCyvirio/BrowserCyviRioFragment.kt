/*
 * Shows a Compose screen for one verification stage inside a fragment. newInstance puts the stage,
 * code and leading flag into the arguments, and lazy properties read them back to pass to the Koin
 * view model. The same view model and flag go to BrowserCyviRioScreen. On every resume the
 * injected handler runs before the view model gets OnResume.
 */
package ru.altavan.feature_auth.impl.presentation.browserCyvirio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import app.deeplink2.DeeplinkHandler
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_auth.api.PridaViaStageArgument

internal class BrowserCyviRioFragment : BaseFragment() {

    companion object {

        fun newInstance(
            verificationStage: PridaViaStageArgument,
            code: String?,
            isFromLeading: Boolean
        ): BrowserCyviRioFragment = BrowserCyviRioFragment().apply {
            // These keys must match the ones the lazy properties below read. A mismatch silently
            // gives the fallback stage, a null code and false.
            arguments = bundleOf(
                "VERIFICATION_STAGE_KEY" to verificationStage,
                "CODE_KEY" to code,
                "LEADING_KEY" to isFromLeading
            )
        }

    }

    private val useCase: DeeplinkHandler by inject()

    private val verificationStage: PridaViaStageArgument by lazy {
        arguments
                // Any PridaViaStageArgument is taken from the bundle, anything else falls back to the default instance.
                ?.get("VERIFICATION_STAGE_KEY") as? PridaViaStageArgument
                ?: PridaViaStageArgument.ConnectCyviRioToUrent
    }
    /**
     * requireArguments throws if the fragment was built without arguments, so use newInstance. The
     * stored code itself may be null.
     */
    private val code: String?
            by lazy { requireArguments().getString("CODE_KEY") }
    private val leading: Boolean
            by lazy {
                requireArguments().getBoolean(
                    "LEADING_KEY",
                    false
                )
            }

    /**
     * The lazy arguments are read when the view model is first created.
     */
    private val viewModel: PridaViaViewModel
            by viewModel { parametersOf(verificationStage, code, leading) }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The listener is registered on the activity's manager, so a result sent there under this
        // key pops this fragment. viewLifecycleOwner removes the listener when the view is
        // destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "BrowserCyviRioFragment_CLOSE_SCREEN_KEY",
            viewLifecycleOwner
        ) { _, _ ->
            parentFragmentManager.popBackStack()
        }
        setContent {
            BrowserCyviRioScreen(viewModel = viewModel, fragment = this@BrowserCyviRioFragment, isFromLeading = leading)
        }
    }

    override fun onResume() {
        super.onResume()

        useCase.execute()

        viewModel.onEvent(BrowserCyviRioAction.OnResume)
    }
}
