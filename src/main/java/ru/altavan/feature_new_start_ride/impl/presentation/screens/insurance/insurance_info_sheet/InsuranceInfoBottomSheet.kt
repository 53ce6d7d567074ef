/*
 * Shows insurance info in a full-screen bottom sheet with isContentScrollInPriority set.
 * newInstance stores an InsuranceInfoBundle in the arguments Bundle under a fixed key, and the
 * lazy argument reads it back on first use. The bundle is passed as a parameter to the
 * InsuranceInfoViewModel obtained from Koin. MainContent wraps the content in ComposableHost, then
 * in a transparent Surface with nested-scroll interop, and finally calls insuranceInfoScreen with
 * the sheet and view model.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.insurance.insurance_info_sheet

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.core.os.bundleOf
import composeRuntime.ComposableHost
import insurance.infosheet.insuranceInfoScreen
import insuranceinfo.InsuranceInfoViewModel
import androidx.compose.foundation.layout.ColumnScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.feature_new_start_ride.impl.presentation.screens.insurance.insurance_info_sheet.data.InsuranceInfoBundle
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

internal class InsuranceInfoBottomSheet : DefaultBottomSheet(
    true,
    0,
    true,
    true,
    isFullScreen = true,
    isContentScrollInPriority = true,
) {

    private val argument: InsuranceInfoBundle by lazy {
        // If arguments is null, lacks the key or holds another type, this throws
        // IllegalArgumentException with the key as its message, so the view model cannot be
        // created without newInstance.
        arguments?.get("ru.altavan.key.insurance_info_bundle") as? InsuranceInfoBundle ?: throw IllegalArgumentException(
            "ru.altavan.key.insurance_info_bundle"
        )
    }

    private val viewModel by viewModel<InsuranceInfoViewModel> { parametersOf(argument) }

    @Composable
    private fun drawSheetContent() {
        // The nested-scroll interop connection passes Compose scroll events to the View-based
        // nested scrolling parent, so scrolling the content works together with the sheet's own
        // dragging.
        Surface(
            modifier = Modifier
                .nestedScroll(rememberNestedScrollInteropConnection()),
            color = Color.Transparent,
        ) {
            drawInsuranceInfo()
        }
    }

    @Composable
    private fun drawInsuranceInfo() {
        // Here this is the InsuranceInfoBottomSheet itself, because this is a member function and
        // not a receiver lambda.
        insuranceInfoScreen(
            bottomSheet = this,
            insuranceInfoViewModel = viewModel,
        )
    }

    @Composable
    override fun ColumnScope.MainContent() {
        ComposableHost {
            drawSheetContent()
        }
    }

    companion object {
        fun newInstance(bundle: InsuranceInfoBundle): InsuranceInfoBottomSheet =
            InsuranceInfoBottomSheet()
                .apply {
                    // This key must match the one read in argument.
                    arguments = bundleOf("ru.altavan.key.insurance_info_bundle" to bundle)
                }
    }
}
