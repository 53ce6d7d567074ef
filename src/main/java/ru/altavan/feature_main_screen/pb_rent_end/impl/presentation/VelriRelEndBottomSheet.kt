/*
 * Hosts a bottom sheet whose view model is created from an order result carried in the fragment
 * arguments. newInstance stores that result, and the view model, resolved on first use, reads it
 * back as a Koin parameter. Both composable slots share that one view model.
 */
package ru.altavan.feature_main_screen.pb_rent_end.impl.presentation

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import feature.pbrentend.view.VelriRelEndBottomContent
import feature.pbrentend.view.VelriRelEndScreen
import feature.pbrentend.view.VelriRelEndViewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.feature_main_screen.pb_rent_end.api.entity.VelriRelOrderResult
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class VelriRelEndBottomSheet : DefaultBottomSheet(true, null, false, true) {

    /**
     * Read once, on first access; a missing or wrongly typed argument throws
     * IllegalArgumentException, because the default is null.
     */
    private val velriRelOrderResultLazy: Lazy<Any> = lazy(ArgumentFetcher(this, "velriRelOrderResult", null))

    private val velriRelOrderResult: VelriRelOrderResult
        get() = velriRelOrderResultLazy.value as VelriRelOrderResult

    /**
     * Kept in this fragment's own ViewModelStore; the order result is read only when the view
     * model is first resolved.
     */
    private val viewModel: VelriRelEndViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelLazyInit(this, null, FragmentProvider(this), null) { parametersOf(velriRelOrderResult) }
    )

    @Composable
    override fun BottomContent() {
        VelriRelEndBottomContent(
            onEvent = { event -> viewModel.handleEvent(event) },
        )
    }

    @Composable
    override fun ColumnScope.MainContent() {
        VelriRelEndScreen(viewModel, this@VelriRelEndBottomSheet)
    }

    companion object {
        fun newInstance(velriRelOrderResult: VelriRelOrderResult): VelriRelEndBottomSheet {
            return VelriRelEndBottomSheet().apply {
                // This key must match the one read above.
                arguments = bundleOf("velriRelOrderResult" to velriRelOrderResult)
            }
        }
    }
}
