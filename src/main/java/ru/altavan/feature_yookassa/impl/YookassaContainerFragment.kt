/*
 * Hosts a Compose payment screen for a URL and a flag read from the fragment arguments, and opens
 * links that the screen hands back through the listener interface. create() stores both values in
 * a Bundle. The lazy properties read them back, and the Koin view model receives them as
 * parameters on first access. onCreate sends the SendAppmetricaEvent event through the view model
 * before any view exists, and onCreateView passes the view model and this fragment to
 * YookassaScreen. A link is launched only when the package parsed from it is installed, and a
 * failed launch is reported to the view model as a Mir Pay error.
 */
package ru.altavan.feature_yookassa.impl

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.cardbinding.CardBindingViewModel
import app.cardbinding.PaymentEvent
import links.IntentUrlHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import yookassa.YookassaContainerListener
import webview.YookassaScreen

/**
 * A fragment that hosts the Yookassa screen and opens payment links in installed apps.
 */
internal class YookassaContainerFragment :
    BaseFragment(),
    YookassaContainerListener {

    /**
     * The flag is read on first access; a missing argument or a non-Boolean value throws
     * IllegalArgumentException carrying the key, so the fragment must be built with create().
     */
    private val isFromAuthMelvoTor by lazy {
        arguments?.get(IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY) as? Boolean
            ?: throw IllegalArgumentException(IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY)
    }

    private val yookassaUrl by lazy {
        arguments?.get(YOOKASSA_URL_KEY) as? String
            ?: throw IllegalArgumentException(YOOKASSA_URL_KEY)
    }

    /**
     * Koin creates the view model lazily on first use, and that use triggers both argument reads;
     * the first use is in onCreate.
     */
    private val viewModel: CardBindingViewModel by viewModel {
        parametersOf(yookassaUrl, isFromAuthMelvoTor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.handleEvent(PaymentEvent.SendAppmetricaEvent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                YookassaScreen(
                    viewModel = viewModel,
                    fragment = this@YookassaContainerFragment,
                )
            }
        }
    }

    override fun openYookassaUrl(url: String) {
        val packageName = IntentUrlHelper.parsePackageName(url)
        // The link is opened only when the app it targets is installed.
        val isInstalled =
            try {
                // getPackageInfo throws when the package is not found, and the catch turns that
                // into false.
                requireActivity().packageManager.getPackageInfo(packageName, 0)
                true
            } catch (exception: Exception) {
                false
            }
        // When the app is absent nothing happens: no intent is started and no error event is sent.
        if (isInstalled) {
            try {
                val intentUrl = IntentUrlHelper.parseUri(url)
                val intent = Intent(Intent.ACTION_VIEW, intentUrl)
                startActivity(intent)
            } catch (exception: Exception) {
                // Any failure while parsing the URI or starting the activity, such as no activity
                // handling it, is reported as OnMirPayError.
                viewModel.handleEvent(PaymentEvent.OnMirPayError)
            }
        }
    }

    companion object {
        private const val IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY =
            "IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY"
        private const val YOOKASSA_URL_KEY = "YOOKASSA_URL_KEY"

        fun create(
            yookassaUrl: String,
            isFromAuthMelvoTor: Boolean,
        ): YookassaContainerFragment {
            // The arguments are set before the fragment is returned, so the lazy reads find them,
            // and they are kept when the system recreates the fragment.
            return YookassaContainerFragment().apply {
                val arguments =
                    Bundle().apply {
                        putBoolean(
                            IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY,
                            isFromAuthMelvoTor,
                        )
                        putString(YOOKASSA_URL_KEY, yookassaUrl)
                    }
                this.arguments = arguments
            }
        }
    }
}
