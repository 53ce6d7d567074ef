/*
 * Shows an insurance promo screen inside a non-full-screen bottom sheet. newInstance stores an
 * InsurancePromoArgument in the arguments Bundle under a fixed key, and the lazy argument reads it
 * back on first use. The argument is passed as a parameter to the InsurancePromoViewModel obtained
 * from Koin, and MainContent hands the sheet and that view model to InsurancePromoScreen.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.insurance

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import insurance.promo.InsurancePromoScreen
import insurance.promo.InsurancePromoViewModel
import androidx.compose.foundation.layout.ColumnScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.feature_new_start_ride.impl.presentation.entity.InsurancePromoArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

internal class InsurancePromoBottomSheet : DefaultBottomSheet(
    true,
    0,
    true,
    true,
    isFullScreen = false,
) {

    private val argument: InsurancePromoArgument by lazy {
        // If arguments is null, lacks the key or holds another type, this throws
        // IllegalArgumentException with the key as its message, so a sheet built without
        // newInstance fails on first access.
        arguments?.get("ru.altavan.key.insurance_promo_argument") as? InsurancePromoArgument ?: throw IllegalArgumentException(
            "ru.altavan.key.insurance_promo_argument"
        )
    }

    private val viewModel by viewModel<InsurancePromoViewModel> { parametersOf(argument) }

    @Composable
    override fun ColumnScope.MainContent() {
        InsurancePromoScreen(bottomSheet = this@InsurancePromoBottomSheet, viewModel = viewModel)
    }

    companion object {
        fun newInstance(argument: InsurancePromoArgument): InsurancePromoBottomSheet =
            InsurancePromoBottomSheet()
                .apply {
                    // This key must match the one read in argument.
                    arguments = bundleOf("ru.altavan.key.insurance_promo_argument" to argument)
                }
    }
}
