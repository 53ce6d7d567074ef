/*
 * Full-screen bottom sheet that skips the collapsed state and shows the Pix processing UI. It
 * reads PixProcessingData from its arguments, builds the view model with it through Koin, and
 * hands both to PixProcessingScreen for rendering. On a real close it reports dismissal to the
 * view model.
 */
package ru.altavan.feature_wallet.impl.presentation.pix_processing

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import pixpayment.PixProcessingScreen
import androidx.compose.ui.graphics.SolidColor
import ru.altavan.feature_wallet.api.entity.PixProcessingData
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import app.config.DesignSystem
import app.wallet.ui2.copyToClipboard

internal class PixProcessingFragment : DefaultBottomSheet(
    isFullScreen = true,
    skipCollapsed = true,
) {

    /**
     * Lazy, so arguments are read only when the view model is first built; a missing or
     * wrong-typed value throws IllegalArgumentException with the key as message.
     */
    private val pixData by lazy {
        requireNotNull(arguments?.get(ARG_PIX_DATA) as? PixProcessingData) { ARG_PIX_DATA }
    }

    private val viewModel: PixProcessingViewModel by viewModel { parametersOf(pixData) }
    companion object {
        private const val ARG_PIX_DATA = "pix_data"

        fun newInstance(pixProcessingData: PixProcessingData): PixProcessingFragment {
            return PixProcessingFragment().apply {
                arguments = bundleOf(ARG_PIX_DATA to pixProcessingData)
            }
        }
    }

    @Composable
    override fun ColumnScope.MainContent() {
        PixProcessingScreen.showPixProcessingSheet(
            fragment = this@PixProcessingFragment,
            viewModel = viewModel
        )
    }

    /**
     * Copies the link to the clipboard rather than launching it.
     */
    fun openLink(link: String) {
        copyToClipboard(link, this)
    }

    /**
     * Fires on stop only when the sheet is being removed or its activity is finishing.
     */
    override fun onStop() {
        super.onStop()
        // Backgrounding or a configuration change leaves both flags false, so OnDismiss is not
        // sent for those stops.
        if (isRemoving || activity?.isFinishing == true) {
            viewModel.onEvent(PixProcessingEvent.OnDismiss)
        }
    }
}
