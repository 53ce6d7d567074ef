/*
 * Modal, closable help bottom sheet that receives a HelpArgument through its fragment arguments
 * and passes it to a Koin-provided HelpViewModel. The main area delegates to HelpSheet. The close
 * button forwards CloseClicked to the view model instead of dismissing the sheet itself.
 */
package ru.altavan.feature_help.impl.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import app.config.DesignSystem
import app.resources2.ResourceIds
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.feature_help.api.HelpArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import ui.widgets.buttons.SecondaryButton

internal class HelpBottomSheet : DefaultBottomSheet(isModalSheet = true, isClosable = true) {

    companion object {

        /**
         * Create the sheet through this factory, because the argument lookup below needs the
         * bundle entry it stores.
         */
        fun newInstance(argument: HelpArgument): HelpBottomSheet {
            return HelpBottomSheet().also {
                it.arguments = bundleOf(
                    "HELP_ARGUMENT" to argument,
                )
            }
        }

    }

    /**
     * requireArguments and requireNotNull both throw if the sheet was created without newInstance.
     */
    private val argumentLazy: Lazy<HelpArgument> = lazy {
        requireNotNull(requireArguments().getParcelable<HelpArgument>("HELP_ARGUMENT"))
    }
    private val argument by argumentLazy

    /**
     * The argument is passed as the Koin parameter, so it is first read when the view model is
     * first used.
     */
    private val viewModelLazy: Lazy<HelpViewModel> = viewModel<HelpViewModel> { parametersOf(argument) }
    private val viewModel by viewModelLazy

    @Composable
    override fun ColumnScope.MainContent() {
        HelpSheet(
            bottomSheet = this@HelpBottomSheet,
            viewModel = viewModel
        )
    }

    @Composable
    override fun BottomContent() {
        SecondaryButton(
            modifier = Modifier.padding(
                DesignSystem.shapes.paddings.horizontal,
                DesignSystem.shapes.paddings.vertical
            ),
            text = stringResource(ResourceIds.close),
        ) {
            viewModel.handleEvent(HelpEvent.CloseClicked)
        }
    }

}
