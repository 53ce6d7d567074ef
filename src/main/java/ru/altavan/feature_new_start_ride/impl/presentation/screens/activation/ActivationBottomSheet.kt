/*
 * A modal, non-closable but draggable bottom sheet hosts the activation screen. newInstance stores
 * the activation argument in the sheet's arguments bundle. The argument is read lazily on first
 * use and passed to the Koin-provided view model. That view model gets OnCreate and OnDestroy
 * events matching the sheet's own lifecycle. The Compose content passes the sheet itself to the
 * screen.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.activation

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import android.os.Bundle
import androidx.compose.foundation.layout.ColumnScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.feature_new_start_ride.api.entity.ActivationArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

internal class ActivationBottomSheet : DefaultBottomSheet(
    isModalSheet = true,
    isClosable = false,
    isDraggable = true,
    isScrollDisabled = true,
) {

    // Fails with the key as message when the argument is missing or has another type
    private val activationArgument: ActivationArgument by lazy {
        val argument = arguments?.get(AARGUMENT_KEY) as? ActivationArgument
        requireNotNull(argument) { AARGUMENT_KEY }
    }
    /**
     * Resolving this view model reads activationArgument, so any sheet created without the
     * newInstance bundle fails at first view model access.
     */
    private val viewModel: ActivationViewModel by viewModel { parametersOf(activationArgument) }

    companion object {
        private const val AARGUMENT_KEY =
            "ru.altavan.key.activation_argument"

        fun newInstance(activationArgument: ActivationArgument): ActivationBottomSheet {
            return ActivationBottomSheet().apply {
                arguments = bundleOf(
                    AARGUMENT_KEY to activationArgument,
                )
            }
        }
    }

    @Composable
    override fun ColumnScope.MainContent() {
        ActivationScreen(
            viewModel = viewModel,
            bottomSheet = this@ActivationBottomSheet,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent after super.onCreate, so the arguments bundle is already set when this first view
        // model access triggers the lazy argument read.
        viewModel.onEvent(ActivationEvent.OnCreate)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onEvent(ActivationEvent.OnDestroy)
    }
}
