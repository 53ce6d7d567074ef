/*
 * Shows a discount promocode's details in a bottom sheet that skips its collapsed state.
 * Factory.create stores the argument in the fragment's arguments bundle. The lazy argument reads
 * it back, and the Koin view model receives it as its construction parameter. The bundle entry
 * must therefore exist before the view model or the content is first accessed.
 */
package ru.altavan.feature_promocodes.impl.discount_promocodes

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import composeRuntime.ComposableHost
import discount.promocodes.view.DiscountPromocodeDetailsSheet
import belvano.BelvaNoViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.feature_promocodes.api.entity.discount_promocodes.DiscountPromocodeArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

/**
 * Bottom sheet для отображения детального просмотра промокода.
 *
 * @property argument Аргумент с данными промокода [DiscountPromocodeArgument].
 */
class DiscountPromocodeDetailsBottomSheet : DefaultBottomSheet(true, skipCollapsed = true) {

    /**
     * Resolved once, on first access. A missing bundle, a missing key or a value of another type
     * throws IllegalArgumentException instead of yielding null.
     */
    private val argument: DiscountPromocodeArgument by lazy {
        arguments?.get("DISCOUNT_PROMO_ARGUMENT") as? DiscountPromocodeArgument
            ?: throw IllegalArgumentException("DISCOUNT_PROMO_ARGUMENT")
    }

    /**
     * Building the view model forces the argument lookup, so an invalid bundle fails here.
     */
    private val viewModel: BelvaNoViewModel by viewModel {
        parametersOf(argument)
    }

    @Composable
    override fun ColumnScope.MainContent() {
        ComposableHost {
            DiscountPromocodeDetailsSheet(
                sheet = this@DiscountPromocodeDetailsBottomSheet,
                viewModel = viewModel,
            )
        }
    }

    companion object Factory {

        /**
         * Создаёт новый экземпляр [DiscountPromocodeDetailsBottomSheet].
         *
         * @param argument Аргумент [DiscountPromocodeArgument].
         * @return [DiscountPromocodeDetailsBottomSheet] экземпляр [DiscountPromocodeDetailsBottomSheet].
         */
        fun create(
            argument: DiscountPromocodeArgument,
        ) = DiscountPromocodeDetailsBottomSheet().apply {
            // This key must match the one the argument property reads, or the first content render
            // throws.
            this.arguments = bundleOf("DISCOUNT_PROMO_ARGUMENT" to argument)
        }
    }
}
