package detailcost

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import app.sheet4.SheetAction
import app.ui.topbar.SectionDivider
import org.koin.compose.koinInject
import ru.altavan.feature_main_screen.active_ride.impl.presentation.detailcost.DetailCostBottomSheet
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint
import tariffRouting.LorroDorRouter

/**
 * Composable экран детализации стоимости (DETAILCOST).
 *
 * Navigation события передаются через [SheetAction] sideEffects.
 */
@Composable
fun DetailCostScreen(
    bottomSheet: DetailCostBottomSheet,
    viewModel: DetailCostViewModel,
    lorroDorRouter: LorroDorRouter = koinInject(),
) {
    // Read by delegation, so each new state from the ViewModel recomposes the header and the
    // content below.
    val state by viewModel.collectAsState()

    // Рисуем UI напрямую
    DetailCostHeader(
        detailCostState = state,
        onEvent = viewModel::dispatch
    )

    SectionDivider()

    showDetailCostContent(state)

    // Handle side effects (навигация)
    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            SheetAction.CloseSheet -> {
                // This is the only handling of CloseButtonClick; the ViewModel itself never closes
                // anything.
                bottomSheet.collapseAndClose()
            }
            is SheetAction.ShowLorroDorSheet -> {
                // The arguments are positional, so their order must match the
                // LorroDorArgument constructor. requireActivity throws if the sheet is not
                // attached to an activity.
                lorroDorRouter.showLorroDor(
                    fragmentManager = bottomSheet.requireActivity().supportFragmentManager,
                    argument = LorroDorArgument(
                        "",
                        "",
                        sideEffect.vendorId,
                        false,
                        sideEffect.orderId,
                        LorroDorEntryPoint.DETAIL_ACTIVE_RIDE,
                        sideEffect.cityId
                    )
                )
            }
        }
    }
}
