/*
 * Shows discount promocode details in a bottom sheet. newInstance puts the argument in the Bundle.
 * The argument is read lazily through ArgumentLookup and handed to Koin as a parameter when the
 * view model is first resolved, which happens when MainContent reads viewModel.
 */
package ru.altavan.feature_discount_promocodes.impl.discount_promo_details

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import promodetails.DiscountPromocodeViewModel
import promodetailsui.DiscountPromocodeContent
import androidx.compose.foundation.layout.ColumnScope
import ru.altavan.feature_discount_promocodes.api.DiscountPromocodeArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import theme.AppTheme
import org.koin.core.parameter.parametersOf

class DiscountPromocodeDetailsBottomSheet : DefaultBottomSheet(true, null, false, false, false, true) {

	/**
	 * The default is null, so a missing or wrongly typed argument throws IllegalArgumentException
	 * naming the key.
	 */
	private val argumentLazy = lazy(ArgumentLookup(this, DISCOUNT_PROMO_ARG, null))

	/**
	 * NONE skips synchronization, so the first access must not race across threads.
	 */
	private val viewModelLazy = lazy(
		LazyThreadSafetyMode.NONE,
		ViewModelSupplier(this, null, OwnerFragmentProvider(this), null) { parametersOf(argument) },
	)

	private val argument: DiscountPromocodeArgument
		get() = argumentLazy.value as DiscountPromocodeArgument

	private val viewModel: DiscountPromocodeViewModel
		get() = viewModelLazy.value as DiscountPromocodeViewModel

	@Composable
	override fun ColumnScope.MainContent() {
		AppTheme {
			DiscountPromocodeContent(
				this@DiscountPromocodeDetailsBottomSheet,
				viewModel = viewModel
			)
		}
	}

	companion object {

		private const val DISCOUNT_PROMO_ARG = "DISCOUNT_PROMO_ARGUMENT"

		fun newInstance(argument: DiscountPromocodeArgument) = DiscountPromocodeDetailsBottomSheet().apply {
			arguments = bundleOf(DISCOUNT_PROMO_ARG to argument)
		}

	}

}
